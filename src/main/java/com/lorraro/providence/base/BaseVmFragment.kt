/*
 * Fragment counterpart of the view-model base: createVmFunc stores createVm's result in vm, and
 * initObserver maps vm.complete events onto the loading dialog (type 1) or the LoadService page
 * (type 0), calling networkComplete on each completion and tracking it in networkLoadingComplete.
 * Unlike the activity base it has no delayed completion hook and ignores type 0 start events.
 */
package com.lorraro.providence.base

import android.os.Handler
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.load.EmptyCallback

abstract class BaseVmFragment<VM: BaseViewModel>: BaseFragment() {

    abstract fun createVm(): VM
    open var vm: VM? = null
    var networkLoadingComplete = false
    override fun createVmFunc() {
        vm = createVm()
    }

    override fun onDestroy() {
        super.onDestroy()
        vm?. run {
            vm = null
        }
    }

    override fun initObserver() {
        if (observeRequest()) {
            // Observed with the fragment as lifecycle owner; if vm is still null, no observer is
            // added.
            vm?.complete?.observe(this, Observer {
                if (!ActivityUtils.isActivityAlive(activity)) return@Observer
                it?.run {
                    if (complete) {
                        when (loadingType) {
                            0 -> {
                                if (isEmptyPage()) {
                                    loadService?.showCallback(EmptyCallback::class.java)
                                } else {
                                    // Not gated on openLoadSir: without LoadSir loadService is
                                    // null, so the delayed call does nothing.
                                    Handler().postDelayed({
                                        if (mActivity != null && ActivityUtils.isActivityAlive(mActivity)) {
                                            loadService?.showSuccess()
                                        }
                                    }, 300)

                                }
                            }
                            1 -> {
                                hideLoading2()
                            }
                        }
                        networkComplete()
                        this@BaseVmFragment.networkLoadingComplete = true

                    } else {
                        when (loadingType) {
                            1 -> {
                                showLoading2()

                            }
                        }
                        // Reset on each start, so the flag is true only between a completion and
                        // the next start.
                        this@BaseVmFragment.networkLoadingComplete = false
                    }

                }
            })
        }

    }

    open fun networkComplete(){

    }

    open fun observeRequest():Boolean{
        return true
    }


}
