/*
 * Shows one master's detail page: a sectioned Epoxy list with four sticky tabs, a bottom order
 * bar, and a paged list in recycler_view that masterDoen loads when the master is offline.
 * Responses arrive through three LiveData streams, and the initObserver branches fill shared
 * fields such as masterInfo, paymentContextBean, orderId and hideCommentOrderBean, which the click
 * and payment helpers read later. Every onResume requests the master info again; that branch
 * rebuilds the list and, 300 ms later, picks one scroll target. Section rows are computed from
 * masterInfo counts, and scrolling keeps the tab highlight in step. Payment results count only
 * while payPageSign holds this page's value.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.GlideApp
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.AppreciateDialog
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MasterDownEventBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.controller.MasterController
import com.lorraro.providence.epoxy.controller.MasterListController
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadBitmapForResult
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startTodayStoryDetailActivity
import com.lorraro.providence.ext.startRankActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.load.EmptyCallback
import com.lorraro.providence.load.MasterLoadingCallback
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.util.VoiceIntroPlayer
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterActivity : BaseVmActivity<MasterViewModel>() {
    override fun getLayoutId() = R.layout.activity_master

    override fun openEventBus() = true

    override fun openLoadSir() = true

    override fun statusTextColorIsBlack() = true

    /**
     * The page counts as empty only until the first masterInfo arrives; masterDoen assigns an
     * empty MasterInfoBean so that its offline layout is not replaced by EmptyCallback.
     */
    override fun isEmptyPage(): Boolean {
        return masterInfo == null
    }


    // 有视频时为视频区高度加状态栏高度，否则为标题栏高度
    internal fun markeValue(): Int {
        // syncVideoPlayButton uses this value as the scroll distance past which the header play
        // button hides. The video case applies only outside audit mode and only when ImageVideo
        // has non-blank text.
        val videoAvailable = !needAudit() &&
            !masterInfo?.ImageVideo?.trim().isNullOrEmpty()
        val scrollToVideoOff = if (videoAvailable) {
            getDp(150) + BarUtils.getStatusBarHeight()
        } else {
            getDp(40)
        }
        return scrollToVideoOff
    }

    /**
     * 创建页面ViewModel
     */
    override fun createVm() = MasterViewModel()

    override fun bottomSpace() = getDp(49)

    /**
     * Latest master detail, null until the first masterInfoBean response; the position, share,
     * payment, voice and video helpers all read UID, products and share fields from it.
     */
    internal var masterInfo: MasterInfoBean? = null

    private var attention = false

    /**
     * Set from IsOrder on each info load: any value other than "0" allows ordering and gives the
     * order button its normal style.
     */
    var isCanOrder = true

    //下单类
    internal val orderViewModel = OrderViewModel()

    //订单id
    internal var orderId: String? = null

    /**
     * Payment options for the current order, either taken from the paymentContextBean response or
     * built locally from a hideCommentOrderBean. goPayBalance and getPayMsg look up the chosen
     * channel's type in it.
     */
    internal var paymentContextBean: PaymentContextBean? = null

    // 支付金额
    internal var payAmount = "0"

    // 选中的产品
    var selectProduct: MasterInfoBean.ProductBean? = null

    //支付
    private val appreciateDialog by lazy { AppreciateDialog.create(this) }
    /**
     * Lazy and nullable, built by MasterActivityPayDialogInit; every use goes through ?. so a null
     * dialog only skips the payment UI.
     */
    internal val payDialog: NewPayDialog? by lazy(MasterActivityPayDialogInit(this))
    private val mainViewModel: MainViewModel by lazy { MainViewModel() }
    /**
     * Product id from the MASTER_DPID extra, cleared by fetchData for "20" and "0". A non-empty
     * value drives calculateSelectedProductPosition and bindSelectedProductFromDpid.
     */
    internal var dpid = ""
    /**
     * Upper-cased MASTER_ID extra; it is passed to getMasterInfo, and the video and insight
     * helpers prefer it over masterInfo.UID.
     */
    internal var masterId = ""
    var scrollTop = true
    private var titleHeight = 0
    var awkwardScrollY = false
    /**
     * One-shot flags for the reward layer: the request is scheduled once per activity and the
     * observer is registered once. After a layer has been shown, or a payment has started, no
     * further layer is displayed.
     */
    private var hasScheduledUserRewardLayer = false
    private var hasShownUserRewardLayerDialog = false
    private var userRewardLayerObserverRegistered = false
    /**
     * The delayed request posted by getUserRewardLayer, kept so that the payment and destroy paths
     * can refer to it.
     */
    private var rewardLayerRunnable: Runnable? = null
    /**
     * Comes from the isGoEvaluate extra; it makes the next info load scroll to the evaluation
     * section, and goEvaluatePosition then clears it.
     */
    private var isGoEvaluate = false
    private var isGoOrder = false
    private var hideCommentOrderBean: HideCommentOrderBean? = null
    var payChannel = ""
    /**
     * isGoProduct asks the next info load to scroll to the product section. goProductOnResume
     * tells onResume not to keep the scroll, so that jump can happen after RESULT_OK from request
     * 1000.
     */
    private var isGoProduct = false
    private var goProductOnResume = false

    //语音介绍播放状态（与 controller.voiceIntroPlaying 同步）
    private var isVoiceIntroPlaying = false

    /**
     * Tab index most recently chosen by scrollMasterListToSection, goSelectedProduct or
     * goSharePosition.
     */
    internal var pendingMasterTabIndex: Int? = null

    private lateinit var masterController: MasterController

    private val voiceIntroPlayer by lazy { VoiceIntroPlayer(this) }
    private val masterListController by lazy { MasterListController() }
    /**
     * Delay before the reward-layer request, in milliseconds. Each info load replaces it with
     * StrategyWaitTime seconds times 1000: "5" gives 5000, and a missing or non-numeric value
     * gives 10 * 1000 = 10000.
     */
    private var strategyWaitTime = 10000L
    /**
     * Page number of the last list request. load increments it before requesting, so refresh
     * resets it to 0 in order to ask for page 1.
     */
    private var currentPage = 0

    /**
     * The key extra, -1 when absent; it is passed along with masterId on every getMasterInfo call.
     */
    var key = -1

    override fun initViews() {
        // The master loading state stays up until the complete observer swaps it for the success
        // or empty state.
        loadService?.showCallback(MasterLoadingCallback::class.java)
        findViewById<ImageView>(R.id.ivZS).singleClickListener(block = InitViewsRewardClickListener(this))
        findViewById<TextView>(R.id.tvMasterZs).singleClickListener(block = InitViewsSecondRewardClickListener(this))
        findViewById<FrameLayout>(R.id.commonBack1).singleClickListener { finish() }
        findViewById<FrameLayout>(R.id.share).singleClickListener { setShare() }
        findViewById<FrameLayout>(R.id.share1).singleClickListener { setShare() }
        findViewById<TextView>(R.id.place_order).singleClickListener(block = PlaceOrderClickListener(this))
        findViewById<LinearLayout>(R.id.place_order_freer).singleClickListener { freeZhuLi() }
        // The pay dialog reports its result through PayResultListener.
        payDialog?.setCallback(PayResultListener(this))
    }

    // 余额支付
    internal fun goPayBalance(orderNo: String) {
        val map = hashMapOf<String, String>()
        map["doid"] = orderNo
        // The pay type comes from the payment method whose channel matches the dialog's current
        // channel. When nothing matches, the comment-hiding order's payType is used, and an empty
        // string otherwise, so a paid comment-hiding order still sends a type.
        val paymentContextType = paymentContextBean?.payment_method?.find { it.channel == payDialog?.getChannel() }
        val activityPaymentType = hideCommentOrderBean?.payType
        map["type"] = paymentContextType?.type ?: activityPaymentType ?: ""
        // channel is added only when the global PAY_CHANNEL has a non-empty string form.
        if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
            map["channel"] = MyConstants.PAY_CHANNEL.toString()
        }
        orderViewModel.payBalance(map)
    }

    internal fun setFollow() {
        needLoginIISuccessCallback(MasterActivitySetFollowAction(this))
    }

    internal fun goZS() {
        //获取详情
        getAppreciatesDetail()
    }

    lateinit var shareDialog: ShareDialog
    var coverShareImage: String? = null
    /**
     * Returns true when it stops early, and false when it has just built the share dialog and
     * started the cover-image request.
     */
    internal fun setShare(): Boolean {
        if (needLoginIISuccessCallback()) return true
        if (masterInfo == null) return true
        // 已经初始化了
        if (::shareDialog.isInitialized) {
            showShare()
            return true
        }

        UMEngBurialPoint.track(this, "click_teacher_share")
        shareDialog = ShareDialog.getInstance(this).apply {
            shareListener(MasterActivityShareLoadingHandler(this@MasterActivity))
        }
        // The dialog opens before the cover exists, so showShare passes whatever coverShareImage
        // holds at this moment. The coverImageBean branch in initObserver loads the image when the
        // response arrives.
        showShare()
        showLoading2()
        //获取封面图片
        val params = HashMap<String, String>()
        params["muid"] = masterInfo?.UID ?: ""
        params["act"] = "1"
        vm?.getCoverImage(params)
        LogUtils.e("ShareData", GsonUtils.toJson(masterInfo))
        return false
    }

    /**
     * Asks for a reminder when the master comes online; the setMasterOnlineStatus branch shows a
     * toast on success.
     */
    internal fun setMasterOnLineAlert() {
        val map = HashMap<String, String>()
        map["muid"] = masterInfo?.UID ?: ""
        vm?.setMasterOnline(map)
    }

    internal fun placeOrder() = MasterActivityPlaceOrderAction(this)()

    /**
     * Position and top offset captured before a rebuild whenever the scroll should be kept. The
     * delayed block in the masterInfoBean branch consumes it.
     */
    private var pendingScrollRestore: Pair<Int, Int>? = null

    // 下次数据刷新时保留当前滚动位置
    internal var skipScrollOnNextDataLoad = false

    override fun onCreateV(savedInstanceState: Bundle?) {
        setStatusTextColorIsBlack(true)
        // Copies the global pay channel once, when the page is created.
        payChannel = MyConstants.PAY_CHANNEL.toString()
        isGoEvaluate = intent.getBooleanExtra("isGoEvaluate", false)
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
            .setControllerAndBuildModels(masterListController)

        // Both list listeners feed this page: tapping an entry goes to
        // MasterActivityStartMasterHandler, and the other listener triggers freeZhuLi.
        masterListController.setOnItemClickListener(MasterActivityStartMasterHandler(this))

        masterListController.setOnItemClickListeners {
            freeZhuLi()
        }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayouts)
        masterListController.setRefreshLayout(refreshLayout)
        // Load more asks for currentPage + 1; refresh first resets currentPage so that the next
        // load asks for page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayouts).setOnLoadMoreListener { load() }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayouts).setOnRefreshListener {
            currentPage = 0
            load()
        }
        findViewById<TextView>(R.id.tv_free).singleClickListener {
            needLoginIISuccessCallback { setFollow() }
        }
        findViewById<LinearLayout>(R.id.llNumber).singleClickListener { showZhuLiDialog() }

        // 老师详情列表
        masterController = MasterController().apply {
            // Item clicks with a null type or null data are dropped before they reach
            // MasterActivityItemClickHandler.
            click { type, data -> if (type != null && data != null) MasterActivityItemClickHandler(this@MasterActivity)(type, data) }
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycleView).setControllerAndBuildModels(masterController)
        // Item animations are off, so the frequent requestModelBuild calls from tab changes redraw
        // rows without change animations.
        findViewById<MyEpoxyRecyclerView>(R.id.recycleView).itemAnimator = null
        // Scroll events go to MasterActivityScrollListener.
        findViewById<MyEpoxyRecyclerView>(R.id.recycleView).addOnScrollListener(MasterActivityScrollListener(this))
        setTabClickListener()
    }

    /**
     * Explains the help action using the server's Explanation text; only the Enter button triggers
     * freeZhuLi.
     */
    internal fun showFreeZhuLiExplainDialog() {
        NewCommonDialog.getInstance().apply {
            showInActivity(this@MasterActivity)
            titleTop("助力说明")
                .title(masterInfo?.zhuliInfo?.Explanation.orEmpty())
                .cancelText("取消")
                .enterText("立即助力")
                .enterBackground(R.drawable.shape_login_btn_bg)
                .cancelBackground(R.drawable.shape_stroke_e4_round25)
                .setOnClick { click ->
                    if (click == NewCommonDialog.Click.Enter) {
                        freeZhuLi()
                    }
                }
        }
    }

    private fun freeZhuLi() {
        // The help request goes through FreeZhuLiAction after needLoginIISuccessCallback; its
        // success comes back as zhuLiSuccess in initObserver.
        needLoginIISuccessCallback(FreeZhuLiAction(this))
    }

    private fun showZhuLiSuccessDialog(message: String?) {
        // A null or blank message falls back to a toast instead of a dialog.
        val successMessage = message?.trim().orEmpty()
        if (successMessage.isBlank()) {
            showShortMsg("感谢您的支持")
            return
        }
        NewCommonDialog.getInstance().apply {
            showInActivity(this@MasterActivity)
            titleTop("助力成功")
                .title(successMessage)
                .enterText("我知道了")
                .enterBackground(R.drawable.shape_login_btn_bg)
                .cancleGone()
        }
    }

    /**
     * Uses the server's zhuliInfo title, button text and content, with a built-in default for each
     * missing field. Any click closes the dialog, and only Enter opens the rank page.
     */
    internal fun showZhuLiDialog() {
        val dialog = BottomHintCommonDialog.getInstance(this)
        dialog.show()
        dialog
            .setTitle(masterInfo?.zhuliInfo?.Title ?: "人气值说明")
            .setEnterBg(
                R.drawable.main_color_stroke_round5,
                Color.parseColor("#FE5586")
            )
            .showEnter(true, masterInfo?.zhuliInfo?.ButtonText ?: "点此查看老师人气榜")
            .showCancel(false)
            .setContent(
                masterInfo?.zhuliInfo?.Content ?: "人气值决定我在站内的人气榜排名\n您可每日为我投票一次"
            )
            .setMyBlock {
                // 到人气榜 进度 -> 查看更多
                if (it == BottomHintCommonDialog.Click.Enter) {
                    startRankActivity(this, "7", 0, false)
                }
                dialog.dismiss()
            }
    }

    /**
     * Called whenever a payment flow starts. Marking the layer as shown makes both the observer
     * and the still-scheduled runnable skip it, so no reward popup covers the pay dialog.
     */
    private fun cancelUserRewardLayerDueToPayment() {
        hasShownUserRewardLayerDialog = true
        rewardLayerRunnable?.let { Handler(Looper.getMainLooper()).removeCallbacks(it) }
        rewardLayerRunnable = null
    }

    private fun showUserRewardLayerDialog(bean: UserRewardLayerBean) {
        // The flag is set before the dialog shows, so later LiveData emissions cannot open a
        // second layer.
        hasShownUserRewardLayerDialog = true
        showDialog(bean) { _, _ ->
            dialogCenterClick(bean)
        }
    }

    private fun observeUserRewardLayer() {
        // Registered at most once, even though getUserRewardLayer runs on every info load.
        if (userRewardLayerObserverRegistered) return
        userRewardLayerObserverRegistered = true
        // Only the first layer entry is shown, and only when it is a UserRewardLayerBean and no
        // layer has been shown yet. A getCouponSuccess of true produces the success toast.
        mainViewModel.liveData.observe(this) { model ->
            model.userRewardLayerList?.let { bean ->
                if (!hasShownUserRewardLayerDialog && bean.layer.isNotEmpty()) {
                    (bean.layer[0] as? UserRewardLayerBean)?.let { showUserRewardLayerDialog(it) }
                }
            }
            model.getCouponSuccess?.let {
                if (it) {
                    ToastUtils.showShort("领取成功")
                }
            }
        }
    }

    /**
     * Runs on each masterInfoBean. The request itself is scheduled once per activity,
     * strategyWaitTime milliseconds after the first info load, using that load's wait time.
     */
    private fun getUserRewardLayer() {
        observeUserRewardLayer()
        if (hasScheduledUserRewardLayer) return
        hasScheduledUserRewardLayer = true

        rewardLayerRunnable = Runnable {
            // The runnable checks state again when it fires: a finishing or destroyed activity, a
            // logged-out user or an already shown layer cancels the request.
            if (isFinishing || isDestroyed) return@Runnable
            if (!isLogin()) return@Runnable
            if (hasShownUserRewardLayerDialog) return@Runnable

            val map = hashMapOf<String, String>()
            map["pageSource"] = "7"
            // The dpid parameter here carries the master's UID as read when the runnable fires,
            // not the dpid field.
            map["dpid"] = masterInfo?.UID ?: ""
            mainViewModel.getUserRewardLayer(map)
        }
        Handler(Looper.getMainLooper()).postDelayed(rewardLayerRunnable!!, strategyWaitTime)
    }

    // 老师是否忙碌
    var isBusy = false

    /**
     * Request 1000: RESULT_OK marks the next resume as a jump to products, and any other result
     * keeps the scroll. Request 1001: RESULT_OK reloads the info with the default loading flag.
     * onActivityResult runs before onResume, so onResume sees these flags.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                isGoProduct = true
                goProductOnResume = true
            } else {
                skipScrollOnNextDataLoad = true
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                vm?.getMasterInfo(masterId, key)
            }
        }
    }

    private fun goProduct() {
        // The product section is tab index 0.
        scrollMasterListToSection(0)
    }

    /**
     * Maps dpid to its list row. The bkBean row sits at 3, and products start at 3, or at 4 when
     * bkBean exists. Example: with bkBean present and dpid matching products[1], the result is 4 +
     * 1 = 5; without bkBean, products[0] gives 3. Returns -1 in audit mode, for an empty dpid, or
     * when nothing matches. The comparison is case-sensitive.
     */
    private fun calculateSelectedProductPosition(): Int {
        if (needAudit() || dpid.isEmpty()) return -1
        val baseOffset = 3
        val bkBean = masterInfo?.bkBean
        if (bkBean != null && bkBean.DPID.equals(dpid, ignoreCase = false)) {
            return baseOffset
        }
        val index = masterInfo?.products?.indexOfFirst { it.DPID.equals(dpid, ignoreCase = false) }
            ?.takeIf { it >= 0 } ?: -1
        if (index < 0) return -1
        val bkOffset = if (bkBean != null) 4 else baseOffset
        return bkOffset + index
    }

    /**
     * Matches in the same order as the position: bkBean first, then the first matching product.
     * payAmount falls back to "0" when Price is null, and nothing changes when no product matches.
     */
    private fun bindSelectedProductFromDpid() {
        if (dpid.isEmpty()) return
        val selected = masterInfo?.bkBean?.takeIf { it.DPID.equals(dpid, ignoreCase = false) }
            ?: masterInfo?.products?.firstOrNull { it.DPID.equals(dpid, ignoreCase = false) }
            ?: return
        selectProduct = selected
        payAmount = selected.Price ?: "0"
    }

    /**
     * Falls back to the top when dpid has no row. Otherwise it selects the product, marks tab 0
     * and shows the sticky title and tabs before scrolling the row under them.
     */
    private fun goSelectedProduct() {
        val position = calculateSelectedProductPosition()
        if (position < 0) {
            findViewById<MyEpoxyRecyclerView>(R.id.recycleView).scrollToPosition(0)
            return
        }
        bindSelectedProductFromDpid()
        pendingMasterTabIndex = 0
        masterController.currentTag = 0
        masterController.requestModelBuild()
        setResetStatus(0)
        findViewById<MyFrameLayout>(R.id.topTitleLayout).visible()
        findViewById<MyFrameLayout>(R.id.common_back_layout).inVisible()
        findViewById<MyImageView>(R.id.ivVideoPlay).gone()
        findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
        scrollSectionTitleBelowSticky(position)
    }

    /**
     * Type 1, the default used by the layer dialog, requests the coupons for the layer's TID and
     * ID; any other type hands the bean to jumpToActivity.
     */
    private fun dialogCenterClick(bean: UserRewardLayerBean?, type: Int = 1) {
        if (type == 1) {
            val map = hashMapOf<String, String>()
            map["tid"] = bean?.TID ?: ""
            map["id"] = bean?.ID ?: ""
            mainViewModel.getUserRewardCoupons(map)
        } else {
            jumpToActivity(bean)
        }
    }

    override fun onPause() {
        // Voice playback stops whenever the page leaves the foreground.
        stopVoiceIntro()
        super.onPause()
    }

    override fun onDestroy() {
        // Reading the lazy property creates the player, so release runs even when voice was never
        // played.
        voiceIntroPlayer.release()
        rewardLayerRunnable?.let { Handler(Looper.getMainLooper()).removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * The evaluation jump reuses tab 3 and is consumed once.
     */
    private fun goEvaluatePosition() {
        scrollMasterListToSection(3)
        isGoEvaluate = false
    }

    /**
     * Works like scrollMasterListToSection(3), but targets the share row from
     * calculateSharePosition and also clears isGoOrder.
     */
    private fun goSharePosition() {
        pendingMasterTabIndex = 3
        masterController.currentTag = 3
        masterController.requestModelBuild()
        setResetStatus(3)
        findViewById<MyFrameLayout>(R.id.topTitleLayout).visible()
        findViewById<MyFrameLayout>(R.id.common_back_layout).inVisible()
        findViewById<MyImageView>(R.id.ivVideoPlay).gone()
        findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
        val position = calculateSharePosition()
        scrollSectionTitleBelowSticky(position)
        isGoOrder = false
    }


    /**
     * The response arrives as masterAppreciatedBean, which opens the reward dialog.
     */
    private fun getAppreciatesDetail() {
        val params = HashMap<String, String>()
        params["muid"] = masterId
        vm?.getAppreciatesDetail(params)
    }

    private fun setTabClickListener() {
        // Each sticky tab maps to one section index that scrollMasterListToSection handles.
        findViewById<MyFrameLayout>(R.id.master_tagitem_fwxm).singleClickListener { scrollMasterListToSection(0) }
        findViewById<MyFrameLayout>(R.id.master_tagitem_grjs).singleClickListener { scrollMasterListToSection(1) }
        findViewById<MyFrameLayout>(R.id.master_tagitem_pj).singleClickListener { scrollMasterListToSection(2) }
        findViewById<MyFrameLayout>(R.id.master_tagitem_share).singleClickListener { scrollMasterListToSection(3) }
    }

    /**
     * This smooth scroll ignores the snap preference: calculateDtToFit returns the distance that
     * puts the target's start topOffsetPx below the list's start. Example: boxStart 0, viewStart
     * 800 and offset 150 give dt = -650, so the row ends with its top at 150 px. Nothing happens
     * when the layout manager is not linear.
     */
    private fun smoothScrollMasterListTo(position: Int, topOffsetPx: Int) {
        val recycleView = findViewById<MyEpoxyRecyclerView>(R.id.recycleView)
        val layoutManager = recycleView.layoutManager as? LinearLayoutManager ?: return
        val scroller = object : LinearSmoothScroller(recycleView.context) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START

            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                return boxStart - viewStart + topOffsetPx
            }
        }
        scroller.targetPosition = position
        layoutManager.startSmoothScroll(scroller)
    }

    /**
     * Indexes outside 0..3 are ignored. Index 0 targets row 1, 1 the introduction, 2 the insights
     * and 3 the evaluation row. Indexes 2 and 3 jump straight under the sticky header; 0 and 1
     * smooth-scroll with fixed offsets of 50 dp and 90 dp.
     */
    internal fun scrollMasterListToSection(index: Int) {
        if (index !in 0..3) return
        pendingMasterTabIndex = index
        masterController.currentTag = index
        // The controller rebuilds with the new currentTag before the scroll, and the title bar and
        // tabs are forced visible.
        masterController.requestModelBuild()
        setResetStatus(index)
        findViewById<MyFrameLayout>(R.id.topTitleLayout).visible()
        findViewById<MyFrameLayout>(R.id.common_back_layout).inVisible()
        findViewById<MyImageView>(R.id.ivVideoPlay).gone()
        findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
        val position = when (index) {
            0 -> 1
            1 -> calculateIntroducePosition()
            2 -> calculateInsightPosition()
            else -> calculateEvaluatePosition()
        }
        if (index == 2 || index == 3) {
            scrollSectionTitleBelowSticky(position)
        } else {
            val offset = when (index) {
                0 -> getDp(50)
                1 -> getDp(90)
                else -> 0
            }
            smoothScrollMasterListTo(position, offset)
        }
    }

    /**
     * Screen height covered by the sticky title plus the 39 dp tab strip. Before the title bar is
     * measured, its height is estimated as status bar plus 40 dp: at density 3 with a 72 px status
     * bar, that is 72 + 120 + 117 = 309 px.
     */
    private fun stickyHeaderOffsetPx(): Int {
        val titleHeight = findViewById<MyFrameLayout>(R.id.topTitleLayout).height.takeIf { it > 0 }
            ?: (BarUtils.getStatusBarHeight() + getDp(40))
        return titleHeight + getDp(39)
    }

    /**
     * Applies the top inset by hand: the title bar gets it as top padding and the floating back
     * button as top margin. Each value is written only when it differs, which avoids extra layout
     * requests.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        findViewById<MyFrameLayout>(R.id.topTitleLayout)?.fitsSystemWindows = false
        findViewById<MyFrameLayout>(R.id.topTitleLayout)?.let { titleLayout ->
            if (titleLayout.paddingTop != statusTop || titleLayout.paddingBottom != 0) {
                titleLayout.setPadding(
                    titleLayout.paddingLeft,
                    statusTop,
                    titleLayout.paddingRight,
                    0
                )
            }
        }
        findViewById<MyFrameLayout>(R.id.common_back_layout)?.let { backLayout ->
            val lp = backLayout.layoutParams as? ConstraintLayout.LayoutParams ?: return@let
            if (lp.topMargin != statusTop) {
                lp.topMargin = statusTop
                backLayout.layoutParams = lp
            }
        }
    }

    /**
     * Two nested posts defer the jump until after the current call returns, which gives the tab
     * bar just made visible and the requested model build a chance to lay out. The row then lands
     * with its top at stickyHeaderOffsetPx, right under the sticky header.
     */
    private fun scrollSectionTitleBelowSticky(position: Int) {
        findViewById<HorizontalScrollView>(R.id.master_tab_layout).post {
            findViewById<MyEpoxyRecyclerView>(R.id.recycleView).post {
                val layoutManager = findViewById<MyEpoxyRecyclerView>(R.id.recycleView).layoutManager
                        as? LinearLayoutManager ?: return@post
                layoutManager.scrollToPositionWithOffset(position, stickyHeaderOffsetPx())
            }
        }
    }

    /**
     * Picks the active tab from the first section whose row has reached its marker, checking from
     * the bottom of the page up: share (top within 120 dp), evaluation, insights and introduction
     * (90 dp), then products (70 dp). Share and evaluation both select tab 3. A section is checked
     * only when the first visible row is at or above it. If the products row is laid out but still
     * below 70 dp, the tab bar is hidden.
     */
    internal fun updateMasterTabSelectionFromScroll(layoutManager: LinearLayoutManager) {
        val activeMarkerPx = getDp(90)
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition <= calculateSharePosition()) {
            val shareView = layoutManager.findViewByPosition(calculateSharePosition())
            if (shareView != null && shareView.top <= getDp(120)) {
                findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
                setResetStatus(3)
                masterController.currentTag = 3
                masterController.requestModelBuild()
                return
            }
        }

        if (firstVisiblePosition <= calculateEvaluatePosition()) {
            val evaluateView = layoutManager.findViewByPosition(calculateEvaluatePosition())
            if (evaluateView != null && evaluateView.top <= activeMarkerPx) {
                findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
                setResetStatus(3)
                masterController.currentTag = 3
                masterController.requestModelBuild()
                return
            }
        }

        // The insight check runs only when insights exist, because calculateInsightPosition
        // otherwise returns the evaluation row.
        if (masterController.insightSectionItemCount() > 0 && firstVisiblePosition <= calculateInsightPosition()) {
            val insightView = layoutManager.findViewByPosition(calculateInsightPosition())
            if (insightView != null && insightView.top <= activeMarkerPx) {
                findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
                setResetStatus(2)
                masterController.currentTag = 2
                masterController.requestModelBuild()
                return
            }
        }

        if (firstVisiblePosition <= calculateIntroducePosition()) {
            val introductionView = layoutManager.findViewByPosition(calculateIntroducePosition())
            if (introductionView != null && introductionView.top <= activeMarkerPx) {
                findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
                setResetStatus(1)
                masterController.currentTag = 1
                masterController.requestModelBuild()
                return
            }
        }

        if (firstVisiblePosition <= 1) {
            val productView = layoutManager.findViewByPosition(1)
            if (productView != null) {
                if (productView.top <= getDp(70)) {
                    findViewById<HorizontalScrollView>(R.id.master_tab_layout).visible()
                    setResetStatus(0)
                    masterController.currentTag = 0
                    masterController.requestModelBuild()
                } else {
                    findViewById<HorizontalScrollView>(R.id.master_tab_layout).gone()
                }
            }
        }
    }

    // 计算个人介绍位置
    private fun calculateIntroducePosition(): Int {
        // 基数
        var base = 3
        // Three leading rows, one more for bkBean, then one per product: with bkBean and 2
        // products the introduction is row 3 + 1 + 2 = 6.
        base += if (masterInfo?.bkBean != null)1 else 0
        // 产品数量
        masterInfo?.products?.let { base += it.size }
        return base
    }

    // 计算洞察位置
    private fun calculateInsightPosition(): Int {
        // Without insights, the tab 2 target falls back to the evaluation row.
        if (masterController.insightSectionItemCount() <= 0) return calculateEvaluatePosition()
        // 基数
        var base = 6
        // Otherwise the row is 6 + bkBean + products + 2; with bkBean and 2 products that is 6 + 1
        // + 2 + 2 = 11.
        base += if (masterInfo?.bkBean != null) 1 else 0
        // 产品数量
        masterInfo?.products?.let { base += it.size }
        return base + 2
    }

    // 计算评论位置
    private fun calculateEvaluatePosition(): Int {
        // 基数
        var base = 6
        // Evaluation comes after all insight rows: 6 + bkBean + products + insight count, so
        // bkBean, 2 products and 5 insights give 14.
        base += if (masterInfo?.bkBean != null) 1 else 0
        // 产品数量
        masterInfo?.products?.let { base += it.size }
        return base + masterController.insightSectionItemCount()
    }

    // 计算分享位置
    private fun calculateSharePosition(): Int {
        // 基数
        var base = 7
        base += if (masterInfo?.bkBean != null)1 else 0
        // Reviews add their count plus 4, and nothing when there are none. With bkBean, 3 reviews,
        // 2 products and 5 insights, the share row is 7 + 1 + 7 + 2 + 5 = 22.
        val reviewCount = masterInfo?.reviews?.size ?: 0
        base += if (reviewCount > 0) reviewCount + 4 else 0
        // 产品数量
        masterInfo?.products?.let { base += it.size }
        return base + masterController.insightSectionItemCount()
    }

    // 更新吸顶 tab 的选中状态
    fun setResetStatus(index: Int) {
        // Highlights one tab with the accent color and shows its underline view, while the other
        // three get the default color and hidden underlines. Indexes other than 0 to 3 leave all
        // tabs unchanged.
        when (index) {
            0 -> {
                findViewById<MyTextView>(R.id.tvProduct).setTextColor(Color.parseColor("#FE5586"))
                findViewById<View>(R.id.view_1).visible()
                findViewById<MyTextView>(R.id.tvDesc).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_2).gone()
                findViewById<MyTextView>(R.id.tvPj).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_pj).gone()
                findViewById<MyTextView>(R.id.tvShare).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_share).gone()
            }
            1 -> {
                findViewById<MyTextView>(R.id.tvDesc).setTextColor(Color.parseColor("#FE5586"))
                findViewById<View>(R.id.view_2).visible()
                findViewById<MyTextView>(R.id.tvProduct).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_1).gone()
                findViewById<MyTextView>(R.id.tvPj).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_pj).gone()
                findViewById<MyTextView>(R.id.tvShare).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_share).gone()
            }
            2 -> {
                findViewById<MyTextView>(R.id.tvPj).setTextColor(Color.parseColor("#FE5586"))
                findViewById<View>(R.id.view_pj).visible()
                findViewById<MyTextView>(R.id.tvDesc).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_2).gone()
                findViewById<MyTextView>(R.id.tvProduct).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_1).gone()
                findViewById<MyTextView>(R.id.tvShare).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_share).gone()
            }
            3 -> {
                findViewById<MyTextView>(R.id.tvShare).setTextColor(Color.parseColor("#FE5586"))
                findViewById<View>(R.id.view_share).visible()
                findViewById<MyTextView>(R.id.tvDesc).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_2).gone()
                findViewById<MyTextView>(R.id.tvPj).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_pj).gone()
                findViewById<MyTextView>(R.id.tvProduct).setTextColor(Color.parseColor("#333333"))
                findViewById<View>(R.id.view_1).gone()
            }
        }
    }

    /**
     * A sticky subscription, so an offline event posted before this page registered is still
     * delivered. The handler shows the llMaster layout, sets an empty MasterInfoBean so that
     * isEmptyPage is false, and loads the next list page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun masterDoen(rBean: MasterDownEventBean) {
        sTitle("老师已下线")
        findViewById<LinearLayout>(R.id.llMaster).visible()
        applyOfflineTitleBarInset()
        setStatusTextColorIsBlack(true)
        this.masterInfo = MasterInfoBean()
        load()
    }

    /**
     * Pads the offline toolbar by the status bar height; nothing is done when the toolbar is
     * missing or the height is 0.
     */
    private fun applyOfflineTitleBarInset() {
        val toolbar = findViewById<LinearLayout>(R.id.llMaster)
            .findViewById<View>(com.gaorenhui.vip.R.id.toolbar) ?: return
        val statusBarHeight = BarUtils.getStatusBarHeight()
        if (statusBarHeight <= 0) return
        toolbar.fitsSystemWindows = false
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
    }

    /**
     * Always requests the page after currentPage with fixed filter values. The masterListBean
     * branch replaces the data for page 1 and appends for later pages.
     */
    private fun load() {
        currentPage++
        vm?.getMasterListData(
            hashMapOf(
                "p" to currentPage.toString(),
                "isDisability" to "0",
                "sort" to "1",
                "rank" to "0"
            )
        )
    }




    /**
     * 获取数据
     */
    override fun fetchData() {
        // masterId is upper-cased, and it is empty when the extra is missing.
        masterId = intent.getStringExtra("MASTER_ID").orEmpty().uppercase()
        dpid = intent.getStringExtra("MASTER_DPID").orEmpty()
        key = intent.getIntExtra("key", -1)
        isGoProduct = intent.getBooleanExtra("isGoProduct", false)
        // dpid values "20" and "0" count as no product selection.
        if (dpid == "20" || dpid == "0") dpid = ""
    }

    override fun initObserver() {
        if (observeRequest()) {
            vm?.complete?.observe(this) { req ->
                if (!ActivityUtils.isActivityAlive(this)) return@observe
                if (req == null) return@observe

                when (req.complete) {
                    true -> {
                        // loadingType 0 drives the LoadSir page states, and loadingType 1 drives
                        // the loading dialog. When a type 0 request completes, an empty page shows
                        // EmptyCallback; otherwise the success state appears 300 ms later if the
                        // activity is still alive.
                        when (req.loadingType) {
                            0 -> {
                                if (isEmptyPage()) loadService?.showCallback(EmptyCallback::class.java)
                                else if (openLoadSir()) {
                                    Handler().postDelayed({
                                        if (!ActivityUtils.isActivityAlive(this)) return@postDelayed
                                        networkDeplayComplete()
                                        loadService?.showSuccess()
                                    }, 300)
                                }
                            }
                            1 -> hideLoading2()
                        }
                        networkComplete()
                        networkLoadingComplete = true
                    }
                    false -> {
                        when (req.loadingType) {
                            0 -> {
                                // A type 0 request that starts after data exists leaves the page
                                // visible instead of covering it with the loading state.
                                if (masterInfo == null)
                                    loadService?.showCallback(MasterLoadingCallback::class.java)
                            }
                            1 -> showLoading2()
                        }
                        networkLoadingComplete = false
                    }
                }
            }
        }

        vm?.liveData?.observe(this) { model ->
            if (model.zhuLiSuccess != null) {
                skipScrollOnNextDataLoad = true
                vm?.getMasterInfo(masterId, key, false)
                showZhuLiSuccessDialog(model.zhuLiResult?.message)
            }
            model.errorBean?.let {
                showShortMsg(it.errMsg)
            }
            model.masterInsightList?.let { insightList ->
                masterController.setInsightList(insightList)
                // Tab 2 is shown only when insights exist, which matches
                // calculateInsightPosition's fallback.
                if (insightList.isNotEmpty()) {
                    findViewById<MyFrameLayout>(R.id.master_tagitem_pj).visible()
                } else {
                    findViewById<MyFrameLayout>(R.id.master_tagitem_pj).gone()
                }
            }
            model.masterAppreciatedBean?.let { data ->
                hideLoading2()
                // A null Reward list falls back to six built-in amounts.
                val awards = data.Reward ?: mutableListOf("60", "100", "200", "500", "1000", "3000")
                appreciateDialog.apply {
                    show()
                    setAvatarAndName(data.PhotoURL, data.ByName)
                    setData(awards)
                    onClick(InitObserverPaymentAction(this@MasterActivity))
                }
            }
            model.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }
            model.masterListBean?.let { masterList ->
                masterListController.DisabilityPrompt = masterList.info?.DisabilityPrompt
                hideLoading2()
                // showNoMore compares the page just requested with the total page count. Page 1
                // replaces the data and scrolls to the top after layout; later pages append.
                masterListController.showNoMore(currentPage, masterList.pages)
                if (currentPage > 1) masterListController.addData(masterList.list)
                else {
                    masterListController.setData(masterList.list)
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                    }
                }
                Handler().postDelayed({
                    if (!ActivityUtils.isActivityAlive(this)) return@postDelayed
                }, 500)
            }
            model.masterInfoBean?.let { info ->
                masterInfo = info
                // Any IsOrder other than "0" allows ordering.
                isCanOrder = info.IsOrder != "0"
                val waitTime = info.StrategyWaitTime?.toLongOrNull() ?: 10L
                strategyWaitTime = waitTime * 1000
                getUserRewardLayer()

                isBusy = info.IsBusy == "1"
                // 老师奖励入口
                findViewById<MyTextView>(R.id.mtBonus)?.visibility =
                    if (TextUtils.isEmpty(info.MasterBonus)) View.GONE else View.VISIBLE
                // The order button has three states. It is normal when ordering is allowed. When
                // ordering is not allowed, users whose saved UserGrade is 7 or more get the free
                // help button instead, and everyone else gets a tinted button offering an online
                // reminder.
                if (isCanOrder) {
                    findViewById<TextView>(R.id.place_order).setBackgroundResource(R.drawable.shape_login_btn_bg)
                    findViewById<TextView>(R.id.place_order).text = "立即下单咨询"
                } else if (SPStaticUtils.getInt("UserGrade") >= 7) {
                    findViewById<TextView>(R.id.place_order).gone()
                    findViewById<LinearLayout>(R.id.place_order_freer).visible()
                } else {
                    findViewById<TextView>(R.id.place_order).backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor("#7A99FF"))
                    findViewById<TextView>(R.id.place_order).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.place_order).text = "老师当前不在线，您可设置上线提醒"
                }
                findViewById<MyTextView>(R.id.mtBonus).singleClickListener(block = InitObserverWelfareClickListener(this, info))
                val products = info.products
                // The last product whose DPID is exactly "44" becomes bkBean and is removed from
                // products, so the position helpers count bkBean as one separate row. Example:
                // products A, B("44"), C leave bkBean = B and products = A, C.
                var bkIndex = 0
                info.products?.forEachIndexed { index, productBean ->
                    if (productBean.DPID.equals("44", false)) {
                        info.bkBean = productBean
                        bkIndex = index
                    }
                }
                if (info.bkBean != null) {
                    products?.removeAt(bkIndex)
                    info.products = products
                }
                // The scroll is captured before setData rebuilds the models, because the rebuild
                // can change which row is first.
                val preservingScroll = skipScrollOnNextDataLoad
                if (preservingScroll) {
                    pendingScrollRestore = captureScrollState()
                }
                // Voice playback stops on every reload. Insights are requested by masterId, or by
                // UID when masterId is empty, except in audit mode.
                masterController.setData(info, dpid)
                stopVoiceIntro()
                if (!needAudit()) {
                    vm?.loadMasterInsightList((if (masterId.isEmpty()) info.UID else masterId).orEmpty())
                }
                // After 300 ms exactly one scroll target wins, in this order: the saved position,
                // the evaluation section, the dpid product row, the product section, the top.
                // isGoProduct is cleared when the dpid row wins, so it cannot fire on a later
                // load.
                findViewById<MyEpoxyRecyclerView>(R.id.recycleView).postDelayed({
                    if (preservingScroll) {
                        skipScrollOnNextDataLoad = false
                        restoreScrollState(pendingScrollRestore)
                        pendingScrollRestore = null
                        findViewById<MyEpoxyRecyclerView>(R.id.recycleView).post {
                            syncVideoPlayButton()
                        }
                    } else if (isGoEvaluate) {
                        goEvaluatePosition()
                    } else if (dpid.isNotEmpty() && calculateSelectedProductPosition() >= 0) {
                        isGoProduct = false
                        goSelectedProduct()
                    } else if (isGoProduct) {
                        isGoProduct = false
                        goProduct()
                    } else {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycleView)
                            .scrollToPosition(0)
                    }
                }, 300)
                findViewById<ImageView>(R.id.smallHead).loadAvatar(info.PhotoURL?.let { it.fullImageUrl() })
                findViewById<MyTextView>(R.id.smallNickName).text = info.ByName
                findViewById<TextView>(R.id.tvNumber).text = info.zhuliNumber
                updateVideoHeaderBg(info)
                // When the scroll is kept, the play button is hidden here, and syncVideoPlayButton
                // decides again after the restore.
                if (preservingScroll) {
                    findViewById<MyImageView>(R.id.ivVideoPlay).gone()
                }
            }
            // 关注状态切换
            model.fans?.let {
                if (it) {
                    // fans toggles IsFans locally: any value other than "0", including null,
                    // becomes "0", and "0" becomes "1". The list is then rebuilt.
                    masterInfo?.IsFans = if (masterInfo?.IsFans != "0") "0" else "1"
                    masterInfo?.let { it1 -> masterController.setData(it1, dpid) }
                }
            }
            //封面图片
            model.coverImageCode?.let {
                hideLoading2()
            }
            model.coverImageBean?.let {
                coverShareImage = it.path
                // The cover can arrive before the dialog is built, so the dialog is created here
                // when needed. The full image URL is then loaded as a bitmap and handed to
                // InitObserverShareListener.
                if (!::shareDialog.isInitialized) {
                    shareDialog = ShareDialog.getInstance(this).apply {
                        shareListener(InitObserverLoadingListener(this@MasterActivity))
                    }
                }
                coverShareImage?.let { image ->
                    image.fullImageUrl()?.let { fullImage ->
                        fullImage.loadBitmapForResult(this, InitObserverShareListener(this))
                    }
                }
            }
            model.setMasterOnlineStatus?.let {
                if (it) showShortMsg("设置上线提醒成功")
            }
        }

        // A payment context closes the reward dialog, stores the context, blocks the reward layer
        // and opens the pay dialog with that context.
        orderViewModel.liveData.observe(this) { model ->
            model.paymentContextBean?.let { bean ->
                hideLoading2()
                appreciateDialog.dismiss()
                paymentContextBean = bean
                cancelUserRewardLayerDueToPayment()
                payDialog?.show()
                payDialog?.setPaymentContext(bean)
            }
            model.createOrderField?.let {
                hideLoading2()
                payDialog?.dismiss()
                var msg = it.errMsg
                // A blank errMsg becomes null. A showing reward dialog still gets
                // showErrorTip(null), while a toast appears only for a real message.
                msg = if (msg == null || msg.isBlank()) null else msg
                if (appreciateDialog.isShowing) {
                    appreciateDialog.showErrorTip(msg)
                } else if (msg != null) {
                    ToastUtils.showShort(msg)
                }
            }
            model.ddCreateOrderBean?.let {
                // A created order goes either to balance payment or to getPayMsg, depending on the
                // pay dialog. The dialog is dismissed only after getPayMsg has read its price and
                // channel.
                orderId = it.doid
                if (payDialog?.payByBalance() == true) {
                    orderId?.let { it1 -> goPayBalance(it1) }
                } else {
                    orderId?.let { it1 -> getPayMsg(it1) }
                }
                payDialog?.dismiss()
            }
            // A paid comment-hiding order has no server payment context, so one is built from its
            // amount and ID. The global balance and service type are set before the dialog opens.
            model.hideCommentOrderBean?.let {
                hideCommentOrderBean = it
                paymentContextBean = PaymentContextBean()
                paymentContextBean?.payment_amount = it.amount
                paymentContextBean?.order_no = it.ID
                G_BALANCE = it.balance ?: "0"
                MyConstants.PAY_SERVICE_TYPE = "付费删帖"
                cancelUserRewardLayerDueToPayment()
                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            model.payBalanceSuccess?.let {
                hideLoading2()
                // Balance payment counts as success only when the flag is true; it then goes
                // through paySuccess like the other channels.
                if (!it) return@let
                paySuccess(PaySuccess().apply { platform = "YE" })
            }
            model.payResultDataVoNew?.let {
                hideLoading2()
                // An exception while starting the payment shows a failure toast.
                try { payDialog?.payNew(it) } catch (ig: java.lang.Exception) { showShortMsg("支付失败") }
            }
            model.payResultDataVo?.let {
                hideLoading2()
                try { payDialog?.pay(it) } catch (ig: java.lang.Exception) { showShortMsg("支付失败") }
            }
            model.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            model.quickPayResult?.let {
                hideLoading2()
                payDialog?.dismiss()
                // A false quickPayResult only dismisses the dialog.
                if (it) paySuccess(null)
            }
        }
    }

    //订单
    internal fun getPaymentContext(map: HashMap<String, String>) {
        // Starting a payment blocks the reward layer first.
        cancelUserRewardLayerDueToPayment()
        orderViewModel.paymentContext(map, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun paySuccess(event: PaySuccess?) {
        // Also called directly after a balance payment. It is ignored when the activity is gone,
        // or when payPageSign is not the value onResume set, so results meant for another page do
        // nothing here. skipScrollOnNextDataLoad is set before the action, so the following reload
        // keeps the scroll.
        if (!ActivityUtils.isActivityAlive(this)) return
        if (appInstance()?.payPageSign != "PAY_HIDE_COMMENT_OF_MASTER_DETAIL") return
        showShortMsg("支付成功", this) {
            // 支付完成后刷新老师信息
            skipScrollOnNextDataLoad = true
            MasterActivityPaySuccessAction(this)()
        }
    }

    /**
     * The amount is sent in hundredths: a former price of "12.5" becomes "1250.0", and "30"
     * becomes "3000". Channel and type follow the same lookup as goPayBalance. If the price is not
     * a number, BigDecimal throws and the catch leaves the request unsent.
     */
    internal fun getPayMsg(orderNo: String) {
        val map = HashMap<String, String>()
        try {
            map["order_no"] = orderNo.toString()
            val price = payDialog?.getFormerPayPrice().toString()
            val btype = BigDecimal(price)
            map["channel"] = payDialog?.getChannel() ?: ""

            val paymentContext = paymentContextBean?.payment_method?.find { it.channel == payDialog?.getChannel() }?.type
            val activityOrder = hideCommentOrderBean?.payType
            map["type"] = paymentContext ?: activityOrder ?: ""
            map["amount"] = btype.multiply(BigDecimal.valueOf(100)).toString()
            orderViewModel.getPayMsg(map)
        } catch (e: Exception) {

        }
    }

    /**
     * Reloads on every resume. The first load shows loading. Later loads pass false and keep the
     * current scroll position, so returning from another page does not jump the list, except after
     * RESULT_OK from request 1000, whose load scrolls to the products.
     */
    override fun onResume() {
        super.onResume()
        try {
            // Each resume claims payment results for this page by setting payPageSign, which
            // paySuccess checks.
            appInstance()?.payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
            hideLoading2()
        } catch (e: Exception) {

        }
        if (masterInfo != null) {
            skipScrollOnNextDataLoad = !goProductOnResume
            goProductOnResume = false
            vm?.getMasterInfo(masterId, key, false)
        } else vm?.getMasterInfo(masterId, key)
    }
    //滚动状态
    private fun captureScrollState(): Pair<Int, Int>? {
        // Returns the first visible row and its top in pixels, which is negative when that row is
        // partly scrolled off. Returns null when no row is laid out.
        val layoutManager = findViewById<MyEpoxyRecyclerView>(R.id.recycleView).layoutManager as? LinearLayoutManager
            ?: return null
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return null
        val offset = layoutManager.findViewByPosition(position)?.top ?: 0
        return position to offset
    }
    private fun restoreScrollState(state: Pair<Int, Int>?) {
        if (state == null) return
        val layoutManager = findViewById<MyEpoxyRecyclerView>(R.id.recycleView).layoutManager as? LinearLayoutManager
            ?: return
        // Puts the same row back at the same top offset, whatever the heights of the rows above
        // it.
        layoutManager.scrollToPositionWithOffset(state.first, state.second)
    }

    /**
     * With a video outside audit mode, the header grows to 200 dp plus the status bar and shows
     * IDphotos center-cropped under a mask, with the play button wired. Otherwise it returns to
     * the bundled background at wrap-content height, and the play button is hidden and unwired.
     */
    private fun updateVideoHeaderBg(info: MasterInfoBean) {
        val videoUrl = if (needAudit()) "" else info.ImageVideo?.trim().orEmpty()
        if (videoUrl.isNotEmpty()) {
            val bgHeight = getDp(200) + BarUtils.getStatusBarHeight()
            findViewById<ImageView>(R.id.bgTop).setBackgroundResource(0)
            findViewById<ImageView>(R.id.bgTop).scaleType = ImageView.ScaleType.CENTER_CROP
            findViewById<ImageView>(R.id.bgTop).layoutParams =
                findViewById<ImageView>(R.id.bgTop).layoutParams.apply { height = bgHeight }
            GlideApp.with(this@MasterActivity).load(info.IDphotos?.let { it.fullImageUrl() }).centerCrop().into(findViewById<ImageView>(R.id.bgTop))
            findViewById<View>(R.id.bgTopMask).visible()
            findViewById<MyImageView>(R.id.ivVideoPlay).singleClickListener { openMasterVideoFeed() }
            syncVideoPlayButton()
        } else {
            findViewById<ImageView>(R.id.bgTop).setImageDrawable(null)
            findViewById<ImageView>(R.id.bgTop).setBackgroundResource(R.mipmap.ls_xq_bg)
            findViewById<ImageView>(R.id.bgTop).layoutParams =
                findViewById<ImageView>(R.id.bgTop).layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            findViewById<MyImageView>(R.id.ivVideoPlay).gone()
            findViewById<View>(R.id.bgTopMask).gone()
            findViewById<MyImageView>(R.id.ivVideoPlay).setOnClickListener(null)
        }
        findViewById<ImageView>(R.id.bgTop).requestLayout()

    }
    /**
     * Shows the play button only while a video exists and the list's scroll offset is at most
     * markeValue(). At density 3 with a 72 px status bar, that limit is 450 + 72 = 522 px.
     */
    private fun syncVideoPlayButton() {
        val videoAvailable = !needAudit() &&
                !masterInfo?.ImageVideo?.trim().isNullOrEmpty()
        // 是否已滚过视频区域
        val scrollToVideoOff =
            findViewById<MyEpoxyRecyclerView>(R.id.recycleView).computeVerticalScrollOffset() > markeValue()

        if (videoAvailable && !scrollToVideoOff) {
            findViewById<MyImageView>(R.id.ivVideoPlay).visible()
        } else {
            findViewById<MyImageView>(R.id.ivVideoPlay).gone()
        }
    }

    /**
     * Audit mode or an empty video URL stops here. The uid prefers masterId and falls back to
     * masterInfo.UID, and the feed opens through needLoginIISuccessCallback.
     */
    internal fun openMasterVideoFeed() {
        if (needAudit()) return
        val videoUrl = masterInfo?.ImageVideo?.trim().orEmpty()
        if (videoUrl.isEmpty()) return
        val masterUid = masterId.ifEmpty { masterInfo?.UID.orEmpty() }
        needLoginIISuccessCallback(MasterActivityOpenVideoFeedAction(this, videoUrl, masterUid))
    }

    internal fun openInsightStory(bean: TodayStoryBean, position: Int) {
        val storyList = masterController.getInsightList().toMutableList()
        val masterUid = masterId.ifEmpty { masterInfo?.UID.orEmpty() }
        // The story detail gets a copy of the current insight list and the tapped index.
        startTodayStoryDetailActivity(this, position, bean.ID, storyList, masterUid)
    }

    /**
     * 播放/停止语音介绍。不切 tab。
     */
    internal fun toggleVoiceIntro() {
        // Prefers masterInfo.UID, the reverse of the video and insight helpers. The callback is
        // set again on every toggle; it keeps isVoiceIntroPlaying equal to the controller's
        // playing flag and shows any error.
        val targetUid = masterInfo?.UID ?: masterId
        if (targetUid.isEmpty()) return
        voiceIntroPlayer.setCallback { playing, error ->
            isVoiceIntroPlaying = playing
            masterController.setVoiceIntroPlaying(playing)
            if (error != null) showShortMsg(error)
        }
        voiceIntroPlayer.toggle(targetUid, masterInfo?.VoiceIntro.orEmpty())
    }

    private fun stopVoiceIntro() {
        // The controller is told only when something was playing or the player held a uid, so a
        // stop with nothing playing does not notify it.
        val shouldUpdate = isVoiceIntroPlaying || voiceIntroPlayer.currentUid() != null
        voiceIntroPlayer.stop()
        isVoiceIntroPlaying = false
        if (shouldUpdate) {
            masterController.setVoiceIntroPlaying(false)
        }
    }

    /**
     * setShare initializes shareDialog before each call it makes here.
     */
    internal fun showShare() {
        shareDialog.show()
        shareDialog.setShareData(
            masterInfo?.ShareTitle,
            masterInfo?.ShareDesc,
            coverShareImage,
            masterInfo?.ShareURL,
            masterInfo?.ShareIMG
        )
    }
}
