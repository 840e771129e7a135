/*
 * Shows a two-tab screen: one tab hosts a followed-masters list fragment in content_container, the
 * other a paged, pull-to-refresh list of collected stories built by an Epoxy controller. The
 * starting tab is read from the intent in onCreateV and applied by switchTab at the end of
 * initViews. One liveData observer handles both list pages and cancel results, using the shared
 * currentPage and cancelStoryId fields to decide whether to replace, append or remove rows.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.FragmentUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.CollectCenterController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.MasterListFragment
import com.lorraro.providence.util.AnalyticsEvent
import kotlinx.android.synthetic.main.activity_user_collect.*
import java.util.HashMap

class UserCollectActivity : BaseVmActivity<MainViewModel>() {

    companion object {
        /**
         * Intent key for the starting tab; switchTab treats any value other than TAB_FOLLOW as the
         * collect tab.
         */
        const val EXTRA_TAB = "tab"
        const val TAB_FOLLOW = 0
        const val TAB_COLLECT = 1
    }

    private var currentTab = TAB_FOLLOW
    /**
     * Once true, ensureFollowFragment returns at once, so the fragment is added at most once per
     * activity instance.
     */
    private var followAdded = false
    /**
     * Set on the first visit to the collect tab so page 1 is requested only then; later visits
     * keep the loaded list.
     */
    private var collectLoaded = false

    private val followFragment: MasterListFragment by lazy {
        MasterListFragment.createInstance()
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        MyConstants.PAY_CHANNEL = AnalyticsEvent.ME_ATTENTION_MASTER

        // Defaults to TAB_FOLLOW when the extra is absent.
        currentTab = intent.getIntExtra(EXTRA_TAB, TAB_FOLLOW)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_collect
    }

    override fun initViews() {
        commonTitle?.visibility = View.GONE

        rv_list.setControllerAndBuildModels(collectController)
        collectController.setRefreshLayout(refreshLayout)
        // The story ID is kept in cancelStoryId so the observer knows which row to remove; a null
        // item sends an empty did.
        collectController.setOnCancelCollectClickListener {
            //取消收藏
            cancelStoryId = it?.ID
            val hashMap = HashMap<String, String>()
            hashMap.put("act", "1")
            hashMap.put("type", "6")
            hashMap.put("did", it?.ID ?: "")
            vm?.postUserCollect(hashMap)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes the observer replace the list instead of appending.
                currentPage = 1
                loadCollectData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request so the observer sees the new page number and
                // appends.
                currentPage++
                loadCollectData()
            }
        })

        tvFollowTab.singleClickListener {
            switchTab(TAB_FOLLOW)
        }
        tvCollectTab.singleClickListener {
            switchTab(TAB_COLLECT)
        }

        switchTab(currentTab)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { it ->
            val data = it.userCollectStoryList
            if (data != null) {
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }
                if (refreshLayout.isLoading) {
                    refreshLayout.finishLoadMore()
                }
                // Passes the current page and total page count, treating a missing count as 1,
                // e.g. page 3 of 3.
                collectController.showNoMore(currentPage, data.pages ?: 1)
                if (currentPage == 1) {
                    collectController.setData(data.list)
                } else {
                    collectController.addData(data.list)
                }
            }

            val collectResult = it.userCollectResult
            if (collectResult != null) {
                // A result with no pending cancel is ignored; a false result keeps the row but
                // still clears the pending ID.
                if (cancelStoryId != null) {
                    if (collectResult) {
                        collectController.removeById(cancelStoryId)
                        showShortMsg("已取消收藏")
                    }
                    cancelStoryId = null
                }
            }
        })
    }

    override fun fetchData() {
    }

    private fun switchTab(tab: Int) {
        currentTab = tab
        if (tab == TAB_FOLLOW) {
            tvFollowTab.setTypeface(Typeface.DEFAULT_BOLD)
            tvCollectTab.setTypeface(Typeface.DEFAULT)
            lineFollow.visible()
            lineCollect.gone()
            content_container.visible()
            refreshLayout.gone()
            ensureFollowFragment()
        } else {
            tvCollectTab.setTypeface(Typeface.DEFAULT_BOLD)
            tvFollowTab.setTypeface(Typeface.DEFAULT)
            lineCollect.visible()
            lineFollow.gone()
            content_container.gone()
            refreshLayout.visible()
            if (!collectLoaded) {
                collectLoaded = true
                currentPage = 1
                loadCollectData()
            }
        }
    }

    private fun ensureFollowFragment() {
        if (followAdded) return
        followAdded = true
        // Adds the fragment under tag "follow" only if neither the instance nor a tagged fragment
        // is already present; otherwise shows the existing one.
        if (!followFragment.isAdded && supportFragmentManager.findFragmentByTag("follow") == null) {
            FragmentUtils.add(supportFragmentManager, followFragment, com.gaorenhui.vip.R.id.content_container, "follow")
        } else {
            FragmentUtils.show(followFragment)
        }
    }

    private fun loadCollectData() {
        val hashMap = HashMap<String, String>()
        // p is the 1-based page from currentPage; type 6 matches the type sent when cancelling.
        hashMap.put("p", currentPage.toString())
        hashMap.put("type", "6")
        vm?.getUserCollectStoryList(hashMap)
    }

    /**
     * Lazy, so it is created on first use in initViews although declared below it.
     */
    private val collectController by lazy {
        CollectCenterController()
    }

    private var currentPage: Int = 1

    /**
     * Holds one pending cancel; a second cancel before the first result replaces it.
     */
    private var cancelStoryId: String? = null

}
