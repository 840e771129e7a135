/*
 * Shows a paged list of talking-space posts fetched through MainViewModel and keeps it current.
 * loadData requests the page held in currentPage. The LiveData observer then either replaces
 * talkingSpaceList (page 1) or appends to it (later pages), and notifies mAdapter, which was
 * handed that same list. Pull-to-refresh, becoming visible, and publish or delete events from
 * EventBus all reset to page 1 and reload, while load-more advances the page first. EventBus
 * registration happens in onCreateV and is undone in onDestroy.
 */
package com.lorraro.providence.ui.fragment.question

import android.content.Context
import android.os.Bundle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.TalkingSpaceAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.DeleteTalkingSuccess
import com.lorraro.providence.entity.PublishTalkingSuccess
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.ext.startTalkingSpaceDetailActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import kotlinx.android.synthetic.main.fragment_talking_space.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 说说
 */

class TalkingSpaceFragment : BaseVmFragment<MainViewModel>() {
    private val mAdapter by lazy { TalkingSpaceAdapter() }

    /**
     * Page number sent as "p". It is changed before each request, so the observer reads it to
     * decide between replacing and appending.
     */
    private var currentPage = 1
    private var talkingSpaceList: MutableList<TalkingSpaceBean> = ArrayList()

    /**
     * Set as soon as the first request is issued, so only the first call of loadData that uses the
     * default argument shows a loading indicator.
     */
    private var hasLoadedOnce = false

    override fun initViews() {
        recyclerView.adapter = mAdapter
        mAdapter.setNewInstance(talkingSpaceList)
        // Passes the position together with the whole list so the detail screen can index into it.
        mAdapter.setOnItemClickListener { _, _, position ->
            startTalkingSpaceDetailActivity(mActivity as Context, position, "", talkingSpaceList)
        }
        loadData()
    }

    /**
     * 加载数据
     */
    fun loadData(showLoading: Boolean = !hasLoadedOnce) {
        val map = hashMapOf<String, String>().apply {
            put("p", currentPage.toString())
        }

        // The result arrives through vm.liveData in initObserver, not as a return value.
        vm?.getTalkingSpaceList(map, showLoading)
        hasLoadedOnce = true // 标记为已加载过数据
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                loadData(false) // 下拉刷新不显示 loading
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request so the observer sees a page above 1 and appends
                // instead of replacing.
                currentPage++
                loadData(false) // 加载更多不显示 loading
            }
        })

        // The check avoids registering twice if the view is created again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this) {
            it?.talkingSpaceListBean?.let { result ->
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }

                if (refreshLayout.isLoading) {
                    refreshLayout.finishLoadMore()
                }

                if (currentPage == 1) { // 第一页加载或者刷新
                    this.talkingSpaceList.clear()
                    result.list?.let {
                        this.talkingSpaceList.addAll(it)
                    }
                    mAdapter.notifyDataSetChanged()
                } else { // 加载更多
                    result.list?.let {
                        this.talkingSpaceList.addAll(it)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }


    }

    // 监听发布成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(publishTalkingSuccess: PublishTalkingSuccess) {
        currentPage = 1
        loadData(false) // 发布成功后刷新列表不显示 loading
    }

    // 监听删除成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingDeleted(event: DeleteTalkingSuccess) {
        currentPage = 1
        loadData(false)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }


    fun refresh() {
        currentPage = 1
        loadData(false)
    }

    override fun getLayoutId(): Int = R.layout.fragment_talking_space

    override fun createVm(): MainViewModel = MainViewModel()

    override fun onShow(show: Boolean) {
        if (show) {
            refresh()
        }
    }

    override fun fetchData() {

    }
}
