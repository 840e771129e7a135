/*
 * Shows a paged list of orders to grab, through MineViewModel and RobOrderController. initViews
 * connects the controller to the recycler and the refresh layout, then starts the first load. The
 * page field is shared: refresh resets it, load advances it before each request, and the observer
 * reads it to choose between replacing and appending. A grab reply opens a dialog that cannot be
 * dismissed, whose confirm button opens chat with the returned uid.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.epoxy.controller.RobOrderController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_rob_order.*

class RobOrderActivity : BaseVmActivity<MineViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_rob_order


    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // Hiding the LoadSir view clears the loading state shown at the end of initViews.
            if (it.robOrderListBean != null) {
                hideViewLoadSir()
                // Uses the page just requested and the total pages in the reply to decide whether
                // more can be loaded.
                controller.showNoMore(page, it.robOrderListBean!!.pages)
                if (TextUtils.isEmpty(it.robOrderListBean!!.prompt))
                    alert_tv?.gone()
                else {
                    alert_tv?.visible()
                    alert_tv?.text = it.robOrderListBean!!.prompt.toString()
                }
                // Page 1 replaces the data, and later pages append. After refresh, page 1 calls
                // setData; a load-more then requests page 2, which calls addData.
                if (page > 1) {
                    controller.addData(it.robOrderListBean!!.list)
                } else {
                    controller.setData(it.robOrderListBean!!.list)
                    // Posted so the scroll runs after the pending update rather than immediately.
                    recycler_view?.post { recycler_view?.scrollToPosition(0) }
                }
            }
            if (it.robOrderSuccessBean != null) {

                (if (TextUtils.isEmpty(it.robOrderSuccessBean!!.prompt)) "抢单成功！" else it.robOrderSuccessBean!!.prompt).let { msg ->
                    CommonDialog.instance.apply {
                        showInActivity(this@RobOrderActivity)
                        cancleGone()
                        cancelable(false)
                        enterText("确定")
                        title(msg.toString())
                        // Index 0 counts as the confirm button, and a null uid opens chat with an
                        // empty string.
                        setOnClick { index ->
                            if (index == 0) {
                                startChatActivity(
                                    this@RobOrderActivity,
                                    it.robOrderSuccessBean!!.uid ?: ""
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun fetchData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("新用户抢单")
    }

    override fun initViews() {
        recycler_view.setControllerAndBuildModels(controller)
        controller.setRefreshLayout(smartRefreshLayout)
        // An item click posts its UID as "uid", or "" when the item or UID is null.
        controller.myblock = {
            vm?.postRobOrder(hashMapOf("uid" to (it?.UID?:"")))
        }
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        refresh()
        showViewLoadSir(smartRefreshLayout)
    }

    // Lazy, so initViews and the observer share one controller instance.
    val controller by lazy { RobOrderController() }

    var page = 1

    private fun refresh() {
        // Set to 0 because load increments first, so every refresh requests page 1.
        page = 0
        load()
    }

    private fun load() {
        // The page advances before the request, so "p" is 1-based.
        page++
        vm?.getRobOrderList(hashMapOf("p" to page.toString()))

    }
}
