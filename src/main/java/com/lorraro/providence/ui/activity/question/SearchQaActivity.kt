/*
 * Search screen for community Q&A posts: a typed keyword is sent to the view model's
 * searchCommunity call from either the search button or the keyboard's search key. When the view
 * model's live data emits, only result groups with Type 4 are used: their DataList replaces
 * tieList and is given to the Epoxy controller to render. Tapping a rendered item opens the Q&A
 * detail screen with that item's id, its position and the full list.
 */
package com.lorraro.providence.ui.activity.question

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.epoxy.controller.AskAnyThingController
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView
import com.airbnb.epoxy.EpoxyRecyclerView

class SearchQaActivity : BaseVmActivity<MainViewModel>() {
    private val mController by lazy { AskAnyThingController() }
    /**
     * Holds the latest Type 4 results; it is cleared before each refill, so lists from earlier
     * searches never pile up.
     */
    var tieList: MutableList<QaDetailBean.TieListBean> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_search_qa
    }
    /**
     * Kept in sync on every text change; only an exactly empty string blocks the search, so
     * whitespace-only input is still sent.
     */
    private var currentInputContent = ""

    override fun fetchData() {
    }

    override fun initViews() {
        findViewById<FrameLayout>(R.id.myback).singleClickListener {
            finish()
        }
        findViewById<MyEditText>(R.id.search_et)?.textChange {
            currentInputContent = it
        }
        findViewById<MyTextView>(R.id.tvSearch)?.singleClickListener {
            if (currentInputContent != "") {
                KeyboardUtils.hideSoftInput(this)
                loadData()
            } else {
                ToastUtils.showShort("请输入搜索内容")
            }

        }
        // Same check as the search button, for the keyboard's search key; returning true consumes
        // that action, and any other action returns false.
        findViewById<MyEditText>(R.id.search_et)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (currentInputContent != "") {
                    KeyboardUtils.hideSoftInput(this)
                    loadData()
                } else {
                    ToastUtils.showShort("请输入搜索内容")
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).setControllerAndBuildModels(mController)
        mController.setCallBack { entity, v ->
            val list = tieList.filter { it.BID != null }
            this.startQaDetailActivity(
                this,
                entity?.BID ?: "",
                list.indexOf(entity),
                tieList.toTypedArray<QaDetailBean.TieListBean?>()
            )
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it.searchCommunityList?.forEach {
                // If several Type 4 groups arrive in one emission, each replaces the previous one,
                // so only the last is kept and shown.
                if (it.Type == 4) {
                    tieList.clear()
                    it.DataList?.let {
                        tieList.addAll(it)
                    }
                    mController.setData(it.DataList)
                }
            }
        })
    }

    fun loadData() {
        // The keyword goes out as a single-entry map under the key "keyword".
        val map = hashMapOf("keyword" to currentInputContent)
        vm?.searchCommunity(map)
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }
}
