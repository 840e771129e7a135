/*
 * Shows a paged, searchable list of receivers, lets the user tick any number of them and returns
 * the ticked ones to the caller. The search box, the fan/order-user type switch and
 * pull-to-refresh all call refresh, which resets paging and calls load. load sends the page, the
 * keywords and the type to MessageViewModel.couponUser. The observer then replaces the
 * controller's data on page 1 or appends it on later pages. currentPage, currentInputContent and
 * type are shared by all of these paths, so each request reflects the latest search text and type.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.SelectReceiverBean
import com.lorraro.providence.epoxy.controller.SelectReceiverController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView

/**
 * Description: 选择接收人
 */
class SelectReceiverActivity : BaseVmActivity<MessageViewModel>() {

    override fun createVm(): MessageViewModel = MessageViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    val controller: SelectReceiverController by lazy {
        SelectReceiverController()
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        sTitle("选择接收人")
        findViewById<MyTextView>(R.id.commonRightTv).visible()
        findViewById<MyTextView>(R.id.commonRightTv).text = "确定"
        findViewById<MyTextView>(R.id.commonRightTv).singleClickListener {
            // Only items whose isCheck is true go into the result; if nothing is ticked, an empty
            // list is returned.
            val list = ArrayList<SelectReceiverBean>()
            controller.getData().map { item ->
                if (item.isCheck) {
                    list.add(item)
                }
            }

            // The list is put on the activity's own launch intent, so any extras the caller passed
            // in are sent back alongside "list".
            intent.putExtra("list", list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<MyEditText>(R.id.search_et).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Pressing search with an empty box does not reload, but the event is still
                // consumed.
                if (currentInputContent != "") {
                    refresh()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        //输入框文本变化监听
        findViewById<MyEditText>(R.id.search_et)?.textChange { str ->
            if (str.isNotEmpty().not()) {
                findViewById<View>(R.id.empty_layout).gone()
            }
            this.currentInputContent = str
            refresh()
        }

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        showViewLoadSir(smartRefreshLayout)

        controller?.let { nonnull ->
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            nonnull.setRefreshLayout(refreshLayout)
            // A tap flips the item's isCheck and pushes it back at the same position so that the
            // row redraws; a null bean throws at the !!.
            nonnull.setOnClick { pos, bean ->
                bean?.apply {
                    isCheck = !isCheck
                }
                nonnull.setData(pos, bean!!)
            }
        }

        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        // The first load happens here rather than in fetchData, which is empty. It runs with empty
        // keywords and type 1.
        refresh()

        //粉丝/下单用户
        findViewById<MyTextView>(R.id.receiver_type).singleClickListener {
            val items = arrayListOf(
                ItemBean("粉丝用户", 0),
                ItemBean("下单用户", 1)
            )
            ItemSelectDialog.getInstance(this@SelectReceiverActivity)?.apply {
                show()
                setItems(items) { index, _ ->
                    //0-粉丝用户，1-下单用户
                    when (index) {
                        0 -> {
                            this@SelectReceiverActivity.findViewById<MyTextView>(R.id.receiver_type).text = "粉丝用户"
                            // The dialog index is shifted by one for the request: index 0 (fans)
                            // sends type 1, and index 1 (order users) sends type 2.
                            this@SelectReceiverActivity.type = 1
                        }

                        1 -> {
                            this@SelectReceiverActivity.findViewById<MyTextView>(R.id.receiver_type).text = "下单用户"
                            this@SelectReceiverActivity.type = 2
                        }
                    }

                    // Each type change restarts from page 1 with the current search text.
                    this@SelectReceiverActivity.refresh()
                }
            }
        }
    }

    var currentInputContent: String = ""

    var type: Int = 1 // 1-粉丝，2-下单用户

    var currentPage = 1

    /**
     * 刷新
     */
    fun refresh() {
        // The page is set to 0 because load increments it before building the request, so a
        // refresh always asks for p=1.
        currentPage = 0
        load()
    }

    /**
     * 加载更多
     */
    fun load() {
        // Worked example: after a refresh p=1, and the next load-more sends p=2, whose result the
        // observer appends because 2 > 1.
        ++currentPage

        val params = HashMap<String, String>()
        params["p"] = "$currentPage"
        params["keywords"] = "$currentInputContent"
        params["type"] = "$type"


        vm?.couponUser(params)
    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_select_receiver

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this , Observer { model ->
            val selectReceiverBean = model.selectReceiverBean ?: return@Observer

            hideViewLoadSir()
            // A non-empty page reports currentPage and currentPage + 1. An empty page repeats the
            // call with two equal values, so the later call is the one that takes effect.
            controller.showNoMore(currentPage, currentPage + 1)
            if (selectReceiverBean.isEmpty()) {
                controller.showNoMore(currentPage, currentPage)
            }

            // Page 1 replaces the whole list, which clears rows and ticks left from an earlier
            // search or type. Later pages are appended.
            if (currentPage > 1) {
                controller.addData(selectReceiverBean)
            } else {
                controller.setData(selectReceiverBean)
            }
        })
    }
}
