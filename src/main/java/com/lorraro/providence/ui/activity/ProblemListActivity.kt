/*
 * Shows a paged, pull-to-refresh list of questions backed by MainViewModel, or, in the user's own
 * mode, a question tab and a talking tab. initViews reads the intent extras, wires the refresh
 * layout and the Epoxy controller callbacks, and sets up the title-bar button and tabs. refresh
 * and load build the page parameters and call one of three view-model requests. One LiveData
 * observer then replaces or appends controller data according to currentPage. Outside own mode, a
 * problem-list result also fetches a recent-activity list that fills a ViewFlipper, and each
 * successful delete triggers a new refresh.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.entity.DeleteTalkingSuccess
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.epoxy.controller.QaProblemListController
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startPublishTalking
import com.lorraro.providence.ext.startQaProblemList
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class ProblemListActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Empty by default and replaced by the MASTER_DPID extra when present; load sends it as dpid,
     * or an empty string when null.
     */
    private var dpid: String? = ""
    var p_uid: String? = null
    var isFromMine: Boolean = false
    private var dpName: String = ""
    private val controller by lazy { QaProblemListController() }
    /**
     * Last requested page. refresh resets it to 0 and load increments it before building the
     * request, so the first request after a refresh asks for page 1.
     */
    private var currentPage = 0
    /**
     * Becomes true once a page-1 request has been sent. After that, later requests show no loading
     * indicator and onResume may reload.
     */
    private var hasLoadedOnce: Boolean = false
    /**
     * Selected tab in own mode: 1 for questions, 2 for talking posts. load and the title-bar
     * button branch on this value.
     */
    var currentIndex = 1
    var act: String? = null
    /**
     * Makes the first onResume return without loading, so only later returns to this screen
     * trigger a refresh.
     */
    private var skipResumeRefresh = true
    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list_problem
    }

    override fun initViews() {
        // Each extra keeps the field's default when it is absent from the intent.
        dpid = intent.getStringExtra("MASTER_DPID")?:dpid
        p_uid = intent.getStringExtra("p_uid")?:p_uid
        // "-999" opens the current user's own list
        if (dpid == "-999") {
            isFromMine = true
            act = intent.getStringExtra("KEY")
        }
        dpName = intent.getStringExtra("MASTER_DPNAME")?:dpName
        if (TextUtils.isEmpty(dpName)) {
            dpName = "互动问答"
        }
        sTitle(dpName)
        // If either view is missing, initViews returns here and none of the listeners below are
        // attached.
        val refreshLayout = findViewById<SmartRefreshLayout>(com.gaorenhui.vip.R.id.smartRefreshLayout) ?: return
        val recyclerView = findViewById<MyEpoxyRecyclerView>(com.gaorenhui.vip.R.id.recycler_view) ?: return
        recyclerView.setControllerAndBuildModels(controller)
        controller.setRefreshLayout(refreshLayout)
        refreshLayout.setOnLoadMoreListener {
            load(false)
        }
        refreshLayout.setOnRefreshListener {
            refresh(false)
        }
        showViewLoadSir(refreshLayout)
        controller.isFromMine(isFromMine)
        controller.setOnDelClick{data: QaDetailBean.TieListBean ->
            val instance = BottomHintCommonDialog.getInstance(this)
            instance.show()
            instance.setTitle("删除问答").setContent("删除后不可恢复,太极铢不退还 \n是否删除?").showCancel(true, "取消").showEnter(true, "删除")
                .setMyBlock { i ->
                    when (i) {
                        // Callback index 0 sends the delete request keyed by the item's BID and
                        // closes the dialog. Index 1 only schedules a delayed model rebuild, and
                        // any other index is ignored.
                        0 -> {
                            val params = HashMap<String, String>()
                            params["bid"] = data.BID.toString()
                            vm?.deleteMyQa(params)
                            instance.dismiss()
                        }
                        1 -> {
                            controller?.requestDelayedModelBuild(22)
                        }
                        else -> {
                        }
                    }

                }
        }
        controller.setOnClick { Log.e("xxxx", "hdwd") }
        controller.setBannerClick {
            it?.run {
                var jumpUrl = this.JumpUrl
                var jumpIndex = ""
                if (TextUtils.isEmpty(jumpUrl)) {
                    return@run
                }
                // Splits the jump value into a target and an index. For example, "abc&3" gives
                // jumpUrl "abc" and jumpIndex "3"; any parts after the second are dropped.
                if (jumpUrl != null && jumpUrl.contains("&")) {
                    val strs = jumpUrl.split("&")
                    jumpUrl = strs[0]
                    jumpIndex = strs[1]
                }
                // This one target opens a dialog instead of navigating. A failed result is posted
                // on the EventBus.
                if (TextUtils.equals(jumpUrl, "1001")) {
                    showDialog(this){ success, t->
                        if (!success) {
                            EventBus.getDefault().post(t)
                        }
                    }
                } else {
                    goJumpPage(jumpUrl ?: "", jumpIndex)
                }
            }
        }
        val ask = findViewById<MyTextView>(R.id.ask) //去提问
        ask.singleClickListener {
            this@ProblemListActivity.startQaPublishActivity(this@ProblemListActivity, dpid)
        }

        // The title-bar button and the tabs are configured only in own mode when no p_uid was
        // passed. Otherwise they keep their layout defaults.
        if (isFromMine) {
            if (p_uid.isNullOrEmpty()) {
                findViewById<MyTextView>(R.id.commonRightTv)?.run{ visible() }
                if (IS_MASTER) {
                    findViewById<ConstraintLayout>(R.id.tabLayout)?.gone()
                    // With act "1", the button reopens this same screen in own mode with act "2".
                    if (act == "1") {
                        findViewById<MyTextView>(R.id.commonRightTv)?.run { text = "被采纳" }
                        findViewById<MyTextView>(R.id.commonRightTv)?.run {
                            singleClickListener { this@ProblemListActivity.startQaProblemList(
                                this@ProblemListActivity,
                                "-999",
                                "我的问答", "2"
                            ) }
                        }
                    } else {
                        findViewById<MyTextView>(R.id.commonRightTv)?.gone()
                    }
                } else {
                    // switch() applies the tab-1 label and indicator and also starts a refresh.
                    switch()
                    findViewById<MyTextView>(R.id.commonRightTv)?.apply {
                        singleClickListener {
                            // The page opened depends on the selected tab, and this screen
                            // finishes right after starting it.
                            if (currentIndex == 1) this@ProblemListActivity.startQaPublishActivity(this@ProblemListActivity)
                            else this@ProblemListActivity.startPublishTalking(this@ProblemListActivity)
                            finish()
                        }
                    }
                    findViewById<ConstraintLayout>(R.id.tabLayout)?.visible()
                    findViewById<MyTextView>(R.id.zhu)?.visible()
                }
            }

        }
        findViewById<TextView>(R.id.myAsk)?.singleClickListener{
            currentIndex = 1
            switch()
        }
        findViewById<TextView>(R.id.myTalking)?.singleClickListener{
            currentIndex = 2
            switch()
        }
        controller.setOnDelTalkingClick {data: TalkingSpaceBean ->
            val deleteDialog = BottomHintCommonDialog.getInstance(this)
            deleteDialog.show()
            deleteDialog.setTitle("删除提醒").showCancel(true, "取消").showEnter(true, "删除").setContent("确认要删除这条倾诉内容吗？").setMyBlock { pos: Int ->
                if(pos==0){
                    val params = HashMap<String, String>()
                    params["id"] = data.ID.toString()
                    params["act"] = "1"
                    vm?.deleteTalking(params)
                    deleteDialog.dismiss()
                }
            }
        }
    }

    /**
     * Updates the button label and the tab underline for currentIndex, then reloads from page 1
     * without the indicator. Values other than 1 or 2 do nothing.
     */
    fun switch(){
        when (currentIndex){
            1->{
                findViewById<MyTextView>(R.id.commonRightTv)?.apply {
                    this.text = "去提问"
                }
                findViewById<View>(R.id.line1)?.visible()
                findViewById<View>(R.id.line2)?.gone()
                refresh(false)
            }
            2->{
                findViewById<MyTextView>(R.id.commonRightTv)?.apply {
                    this.text = "去倾诉"
                }
                findViewById<View>(R.id.line1)?.gone()
                findViewById<View>(R.id.line2)?.visible()
                refresh(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag on the first call and returns, so that call never reloads.
        if (skipResumeRefresh) {
            skipResumeRefresh = false
            return
        }
        if (hasLoadedOnce) {
            refresh(false)
        }
    }

    override fun fetchData() {
        refresh(true)
    }

    /**
     * Requests the next page. Call refresh to start over, because refresh resets currentPage
     * before calling this.
     */
    fun load(showLd:Boolean = false) {
        currentPage++
        val params = HashMap<String, String>()
        params["p"] = currentPage.toString()
        params["dpid"] = dpid ?: ""
        params["p_uid"] = p_uid.toString()
        if (isFromMine && !act.isNullOrEmpty()) {
            params["act"] = act ?: ""
        }
        // The indicator shows only for the first page of the first load. fetchData's refresh(true)
        // shows it, while a later pull-to-refresh or load-more does not.
        var should = showLd && currentPage == 1 && !hasLoadedOnce
        // In own mode, or when viewing another user by p_uid, the personal endpoints are used;
        // otherwise the public list is loaded by dpid.
        if (isFromMine || !p_uid.isNullOrEmpty()) {
            if (currentIndex == 1) {
                vm?.getTieListDataForMy(params,should)
            }else{
                // The talking request carries only the page number, not dpid, p_uid or act.
                val talkingParams = HashMap<String, String>()
                talkingParams["p"] = currentPage.toString()
                vm?.getUserHeartshare(talkingParams,should)
            }
        } else {
            vm?.getTieListData(params,should)
        }
        if (currentPage == 1) {
            hasLoadedOnce = true
        }
    }

    override fun networkComplete() {
        super.networkComplete()
    }

    override fun initObserver() {
        super.initObserver()
        // Every field of the result is checked on its own, so one emission can trigger several of
        // the branches below.
        vm?.liveData?.observe(this, observer@{
            if(it.deleteTalking==true){
                EventBus.getDefault().post(DeleteTalkingSuccess())
                showShortMsg("删除成功")
                refresh()
            }
            if(it.recentlyList!=null){
                findViewById<ViewFlipper>(R.id.push_up_flipper).visible()
                val listBeans = it.recentlyList?.list
                if (null != listBeans) {
                    // The flipper is cleared before new views are added, so a repeated result does
                    // not stack duplicates. Each view then shows for 2000 ms before flipping.
                    findViewById<ViewFlipper>(R.id.push_up_flipper)?.removeAllViews()
                    for (flipperView in getFlipperView(listBeans)) {
                        findViewById<ViewFlipper>(R.id.push_up_flipper)?.addView(flipperView)
                    }
                    findViewById<ViewFlipper>(R.id.push_up_flipper)?.flipInterval = 2000
                    findViewById<ViewFlipper>(R.id.push_up_flipper)?.setInAnimation(this, R.anim.anim_in)
                    findViewById<ViewFlipper>(R.id.push_up_flipper)?.setOutAnimation(this, R.anim.anim_out)
                    findViewById<ViewFlipper>(R.id.push_up_flipper)?.startFlipping()
                }
            }
            if(it.hearShareListEntity!=null){
                // The controller receives the current page and the total page count, falling back
                // to 0 when pages is null.
                controller.showNoMore(currentPage, it.hearShareListEntity?.pages ?: 0)
                // Page 2 and later are appended, while page 1 replaces the list. This relies on
                // currentPage still matching the request that produced this result.
                if (currentPage > 1) {
                    controller.addTalkingData(it.hearShareListEntity?.list)
                } else {
                    controller.setTalkingData(it.hearShareListEntity?.list)
                }
            }
            if(it.problemListBean!=null) {
                controller.showNoMore(currentPage, it.problemListBean?.pages ?: 0)
                if (currentPage > 1) {
                    controller.addData(it.problemListBean?.list)
                } else {
                    controller.setData(it.problemListBean?.list)
                }
                // After the loading view is hidden, each problem-list result outside own mode
                // shows the bottom area and asks for the recent list, which is handled in the
                // branch above.
                hideViewLoadSir {
                    if (!isFromMine) {
                        findViewById<FrameLayout>(R.id.bottom_layout)?.visible()
                        val params = HashMap<String, String>()
                        params["pageSource"] = "6"
                        vm?.recentlyList(params)
                    }
                }
            }
            if(it.deleteMyQaSuccess != null){
                showShortMsg("删除成功！")
                refresh()
            }
            if(it.cancleMyQaSuccess != null){
                showShortMsg("撤回成功，太极铢已退回")
                refresh()
            }
          })
    }

    /**
     * By default the indicator shows only if nothing has been loaded yet.
     */
    fun refresh(show:Boolean = !hasLoadedOnce) {
        currentPage = 0
        load(show)
    }

    /**
     * Inflates one item_recently view per entry, in list order. Tapping a view opens the master
     * page for that entry's muid.
     */
    private fun getFlipperView(list: List<MasterListBean.ListBean>): List<View> {
        Log.e("######################", "getFlipperView: " + list.size)
        val list1: MutableList<View> = ArrayList()
        list.forEach { bean ->
            val inflate: View = View.inflate(this@ProblemListActivity, R.layout.item_recently, null)
            // A null muid throws when the item is tapped, so every item must carry it.
            inflate.findViewById<MyImageView>(R.id.iv_avatar)?.loadAvatar(bean.m_photo?.fullImageUrl())
            inflate.findViewById<MyTextView>(R.id.content)?.text = bean.con
            inflate.findViewById<MyTextView>(R.id.time)?.text = bean.time
            inflate.singleClickListener{
                this@ProblemListActivity.startMasterActivity(this@ProblemListActivity, bean.muid!!)
            }
            list1.add(inflate)
        }
        return list1
    }

}
