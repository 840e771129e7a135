/*
 * Shows appeal orders as a paged pull-to-refresh list. The same class serves pending and processed
 * appeals, depending on the act string passed to getInstance. initViews reads act from the
 * arguments, wires the adapter and refresh listeners, and loads page 1. The observer on the
 * OrderViewModel liveData then fills the adapter from pendingOrderList, with currentPage deciding
 * whether rows replace or extend the list. Tapping the look-order action in a row opens that
 * order's detail screen.
 */
package com.lorraro.providence.ui.fragment.appeal

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.appeal.PendingAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.AppealBean
import com.lorraro.providence.ext.startOrderDetailActivity
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.fragment_pending.*

/**
 * 申诉-待处理、已处理
 */
class PendingFragment : BaseVmFragment<OrderViewModel>() {

    companion object {
        /**
         * Stores act in the arguments under "act" so that it survives until initViews reads it
         * back.
         */
        fun getInstance(act: String): PendingFragment {
            val instance = PendingFragment()
            val bundle = Bundle()
            bundle.putString("act", act)
            instance.arguments = bundle
            return instance
        }
    }

    // Null until initViews reads the arguments.
    private var act: String? = null
    private var currentPage = 1

    private val mAdapter: PendingAdapter by lazy {
        PendingAdapter()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.layout_empty_view)
        mAdapter.setOnClickLookOrderListener(object : PendingAdapter.OnClickLookOrderListener {
            override fun onClickLookOrder(item: AppealBean) {
                // 查看订单详情
                startOrderDetailActivity(mActivity as Context, item.DOID)
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        // Read before the first request, so page 1 already carries the right act.
        act = arguments?.getString("act")
        getAppealList()
    }

    override fun fetchData() {
    }

    private fun refresh() {
        currentPage = 1
        getAppealList()
    }

    private fun loadMore() {
        // The page moves forward before the request so the observer appends. For example, one
        // pull-up from page 1 sends p=2.
        currentPage++
        getAppealList()
    }

    private fun getAppealList() {
        val params = HashMap<String, String>()
        // A missing argument falls back to "1".
        params["act"] = act ?: "1"
        params["p"] = currentPage.toString() //分页页码
        vm?.getAppealList(params)
    }

    override fun initObserver() {
        vm?.liveData?.observe(this, Observer {
            // 待处理、已处理
            if (it?.pendingOrderList != null) {
                // Both indicators are closed on any list reply, whichever gesture started it.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Page 1 replaces the adapter only when the list is non-null. A null list leaves
                // the old rows shown.
                if (currentPage == 1) {
                    it.pendingOrderList!!.list?.let { list -> mAdapter.setNewInstance(list) }
                } else {
                    it.pendingOrderList!!.list?.let { list -> mAdapter.addData(list) }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_pending

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun onShow(show: Boolean) {
    }
}
