/*
 * Lets the user search a paged list of masters and either assign one of them (type "0") or block
 * up to three (type "1"), then returns the choice to the calling screen. onCreateV seeds
 * masterIdList from the intent and requests page 1. Each response reaches the liveData observer,
 * which merges the page into dataList and sets the row flags again from masterIdList. Row taps go
 * from the adapter's btnCallback to the callback set in initViews, which flips the flags and edits
 * masterIdList. btn_ok builds the result from the flags in dataList, and currentPage is shared by
 * the search, refresh and load-more paths and by the observer.
 */
package com.lorraro.providence.ui.activity.question

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterListBean.ListBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MasterViewModel

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_select_master.*

/**
 * 选择老师
 */
class SelectMasterActivity : BaseVmActivity<MasterViewModel>() {

    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    // Mirrors the search box through textChange and is sent as the keyword on every load. Refresh
    // and load-more therefore use the latest typed text even if it was never submitted.
    var currentInputContent = ""

    // The same list instance is handed to the adapter by setNewInstance, so changing it and
    // calling notifyDataSetChanged redraws the rows; it is never reassigned.
    var dataList: MutableList<ListBean> = mutableListOf()
    private val masterAdapter by lazy { SelectMasterAdapter() }

    var selectType = "" //0指定1屏蔽

    var masterId = "" //老师id
    // Seeded by splitting masterId on commas, so an empty masterId adds one empty string. The list
    // outlives page reloads, which lets the observer mark newly loaded rows.
    var masterIdList: MutableList<String> = mutableListOf() //已选老师id数组

