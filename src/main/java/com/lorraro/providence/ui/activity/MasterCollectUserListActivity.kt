/*
 * Shows the user's collected users as a paged list, where a row can be opened or un-collected.
 * Pages are requested through MessageViewModel with a "p" parameter. One LiveData observer either
 * replaces or appends rows, depending on currentPage, and also applies cancel-collect results. The
 * scroll listener, loadMore and the observer share currentPage, totalPages and loadingMore, and
 * loadingMore is cleared only when a page arrives. EventBus subscriptions keep rows in step with
 * remark edits and cancellations that arrive as events.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MasterCollectUserAdapter
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.event.MasterCollectUserCanceledEvent
import com.lorraro.providence.entity.event.MasterCollectUserRemarkChangedEvent
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterCollectUserDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterCollectUserListActivity : BaseActivity() {

    private val adapter = MasterCollectUserAdapter()
    private val messageViewModel by lazy { MessageViewModel() }

    /**
     * 1-based number of the most recently requested page; load sends it as "p".
     */
    private var currentPage = 1
    /**
     * Page count from the last response, kept at least 1. Before any response arrives, loadMore
     * will not go past page 1.
     */
    private var totalPages = 1
    /**
     * Set by loadMore and cleared when a list page arrives, so repeated scroll events cannot
     * request the same next page twice.
     */
    private var loadingMore = false
    /**
     * uid of the row whose cancellation is in flight. The result handler prefers it over the uid
     * echoed by the view model, then clears it.
     */
    private var pendingCancelUid: String? = null

    override fun initViews() {
        sTitle("收藏用户列表")

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.onItemClick = { bean ->
            startMasterCollectUserDetailActivity(this, bean)
        }
        // A blank uid never reaches the request. Action 0 is the value the result handler checks
        // before removing the row, and the second lambda argument is ignored.
        adapter.onCancelCollect = setOnCancelCollect@{ bean, _ ->
            val uid = bean.uid()
            if (uid.isBlank()) {
                showShortMsg("用户信息异常")
                return@setOnCancelCollect
            }
            pendingCancelUid = uid
            messageViewModel.postMasterCollectUser(uid, 0)
        }

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls trigger paging, and only when no page is in flight and
                // more pages remain.
                if (dy <= 0 || loadingMore || currentPage >= totalPages) return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastPos = lm.findLastVisibleItemPosition()
                // Prefetches once the last visible item is within three of the end; with 20 items,
                // reaching position 17 requests the next page.
                if (lastPos >= adapter.itemCount - 3) loadMore()
            }
        })

        // List pages and collect results arrive in the same view-model state object, so one
        // observer handles both. Each branch runs only when its field is non-null.
        messageViewModel.liveData.observe(this) { msgVm ->
            msgVm.masterCollectUserList?.let { page: BaseListBean<MasterCollectUserBean> ->
                loadingMore = false
                totalPages = page.pages.coerceAtLeast(1)
                val list = page.list ?: arrayListOf()
                // Page 1 (a first load or a refresh) replaces the adapter contents; later pages
                // are appended.
                if (currentPage <= 1) {
                    adapter.submitList(list)
                } else {
                    adapter.appendList(list)
                }
                refreshEmptyState()
            }
            // Only a successful act 0 removes a row. pendingCancelUid is cleared whatever the
            // outcome, so the next cancel starts fresh.
            msgVm.masterCollectUserResult?.let { ok: Boolean ->
                if (ok && msgVm.masterCollectUserAct == 0) {
                    // 优先使用发起取消时记录的 uid
                    adapter.removeByUid(pendingCancelUid ?: msgVm.masterCollectUserUid)
                    refreshEmptyState()
                    showShortMsg("已取消收藏")
                }
                pendingCancelUid = null
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_master_collect_user_list

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun openEventBus() = true

    override fun fetchData() {
        refresh()
    }

    /**
     * Resets paging state before requesting page 1, so the observer replaces rather than appends.
     */
    private fun refresh() {
        currentPage = 1
        totalPages = 1
        loadingMore = false
        load()
    }

    /**
     * currentPage is advanced before the request because the observer uses it to choose append
     * over replace.
     */
    private fun loadMore() {
        if (loadingMore || currentPage >= totalPages) return
        loadingMore = true
        currentPage++
        load()
    }

    private fun load() {
        messageViewModel.getMasterCollectUserList(
            hashMapOf<String, String>("p" to currentPage.toString())
        )
    }

    /**
     * Switches between the empty placeholder and the list after every change to the adapter
     * contents.
     */
    private fun refreshEmptyState() {
        if (adapter.isEmpty()) {
            findViewById<LinearLayout>(R.id.emptyLayout).visible()
            findViewById<RecyclerView>(R.id.recyclerView).gone()
        } else {
            findViewById<LinearLayout>(R.id.emptyLayout).gone()
            findViewById<RecyclerView>(R.id.recyclerView).visible()
        }
    }

    /**
     * Runs on the main thread because it touches the adapter; openEventBus returning true enables
     * these subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemarkChanged(event: MasterCollectUserRemarkChangedEvent) {
        adapter.updateRemark(event.uid, event.remark)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectCanceled(event: MasterCollectUserCanceledEvent) {
        adapter.removeByUid(event.uid)
        refreshEmptyState()
    }
}
