/*
 * Shows one collected user's header (avatar, names, collect date, remark) above two paged order
 * lists, consult orders and goods orders, which share one RecyclerView and one empty-state layout.
 * initViews reads the user bean from the intent, wires the adapter callbacks and scroll paging,
 * and observes three view models. fetchData requests the user detail and the first consult page;
 * goods orders load only when their tab is first opened. Each observer merges a returned page into
 * its backing list and calls refreshOrderList only if that tab is showing. The feedback flow
 * stores its pending message until the server confirms, and cancelling the collection posts an
 * EventBus event and finishes.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.MasterCollectConsultOrderAdapter
import com.lorraro.providence.adapter.MasterCollectGoodsOrderAdapter
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.LiuYanDialog
import com.lorraro.providence.dialog.MasterCollectUserRemarkDialog
import com.lorraro.providence.entity.MasterCollectGoodsOrderBean
import com.lorraro.providence.entity.MasterCollectUserBean
import com.lorraro.providence.entity.TargetOrderListBean
import com.lorraro.providence.entity.event.MasterCollectUserCanceledEvent
import com.lorraro.providence.entity.event.MasterCollectUserRemarkChangedEvent
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.sendMessageExt
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startChatHistoryActivity
import com.lorraro.providence.ext.startGoodsOrderDetailActivity
import com.lorraro.providence.ext.startMasterReplyEvaluateActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class MasterCollectUserDetailActivity : BaseActivity() {

    /**
     * Tab ids kept in currentTab; switchTab, the scroll listener, the observers and
     * refreshOrderList branch on them.
     */
    companion object {
        private const val TAB_CONSULT = 0
        private const val TAB_GOODS = 1
    }

    /**
     * Each view model is built directly on first use, and its liveData is observed in initViews.
     */
    private val orderViewModel by lazy { OrderViewModel() }
    private val mineViewModel by lazy { MineViewModel() }
    private val messageViewModel by lazy { MessageViewModel() }

    /**
     * Both adapters live as long as the activity; switchTab swaps them on the single RecyclerView,
     * so each keeps its list while hidden.
     */
    private val consultAdapter = MasterCollectConsultOrderAdapter()
    private val goodsAdapter = MasterCollectGoodsOrderAdapter()

    /**
     * Starts as the intent extra and is replaced by the server detail. Every request reads uid()
     * from it and skips or clears when that uid is blank.
     */
    private var userBean: MasterCollectUserBean? = null
    private var currentTab = TAB_CONSULT

    /**
     * Backing lists that accumulate pages; refreshOrderList hands the adapters a copy made by
     * toList, not these lists.
     */
    private val consultOrders = arrayListOf<TargetOrderListBean.Item>()
    private val goodsOrders = arrayListOf<MasterCollectGoodsOrderBean>()

    /**
     * Pages are 1-based. loadMore increments the page before requesting, and the observers roll it
     * back on error or on an empty later page. The loading flags block duplicate requests.
     * goodsLoaded stays true after any goods response, so switchTab does not reload the goods tab.
     */
    private var consultPage = 1
    private var consultTotalPages = 1
    private var goodsPage = 1
    private var goodsTotalPages = 1
    private var consultLoading = false
    private var goodsLoading = false
    private var goodsLoaded = false

    /**
     * One dialog instance is reused; showTeacherLiuYanDialog clears its edit text on every open.
     */
    private val liuYanDialog by lazy { LiuYanDialog.getInstance(this) }
    /**
     * Set by submitOrderFeedback and read when orderFeedbackSuccess arrives, so a confirmed reply
     * can also be sent as a chat message. lastFeedbackIsDelay decides whether the order is marked
     * chat-able.
     */
    private var pendingFeedbackContent: String? = null
    private var pendingFeedbackTuid: String? = null
    private var pendingFeedbackDoid: String? = null
    private var lastFeedbackIsDelay: Int = 0

    override fun getLayoutId() = R.layout.activity_master_collect_user_detail

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun initViews() {
        sTitle("收藏用户详情")
        // The safe cast gives null when the extra is missing or of another type; bindUserHeader
        // then does nothing, and the loaders treat the uid as blank.
        userBean = intent.getSerializableExtra("BEAN") as? MasterCollectUserBean
        bindUserHeader()
        setupMoreAction()

        findViewById<RecyclerView>(R.id.orderRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@MasterCollectUserDetailActivity)
            adapter = consultAdapter
            // Nested scrolling is off so the outer NestedScrollView does the scrolling; paging is
            // driven by that scroll view's listener, not by the RecyclerView.
            isNestedScrollingEnabled = false
        }
        // Copies only a non-empty DOID; a null or empty one does nothing and shows no message.
        consultAdapter.onCopy = { bean ->
            val doid = bean.DOID ?: ""
            if (doid.isNotEmpty()) {
                ClipboardUtils.copyText(doid)
                showShortMsg("复制成功")
            }
        }
        // Only these four action buttons are handled; any other value falls through and nothing
        // happens.
        consultAdapter.onActionClick = { bean, action ->
            when (action) {
                TargetOrderListBean.ActionButton.CHAT_HISTORY -> {
                    val doid = bean.DOID ?: ""
                    if (doid.isEmpty()) {
                        showShortMsg("订单信息获取失败")
                    } else {
                        startChatHistoryActivity(this, doid)
                    }
                }
                TargetOrderListBean.ActionButton.DELAY_CHAT -> applyDelayChat(bean)
                TargetOrderListBean.ActionButton.FEEDBACK -> showTeacherLiuYanDialog(bean)
                TargetOrderListBean.ActionButton.REVIEW_REPLY -> {
                    val doid = bean.DOID ?: ""
                    if (doid.isEmpty()) {
                        showShortMsg("订单信息获取失败")
                    } else {
                        startMasterReplyEvaluateActivity(doid, "")
                    }
                }
                else -> {}
            }
        }
        consultAdapter.onChatNow = { bean ->
            // 优先使用订单里的 UID；为空时用收藏用户 uid() 兜底
            val chatUid = bean.UID?.takeIf { it.isNotBlank() } ?: userBean?.uid()
            if (!chatUid.isNullOrBlank()) {
                startChatActivity(this, chatUid, doid = bean.DOID)
            } else {
                showShortMsg("用户信息异常")
            }
        }

        // Goods orders are identified by oid, which is used both to open the detail page and for
        // copying.
        goodsAdapter.onItemClick = { bean ->
            val doid = bean.oid ?: ""
            if (doid.isEmpty()) {
                showShortMsg("订单信息获取失败")
            } else {
                startGoodsOrderDetailActivity(this, doid)
            }
        }
        goodsAdapter.onCopy = { bean ->
            val oid = bean.oid ?: ""
            if (oid.isNotEmpty()) {
                ClipboardUtils.copyText(oid)
                showShortMsg("复制成功")
            }
        }

        findViewById<FrameLayout>(R.id.tabConsult).singleClickListener {
            switchTab(TAB_CONSULT)
        }
        findViewById<FrameLayout>(R.id.tabGoods).singleClickListener {
            switchTab(TAB_GOODS)
        }
        findViewById<MyTextView>(R.id.btnEditRemark).singleClickListener {
            showEditRemarkDialog()
        }
        // Fires on every scroll step. It loads the next page only when scrolling down with the
        // viewport bottom within 80 px of the content end, for example child height 2000, view
        // height 800, scrollY 1130 gives 1930, which is not below 1920, so it loads. The loading
        // flag and page check stop repeat requests while one is in flight.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, oldScrollY ->
            if (scrollY <= oldScrollY) return@setOnScrollChangeListener
            val child = v.getChildAt(0) ?: return@setOnScrollChangeListener
            if (scrollY + v.height < child.measuredHeight - 80) return@setOnScrollChangeListener
            when (currentTab) {
                TAB_CONSULT -> if (!consultLoading && consultPage < consultTotalPages) loadMoreConsultOrders()
                TAB_GOODS -> if (!goodsLoading && goodsPage < goodsTotalPages) loadMoreGoodsOrders()
            }
        }

        // One emission can carry several fields, so each is checked on its own. The error branch
        // undoes the page increment made by loadMoreConsultOrders; page 1 is never decremented.
        orderViewModel.liveData.observe(this) { model ->
            if (model.targetOrderListError == true) {
                consultLoading = false
                if (consultPage > 1) consultPage--
            }
            model.targetOrderListBean?.let { resp ->
                consultLoading = false
                // Clamped so a missing or zero page count still reads as one page, which stops
                // further paging.
                consultTotalPages = resp.pages.coerceAtLeast(1)
                val list = resp.list ?: emptyList()
                // Page 1, after a reset or the first load, replaces the list; later pages append.
                // An empty later page steps the page back, for example page 3 empty leaves
                // consultPage at 2, so the next bottom scroll asks for page 3 again.
                if (consultPage <= 1) {
                    consultOrders.clear()
                    consultOrders.addAll(list)
                } else {
                    if (list.isNotEmpty()) {
                        consultOrders.addAll(list)
                    } else {
                        consultPage = (consultPage - 1).coerceAtLeast(1)
                    }
                }
                // A page for the hidden tab only updates the backing list; switchTab shows it
                // later.
                if (currentTab == TAB_CONSULT) refreshOrderList()
            }
            // The pending values are copied to locals before being cleared. The chat message is
            // sent only when all three are non-empty, and then page 1 is reloaded so the server's
            // state replaces the local change.
            if (model.orderFeedbackSuccess == true) {
                ToastUtils.showShort("回复成功")
                val pendingContent = pendingFeedbackContent
                val pendingTuid = pendingFeedbackTuid
                val pendingDoid = pendingFeedbackDoid
                if (!pendingContent.isNullOrEmpty() && !pendingTuid.isNullOrEmpty() && !pendingDoid.isNullOrEmpty()) {
                    sendMessageExt(pendingContent, pendingTuid, pendingDoid, mutableMapOf())
                }
                if (lastFeedbackIsDelay == 1) {
                    markOrderCanChat(pendingDoid)
                }
                pendingFeedbackContent = null
                pendingFeedbackTuid = null
                pendingFeedbackDoid = null
                loadConsultOrders(true)
            }
            // Success of the delay-chat request from applyDelayChat is recognised only by the
            // errcode string "200", and it triggers a page-1 reload.
            if (model.postOrderAftersaleStatus?.errcode == "200") {
                showShortMsg("延时沟通开通成功")
                loadConsultOrders(true)
            }
        }

        // Same paging and rollback rules as the consult observer. Any response sets goodsLoaded,
        // and the raw items are mapped with the user's PhotoURL; items the factory returns null
        // for are dropped.
        mineViewModel.liveData.observe(this) { model ->
            if (model.masterDecorationsListError == true) {
                goodsLoading = false
                if (goodsPage > 1) goodsPage--
            }
            model.masterDecorationsListBean?.let { detail ->
                goodsLoading = false
                goodsLoaded = true
                goodsTotalPages = detail.pages.coerceAtLeast(1)
                val list = detail.list?.mapNotNull { item ->
                    MasterCollectGoodsOrderBean.fromDecorationsGoodsItemBean(
                        item,
                        userBean?.PhotoURL
                    )
                } ?: emptyList()
                if (goodsPage <= 1) {
                    goodsOrders.clear()
                    goodsOrders.addAll(list)
                } else {
                    if (list.isNotEmpty()) {
                        goodsOrders.addAll(list)
                    } else {
                        goodsPage = (goodsPage - 1).coerceAtLeast(1)
                    }
                }
                if (currentTab == TAB_GOODS) refreshOrderList()
            }
        }

        // A detail response replaces the whole user bean. A remark result patches only Remark,
        // then broadcasts the change with the model's uid or, failing that, the bean's. A collect
        // result with act 0 is the cancel from cancelCollect; it broadcasts and closes the screen.
        messageViewModel.liveData.observe(this) { model ->
            model.masterCollectUserDetail?.let { beanData ->
                userBean = beanData
                bindUserHeader()
            }
            if (model.masterCollectUserRemarkResult == true) {
                val newRemark = model.masterCollectUserRemarkText ?: ""
                userBean?.Remark = newRemark
                bindUserHeader()
                val uid = model.masterCollectUserRemarkUid ?: userBean?.uid() ?: ""
                if (uid.isNotBlank()) {
                    EventBus.getDefault().post(
                        MasterCollectUserRemarkChangedEvent(uid, newRemark)
                    )
                }
                showShortMsg("备注已更新")
            }
            if (model.masterCollectUserResult == true &&  model.masterCollectUserAct == 0) {
                val canceledUid = model.masterCollectUserUid ?: userBean?.uid() ?: ""
                if (canceledUid.isNotBlank()) {
                    EventBus.getDefault().post(MasterCollectUserCanceledEvent(canceledUid))
                }
                showShortMsg("已取消收藏")
                finish()
            }
        }
    }

    /**
     * Clears the goods cache and goodsLoaded so the goods tab refetches the next time switchTab
     * opens it; consult orders restart at page 1.
     */
    override fun fetchData() {
        goodsOrders.clear()
        goodsLoaded = false
        loadUserDetail()
        loadConsultOrders(reset = true)
    }

    private fun loadUserDetail() {
        val uid = userBean?.uid() ?: ""
        if (uid.isBlank()) return
        messageViewModel.getMasterCollectUserDetail(uid)
    }

    /**
     * Prefills the dialog with the current remark; the new text is posted from the callback, and
     * the screen updates only when the remark result reaches the message observer.
     */
    private fun showEditRemarkDialog() {
        val uid = userBean?.uid() ?: ""
        if (uid.isBlank()) {
            showShortMsg("用户信息异常")
            return
        }
        val old = userBean?.remark() ?: ""
        MasterCollectUserRemarkDialog.getInstance(this, old) { newRemark ->
            messageViewModel.postMasterCollectUserRemark(uid, newRemark)
        }.show()
    }

    /**
     * Posts an aftersale request with type "4" for this order; the outcome is handled by the
     * postOrderAftersaleStatus branch of the order observer.
     */
    private fun applyDelayChat(bean: TargetOrderListBean.Item) {
        val did = bean.DOID ?: ""
        if (did.isBlank()) {
            showShortMsg("订单信息获取失败")
            return
        }
        orderViewModel.postOrderAftersale(hashMapOf(
            "doid" to did,
            "type" to "4"
        ))
    }

    /**
     * Returns silently when isShowFeedbackMessage is null or 0. The dialog is shown before it is
     * reconfigured. In the callback, 1 submits with isDelay 0 and dismisses, 0 submits with
     * isDelay 1 and leaves the dialog open, and empty content only shows a toast.
     */
    private fun showTeacherLiuYanDialog(bean: TargetOrderListBean.Item) {
        if ((bean.isShowFeedbackMessage ?: 0) == 0) return
        if (bean.DOID.isNullOrBlank()) {
            showShortMsg("订单信息获取失败")
            return
        }
        liuYanDialog.show()
        with(liuYanDialog) {
            setBtnRight("回复并赠送延时").setTitle("给用户留言").setClearEdit()
                .setEditHint("请输入你要给用户的留言").setBtnLeftVisible(true)
                .setBtnLeft("仅回复留言", R.drawable.shape_r25_stroke0x5_primary, "#FE5586")
                .setIvCancelVisible(false).setIvCloseVisible(true).setTvTipVisible(false)
                .setEditTextLength(0)
                .setBlock { isLeft, content ->
                    when (isLeft) {
                        1 -> {
                            if (content.isNullOrEmpty()) {
                                ToastUtils.showShort("请输入留言内容")
                            } else {
                                submitOrderFeedback(bean, content, isDelay = 0)
                                liuYanDialog.dismiss()
                            }
                        }
                        0 -> {
                            if (content.isNullOrEmpty()) {
                                ToastUtils.showShort("请输入留言内容")
                            } else {
                                submitOrderFeedback(bean, content, isDelay = 1)
                            }
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * The target uid comes from the order's UID, falling back to the collected user's uid. The
     * same values are stored as pending for the success branch, so a second submit before the
     * first reply arrives overwrites them.
     */
    private fun submitOrderFeedback(bean: TargetOrderListBean.Item, content: String, isDelay: Int) {
        lastFeedbackIsDelay = isDelay
        val targetUid = bean.UID?.takeIf { it.isNotBlank() } ?: userBean?.uid() ?: ""
        val orderDoid = bean.DOID ?: ""
        pendingFeedbackContent = content
        pendingFeedbackTuid = targetUid
        pendingFeedbackDoid = orderDoid
        orderViewModel.orderFeedback(hashMapOf(
            "tuid" to targetUid,
            "doid" to orderDoid,
            "content" to content,
            "isReply" to "1",
            "isDelay" to isDelay.toString()
        ))
    }

    /**
     * Sets isShowChat on the first consult order with this DOID and redraws only if one matched
     * and the consult tab is visible.
     */
    private fun markOrderCanChat(doid: String?) {
        if (doid.isNullOrBlank()) return
        val changed = consultOrders.firstOrNull { it.DOID == doid }?.let { item ->
            item.isShowChat = 1
            true
        } ?: false
        if (changed && currentTab == TAB_CONSULT) {
            refreshOrderList()
        }
    }

    /**
     * A blank uid clears the list and shows the empty state without a request. With reset false
     * the caller has already advanced consultPage, so the request asks for that page.
     */
    private fun loadConsultOrders(reset: Boolean) {
        val uid = userBean?.uid() ?: ""
        if (uid.isBlank()) {
            consultOrders.clear()
            refreshOrderList()
            return
        }
        if (reset) {
            consultPage = 1
            consultTotalPages = 1
        }
        consultLoading = true
        orderViewModel.getTargetOrderList(
            hashMapOf(
                "target_id" to uid,
                "type" to "user",
                "p" to consultPage.toString()
            )
        )
    }

    /**
     * Repeats the scroll listener's guard so a direct call cannot skip past the last page or
     * overlap a request.
     */
    private fun loadMoreConsultOrders() {
        if (consultLoading || consultPage >= consultTotalPages) return
        consultPage++
        loadConsultOrders(false)
    }

    /**
     * A blank uid also sets goodsLoaded, so switchTab does not retry a request that cannot
     * succeed.
     */
    private fun loadGoodsOrders(reset: Boolean) {
        val uid = userBean?.uid() ?: ""
        if (uid.isBlank()) {
            goodsOrders.clear()
            goodsLoaded = true
            refreshOrderList()
            return
        }
        if (reset) {
            goodsPage = 1
            goodsTotalPages = 1
        }
        goodsLoading = true
        mineViewModel.getRecommendShopOrderList(
            hashMapOf(
                "target_uid" to uid,
                "p" to goodsPage.toString()
            )
        )
    }

    /**
     * Advances the page before requesting; the goods observer rolls it back if the request fails
     * or returns an empty page.
     */
    private fun loadMoreGoodsOrders() {
        if (goodsLoading || goodsPage >= goodsTotalPages) return
        goodsPage++
        loadGoodsOrders(false)
    }

    /**
     * Shows the title bar's right icon and makes it open the menu that holds the cancel-collection
     * action.
     */
    private fun setupMoreAction() {
        findViewById<FrameLayout>(R.id.commonRightImageLayout).visible()
        findViewById<MyImageView>(R.id.commonRightImageChild).setImageResource(R.mipmap.lk_lb_gd)
        findViewById<FrameLayout>(R.id.commonRightImageLayout).singleClickListener {
            showMorePopup()
        }
    }

    /**
     * The x offset is counted from the anchor's left edge, so anchor width minus popup width minus
     * 10dp puts the popup's right edge 10dp inside the anchor's right edge; for example a 48dp
     * anchor gives 48 − 104 − 10 = −66dp. The vertical offset of −16dp lifts the popup to overlap
     * the anchor.
     */
    private fun showMorePopup() {
        val popupContentWidth = getDp(104)
        val popupWindow = PopupWindow(this)
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_master_collect_more, null)
        popupView.findViewById<TextView>(R.id.tvCancelCollect).setOnClickListener {
            popupWindow.dismiss()
            cancelCollect()
        }
        popupWindow.contentView = popupView
        popupWindow.width = popupContentWidth
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = 8f
        popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val screenWidth =
            findViewById<FrameLayout>(R.id.commonRightImageLayout).width-popupContentWidth - getDp(10)
        val popupVerticalOffset = getDp(-16)
        popupWindow.showAsDropDown(findViewById<FrameLayout>(R.id.commonRightImageLayout), screenWidth, popupVerticalOffset)
    }

    /**
     * Act 0 is the value the message observer checks before broadcasting the cancel and finishing.
     */
    private fun cancelCollect() {
        val uid = userBean?.uid() ?: ""
        if (uid.isBlank()) {
            showShortMsg("用户信息异常")
            return
        }
        messageViewModel.postMasterCollectUser(uid, 0)
    }

    /**
     * Name rules: a display name shows first, with the nickname in parentheses only when it is
     * non-empty and different, for example "A" and "B" give "A (B)", while "A" and "A" give just
     * "A". With no display name the nickname takes its place, and with neither the name is
     * cleared. The date and remark views hide when their text is empty.
     */
    private fun bindUserHeader() {
        val user = userBean ?: return
        val fullUrl = user.PhotoURL?.let { it.fullImageUrl() }
        findViewById<ImageView>(R.id.ivAvatar).loadAvatar(fullUrl)

        val displayName = user.displayName()
        val nickName = user.nickInParen()
        if (displayName.isNotEmpty()) {
            findViewById<MyTextView>(R.id.tvDisplayName).text = displayName
            if (nickName.isNotEmpty() && nickName != displayName) {
                findViewById<MyTextView>(R.id.tvNickName).visible()
                findViewById<MyTextView>(R.id.tvNickName).text = "($nickName)"
            } else {
                findViewById<MyTextView>(R.id.tvNickName).gone()
            }
        } else if (nickName.isNotEmpty()) {
            findViewById<MyTextView>(R.id.tvDisplayName).text = nickName
            findViewById<MyTextView>(R.id.tvNickName).gone()
        } else {
            findViewById<MyTextView>(R.id.tvDisplayName).text = ""
            findViewById<MyTextView>(R.id.tvNickName).gone()
        }

        val collectDateText = user.collectDateText()
        if (collectDateText.isNotEmpty()) {
            findViewById<MyTextView>(R.id.tvCollectDate).visible()
            findViewById<MyTextView>(R.id.tvCollectDate).text = collectDateText
        } else {
            findViewById<MyTextView>(R.id.tvCollectDate).gone()
        }

        val remark = user.remark()
        if (remark.isNotEmpty()) {
            findViewById<MyTextView>(R.id.tvRemark).visible()
            findViewById<MyTextView>(R.id.tvRemark).text = remark
        } else {
            findViewById<MyTextView>(R.id.tvRemark).gone()
        }
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise the tabs are restyled, the adapter is
     * swapped, and a load starts only when that tab has nothing cached and no request running;
     * refreshOrderList then shows the cached list or the empty state straight away.
     */
    private fun switchTab(tab: Int) {
        if (currentTab == tab) return
        currentTab = tab
        val activeColor = ContextCompat.getColor(this, R.color.black333)
        val inactiveColor = ContextCompat.getColor(this, R.color.c999)
        if (tab == TAB_CONSULT) {
            findViewById<MyTextView>(R.id.tvTabConsult).setTextColor(activeColor)
            findViewById<MyTextView>(R.id.tvTabConsult).typeface = Typeface.DEFAULT_BOLD
            findViewById<MyTextView>(R.id.tvTabGoods).setTextColor(inactiveColor)
            findViewById<MyTextView>(R.id.tvTabGoods).typeface = Typeface.DEFAULT
            findViewById<View>(R.id.indicatorConsult).visible()
            findViewById<View>(R.id.indicatorGoods).gone()
            findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = consultAdapter
            if (consultOrders.isEmpty() && !consultLoading) loadConsultOrders(true)
        } else {
            findViewById<MyTextView>(R.id.tvTabGoods).setTextColor(activeColor)
            findViewById<MyTextView>(R.id.tvTabGoods).typeface = Typeface.DEFAULT_BOLD
            findViewById<MyTextView>(R.id.tvTabConsult).setTextColor(inactiveColor)
            findViewById<MyTextView>(R.id.tvTabConsult).typeface = Typeface.DEFAULT
            findViewById<View>(R.id.indicatorGoods).visible()
            findViewById<View>(R.id.indicatorConsult).gone()
            findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = goodsAdapter
            if (!goodsLoaded && !goodsLoading) loadGoodsOrders(true)
        }
        refreshOrderList()
    }

    /**
     * Each tab submits a fresh copy of its backing list, sets its own empty text, and shows either
     * the empty layout or the RecyclerView, according to the adapter's isEmpty.
     */
    private fun refreshOrderList() {
        if (currentTab == TAB_CONSULT) {
            consultAdapter.submitList(consultOrders.toList())
            findViewById<TextView>(R.id.tvOrderEmpty).text = "暂无咨询订单"
            if (consultAdapter.isEmpty()) {
                findViewById<LinearLayout>(R.id.orderEmptyLayout).visible()
                findViewById<RecyclerView>(R.id.orderRecyclerView).gone()
            } else {
                findViewById<LinearLayout>(R.id.orderEmptyLayout).gone()
                findViewById<RecyclerView>(R.id.orderRecyclerView).visible()
            }
        } else {
            goodsAdapter.submitList(goodsOrders.toList())
            findViewById<TextView>(R.id.tvOrderEmpty).text = "暂无饰品订单"
            if (goodsAdapter.isEmpty()) {
                findViewById<LinearLayout>(R.id.orderEmptyLayout).visible()
                findViewById<RecyclerView>(R.id.orderRecyclerView).gone()
            } else {
                findViewById<LinearLayout>(R.id.orderEmptyLayout).gone()
                findViewById<RecyclerView>(R.id.orderRecyclerView).visible()
            }
        }
    }
}
