/*
 * Shows the user's collected goods as a paged list and lets each entry be opened or removed.
 * Pull-to-refresh resets to page 1 and load-more advances the page, and both send the same list
 * request with the current page number. The shared observer replaces the list on page 1 and
 * appends on later pages, so currentPage must be set before each request goes out. Removing an
 * entry remembers its sid until the collect result arrives, then drops that row on success.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.GoodsCollectCenterController
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_goods_collect_center.*

class GoodsCollectCenterActivity : BaseVmActivity<MineViewModel>() {

    // One-based page number sent as "p"; the observer reads it to decide between replacing and
    // appending.
    private var currentPage = 1
    // Sid of the pending cancel request, so the success response removes the right row; it is
    // reset after every result.
    private var cancelSid: String? = null

    private val controller by lazy {
        GoodsCollectCenterController()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_collect_center
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun createVm(): MineViewModel = MineViewModel()

    override fun initToolbar() {
        super.initToolbar()
        sTitle("收藏中心")
    }

    override fun initViews() {
        recycler_view.setControllerAndBuildModels(controller)
        controller.setRefreshLayout(smartRefreshLayout)
        // Builds the attribute text for the detail screen, e.g. a blank display string with extra
        // values " red ", "" and "L" gives "red;L".
        controller.setOnItemClick { goods ->
            val extraAttrs = goods.parseCollectExtraAttrs()
            // Trims each value and drops null or blank ones.
            val extraAttrList = extraAttrs
                .mapNotNull { it.value?.trim()?.takeIf { value -> value.isNotEmpty() } }
            // Fall back to the joined collect attributes when no display text is set
            val displayAttrStr = goods.displayAttrStr().takeIf { it.isNotBlank() }
                ?: extraAttrList.joinToString(";")
            startStoreGoodsDetailActivity(
                context = this,
                gid = goods.sid,
                attrExtra = goods.collectAttrExtra(),
                attrStr = displayAttrStr
            )
        }
        controller.setOnCancelCollectClick { goods ->
            cancelCollect(goods.sid)
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request so the response, seen with a page above 1, is
                // appended.
                currentPage++
                load()
            }
        })
    }

    private fun cancelCollect(sid: String?) {
        // A null or empty sid sends no request and leaves cancelSid unchanged.
        if (sid.isNullOrEmpty()) {
            return
        }
        cancelSid = sid
        vm?.postUserCollect(hashMapOf("act" to "1", "type" to "7", "did" to sid))
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it.goodsCollectListBean?.also { bean ->
                controller.showNoMore(currentPage, bean.pages)
                if (currentPage <= 1) {
                    controller.setData(bean.list)
                } else {
                    controller.addData(bean.list)
                }
            }
            it.userCollectResult?.also { isSuccess ->
                if (isSuccess) {
                    // Falls back to the did carried in the response when no sid was remembered.
                    controller.removeBySid(cancelSid ?: it.userCollectDid)
                    showShortMsg("已取消收藏")
                }
                // Cleared on failure too, so a stale sid cannot remove a row later.
                cancelSid = null
            }
        })
    }

    private fun refresh() {
        // Resetting to 1 makes the next response replace the list instead of appending.
        currentPage = 1
        load()
    }

    private fun load() {
        vm?.getUserCollectGoodsList(hashMapOf("p" to currentPage.toString(), "type" to "7"))
    }

    // The first load goes through refresh, so it always starts at page 1.
    override fun fetchData() {
        refresh()
    }
}
