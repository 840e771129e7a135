/*
 * Lets the user search a paged list and pick one entry to hand back to the screen that opened it.
 * Typing only stores the text in currentInputContent. The search key on the keyboard, the cancel
 * button while it shows the search label, and pull-to-refresh all call refresh. refresh resets the
 * page and calls load, which asks the view model for that page with the current keywords. The
 * observer in initObserver then replaces or appends the controller's list depending on
 * currentPage, and a row click packs the chosen item into an EaseActionBean result and finishes.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.EaseActionBean
import com.lorraro.providence.epoxy.controller.SendActionController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView

class SendActionActivity : BaseVmActivity<MessageViewModel>() {
    val controller by lazy { SendActionController() }
    /**
     * Page last requested. refresh sets it to 0 and load increments before sending, so a refresh
     * sends p=1 and each load-more sends one higher, for example 2 and then 3.
     */
    var currentPage = 1
    var currentInputContent: String = ""

    override fun createVm(): MessageViewModel = MessageViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initToolbar() {
        super.initToolbar()
    }

    override fun initViews() {
        findViewById<FrameLayout>(R.id.myback)?.singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
        // The search action is consumed even when the input is empty, so nothing else handles it,
        // but no request is made. Other actions return false and fall through to default handling.
        findViewById<MyEditText>(R.id.search_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (currentInputContent != "") {
                    refresh()
                }
                return@setOnEditorActionListener true
            }
            false
        }
        // Clearing the field hides the empty layout. Any text is only stored, and no search runs
        // until refresh is triggered.
        findViewById<MyEditText>(R.id.search_et)?.textChange {
            if (it.length <= 0) {
                findViewById<View>(R.id.empty_layout).gone()
            }
            currentInputContent = it
        }
        findViewById<MyTextView>(R.id.cancel)?.singleClickListener {
            val text = findViewById<MyTextView>(R.id.cancel).text
            // The same button either reruns the search or closes the screen, depending on whether
            // its current label equals the search text.
            if (text == "搜索") {
                refresh()
            } else {
                ActivityUtils.finishActivity(this, true)
            }

        }
        val layout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        controller.setRefreshLayout(layout)
        // Copies only these fields into a new bean, and each field becomes null if the clicked
        // item is null. The caller receives the bean under the key KEY with RESULT_OK.
        controller.setOnClick {
            val data = EaseActionBean()
            data.id = it?.id
            data.titles = it?.titles
            data.images = it?.images
            data.introduction = it?.introduction
            data.jumpAddressUrl = it?.jumpAddressUrl
            data.pageType = it?.pageType
            val intent = Intent()
            intent.putExtra("KEY", data)
            setResult(RESULT_OK, intent)
            ActivityUtils.finishActivity(this, true)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        showViewLoadSir(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        refresh()
    }

    fun refresh() {
        currentPage = 0
        load()
    }

    fun load() {
        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        map["keywords"] = currentInputContent.toString()
        vm?.masterActivity(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            val listData = it?.sendActionListBean
            listData?.let {
                hideViewLoadSir()
                // On every non-null response this is called with currentPage and currentPage + 1.
                // When the page came back empty it is called again with two equal values.
                controller.showNoMore(currentPage, currentPage + 1)
                if (listData.isEmpty()) {
                    controller.showNoMore(currentPage, currentPage)
                }
                // Page 1, reached through refresh, replaces the list and later pages append to it.
                // A null list leaves both the list and the loading view unchanged.
                if (currentPage > 1) {
                    controller.addData(listData)
                } else {
                    controller.setData(listData)
                }
            }
        }
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_send_action
}
