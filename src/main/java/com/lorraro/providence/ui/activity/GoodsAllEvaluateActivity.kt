/*
 * Lists all reviews of one goods item, whose id comes from the "KEY" intent extra, and pages
 * through them with pull-to-refresh and load-more. fetchData calls refresh, which resets
 * currentPage so loadMore asks for page 1. The observer replaces the controller's data on page 1
 * and appends it on later pages.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.GoodsEvaluateController
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import kotlinx.android.synthetic.main.activity_goods_all_evaluate.*

class GoodsAllEvaluateActivity : BaseVmActivity<GoodsViewModel>() {

    val controller by lazy { GoodsEvaluateController() }
    //当前页
    var currentPage = 1

    // Empty when the extra is missing; it is still sent as gid.
    var gid = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_all_evaluate
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

    override fun initViews() {
        gid = intent.getStringExtra("KEY") ?: ""

        recycler_view.setControllerAndBuildModels(controller)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        controller.setRefreshLayout(smartRefreshLayout)
        // The loading overlay stays until the first page reaches the observer.
        showViewLoadSir(smartRefreshLayout)
    }

    private fun loadMore() {
        // Incremented before the request, e.g. from 1 to 2.
        currentPage++
        val params = mutableMapOf<String, String>().apply {
            put("gid", gid)
            put("p", currentPage.toString())
        }
        vm?.getGoodsReviewList(params)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.allEvaluateList?.let {
                // Runs for every page, including page 1, before the rows are placed.
                controller.showNoMore(currentPage, it.pages)
                // Page 2 and on append; page 1 hides the loading overlay and replaces all rows.
                if (currentPage > 1) {
                    controller.addData(it.list)
                } else {
                    hideViewLoadSir()
                    controller.setData(it.list)
                }
            }
        }
    }

    private fun refresh() {
        // 0 here becomes 1 after the increment in loadMore.
        currentPage = 0
        loadMore()
    }

    override fun fetchData() {
        refresh()
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("全部评价")
    }
}
