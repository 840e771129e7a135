/*
 * Activity base that binds one view model from createVm and turns its complete events into UI:
 * loadingType 1 shows or hides the loading dialog, loadingType 0 moves the LoadService page to
 * empty or success. networkLoadingComplete is shared between the observer and its delayed
 * runnables, set true on each completion and false on each start. Subclasses hear of completion
 * through networkComplete, called right away, and networkDeplayComplete, called after a 300 ms
 * delay on the type 0 path with LoadSir on.
 */
package com.lorraro.providence.base

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.load.EmptyCallback

abstract class BaseVmActivity<VM: BaseViewModel>: BaseActivity() {

    abstract fun createVm(): VM
    open var vm: VM? = null

    /**
     *  网络请求是否完成
     * */
    var networkLoadingComplete = false
    /**
     * vm stays null until this runs; initObserver adds no observer while it is null.
     */
    override fun createVmFunc() {
        vm = createVm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initObserver() {
        if (observeRequest()) {
            vm?.complete?.observe(this, Observer {
                if(!ActivityUtils.isActivityAlive(this))return@Observer
                it?.run {
                    if (complete) {
                        when (loadingType) {
                            0 -> {
                                // An empty page gets the empty callback immediately, and
                                // networkDeplayComplete is not called on this path.
                                if (isEmptyPage()) {
                                    loadService?.showCallback(EmptyCallback::class.java)
                                } else if (openLoadSir()) {

                                    // Example: a completion at t=0 shows success and calls
                                    // networkDeplayComplete at t=300 ms, only if the activity is
                                    // still alive then.
                                    Handler().postDelayed({
                                        if (ActivityUtils.isActivityAlive(this@BaseVmActivity)) {
                                            networkDeplayComplete()
                                            loadService?.showSuccess()
                                        }

                                    }, 300)

                                }
                            }
                            1 -> {
                                hideLoading2()
                            }
                        }
                        // Called for every completed event, type 0 or 1, before the flag is set.
                        networkComplete()
                        this@BaseVmActivity.networkLoadingComplete = true

                    } else {
                        when (loadingType) {
                            1 -> {
                                showLoading2()
                            }
                            // A type 0 start event also schedules showSuccess and
                            // networkDeplayComplete after 300 ms when LoadSir is on; they run only
                            // if the request has completed by then.
                            0 -> {
                                if(openLoadSir()){
                                    Handler().postDelayed({
                                        if(ActivityUtils.isActivityAlive(this@BaseVmActivity) && networkLoadingComplete){
                                            networkDeplayComplete()
                                            loadService?.showSuccess()
                                        }

                                    },300)
                                }
                            }
                        }
                        // Cleared so a delayed start check sees true only if this request
                        // completes within its 300 ms.
                        this@BaseVmActivity.networkLoadingComplete = false
                    }

                }
            })
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        vm?. run {
            vm = null
        }
    }
    open fun isEmptyPage():Boolean{
        return false
    }
    open fun networkComplete(){}

    /**
     * 网络请求与延迟执行都完成
     * */
    open fun networkDeplayComplete(){}

    /**
     * Return false to skip subscribing to vm.complete entirely.
     */
    open fun observeRequest():Boolean{
        return true
    }
}
