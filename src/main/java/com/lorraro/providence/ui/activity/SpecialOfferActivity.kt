/*
 * Shows a paged list of special-offer activities with pull-to-refresh and load-more. initViews
 * wires the controller and both listeners, then calls refresh for page 1. Each load bumps
 * currentPage and requests that page from the view model. The observer uses currentPage to decide
 * whether the response replaces the list or is appended. Tapping an item may report the click and
 * open its url in a web view.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.SpecialOfferController
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.RefreshFooterView
import com.lorraro.providence.view.RefreshHeaderView
import kotlinx.android.synthetic.main.activity_special_offer.*

class SpecialOfferActivity : BaseVmActivity<MessageViewModel>() {

    // Page number of the last request. load increments it before asking, so when a response
    // arrives it already names the page that response belongs to.
    var currentPage = 1
    val controller by lazy { SpecialOfferController() }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_offer
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("优惠活动")
    }

    override fun initViews() {
        controller.setRefreshLayout(smartRefreshLayout)
        controller.setOnClick {
            // A null item, or one whose isEnd is "1", returns here, so neither the click report
            // nor the url is opened.
            if ((it ?: return@setOnClick).isEnd == "1") {
                return@setOnClick
            } else if (!it.mid.isNullOrEmpty()) {
                val activityId = it.mid ?: ""
                val fromSource = it.source ?: ""
                val map = HashMap<String, String>()
                map["activityId"] = activityId
                map["fromSource"] = fromSource
                vm?.getCreateActivityClick(map)
            }
            // Runs independently of the mid branch, so an item with both mid and url is reported
            // and also opened.
            if (!it.url.isNullOrEmpty()) {
                startWebViewActivity(this, it.url)
            }
        }
        with(smartRefreshLayout.refreshHeader as RefreshHeaderView) {
            setBgColor(R.color.transparency)
        }
        with(smartRefreshLayout.refreshFooter as RefreshFooterView) {
            setBgColor(R.color.transparency)
        }
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        recycler_view.setControllerAndBuildModels(controller)
        showViewLoadSir(smartRefreshLayout)
        refresh()
    }

    fun refresh() {
        // Set to 0 so that load's increment requests page 1.
        currentPage = 0
        load()
    }

    fun load() {
        ++currentPage
        val map = HashMap<String, String>()
        map["p"] = "$currentPage"
        vm?.getActivityList(map)
    }

    override fun fetchData() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { model ->
            model.specialOfferListBean?.let { specialOfferListBean ->
                hideViewLoadSir()
                controller.showNoMore(currentPage, specialOfferListBean.pages)
                // Page 1 (after a refresh) replaces the list; page 2 or later is appended to it.
                if (currentPage > 1) {
                    controller.addData(specialOfferListBean.list)
                } else {
                    controller.setData(specialOfferListBean.list)
                }
            }
        }
    }

    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }
}
