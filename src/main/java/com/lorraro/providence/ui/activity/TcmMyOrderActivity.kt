/*
 * Shows the user's store orders as a paged list with pull-to-refresh and load-more. Each load asks
 * MineViewModel for the current page, and one LiveData observer either replaces or appends rows,
 * depending on whether that page is 1. The page counter is shared by the listeners and the
 * observer: refresh resets it to 1, load-more raises it before requesting, and a failed load-more
 * lowers it again. Adapter callbacks either copy the order number or open the merchant detail
 * screen, and tapping a row reuses the detail callback.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorraro.providence.R
import com.lorraro.providence.adapter.tcm.TcmOrderAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startTcmDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.blankj.utilcode.util.ClipboardUtils
import kotlinx.android.synthetic.main.activity_tcm_my_order.*

/** 我的订单 */
class TcmMyOrderActivity : BaseVmActivity<MineViewModel>() {

    // Holds the page last requested; the observer reads it when a response arrives to choose
    // between replacing and appending rows.
    private var page = 1
    private val adapter by lazy { TcmOrderAdapter() }

    override fun getLayoutId() = R.layout.activity_tcm_my_order

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun createVm(): MineViewModel = MineViewModel()

    override fun initViews() {
        sTitle("我的订单")
        rvOrders.layoutManager = LinearLayoutManager(this)
        rvOrders.adapter = adapter

        smartRefreshLayout.setOnRefreshListener {
            loadList(reset = true)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Raised before the request; if that load fails, the observer steps it back.
            page++
            loadList(reset = false)
        }

        adapter.onCopyClick = { order ->
            val no = order.orderNo()
            if (no.isBlank()) showShortMsg("订单号为空") else {
                ClipboardUtils.copyText(no)
                showShortMsg("复制成功")
            }
        }
        adapter.onDetailClick = { order ->
            val mid = order.MID.orEmpty()
            if (mid.isBlank()) showShortMsg("商家信息无效") else startTcmDetailActivity(this, mid)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val order = adapter.getItem(position) ?: return@setOnItemClickListener
            // Row taps go through the detail callback, so the blank-MID check applies to both
            // paths.
            adapter.onDetailClick?.invoke(order)
        }
    }

    override fun fetchData() {
        loadList(reset = true)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { vo ->
            vo?.errorBean?.errMsg?.takeIf { it.isNotBlank() }?.let { showShortMsg(it) }

            vo?.storeOrderListBean?.let { bean ->
                val incoming = bean.list ?: arrayListOf()
                if (page <= 1) {
                    adapter.setNewData(incoming)
                    smartRefreshLayout.finishRefresh()
                } else {
                    adapter.addData(incoming)
                    smartRefreshLayout.finishLoadMore()
                }
                val total = bean.pages
                // Example: with pages = 3 and page = 3 there is no more data. When pages is 0 or
                // less, only an empty incoming list ends paging.
                val noMore = (total > 0 && page >= total) || incoming.isEmpty()
                smartRefreshLayout.setNoMoreData(noMore)
                syncEmpty()
            }

            if (vo?.storeOrderListFailed == true) {
                if (page <= 1) {
                    adapter.setNewData(arrayListOf())
                    smartRefreshLayout.finishRefresh(false)
                    // A first-page failure clears the rows and blocks load-more until a refresh
                    // clears the flag in loadList.
                    smartRefreshLayout.setNoMoreData(true)
                } else {
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again; page never drops below 1.
                    page = (page - 1).coerceAtLeast(1)
                    smartRefreshLayout.finishLoadMore(false)
                }
                syncEmpty()
            }
        }
    }

    private fun loadList(reset: Boolean) {
        if (reset) {
            page = 1
            // Clears a no-more flag left by an earlier last page or failure, so load-more works
            // again after a refresh.
            smartRefreshLayout.setNoMoreData(false)
        }
        vm?.getStoreOrderList(page)
    }

    private fun syncEmpty() {
        if (adapter.data.isNullOrEmpty()) tvEmpty.visible() else tvEmpty.gone()
    }
}
