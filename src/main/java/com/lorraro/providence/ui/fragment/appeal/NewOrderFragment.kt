/*
 * Lists new orders that can be appealed in a paged pull-to-refresh list, and lets the user open
 * chat history, start a chat, or file a supplementary-order appeal for a row. Requests go through
 * getNewOrderList or postBudanApply to the OrderViewModel, and one observer on its liveData
 * handles both the list reply and the appeal reply. currentPage links the two sides: it picks the
 * page sent to the server and decides whether returned rows replace or extend the adapter.
 * clickAppealBean keeps the appealed order so the failure dialog, raised later from the observer,
 * can open a chat for that same order.
 */
package com.lorraro.providence.ui.fragment.appeal

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.appeal.NewOrderAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startChatHistoryActivity
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.fragment_new_order.*

/**
 * 申诉-新单申诉
 */
class NewOrderFragment : BaseVmFragment<OrderViewModel>() {

    // Sent as "p". refresh resets it to 1 and loadMore increments it, and the observer reads it to
    // choose between replacing and appending rows.
    private var currentPage = 1
    // Set just before the appeal request so the reply handler knows which order it refers to. It
    // stays null until the first appeal.
    private var clickAppealBean: NewOrderBean? = null

    private val mAdapter: NewOrderAdapter by lazy {
        NewOrderAdapter()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The first load runs with currentPage still at 1, so the observer replaces the adapter
        // contents.
        getNewOrderList()
    }

    override fun initViews() {
        recyclerView.adapter = mAdapter
        // 子控件事件监听
        mAdapter.setOnChildClickListener(object : NewOrderAdapter.OnChildClickListener {
            // 聊天记录
            override fun onChatRecordClick(orderBean: NewOrderBean) {
                val muid = orderBean.MUID ?: ""
                // 非后台客服
                if (!muid.contains("admin") && !muid.contains("service")) {
                    // History opens only when MUID contains neither "admin" nor "service", and
                    // otherwise the tap does nothing. A null MUID becomes empty, so history still
                    // opens.
                    startChatHistoryActivity(
                        mActivity as Context, orderBean.DOID ?: ""
                    )
                }
            }

            // 发起补单申诉
            override fun onAppealClick(orderBean: NewOrderBean) {
                val dialog = NewCommonDialog.getInstance()
                dialog.showInFragment(this@NewOrderFragment)
                dialog.titleTop("确认提醒")
                    .title("确认要发起补单申诉吗？发起申诉后 \n此订单将会立即取消，不做结算")
                    .cancelText("取消")
                    .enterText("确认")
                    .setOnClick { index ->
                        if (index == 0) {
                            // Only index 0 from the dialog sends the appeal. Any other index sends
                            // no request.
                            postBudanApply(orderBean)
                        }
                    }
            }

            // 沟通
            override fun onCommunicateClick(orderBean: NewOrderBean) {
                // UID is passed as is and may be null, while a missing DOID becomes an empty
                // string.
                startChatActivity(mActivity as Context, orderBean.UID, doid = orderBean.DOID ?: "")
            }
        })
        mAdapter.setEmptyView(R.layout.layout_empty_view)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
    }

    override fun fetchData() {
    }

    /**
     * 发起补单申诉
     */
    fun postBudanApply(orderBean: NewOrderBean) {
        clickAppealBean = orderBean
        val params = HashMap<String, String>()
        params["doid"] = orderBean.DOID ?: ""
        // The reply comes back through liveData as postBudanApplyResult and is handled in
        // initObserver.
        vm?.postBudanApply(params)
    }

    private fun refresh() {
        currentPage = 1
        getNewOrderList()
    }

    private fun loadMore() {
        // The page moves forward before the request, so the observer sees currentPage > 1 and
        // appends. For example, two load-mores from the start send p=3.
        currentPage++
        getNewOrderList()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // 新单申诉
            if (it?.newOrderList != null) {
                // Both indicators are closed on every list reply, because the reply does not say
                // whether a refresh or a load-more started it.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (currentPage > 1) {
                    it.newOrderList!!.list?.let { list -> mAdapter.addData(list) }
                } else {
                    // Page 1 replaces the whole list, even with a null list, while later pages
                    // append only a non-null list.
                    mAdapter.setNewInstance(it.newOrderList!!.list)
                }
            }
            // 发起补单申诉
            if (it?.postBudanApplyResult != null) {
                // 用户在线，申诉失败
                if (TextUtils.equals(it.postBudanApplyResult!!.onlineStatus?.toLowerCase(), "online")) {
                    showAppealFailDialog()
                }
                // 刷新页面
                else {
                    // Reloads from page 1 so the list reflects the appealed order.
                    refresh()
                }
            }
        })
    }

    /**
     * 申诉失败
     */
    private fun showAppealFailDialog() {
        val dialog = NewCommonDialog.getInstance()
        dialog.showInFragment(this)
        dialog.titleTop("申诉失败！")
            .title("当前用户处于在线状态 \n暂时无法进行补单申诉，建议继续沟通")
            .cancelText("取消")
            .enterText("继续沟通")
            .setOnClick { index ->
                if (index == 0) {
                    // Uses the order stored by postBudanApply, because this dialog is raised from
                    // the observer and has no row of its own.
                    startChatActivity(
                        mActivity as Context,
                        clickAppealBean?.UID,
                        doid = clickAppealBean?.DOID ?: ""
                    )
                }
            }
    }

    /**
     * 新单申诉订单列表
     */
    private fun getNewOrderList() {
        val params = HashMap<String, String>()
        // The value "0" is the appeal order type queried here.
        params["act"] = "0" //查询的申诉订单类型
        params["p"] = currentPage.toString() //分页页码
        vm?.getNewOrderList(params)
    }

    override fun getLayoutId(): Int = R.layout.fragment_new_order

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun onShow(show: Boolean) {

    }
}
