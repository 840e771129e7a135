/*
 * Shows a paged list of articles. refresh sets currentPage to 0 and calls load, which increments
 * it and requests that page from the view model. The observer uses currentPage to choose between
 * replacing and appending, and tells the controller whether more pages remain. An IS_AUDIT extra
 * changes the title and adds an ntid filter to each request, and tapping an article opens its
 * detail page.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle

import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.FreeStudyListController
import com.lorraro.providence.ext.fullArticleUrl
import com.lorraro.providence.ext.startArticleDetailActivity
import com.lorraro.providence.mvvm.vm.EClassViewModel
import kotlinx.android.synthetic.main.activity_free_stydu_list.*

//免费学习文章汇总
class FreeStudyListActivity : BaseVmActivity<EClassViewModel>() {
    // Page most recently requested; the observer reads it when a response arrives, so replace or
    // append follows the latest request.
    private var currentPage = 1
    var isAudit = false
    private val freeStudyListController by lazy {
        FreeStudyListController()
    }

    override fun createVm(): EClassViewModel = EClassViewModel()

    override fun initViews() {
        isAudit = intent.getBooleanExtra("IS_AUDIT", false)
        if (isAudit){
            sTitle("生肖文章")
        }else{
            sTitle("免费学习")
        }
        showViewLoadSir(smartRefreshLayout)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        recycler_view.setControllerAndBuildModels(freeStudyListController)
        freeStudyListController.setRefreshLayout(smartRefreshLayout)
        freeStudyListController.setBlock {
            startArticleDetailActivity(this, it.NID?.fullArticleUrl())
        }
    }

    override fun fetchData() {
        refresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_free_stydu_list

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    fun refresh() {
        // Set to 0 so that load's increment requests page 1.
        currentPage = 0
        load()
    }

    fun load() {
        currentPage += 1
        val args = hashMapOf<String, String>()
        args["p"] = "${currentPage}"
        if(isAudit){
            // In audit mode, every page request carries ntid 3.
            args["ntid"] = "3"
        }
        vm?.getNewsList(args)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.newsBean?.run {

                hideViewLoadSir()

                // Passes the current page and the total pages so the controller can stop further
                // load-more.
                freeStudyListController.showNoMore(currentPage, pages)
                if (currentPage > 1) {
                    freeStudyListController.addData(list)
                } else {
                    freeStudyListController.setData(list)
                    // Scrolling is posted so it runs after the new models are laid out, returning
                    // a refreshed list to the top.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
            }
        }
    }


}
