/*
 * Lets an admin search users by keyword and page through the results; tapping a result opens a
 * chat with that user. The search box keeps currentInputContent up to date. Both the keyboard
 * search action and the right-hand button call refresh, which resets the page before load sends a
 * request through the view model. Load-more on the refresh layout calls load for the next page.
 * The observer receives each response and either replaces or appends the list depending on
 * currentPage, so currentPage must already be updated when a request is sent.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.AdminSearchUserController
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import java.util.HashMap

/**
 * 管理员查找用户
 */
class AdminSearchUserActivity : BaseVmActivity<MessageViewModel>() {

    /**
     * Number of the last page requested. load increments it before each request, so refresh sets
     * it to 0 to make the first request ask for page 1.
     */
    private var currentPage: Int = 1
    /**
     * Query text sent as "keyword"; while it is empty, load skips the request.
     */
    private var currentInputContent: String = ""

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_search_user
    }

    override fun createVm(): MessageViewModel {
        return MessageViewModel()
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun initViews() {
        findViewById<MyEditText>(R.id.search_et).textChange {
            currentInputContent = it
        }
        findViewById<MyEditText>(R.id.search_et).setOnEditorActionListener { v, actionId, event ->
            // 3 = IME search action
            if (actionId == 3) {
                // The check uses the value tracked by textChange, and the field is then reread
                // from the box so the request uses its exact current text.
                if (currentInputContent != "") {
                    this@AdminSearchUserActivity.showLoading2()
                    currentInputContent = findViewById<MyEditText>(R.id.search_et)?.text?.toString()
                            ?: ""
                    refresh()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        findViewById<MyTextView>(R.id.cancel)?.singleClickListener {
            // The same button either searches or closes the screen, depending on the label it
            // currently shows.
            if (findViewById<MyTextView>(R.id.cancel).text == "搜索") {
                this@AdminSearchUserActivity.showLoading2()
                currentInputContent = findViewById<MyEditText>(R.id.search_et)?.text?.toString()
                        ?: ""
                refresh()
            } else {
                ActivityUtils.finishActivity(this@AdminSearchUserActivity, true)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }
        controller.setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        controller.setEmptyData(true)
        controller.setBlock {
            // Items without data are ignored; otherwise the chat is opened with the user's UID in
            // lower case.
            if (it == null) return@setBlock
            startChatActivity(context = this@AdminSearchUserActivity,
                    toUserName = it.UID.toString().toLowerCase())
        }
    }

    fun refresh() {
        currentPage = 0
        load()
    }

    fun load() {
        // With no query there is nothing to fetch, so a running load-more spinner is stopped and
        // currentPage is left unchanged.
        if (currentInputContent == "") {
            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            return
        }
        ++currentPage
        val map = HashMap<String, String>()
        map["keyword"] = currentInputContent ?: ""
        map["p"] = currentPage.toString()
        vm?.adminSearchUser(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this@AdminSearchUserActivity, Observer {
            it.adminSearchUserListBean?.let { data ->
                this@AdminSearchUserActivity.hideLoading2()
                // Example: after refresh, currentPage is 1, so the list is replaced and scrolled
                // to the top. The next load-more requests p=2, and those items are appended.
                controller.showNoMore(currentPage, data.pages)
                if (currentPage > 1) {
                    controller.addData(data.list)
                } else {
                    controller.setData(data.list)
                    // The scroll is posted, so it runs after the current work on the main thread
                    // has finished.
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                    }
                }
            }
        })
    }

    private val controller by lazy {
        AdminSearchUserController()
    }
}
