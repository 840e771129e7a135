/*
 * Shows a paged list of stories from MainViewModel, optionally filtered by a muid passed in the
 * intent. Pull-to-refresh resets currentPage to 1 and load-more increments it, and both call
 * loadData to request that page. The liveData observer stops the running refresh indicator and
 * gives page 1 results to setData and later pages to addData. currentPage must therefore still
 * hold the requested page when the response arrives.
 */
package com.lorraro.providence.ui.activity.home

import android.os.Bundle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.TodayStoryListController
import com.lorraro.providence.mvvm.vm.MainViewModel
import kotlinx.android.synthetic.main.activity_today_story_list.*

class TodayStoryListActivity: BaseVmActivity<MainViewModel>() {

    // Created on first access; onCreateV gives it the filter muid, the RecyclerView and the
    // refresh layout before the first load.
    private val mController: TodayStoryListController by lazy {
        TodayStoryListController()
    }
    private var muid : String = ""
    // Sent as the p parameter; 1 starts a fresh list, and any higher page is appended.
    var currentPage = 1
    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, which means no filter is applied.
        muid = intent.getStringExtra("muid")?:""
        // Without a muid the list shows all past stories, otherwise that user's own entries
        sTitle(if (muid.isEmpty()) "往期咨询故事" else "我的感悟")
        mController.setFilterMuid(muid)
        rv_list.setControllerAndBuildModels(mController)
        mController.setRefreshLayout(refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage++
                loadData()
            }
        })
        loadData()
    }

    override fun initViews() {

    }

    override fun fetchData() {

    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, {
            it.todayStoryListBean?.let{ bean->
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }
                if (refreshLayout.isLoading) {
                    refreshLayout.finishLoadMore()
                }
                if (currentPage == 1) {
                    mController.setData(bean.list?.toMutableList())
                } else {
                    mController.addData(bean.list?.toMutableList())
                }
            }

        })
    }

    private fun loadData() {
        // For example, page 3 with muid abc sends p=3 and muid=abc, while an empty muid sends only
        // p=3.
        var map = HashMap<String,String>()
        map["p"] = currentPage.toString()
        if (muid.isNotEmpty()) {
            map["muid"] = muid
        }
        vm?.getTodayStoryList(map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_today_story_list
    }
}