    override fun initViews() {

        myback.singleClickListener { finish() }

        // The search key restarts at page 1 only when there is text, but it returns true,
        // consuming the action, even when the box is empty; other IME actions return false.
        search_et.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (currentInputContent != "") {
                        currentPage = 1
                        loadSearchData()
                    }
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        // Clearing the box only hides the empty placeholder; it does not reload the list.
        search_et?.textChange {
            if (it.isEmpty()) {
                empty_layout.gone()
            }
            currentInputContent = it
        }

        cancel.singleClickListener {
            if (currentInputContent != "") {
                currentPage = 1
                loadSearchData()
            }
        }

        recyclerView.adapter = masterAdapter
        masterAdapter.setNewInstance(dataList)

        // The adapter sends type 0 from tvTag (assign) and 1 from tvBlock (block), with the row
        // position found at click time.
        masterAdapter.setChildCallback { type, position ->
            if (type == 0) {
                // Assigning is exclusive: every block flag and every other assign flag is cleared
                // and the tapped row is toggled. masterIdList ends up holding only that UID, or
                // empty when toggled off; selectType changes only when a row is turned on.
                dataList.forEachIndexed { index, listBean ->
                    listBean.isPingBi = false
                    if (index == position) {
                        dataList[position].isZhiDing = !listBean.isZhiDing
                        masterIdList.clear()
                        if (listBean.isZhiDing) {
                            listBean.UID?.let { masterIdList.add(it) }
                            selectType = "0"
                        }
                    } else {
                        listBean.isZhiDing = false
                    }
                }
                masterAdapter.notifyDataSetChanged()
            } else if (type == 1) {
                // Blocking clears all assign flags, but the id list is emptied only when coming
                // from assign mode, so earlier block ids are kept.
                dataList.forEach {
                    it.isZhiDing = false
                }
                if (selectType == "0") {
                    masterIdList.clear()
                }
                selectType = "1"
                if (dataList[position].isPingBi) {
                    dataList[position].isPingBi = false
                    if (masterIdList.contains(dataList[position].UID)) {
                        masterIdList.remove(dataList[position].UID)
                    }
                } else {
                    // The cap counts blocked rows in dataList, not ids in masterIdList. With three
                    // rows blocked, a fourth tap only shows the toast, while unblocking is always
                    // allowed.
                    val count = dataList.count { it.isPingBi }
                    if (count < 3) {
                        dataList[position].isPingBi = true
                        if (!masterIdList.contains(dataList[position].UID)) {
                            dataList[position].UID?.let { masterIdList.add(it) }
                        }
                    } else {
                        ToastUtils.showShort("最多屏蔽3位老师")
                    }
                }
                masterAdapter.notifyDataSetChanged()
            }
        }

        btn_ok.singleClickListener {
            completeSelect()
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                loadSearchData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage++
                loadSearchData()
            }

        })
    }

    override fun fetchData() {
    }

    // Page 1 marks a fresh list: the observer clears dataList when a response arrives while this
    // is 1. Load-more raises it before requesting.
    private var currentPage = 1

    override fun onCreateV(savedInstanceState: Bundle?) {
        // orEmpty turns missing extras into empty strings.
        selectType = intent.getStringExtra("selectType").orEmpty()
        masterId = intent.getStringExtra("masterId").orEmpty()
        masterIdList.addAll(masterId.split(","))

        loadSearchData()
    }

    override fun initObserver() {
        super.initObserver()

        // Runs only for updates carrying masterListBean. It stops the loading indicator and ends
        // whichever refresh or load-more animation is running.
        vm?.liveData?.observe(this, {
            it.masterListBean?.let { bean ->
                hideLoading2()

                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }

                if (refreshLayout.isLoading) {
                    refreshLayout.finishLoadMore()
                }

                // Clearing on page 1 makes search and pull-to-refresh replace the rows, while
                // later pages append.
                if (currentPage == 1) { //下拉刷新
                    dataList.clear()
                }

                bean.list?.let { list -> dataList.addAll(list) }
                if (dataList.isNotEmpty()) {
                    empty_layout.gone()
                    recyclerView.visible()

                    // Sets the flags from masterIdList on every row after each page, so ids from
                    // the intent or from earlier taps show on new rows. It only sets flags to true
                    // and never clears them.
                    dataList.forEach { listBean ->
                        if (selectType == "0" && masterIdList.contains(listBean.UID)) {
                            listBean.isZhiDing = true
                        } else if (selectType == "1" && masterIdList.contains(listBean.UID)) {
                            listBean.isPingBi = true
                        }
                    }

                    masterAdapter.notifyDataSetChanged()
                } else {
                    empty_layout.visible()
                    recyclerView.gone()
                }
            }
        })
    }

    // The page comes back through the view model's liveData, not as a return value.
    private fun loadSearchData() {
        showLoading2()
        val map = HashMap<String, String>()
        map["uid"] = G_UID
        map["keyword"] = currentInputContent
        map["p"] = currentPage.toString()

        vm?.getMasterListData(map)
    }

    // Walks dataList in order. An assigned row gives its name and UID with code 0. Blocked rows
    // are joined with "、" and ",", e.g. blocked A (uid 5) and B (uid 9) give name "A、B", uid "5,9"
    // and type 1. With nothing flagged, both strings are empty and the type is -1, and only loaded
    // rows are included.
    private fun completeSelect() {
        val resultIntent = Intent()
        var nameStr = ""
        var masterIdStr = ""
        var selectTypeCode = -1 // 0指定 1屏蔽

        dataList.forEach { listBean -> //指定
            if (listBean.isZhiDing) {
                nameStr += listBean.ByName
                masterIdStr += listBean.UID
                selectTypeCode = 0
            } else if (listBean.isPingBi) { //屏蔽
                // The separator is decided by masterIdStr, so it goes before every blocked entry
                // except the first one written.
                if (masterIdStr.isNotEmpty()) {
                    nameStr += "、"
                    masterIdStr += ","
                }
                nameStr += listBean.ByName
                masterIdStr += listBean.UID
                selectTypeCode = 1
            }
        }

        resultIntent.putExtra("name", nameStr)
        resultIntent.putExtra("uid", masterIdStr)
        resultIntent.putExtra("type", selectTypeCode) // 0指定 1屏蔽
        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }

    // convert picks one of three looks: assigned, blocked, or default. Each branch sets both
    // button labels so a recycled row does not keep a previous item's style.
    class SelectMasterAdapter :
        BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_zhiding_master) {

        override fun convert(holder: BaseViewHolder, item: ListBean) {

            holder.getView<CircleImageView>(com.gaorenhui.vip.R.id.ivHeader)
                .loadAvatar(item.PhotoURL?.fullImageUrl())
            holder.setText(com.gaorenhui.vip.R.id.tvName, item.ByName)

            val tvBlock = holder.getView<TextView>(R.id.tvBlock)
            val tvTag = holder.getView<TextView>(R.id.tvTag)
            val tvTagName = holder.getView<TextView>(R.id.tvTagName)

            when {
                item.isZhiDing -> { //已指定 设置对应样式
                    tvTag.text = "取消指定"
                    tvTag.setTextColor(Color.parseColor("#333333"))
                    tvBlock.text = "屏蔽"
                    tvBlock.setTextColor(Color.parseColor("#FD5588"))
                    tvTagName.text = "已指定"
                    tvTagName.visible()
                    tvTagName.setTextColor(Color.parseColor("#687AFF"))
                }
                item.isPingBi -> { //已屏蔽
                    tvBlock.text = "取消屏蔽"
                    tvBlock.setTextColor(Color.parseColor("#333333"))
                    tvTagName.visible()
                    tvTagName.text = "已屏蔽"
                    tvTagName.setTextColor(Color.parseColor("#FD5588"))
                    tvTag.text = "指定TA回答"
                    tvTag.setTextColor(Color.parseColor("#687AFF"))
                }
                else -> { //默认
                    tvTag.text = "指定TA回答"
                    tvTag.setTextColor(Color.parseColor("#687AFF"))
                    tvBlock.text = "屏蔽"
                    tvBlock.setTextColor(Color.parseColor("#FD5588"))
                    tvTagName.gone()
                }
            }

            // The listeners are set again on each bind. The position comes from
            // getItemPosition(item) at click time rather than from when the row was bound.
            tvBlock.singleClickListener {
                btnCallback?.invoke(1, getItemPosition(item))
            }

            tvTag.singleClickListener {
                btnCallback?.invoke(0, getItemPosition(item))
            }

        }

        /**
         * Stays null until setChildCallback is called, and taps before then are ignored. The first
         * argument is 0 for assign and 1 for block, and the second is the row position.
         */
        var btnCallback: ((Int, Int) -> Unit)? = null

        fun setChildCallback(callback: (Int, Int) -> Unit) {
            btnCallback = callback
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_master
}
