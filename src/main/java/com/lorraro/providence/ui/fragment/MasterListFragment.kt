/*
 * Shows a paged, pull-to-refresh list of masters, fetched with getUserCollectMasterList on
 * MineViewModel and drawn by a MasterListController. refresh sets currentPage to 0 and load
 * increments it before each request, so a refresh asks for page 1 and each load-more asks for the
 * next page. One LiveData observer handles three kinds of result: a vote success shows a message
 * and refreshes, an error shows a toast, and list data either replaces or extends the controller's
 * items depending on currentPage. Item clicks open the master screen, and the free-vote button
 * requires login before it sends the master's id.
 */
package com.lorraro.providence.ui.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.controller.MasterListController
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.AnalyticsEvent
import kotlinx.android.synthetic.main.fragment_master_list.view.*

class MasterListFragment : BaseVmFragment<MineViewModel>() {

    // The value 1 only matters if load runs before any refresh, because refresh resets it to 0 and
    // onResume always calls refresh.
    private var currentPage = 1


    private val masterListController by lazy {

        MasterListController().apply {
            showCollectZhuli = true
        }
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {

        requireView().smartRefreshLayout.setOnLoadMoreListener { load() }

        requireView().smartRefreshLayout.setOnRefreshListener { refresh() }

        requireView().recycler_view.setControllerAndBuildModels(masterListController)

        // A null userId is passed as an empty string, and the list index goes in as key.
        masterListController.setOnItemClickListener { userId, index ->
            MyConstants.PAY_CHANNEL = AnalyticsEvent.ME_ATTENTION_MASTER
            startMasterActivity(mActivity, userId ?: "", key = index)
        }

        masterListController.setOnFreeZhuliClickListener { master ->

            freeZhuli(master)

        }

        masterListController.setOnZhuliNumberClickListener {
            showZhuLiDialog()
        }

        masterListController.setRefreshLayout(requireView().smartRefreshLayout)

        showViewLoadSir(requireView().smartRefreshLayout)
    }


    fun refresh() {
        // This is 0 rather than 1 because load increments first. For example, refresh sets 0, load
        // makes it 1 and requests p=1, and the next load-more requests p=2.
        currentPage = 0
        load()
    }

    fun load() {
        currentPage++
        val map = hashMapOf<String, String>()
        map["p"] = currentPage.toString()
        // Every page request sends the same fixed type of "99".
        map["type"] = "99"
        vm?.getUserCollectMasterList(map)
    }

    private fun freeZhuli(item: MasterListBean.ListBean) {

        needLoginIISuccessCallback {
            // UID is preferred and muid is the fallback. If both are null or empty, a toast is
            // shown and no request is sent.
            var uid = item.UID ?: ""
            if (uid.isEmpty()) {
                uid = item.muid ?: ""
            }

            if (uid.isEmpty()) {
                showShortMsg("老师信息加载中，请稍后重试")
                return@needLoginIISuccessCallback
            }
            val map = HashMap<String, String>()
            map["muid"] = uid
            // The outcome comes back through the observer as zhuLiSuccess, which then reloads the
            // list.
            vm?.getMasterRankList(map)
        }
    }


    private fun showZhuLiDialog() {
        val dialog = BottomHintCommonDialog.getInstance(mActivity)
        dialog.show()
        dialog.setTitle("人气值说明")
            .setEnterBg(R.drawable.main_color_stroke_round5, Color.parseColor("#FE5586"))
            .showEnter(true, "点此查看老师人气榜")
            .showCancel(false)
            .setContent("人气值决定我在站内的人气榜排名\n您可每日为我投票一次")
            .setMyBlock { flag ->
                when (flag) {
                    // Only flag 0 is handled, and it just closes the dialog. Any other flag does
                    // nothing here.
                    0 -> {
                        dialog.dismiss()
                    }
                }
            }
    }


    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this, Observer { bean ->
            if (bean.zhuLiSuccess != null) {
                val msg = bean.zhuLiResult?.message?.trim() ?: ""
                if (msg.isNotBlank()) {
                    showShortMsg(msg)
                } else {
                    showShortMsg("感谢您的支持")
                }

                // This reloads from page 1 so the list reflects the vote.
                refresh()
            }

            if (bean.errorBean != null) {
                showShortMsg(bean.errorBean!!.errMsg)
            }

            if (bean.userCollectMasterListBean != null) {

                masterListController.DisabilityPrompt = bean.userCollectMasterListBean!!.info?.DisabilityPrompt

                // The controller compares the page just requested with the total page count to
                // decide whether more pages exist.
                masterListController.showNoMore(currentPage, bean.userCollectMasterListBean!!.pages)

                // Page 1, which comes from a refresh, replaces the list. Later pages are appended
                // to it.
                if (currentPage > 1) {
                    masterListController.addData(bean.userCollectMasterListBean!!.list)
                } else {
                    masterListController.setData(bean.userCollectMasterListBean!!.list)
                }


                hideViewLoadSir()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so returning to the screen always restarts at page
        // 1.
        refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_master_list
    }

    companion object {
        fun createInstance(): MasterListFragment {
            return MasterListFragment()
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }

    override fun onShow(show: Boolean) {

    }

}
