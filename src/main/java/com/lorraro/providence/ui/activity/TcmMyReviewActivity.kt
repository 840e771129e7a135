/*
 * Shows the user's own store reviews in a list. fetchData requests page 1, and the observer fills
 * the adapter, replacing rows while page is 1 and appending otherwise, then shows or hides the
 * empty-state text. Only fetchData changes page in this class, and it always sets it to 1.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorraro.providence.R
import com.lorraro.providence.adapter.tcm.TcmMyReviewAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startTcmDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_tcm_my_review.*

/** 我的评价 */
class TcmMyReviewActivity : BaseVmActivity<MineViewModel>() {

    private var page = 1
    private val adapter by lazy { TcmMyReviewAdapter() }

    override fun getLayoutId() = R.layout.activity_tcm_my_review

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun createVm(): MineViewModel = MineViewModel()

    override fun initViews() {
        sTitle("我的评价")
        rvReviews.layoutManager = LinearLayoutManager(this)
        rvReviews.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // A null MID is passed on as an empty string rather than stopping the tap.
            startTcmDetailActivity(this, item.MID ?: "")
        }
    }

    override fun fetchData() {
        page = 1
        vm?.getStoreReviewMyList(page)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { vo ->
            vo?.errorBean?.errMsg?.takeIf { it.isNotBlank() }?.let { showShortMsg(it) }

            vo?.storeReviewMyListBean?.let { bean ->
                val list = bean.list ?: arrayListOf()
                if (page <= 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                syncEmpty()
            }

            // A failure clears the list only on the first page; rows already shown for later pages
            // stay.
            if (vo?.storeReviewMyListFailed == true && page <= 1) {
                adapter.setNewData(arrayListOf())
                syncEmpty()
            }
        }
    }

    // Called after both a successful load and a first-page failure, so the empty text matches the
    // adapter's current rows.
    private fun syncEmpty() {
        if (adapter.data.isNullOrEmpty()) tvEmpty.visible() else tvEmpty.gone()
    }
}
