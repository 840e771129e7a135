/*
 * Shows a paged fans list. Each request asks MineViewModel for one page of collect-master data
 * with type 98, and the observer hands the rows to FansListController. Pull-to-refresh resets the
 * page counter, and load-more advances it. onResume refreshes, so the list reloads from page 1
 * whenever the screen returns.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.OnLineReminderBean
import com.lorraro.providence.epoxy.controller.FansListController
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.admin_online_reminder_list.*

class FansListActivity : BaseVmActivity<MineViewModel>() {
    private var onLineReminderBean: OnLineReminderBean? = null
    override fun createVm(): MineViewModel = MineViewModel()
    override fun getLayoutId(): Int = R.layout.admin_online_reminder_list
    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        sTitle( "粉丝列表")
        smartRefreshLayout?.setOnLoadMoreListener {
            load()
        }
        smartRefreshLayout?.setOnRefreshListener {
            refresh()
        }
        recycler_view?.setControllerAndBuildModels(onFansController)
        onFansController.setRefreshLayout(smartRefreshLayout)
        showViewLoadSir(smartRefreshLayout)
    }

    private val onFansController by lazy {
        FansListController()
    }

    fun refresh() {
        // Set to 0 so that load's increment requests page 1, which the observer treats as a
        // replacement rather than an append.
        currentPage = 0;
        load()
    }

    fun load() {
        // The counter is incremented before the request, so when the result arrives, currentPage
        // names the page that was fetched.
        currentPage += 1
        val options = mutableMapOf<String, String>()
        options["p"] = currentPage.toString()
        options["type"] = "98"
        vm?.getUserCollectMasterList(options)
    }

    private var currentPage = 1
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer<MineViewModel.MineUiModel> { onlineReminderUiModel ->
            hideViewLoadSir()
            onlineReminderUiModel.userCollectMasterListBean?.let {
                onFansController.showNoMore(currentPage, it.pages)
                // Page 2 and later are appended to the existing rows; page 1 replaces them.
                if (currentPage > 1) {
                    onFansController.addData(it.list?.toMutableList())
                } else {
                    onFansController.setData(it.list?.toMutableList())
                    hideViewLoadSir()
                }
            }

        })
    }

    override fun fetchData() {
    }


    override fun onResume() {
        super.onResume()
        // Every return to the foreground discards any pages loaded beyond the first.
        refresh()
    }

    private val masterViewModel = MasterViewModel()

}
