/*
 * Shows one merchant's detail page, chosen by the EXTRA_MID extra, and requires payment before the
 * address, phone, navigation and review actions work. Server answers arrive on two observed
 * LiveData streams. The MineViewModel liveData carries the detail, specialty tags, review pages,
 * collect results and reward info; orderVm carries the payment context and pay results. Each
 * observer branch checks only its own field. bindDetail passes the detail to section binders that
 * set the has*Section flags, and the intro tab bar uses those flags for both clicks and scroll
 * highlighting. Payment goes from the promo dialog to a payment-context request, then the channel
 * dialog, and ends in onTcmPaySuccess, which reloads the page.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.appbar.AppBarLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.tcm.TcmReviewAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.dialog.TcmNavMapDialog
import com.lorraro.providence.dialog.TcmNavMissingDialog
import com.lorraro.providence.dialog.TcmPayDialog
import com.lorraro.providence.dialog.TcmPaySuccessDialog
import com.lorraro.providence.dialog.TcmSmsConfirmDialog
import com.lorraro.providence.dialog.TcmSpecialtyFilterPopup
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.StoreMerchantDetailBean
import com.lorraro.providence.entity.StoreMerchantOtherBean
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.entity.StoreReviewRewardInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.entity.parseFlexibleStringList
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.hasAnyMapNavApp
import com.lorraro.providence.ext.openMapNavApp
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startRecommendTcmActivity
import com.lorraro.providence.ext.startTcmDetailActivity
import com.lorraro.providence.ext.startTcmReportActivity
import com.lorraro.providence.ext.startTcmReviewActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyImageView

import kotlinx.android.synthetic.main.activity_tcm_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.math.BigDecimal

/**
 * Needs a non-blank EXTRA_MID; without one, initViews shows a message and finishes before any
 * listener or request is set up.
 */
class TcmDetailActivity : BaseVmActivity<MineViewModel>() {

    /**
     * Merchant id from EXTRA_MID; the detail, review, collect, report, share-target and payment
     * requests all use it.
     */
    private var mid = ""
    /**
     * Distance in meters from EXTRA_DISTANCE; it stays null when the extra is missing or negative,
     * and null hides the distance row in bindDetail.
     */
    private var distanceMeters: Float? = null
    /**
     * Most recently bound detail; it is null until the first detail response, and every click
     * handler that needs it returns early until then.
     */
    private var detail: StoreMerchantDetailBean? = null
    /**
     * Separate view model for order and payment requests; initObserver observes it alongside the
     * page's own model.
     */
    private val orderVm by lazy { OrderViewModel() }

    /**
     * Set from the last paymentContext response; both the balance and channel pay paths send its
     * order_no, so they rely on this being set before the channel dialog confirms.
     */
    private var paymentContextBean: PaymentContextBean? = null
    private var promoPayDialog: TcmPayDialog? = null
    /**
     * Created on first access; the callback set in initViews decides between balance payment and
     * channel payment.
     */
    private val channelPayDialog: NewPayDialog? by lazy { NewPayDialog.getInstance(this) }

    /**
     * Collect state comes from the detail and is then adjusted locally in onCollectResult, so the
     * UI does not wait for the next detail reload.
     */
    private var collected = false
    private var collectCount = 0
    /**
     * Blocks repeat collect taps until onCollectResult clears it, whether the request succeeded or
     * not.
     */
    private var collectRequesting = false
    private val shareDialog: ShareDialog by lazy { ShareDialog.getInstance(this) }

    private var smsConfirmDialog: TcmSmsConfirmDialog? = null
    private var callConfirmDialog: NewCommonDialog? = null
    private var navMapDialog: TcmNavMapDialog? = null
    private var navMissingDialog: TcmNavMissingDialog? = null
    private var paySuccessDialog: TcmPaySuccessDialog? = null
    /**
     * Lets onResume skip the reload on the first resume and reload only on later ones.
     */
    private var firstResume = true
    /**
     * Raised by onTcmPaySuccess; the next reward-info response clears it and opens the pay-success
     * dialog.
     */
    private var pendingPaySuccessDialog = false
    /**
     * Only ever set to true (in bindDetail and syncBottomBar), so a review seen once stays
     * reflected even if a later detail reports isReviewed() as false.
     */
    private var reviewed = false
    private var canGetReviewReward = false
    /**
     * Text for the review reward tip; applyReviewReward sets it from the detail, and the
     * reward-info response fills it only while it is blank.
     */
    private var reviewRewardPopupText = ""

    /**
     * One-based review page; the load-more listener increments it before requesting, and a failed
     * later page moves it back.
     */
    private var reviewPage = 1
    private var filterPopup: TcmSpecialtyFilterPopup? = null
    /**
     * Specialty id used to filter the loaded reviews on the device; null shows every loaded
     * review.
     */
    private var selectedReviewTagId: Int? = null
    private val specialtyList = arrayListOf<StoreSpecialtyBean>()
    /**
     * Maps specialty id to display name for the filter label; it is rebuilt each time a specialty
     * list arrives.
     */
    private val specialtyNameMap = hashMapOf<Int?, String>()
    /**
     * All review pages loaded so far; applyReviewFilter works on this list rather than asking the
     * server.
     */
    private val allReviews = arrayListOf<StoreReviewBean>()
    /**
     * Highlighted tab index, mapped by introSectionView: 0 llIntroTabBio, 1 llIndustrySection, 2
     * llHonorSection, 3 llRecommendSection.
     */
    private var introTabIndex = 0
    /**
     * Section availability flags, set by the bind methods from the detail; tab clicks and scroll
     * highlighting skip any section whose flag is false.
     */
    private var hasIntroSection = true
    private var hasIndustrySection = true
    private var hasHonorSection = true
    private var hasRecommendSection = true
    /**
     * True while a tab-click smooth scroll runs, so the scroll listener does not re-highlight tabs
     * during the animation.
     */
    private var introTabClickScrolling = false
    /**
     * Cached sticky state, so applyIntroTabBarFullWidth changes margins only when the state flips.
     */
    private var introTabBarFullWidth = false
    /**
     * Posted after a click scroll to hand highlighting back to the scroll listener.
     */
    private val introTabScrollEndRunnable = Runnable { introTabClickScrolling = false }
    /**
     * Side margin of the tab bar while the app bar is not fully collapsed; it drops to 0 once the
     * bar is stuck.
     */
    private val introTabBarSideMarginPx: Int by lazy { getDp(16) }
    private val reviewAdapter: TcmReviewAdapter by lazy { TcmReviewAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_tcm_detail

    override fun onCreateV(savedInstanceState: Bundle?) = Unit

    override fun openEventBus() = true

    override fun createVm(): MineViewModel = MineViewModel()

    /**
     * Reads and validates the extras before attaching listeners, because a blank mid makes the
     * method finish the activity and return early.
     */
    override fun initViews() {
        sTitle("老中医详情页")
        commonTitle?.typeface = Typeface.DEFAULT_BOLD
        toolbar?.setBackgroundColor(Color.TRANSPARENT)
        vLineBar?.setBackgroundColor(Color.TRANSPARENT)
        mid = intent.getStringExtra(EXTRA_MID).orEmpty()
        // A missing extra and a negative value both become null; a value stored under another type
        // returns the -1f default and also becomes null.
        distanceMeters = if (intent.hasExtra(EXTRA_DISTANCE)) {
            intent.getFloatExtra(EXTRA_DISTANCE, -1f).takeIf { it >= 0f }
        } else {
            null
        }
        if (mid.isBlank()) {
            showShortMsg("商家信息无效")
            finish()
            return
        }
        // commonRightImageLayouts opens the report page for this mid, and commonRightImageLayout
        // below opens sharing.
        commonRightImageLayouts?.visible()
        commonRightImageChilds?.setImageResource(R.mipmap.ic_tcm_report)
        commonRightImageChilds?.scaleX = 1f
        commonRightImageChilds?.scaleY = 1f
        commonRightImageLayouts?.singleClickListener {
            startTcmReportActivity(this, mid)
        }
        commonRightImageLayout?.visible()
        commonRightImageChild?.setImageResource(R.mipmap.ls_xq_fx2)
        commonRightImageChild?.scaleX = 1f
        commonRightImageChild?.scaleY = 1f
        commonRightImageLayout?.singleClickListener {
            shareMerchant()
        }

        rvReviews.layoutManager = LinearLayoutManager(this)
        rvReviews.adapter = reviewAdapter
        // Nested scrolling is turned off so the list scrolls as part of nestedScrollDetail instead
        // of on its own.
        rvReviews.isNestedScrollingEnabled = false
        smartRefreshLayout.setOnRefreshListener { refreshPage() }
        // Load-more moves to the next page before the request; a pull-to-refresh goes through
        // refreshPage, which resets paging.
        smartRefreshLayout.setOnLoadMoreListener {
            reviewPage++
            loadReviews(isRefresh = false)
        }

        tvGoRecommend.singleClickListener { startRecommendTcmActivity(this) }
        findViewById<android.view.View>(R.id.flReviewFilter)?.singleClickListener {
            showReviewFilterPopup()
        }
        findViewById<android.view.View>(R.id.llAddress)?.singleClickListener { onAddressClick() }
        findViewById<android.view.View>(R.id.llPhone)?.singleClickListener { onPhoneClick() }
        findViewById<android.view.View>(R.id.llCollect)?.singleClickListener { toggleCollect() }
        // Tapping before the detail has arrived does nothing, because detail is still null.
        btnUnlockPay.singleClickListener { detail?.let { showPayDialog(it) } }
        btnReviewCash.singleClickListener { onReviewCashClick() }
        // Each tab click passes fromClick = true, so selectIntroTab also scrolls to the matching
        // section and does not only highlight it.
        tvIntroTabBio?.singleClickListener { selectIntroTab(0, fromClick = true) }
        tvIntroTabHonor?.singleClickListener { selectIntroTab(1, fromClick = true) }
        tvIntroTabSkill?.singleClickListener { selectIntroTab(2, fromClick = true) }
        tvTabRecommend?.singleClickListener { selectIntroTab(3, fromClick = true) }
        // Sets the default highlight before any data arrives; ensureValidIntroTab corrects it once
        // bindDetail knows which sections exist.
        highlightIntroTab(0)
        appBarDetail?.let { appBar ->
            clearAppBarStatusBarInset(appBar)
            setupIntroTabBarStickyWidth()
        }
        // Scroll position drives the highlight, except while a click-started scroll is animating.
        nestedScrollDetail?.setOnScrollChangeListener(android.view.View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (introTabClickScrolling) return@OnScrollChangeListener
            updateIntroTabByScroll(scrollY)
        })

        // Runs when the channel pay dialog confirms. The loading indicator stays up until the
        // orderVm observer receives payBalanceSuccess, payResultDataVo or an error message.
        channelPayDialog?.setCallback {
            showLoading2()
            if (channelPayDialog?.payByBalance() == true) {
                val params = hashMapOf<String, String>()
                params["doid"] = paymentContextBean?.order_no.orEmpty()
                params["type"] = "ST"
                orderVm.payBalance(params)
            } else {
                requestChannelPay()
            }
        }
    }

    /**
     * The initial load is just a page refresh.
     */
    override fun fetchData() {
        refreshPage()
    }

    /**
     * Resets paging and the no-more flag, then requests the detail, specialty list page 1 and the
     * first review page; their answers arrive independently in initObserver.
     */
    private fun refreshPage() {
        reviewPage = 1
        smartRefreshLayout.setNoMoreData(false)
        vm?.getStoreMerchantDetail(mid)
        vm?.getStoreSpecialtyList(1)
        loadReviews(isRefresh = true)
    }

    /**
     * isRefresh = true forces page 1; false requests whatever reviewPage the caller has already
     * advanced to.
     */
    private fun loadReviews(isRefresh: Boolean) {
        if (isRefresh) {
            reviewPage = 1
            smartRefreshLayout.setNoMoreData(false)
        }
        vm?.getStoreReviewMerchantList(mid, reviewPage)
    }

    /**
     * One model value can carry several results, so the branches are independent checks, not
     * alternatives. Any non-blank errMsg is shown first, and a failed detail load finishes the
     * activity.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { model ->
            if (model == null) return@observe
            model.errorBean?.errMsg?.takeIf { err -> err.isNotBlank() }?.let { err ->
                showShortMsg(err)
            }
            if (model.storeMerchantDetailFailed == true) {
                finish()
            }
            model.storeMerchantDetail?.let { bindDetail(it) }
            model.storeUserCollectSuccess?.let { ok ->
                onCollectResult(ok, model.storeUserCollectAct)
            }
            // Refreshes the tag list and the id-to-name map, then the filter label, so a tag
            // chosen before the names loaded gets its proper text.
            model.storeSpecialtyList?.let { tags ->
                specialtyList.clear()
                specialtyList.addAll(tags)
                specialtyNameMap.clear()
                tags.forEach { item ->
                    specialtyNameMap[item.SID] = item.Name.orEmpty()
                }
                syncReviewFilterLabel()
            }
            // Page 1 replaces allReviews and later pages append to it. The filter is then
            // reapplied and paging is closed; for example, with pages = 3 a response for
            // reviewPage 3 marks no more data.
            model.storeReviewMerchantListBean?.let { page ->
                val items = page.list ?: emptyList()
                if (reviewPage <= 1) {
                    allReviews.clear()
                }
                allReviews.addAll(items)
                applyReviewFilter()
                finishReviewLoad(items.isEmpty(), page.pages)
            }
            // If the first page fails, the list is emptied and load-more is locked. If a later
            // page fails, reviewPage steps back: page 3 failing sets it to 2, so the next
            // load-more asks for page 3 again.
            if (model.storeReviewMerchantListFailed == true) {
                if (reviewPage <= 1) {
                    allReviews.clear()
                    applyReviewFilter()
                    smartRefreshLayout.finishRefresh(false)
                    smartRefreshLayout.setNoMoreData(true)
                } else {
                    reviewPage = (reviewPage - 1).coerceAtLeast(1)
                    smartRefreshLayout.finishLoadMore(false)
                }
            }
            // Reward info only overrides the reward state when the detail had no ReviewReward of
            // its own. It also consumes the pending pay-success flag, so the post-payment dialog
            // waits for this response.
            model.storeReviewRewardInfo?.let { info ->
                if (detail?.ReviewReward == null) {
                    canGetReviewReward = info.CanGetReward
                    if (reviewRewardPopupText.isBlank()) {
                        reviewRewardPopupText = info.PopupText?.trim().orEmpty()
                    }
                    syncBottomBar()
                }
                if (pendingPaySuccessDialog) {
                    pendingPaySuccessDialog = false
                    showPaySuccessRewardDialog(info)
                }
            }
        }
        // Payment responses: a payment context opens the channel dialog, balance and channel
        // results finish the flow, and any error hides the loading indicator.
        orderVm.liveData.observe(this) {
            if (it == null) return@observe
            it.paymentContextBean?.let { paymentContext ->
                hideLoading2()
                paymentContextBean = paymentContext
                channelPayDialog?.show()
                channelPayDialog?.setPaymentContext(paymentContext)
                // Passes the detail's viewPrice as the old price; it is null if the detail has not
                // loaded yet.
                channelPayDialog?.setOldPrice(detail?.viewPrice()?.toString(), false)
            }
            it.createOrderField?.errMsg?.takeIf { err -> err.isNotBlank() }?.let { err ->
                hideLoading2()
                showShortMsg(err)
            }
            it.payBalanceSuccess?.let { balancePaid ->
                hideLoading2()
                if (balancePaid) {
                    // A successful balance payment goes through the same handler as the EventBus
                    // pay-success event, tagged with platform "YE".
                    onTcmPaySuccess(PaySuccess().apply { platform = "YE" })
                } else {
                    showShortMsg("支付失败")
                }
            }
            it.payResultDataVo?.let { pay ->
                hideLoading2()
                // A failure inside the dialog's pay call is shown as a payment-failed message
                // instead of crashing the page.
                try {
                    channelPayDialog?.pay(pay)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
        }
    }

    /**
     * Copies collect and review state from the detail, then calls the section binders. The binders
     * set the has*Section flags, and ensureValidIntroTab reads them afterwards, so the order of
     * calls matters.
     */
    private fun bindDetail(data: StoreMerchantDetailBean) {
        detail = data
        collected = data.isCollected()
        collectCount = data.CollectCount
        // reviewed is only raised, never cleared, so an earlier true survives a detail that
        // reports not reviewed.
        if (data.isReviewed()) {
            reviewed = true
        }
        tvName.text = data.Name.orEmpty()
        if (data.isVerified()) {
            llAuthBadge?.visible()
        } else {
            llAuthBadge?.gone()
        }
        // Distance comes from the launching intent, not from the detail.
        val distText = formatDistance(distanceMeters)
        if (distText.isBlank()) {
            llDistance.gone()
        } else {
            llDistance.visible()
            tvDistance.text = distText
        }
        bindStats(data.CollectCount, data.PaidVisitCount)
        // The score view is always hidden here.
        tvScore.gone()

        // Avatar uses the first intro photo and falls back to the first photoUrls entry; with
        // neither, the lzy_zw2 placeholder is used.
        val avatarUrl = (data.introPhotoUrls().firstOrNull() ?: data.photoUrls().firstOrNull())
            ?.fullImageUrl()
        ivAvatar.loadAvatar(avatarUrl, R.mipmap.lzy_zw2)

        bindCollectUi()
        bindRecommendSection(data)
        bindOtherMerchant(data.OtherMerchant)
        bindAddressPhone(data)
        bindTags(data.SpecialtyNames)
        bindIntroContent(data)
        bindIndustryAndHonor(data)
        ensureValidIntroTab()
        // Runs before syncBottomBar so the bottom bar and the reward tip use this detail's reward
        // settings.
        applyReviewReward(data.ReviewReward)
        syncBottomBar()
        // Posted so the section tops are laid out before the highlight is matched to the current
        // scroll position.
        nestedScrollDetail?.post {
            updateIntroTabByScroll(nestedScrollDetail.scrollY)
        }
    }

    /**
     * Unavailable sections are ignored. Programmatic calls only highlight; clicks also collapse
     * the app bar and scroll to the section.
     */
    private fun selectIntroTab(index: Int, fromClick: Boolean = false) {
        if (!isIntroSectionAvailable(index)) return
        highlightIntroTab(index)
        if (!fromClick) return
        val target = introSectionView(index) ?: return
        introTabClickScrolling = true
        // Cancels a pending flag reset from an earlier click, so the new scroll gets its full
        // suppression window.
        nestedScrollDetail?.removeCallbacks(introTabScrollEndRunnable)
        appBarDetail?.setExpanded(false, true)
        // Posted so the scroll starts after the collapse request. target.top is measured within
        // the section's parent and is clamped so a negative value scrolls to 0.
        nestedScrollDetail?.post {
            val top = target.top.coerceAtLeast(0)
            nestedScrollDetail?.smoothScrollTo(0, top)
            // Highlighting by scroll resumes 480 ms after the smooth scroll starts.
            nestedScrollDetail?.postDelayed(introTabScrollEndRunnable, 480L)
        }
    }

    /**
     * Index-to-section mapping, shared by selectIntroTab and updateIntroTabByScroll;
     * tvIntroTabHonor selects index 1 and tvIntroTabSkill selects index 2.
     */
    private fun introSectionView(index: Int): android.view.View? = when (index) {
        0 -> llIntroTabBio
        1 -> llIndustrySection
        2 -> llHonorSection
        3 -> llRecommendSection
        else -> null
    }

    private fun isIntroSectionAvailable(index: Int): Boolean = when (index) {
        0 -> hasIntroSection
        1 -> hasIndustrySection
        2 -> hasHonorSection
        3 -> hasRecommendSection
        else -> false
    }

    /**
     * Checks indexes in order 0 to 3 and returns 0 when none is available.
     */
    private fun firstAvailableIntroTab(): Int = (0..3).firstOrNull { isIntroSectionAvailable(it) } ?: 0

    /**
     * Hides the whole tab bar when no section exists; otherwise moves the highlight off a tab
     * whose section has disappeared.
     */
    private fun ensureValidIntroTab() {
        val available = hasIntroSection || hasIndustrySection || hasHonorSection || hasRecommendSection
        if (!available) {
            llIntroTabBar?.gone()
            return
        }
        llIntroTabBar?.visible()
        if (!isIntroSectionAvailable(introTabIndex)) {
            highlightIntroTab(firstAvailableIntroTab())
        }
    }

    /**
     * Records the index even when a tab view is null. The selected tab gets 15sp fake-bold text
     * and the selected background; the others get 13sp text and no background.
     */
    private fun highlightIntroTab(index: Int) {
        introTabIndex = index
        val tabs = listOf(tvIntroTabBio, tvIntroTabHonor, tvIntroTabSkill, tvTabRecommend)
        val selectedColor = android.graphics.Color.parseColor("#000000")
        val normalColor = android.graphics.Color.parseColor("#6A6B70")
        tabs.forEachIndexed { i, tab ->
            val selected = i == index
            tab?.let { view ->
                view.setTextColor(if (selected) selectedColor else normalColor)
                view.textSize = if (selected) 15f else 13f
                view.paint.isFakeBoldText = selected
                if (selected) {
                    view.setBackgroundResource(R.drawable.bg_tcm_intro_tab_selected)
                } else {
                    view.background = null
                }
                view.invalidate()
            }
        }
    }

    /** 去掉 AppBarLayout 顶部为状态栏预留的内边距 */
    private fun clearAppBarStatusBarInset(appBar: AppBarLayout) {
        // Setting this listener replaces AppBarLayout's own inset handling, so insets no longer
        // add top padding; they are returned unchanged. The padding is also cleared right away,
        // because the listener only runs on the next inset dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(appBar) { view, insets ->
            if (view.paddingTop != 0) {
                view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
            }
            insets
        }
        if (appBar.paddingTop != 0) {
            appBar.setPadding(appBar.paddingLeft, 0, appBar.paddingRight, appBar.paddingBottom)
        }
    }

    /**
     * The bar counts as stuck once the offset reaches the full scroll range; for example, range
     * 300 with offset -300 is stuck. The range > 0 check keeps an app bar that cannot scroll from
     * ever counting as stuck.
     */
    private fun setupIntroTabBarStickyWidth() {
        appBarDetail?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val range = layout.totalScrollRange
            val stuck = range > 0 && kotlin.math.abs(verticalOffset) >= range
            applyIntroTabBarFullWidth(stuck)
        })
    }

    private fun applyIntroTabBarFullWidth(fullWidth: Boolean) {
        if (fullWidth == introTabBarFullWidth) return
        introTabBarFullWidth = fullWidth
        val bar = llIntroTabBar ?: return
        val lp = bar.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val side = if (fullWidth) 0 else introTabBarSideMarginPx
        // Skips reassigning layoutParams when the margins already match, which avoids an extra
        // layout request.
        if (lp.marginStart == side && lp.marginEnd == side) return
        lp.marginStart = side
        lp.marginEnd = side
        bar.layoutParams = lp
    }

    /**
     * Checks sections from the bottom up against scrollY plus 24dp. For example, at a density of
     * 3, scrollY 1150 gives 1222; if llRecommendSection.top is higher than that and
     * llHonorSection.top is 1200, tab 2 is highlighted.
     */
    private fun updateIntroTabByScroll(scrollY: Int) {
        val threshold = scrollY + getDp(24)
        val next = when {
            hasRecommendSection && threshold >= llRecommendSection.top -> 3
            hasHonorSection && threshold >= llHonorSection.top -> 2
            hasIndustrySection && threshold >= llIndustrySection.top -> 1
            hasIntroSection -> 0
            else -> firstAvailableIntroTab()
        }
        if (next != introTabIndex) {
            highlightIntroTab(next)
        }
    }

    /**
     * The intro section appears if there is text or at least one intro photo; blank text alongside
     * photos shows the fixed placeholder in its own color.
     */
    private fun bindIntroContent(data: StoreMerchantDetailBean) {
        val introFilled = data.Introduction?.trim().orEmpty()
        val photos = data.introPhotoUrls()
        hasIntroSection = introFilled.isNotBlank() || photos.isNotEmpty()
        if (!hasIntroSection) {
            llIntroTabBio?.gone()
            tvIntroTabBio?.gone()
            return
        }
        llIntroTabBio?.visible()
        tvIntroTabBio?.visible()
        if (introFilled.isBlank()) {
            tvIntroContent.text = "暂无简介"
            tvIntroContent.setTextColor(android.graphics.Color.parseColor("#AEAEAE"))
        } else {
            tvIntroContent.text = introFilled
            tvIntroContent.setTextColor(android.graphics.Color.parseColor("#343434"))
        }
        bindMerchantPhotos(photos)
    }

    /**
     * Rebuilds the photo column from scratch: each non-blank url becomes a full-width image 180dp
     * tall, with 10dp between images.
     */
    private fun bindMerchantPhotos(urls: List<String>) {
        llMerchantPhotos.removeAllViews()
        val show = urls.filter { it.isNotBlank() }
        if (show.isEmpty()) {
            llMerchantPhotos.gone()
            return
        }
        llMerchantPhotos.visible()
        // Every image opens the viewer with the whole filtered list, starting at the tapped url.
        val galUrls = ArrayList(show)
        show.forEachIndexed { index, url ->
            val img = MyImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true
                loadRound(url.fullImageUrl(), getDp(10))
                singleClickListener {
                    this@TcmDetailActivity.startImageLookActivity(this@TcmDetailActivity, galUrls, url)
                }
            }
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDp(180)
            ).apply {
                if (index > 0) topMargin = getDp(10)
            }
            llMerchantPhotos.addView(img, lp)
        }
    }

    /**
     * The industry section needs at least one non-blank position; the honor section needs honors
     * or photos, and each hides its tab together with its section.
     */
    private fun bindIndustryAndHonor(data: StoreMerchantDetailBean) {
        val positions = data.positionList().filter { it.isNotBlank() }
        hasIndustrySection = positions.isNotEmpty()
        if (hasIndustrySection) {
            llIndustrySection.visible()
            tvIntroTabHonor?.visible()
            bindBulletList(llIndustryList, tvIndustryEmpty, positions)
        } else {
            llIndustrySection.gone()
            tvIntroTabHonor?.gone()
        }

        val honors = data.honorList().filter { it.isNotBlank() }
        val photos = data.photoUrls()
        hasHonorSection = honors.isNotEmpty() || photos.isNotEmpty()
        if (hasHonorSection) {
            llHonorSection.visible()
            tvIntroTabSkill?.visible()
            bindBulletList(llHonorList, tvHonorEmpty, honors)
            // bindBulletList has just shown the empty label because honors is empty; it is hidden
            // here since the photos fill the section.
            if (honors.isEmpty() && photos.isNotEmpty()) {
                tvHonorEmpty.gone()
            }
            bindHonorPhotos(photos)
        } else {
            llHonorSection.gone()
            tvIntroTabSkill?.gone()
        }
    }

    /**
     * Builds a horizontal row of honor images from share_img items with 9dp gaps, then places the
     * count label after layout.
     */
    private fun bindHonorPhotos(urls: List<String>) {
        llHonorPhotos.removeAllViews()
        // Resets the label offset from a previous bind before the new one is measured.
        tvHonorPhotoCount?.translationX = 0f
        val show = urls.filter { it.isNotBlank() }
        if (show.isEmpty()) {
            flHonorPhotos.gone()
            return
        }
        flHonorPhotos.visible()
        tvHonorPhotoCount?.text = "共${show.size}张"
        tvHonorPhotoCount?.visible()
        val galUrls = ArrayList(show)
        val inflater = LayoutInflater.from(this)
        show.forEachIndexed { index, url ->
            val item = inflater.inflate(R.layout.share_img, llHonorPhotos, false)
            val img = item.findViewById<MyImageView>(R.id.ivImage)
            // The delete icon from the reused layout is hidden, and the image margins are zeroed
            // so only the 9dp gap separates items.
            item.findViewById<MyImageView>(R.id.del).gone()
            (img.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.topMargin = 0
                lp.marginEnd = 0
                img.layoutParams = lp
            }
            // The stroked background shows through the 1.5dp padding, and clipping to the
            // background outline gives the image the same shape as its frame.
            img.setBackgroundResource(R.drawable.shape_white_stroke_r5)
            img.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val strokePadding = getDp(1.5)
            img.setPadding(strokePadding, strokePadding, strokePadding, strokePadding)
            img.outlineProvider = ViewOutlineProvider.BACKGROUND
            img.clipToOutline = true
            img.loadNormal(url.fullImageUrl())
            item.singleClickListener {
                startImageLookActivity(this@TcmDetailActivity, galUrls, url)
            }
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                if (index > 0) marginStart = getDp(9)
            }
            llHonorPhotos.addView(item, lp)
        }
        // Posted because the widths that the placement needs exist only after layout.
        flHonorPhotos.post { syncHonorPhotoCountPosition() }
    }

    /** 计数标签跟随最后一张图片；图片超出可滚动宽度时保持原位 */
    private fun syncHonorPhotoCountPosition() {
        // The label sits at rightEdge plus targetX, so that it ends gap pixels inside the last
        // image's right edge. For example, with gap 12, a 6dp inset of 18, flHonorPhotos width
        // 1000 and last child right 600, targetX = 600 - 12 - 1000 + 18 = -394 for any label
        // width.
        val container = llHonorPhotos ?: return
        if (container.childCount == 0) return
        val lastChild = container.getChildAt(container.childCount - 1) ?: return
        val contentWidth = container.width
        val scrollViewWidth = findViewById<android.view.View>(R.id.hsvHonorPhotos)?.width ?: 0
        val countWidth = tvHonorPhotoCount?.width ?: 0
        // Before layout the widths are 0, so the method reposts itself until all three are
        // measured.
        if (contentWidth <= 0 || scrollViewWidth <= 0 || countWidth <= 0) {
            flHonorPhotos.post { syncHonorPhotoCountPosition() }
            return
        }
        // If the row is wider than its scroll view, the label keeps its laid-out position.
        val targetX = if (contentWidth > scrollViewWidth) {
            0f
        } else {
            val gap = getDp(4)
            val rightEdge = flHonorPhotos.width - getDp(6) - countWidth
            val overlappedRightX = lastChild.right - gap - countWidth
            (overlappedRightX - rightEdge).toFloat()
        }
        tvHonorPhotoCount?.translationX = targetX
    }

    /**
     * Rebuilds the rows from non-blank items; with none, the container is hidden and the empty
     * view is shown instead.
     */
    private fun bindBulletList(container: LinearLayout, emptyView: android.widget.TextView, items: List<String>) {
        container.removeAllViews()
        val show = items.filter { it.isNotBlank() }
        if (show.isEmpty()) {
            container.gone()
            emptyView.visible()
            return
        }
        emptyView.gone()
        container.visible()
        val inflater = LayoutInflater.from(this)
        show.forEach { text ->
            val row = inflater.inflate(R.layout.item_tcm_detail_bullet, container, false)
            row.findViewById<android.widget.TextView>(R.id.tvBullet)?.text = text
            container.addView(row)
        }
    }

    /**
     * Always overwrites both values, so a null reward resets the flag to false and the text to
     * blank until reward info fills them.
     */
    private fun applyReviewReward(reward: StoreReviewRewardInfoBean?) {
        canGetReviewReward = reward?.CanGetReward == true
        reviewRewardPopupText = reward?.PopupText?.trim().orEmpty()
    }

    /**
     * An unpaid detail shows the pay bar. A paid detail shows the review button, disabled in style
     * once a review is known, which also sets reviewed.
     */
    private fun syncBottomBar() {
        val data = detail ?: return
        if (!data.isPaid()) {
            llBottomPaid?.gone()
            llBottomUnpaid?.visible()
            return
        }
        llBottomUnpaid?.gone()
        llBottomPaid?.visible()
        val hasReviewed = reviewed || data.isReviewed()
        if (!hasReviewed) {
            btnReviewCash?.text = "去评价"
            btnReviewCash?.setBackgroundResource(R.drawable.bg_tcm_primary_btn)
        } else {
            reviewed = true
            btnReviewCash?.text = "已评价"
            btnReviewCash?.setBackgroundResource(R.drawable.bg_tcm_primary_btn_disabled)
        }
    }

    /**
     * Stats use the locally adjusted collectCount, so a collect toggle updates the count without
     * reloading the detail.
     */
    private fun bindCollectUi() {
        tvCollect.setTextColor(android.graphics.Color.parseColor("#6A6B70"))
        tvCollect.text = if (collected) "已收藏" else "收藏"
        ivCollect.setImageResource(if (collected) R.mipmap.sy_gs_sc2 else R.mipmap.sy_gs_sc1)
        bindStats(collectCount, detail?.PaidVisitCount ?: 0)
    }

    /**
     * For collectNum 5 and visitNum 3, both numbers get the highlight color and a 12sp size. The
     * second search starts after the first segment so it cannot match a digit in the collect part.
     */
    private fun bindStats(collectNum: Int, visitNum: Int) {
        val collectText = "已有${collectNum}人收藏此推荐"
        val visitText = "${visitNum}人实地就诊"
        val full = "$collectText | $visitText"
        val span = SpannableString(full)
        val statColor = android.graphics.Color.parseColor("#FFE381")
        val statSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()
        highlightNumber(span, collectNum.toString(), 0, collectText.length, statColor, statSizePx)
        highlightNumber(span, visitNum.toString(), collectText.length, full.length, statColor, statSizePx)
        tvStats.text = span
    }

    /**
     * Highlights the first occurrence of number at or after start, and only if it begins before
     * end; an empty number or no match leaves the span unchanged.
     */
    private fun highlightNumber(
        span: SpannableString,
        number: String,
        start: Int,
        end: Int,
        color: Int,
        sizePx: Int
    ) {
        if (number.isEmpty()) return
        val idx = span.indexOf(number, start)
        if (idx < 0 || idx >= end) return
        val endIdx = (idx + number.length).coerceAtMost(end)
        span.setSpan(ForegroundColorSpan(color), idx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(AbsoluteSizeSpan(sizePx, false), idx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Without a Referrer the section and its tab are hidden and hasRecommendSection becomes false.
     * Otherwise the nickname falls back to a default name, and the quote block and reward badge
     * appear only when their text is non-blank.
     */
    private fun bindRecommendSection(data: StoreMerchantDetailBean) {
        val ref = data.Referrer
        if (ref == null) {
            hasRecommendSection = false
            llRecommendSection?.gone()
            tvTabRecommend?.gone()
            return
        }
        hasRecommendSection = true
        llRecommendSection?.visible()
        tvTabRecommend?.visible()
        tvRecommendEmpty?.gone()
        llRecommendContent?.visible()
        val nick = ref.NickName.orEmpty().ifBlank { "用户" }
        tvRecommendTitle.text = "推荐人“$nick”的评价"
        tvRecommendSub?.visible()
        val content = ref.Content.orEmpty()
        if (content.isBlank()) {
            llRecommendQuoteBlock?.gone()
        } else {
            tvIntroduction.text = firstLineIndent(content, 2)
            llRecommendQuoteBlock?.visible()
        }
        val badge = ref.RewardText
        if (badge.isNullOrBlank()) {
            llRewardBadge.gone()
        } else {
            tvPlatformCert.text = badge
            llRewardBadge.visible()
        }
        tvGoRecommend?.text = "我也要推荐"
        tvGoRecommend.setTextColor(android.graphics.Color.parseColor("#05D3E1"))
    }

    /**
     * First line is indented by chars full-width glyphs plus the quote width, and later lines by
     * the quote width alone. For example, a glyph width of 42, chars = 2 and quote width 60 give a
     * first line of 144 and later lines of 60.
     */
    private fun firstLineIndent(text: String, chars: Int): CharSequence {
        val body = text.trim()
        if (body.isEmpty()) return body
        val charWidth = tvIntroduction.paint.measureText("国")
        val quoteSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36f, resources.displayMetrics)
        val quotePaint = android.graphics.Paint(tvIntroduction.paint).apply {
            textSize = quoteSizePx
        }
        // The quote width is measured at 36sp but is never less than 20dp.
        val quoteWidth = quotePaint.measureText("“").toInt()
            .coerceAtLeast(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt())
        val firstLine = if (chars > 0) (charWidth * chars).toInt() + quoteWidth else quoteWidth
        return SpannableString(body).apply {
            setSpan(
                LeadingMarginSpan.Standard(firstLine, quoteWidth),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Fills the embedded otherMerchantItem view. A missing object or blank MID hides the block,
     * and tapping it opens another detail page for that MID.
     */
    private fun bindOtherMerchant(other: StoreMerchantOtherBean?) {
        val otherMid = other?.MID.orEmpty()
        if (other == null || otherMid.isBlank()) {
            llOtherMerchant.gone()
            return
        }
        llOtherMerchant.visible()
        val item = findViewById<android.view.View>(R.id.otherMerchantItem)
        item.findViewById<android.widget.TextView>(R.id.tvName).text = other.Name.orEmpty()
        // This merchant's distance comes in kilometers, unlike the intent extra, which is in
        // meters.
        item.findViewById<android.widget.TextView>(R.id.tvDistance).text = formatOtherMerchantDistance(other.distance)
        item.findViewById<android.widget.TextView>(R.id.tvVisit).text = other.ViewCount.toString()
        item.findViewById<android.widget.TextView>(R.id.tvReview).text = when {
            other.ReviewCount > 0 -> "${other.ReviewCount}人评价"
            else -> "新入驻"
        }
        item.findViewById<android.widget.TextView>(R.id.tvCollect).text = "${other.CollectCount}人收藏"

        // Cover uses a non-blank Thumb first and then the first parsed Photos entry; with neither,
        // the lzy_zw1 placeholder is used.
        val cover = other.Thumb?.takeIf { it.isNotBlank() }
            ?: parseFlexibleStringList(other.Photos).firstOrNull()
        item.findViewById<android.widget.ImageView>(R.id.ivCover)
            .loadRound(cover?.fullImageUrl(), getDp(10), placeholder = R.mipmap.lzy_zw1)

        val intro = other.Introduction?.trim().orEmpty()
        item.findViewById<android.widget.TextView>(R.id.tvIntro).let { tv ->
            if (intro.isBlank()) tv.gone() else {
                tv.text = intro
                tv.visible()
            }
        }

        val flexTags = item.findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.flexTags)
        flexTags.removeAllViews()
        (other.SpecialtyNames ?: emptyList()).filter { it.isNotBlank() }.take(3).forEach { tag ->
            val tv = android.widget.TextView(this).apply {
                text = tag
                textSize = 10f
                setTextColor(android.graphics.Color.parseColor("#1E95B4"))
                setBackgroundResource(R.drawable.bg_tcm_specialty_tag)
                setPadding(getDp(10), getDp(3), getDp(10), getDp(3))
            }
            val lp = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = getDp(6)
                bottomMargin = getDp(4)
            }
            flexTags.addView(tv, lp)
        }

        item.singleClickListener { startTcmDetailActivity(this, otherMid) }
    }

    /**
     * Input is in kilometers; for example, 2.34 gives the km form with one decimal and 0.42 gives
     * 420m. Null or negative input yields an empty string.
     */
    private fun formatOtherMerchantDistance(km: Float?): String {
        if (km == null || km < 0f) return ""
        return if (km >= 1f) "距你 %.1fkm".format(km) else "距你 ${(km * 1000).toInt()}m"
    }

    private fun toggleCollect() {
        if (collectRequesting || mid.isBlank()) return
        collectRequesting = true
        // act 1 asks to collect and act 0 asks to remove, based on the current local state.
        val act = if (collected) 0 else 1
        vm?.postStoreUserCollect(mid, act)
    }

    /**
     * A failure or missing act only releases the lock. On success the count moves by one and never
     * goes below 0: removing at 0 stays 0, and collecting at 4 gives 5.
     */
    private fun onCollectResult(ok: Boolean, act: Int?) {
        collectRequesting = false
        if (!ok || act == null) return
        collected = act == 1
        collectCount = if (collected) collectCount + 1 else (collectCount - 1).coerceAtLeast(0)
        detail?.IsCollected = if (collected) 1 else 0
        detail?.CollectCount = collectCount
        bindCollectUi()
        showShortMsg(if (collected) "收藏成功" else "已取消收藏")
    }


    /**
     * Unpaid merchants show province and city followed by a mask, plus a masked phone, with no
     * arrows. Paid merchants show the full address, falling back to the region, and the phone.
     */
    private fun bindAddressPhone(data: StoreMerchantDetailBean) {
        val unpaid = !data.isPaid()
        val grayColor = android.graphics.Color.parseColor("#6A6B70")
        tvAddress.setTextColor(grayColor)
        tvPhone.setTextColor(grayColor)
        if (unpaid) {
            val city = listOfNotNull(
                data.Province?.takeIf { it.isNotBlank() },
                data.City?.takeIf { it.isNotBlank() }
            ).joinToString("")
            tvAddress.text = when {
                city.isBlank() -> "******"
                else -> "$city******"
            }
            tvPhone.text = maskUnpaidPhone(data.Phone)
            ivAddressArrow?.gone()
            ivPhoneArrow?.gone()
        } else {
            tvAddress.text = data.Address?.takeIf { it.isNotBlank() } ?: regionText(data)
            tvPhone.text = data.Phone?.takeIf { it.isNotBlank() } ?: "暂无电话"
            ivAddressArrow?.visible()
            ivPhoneArrow?.visible()
        }
        (tvAddress.parent as? android.view.View)?.post {
            val reserve = if (ivAddressArrow?.visibility == android.view.View.VISIBLE) {
                (ivAddressArrow?.layoutParams?.width ?: 0).coerceAtLeast(0) + getDp(2)
            } else {
                0
            }
            tvAddress.maxWidth = ((tvAddress.parent as android.view.View).width - reserve).coerceAtLeast(0)
        }
    }

    /**
     * Joins the non-blank province, city and district with no separator; with all three blank the
     * result is empty.
     */
    private fun regionText(data: StoreMerchantDetailBean): String {
        return listOfNotNull(
            data.Province?.takeIf { it.isNotBlank() },
            data.City?.takeIf { it.isNotBlank() },
            data.District?.takeIf { it.isNotBlank() }
        ).joinToString("")
    }

    /**
     * Uses the digits when there are at least 7 of them, otherwise the raw text. For example,
     * "138-1234-5678" gives "138*****5678", "12345" gives "1*****5", and "12" stays as it is.
     */
    private fun maskUnpaidPhone(phone: String?): String {
        val raw = phone?.trim().orEmpty()
        if (raw.isBlank()) return "***********"
        val digits = raw.filter { it.isDigit() }
        val value = if (digits.length >= 7) digits else raw
        if (value.length < 7) {
            return if (value.length <= 2) value else "${value.first()}*****${value.last()}"
        }
        return value.take(3) + "*****" + value.takeLast(4)
    }

    /**
     * Shows at most 6 non-blank specialty tags and hides the row when none remain.
     */
    private fun bindTags(names: List<String>?) {
        flexTags.removeAllViews()
        val tags = (names ?: emptyList()).filter { it.isNotBlank() }.take(6)
        if (tags.isEmpty()) {
            llSpecialtyRow?.gone()
            return
        }
        llSpecialtyRow?.visible()
        tags.forEach { name ->
            val tag = android.widget.TextView(this).apply {
                text = name
                textSize = 12f
                setTextColor(android.graphics.Color.parseColor("#06D3E1"))
                setBackgroundResource(R.drawable.bg_tcm_detail_tag)
                setPadding(getDp(10), getDp(4), getDp(10), getDp(4))
            }
            val lp = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = getDp(8)
                bottomMargin = getDp(6)
            }
            flexTags.addView(tag, lp)
        }
    }

    /**
     * When tags have not loaded yet, the method asks for them again and stops. Otherwise any open
     * popup is replaced by a new one that receives a copy of the list and the current selection.
     */
    private fun showReviewFilterPopup() {
        if (specialtyList.isEmpty()) {
            showShortMsg("标签加载中，请稍候")
            vm?.getStoreSpecialtyList(1)
            return
        }
        filterPopup?.dismiss()
        filterPopup = TcmSpecialtyFilterPopup(
            this,
            specialtyList.toList(),
            selectedReviewTagId
        ) { tagId ->
            selectedReviewTagId = tagId
            syncReviewFilterLabel()
            applyReviewFilter()
        }.also { it.showAsDropDown(flReviewFilter) }
    }

    /**
     * Falls back to the default label when nothing is selected or the selected id has no name yet.
     */
    private fun syncReviewFilterLabel() {
        tvReviewFilter?.text = selectedReviewTagId?.let { id ->
            specialtyNameMap[id] ?: "病症筛选"
        } ?: "病症筛选"
    }

    /**
     * Filters only the reviews loaded so far, keeping those whose Tags contain the id. The adapter
     * gets a fresh list, and an empty result shows the empty view.
     */
    private fun applyReviewFilter() {
        val tagId = selectedReviewTagId
        val filtered = if (tagId == null) {
            allReviews.toList()
        } else {
            allReviews.filter { tagId in (it.Tags ?: emptyList()) }
        }
        reviewAdapter.setNewData(ArrayList(filtered))
        if (filtered.isEmpty()) {
            rvReviews.gone()
            llReviewEmpty.visible()
        } else {
            llReviewEmpty.gone()
            rvReviews.visible()
        }
    }

    /**
     * Pages are done when this page is empty or reviewPage has reached totalPages; a totalPages of
     * 0 is treated as unknown, so then only an empty page ends loading.
     */
    private fun finishReviewLoad(pageEmpty: Boolean, totalPages: Int) {
        val noMore = pageEmpty || (totalPages > 0 && reviewPage >= totalPages)
        if (reviewPage <= 1) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.setNoMoreData(noMore)
            if (noMore) smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            if (noMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * For example, 1530f gives the km form with 1.5, and 850.7f gives 850m; null gives an empty
     * string, which hides the row.
     */
    private fun formatDistance(meters: Float?): String {
        if (meters == null) return ""
        return when {
            meters >= 1000f -> "距你 %.1fkm".format(meters / 1000f)
            else -> "距你 ${meters.toInt()}m"
        }
    }

    /**
     * Needs a loaded detail with a non-blank ShareURL. The cover prefers the first intro photo and
     * then the first photoUrls entry, and is passed without fullImageUrl.
     */
    private fun shareMerchant() {
        val data = detail
        if (data == null) {
            showShortMsg("商家信息加载中，请稍后")
            return
        }
        val shareUrl = data.ShareURL.orEmpty()
        if (shareUrl.isBlank()) {
            showShortMsg("暂无可分享内容")
            return
        }
        val coverUrl = data.introPhotoUrls().firstOrNull() ?: data.photoUrls().firstOrNull()
        shareDialog.show()
        shareDialog.setShareData(data.ShareTitle, data.ShareDesc, null, shareUrl, coverUrl)
    }

    /**
     * Unpaid merchants get the pay dialog and already-reviewed ones get a message. Otherwise a
     * non-blank reward tip is shown before reviewing, taken from the stored text or else from the
     * detail.
     */
    private fun onReviewCashClick() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        val hasReviewed = reviewed || data.isReviewed()
        if (hasReviewed) {
            showShortMsg("已经评价过了")
            return
        }
        val rewardTip = reviewRewardPopupText.ifBlank {
            data.ReviewReward?.PopupText?.trim().orEmpty()
        }
        if (rewardTip.isNotBlank()) {
            showReviewRewardTipDialog(rewardTip)
        } else {
            goReview()
        }
    }

    /**
     * An index of 0 from setOnClick starts goReview; any other index only closes.
     */
    private fun showReviewRewardTipDialog(popupText: String) {
        NewCommonDialog.getInstance()?.apply {
            showInActivity(this@TcmDetailActivity)
            titleTop("评价返现奖励说明")
                .title(popupText)
                .cancelText("取消")
                .enterText("立即评价")
                .cancelBackground(R.drawable.bg_tcm_sms_cancel)
                .cancelTextColor(Color.WHITE)
                .enterBackground(R.drawable.bg_tcm_primary_btn)
                .setOnClick { index ->
                    if (index == 0) goReview()
                }
        }
    }

    /**
     * Repeats the paid and reviewed checks because the reward tip dialog and the pay-success
     * dialog can also reach it.
     */
    private fun goReview() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        val hasReviewed = reviewed || data.isReviewed()
        if (hasReviewed) {
            showShortMsg("已经评价过了")
            return
        }
        startTcmReviewActivity(this, mid)
    }

    /**
     * Navigation is only available once the merchant is paid.
     */
    private fun onAddressClick() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        navigateToDestination()
    }

    /**
     * Asks for confirmation before dialing; an index of 0 from setOnClick dials.
     */
    private fun onPhoneClick() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        val phone = data.Phone.orEmpty()
        if (phone.isBlank()) {
            showShortMsg("暂无电话")
            return
        }
        callConfirmDialog = NewCommonDialog.getInstance()?.apply {
            showInActivity(this@TcmDetailActivity)
            title("确认要拨打电话吗")
                .cancelText("取消")
                .enterText("确认拨打")
                .cancelBackground(R.drawable.bg_tcm_sms_cancel)
                .cancelTextColor(Color.WHITE)
                .enterBackground(R.drawable.bg_tcm_primary_btn)
                .setOnClick { index ->
                    if (index == 0) dialPhone(phone)
                }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; if no
     * activity can handle it, a message is shown instead.
     */
    private fun dialPhone(phone: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)
        } catch (e: Exception) {
            showShortMsg("无法拨号")
        }
    }

    /**
     * Does nothing while either pay dialog is showing, so taps cannot stack dialogs. Confirming
     * the promo dialog requests a payment context for the pay price.
     */
    private fun showPayDialog(data: StoreMerchantDetailBean) {
        if (promoPayDialog?.isShowing == true) return
        if (channelPayDialog?.isShowing == true) return
        promoPayDialog = TcmPayDialog(
            this,
            data.viewPayPrice(),
            data.viewPrice()
        ) {
            requestTcmPaymentContext(data)
        }.also { it.show() }
    }

    /**
     * The response arrives in the orderVm observer as paymentContextBean, which opens the channel
     * dialog.
     */
    private fun requestTcmPaymentContext(data: StoreMerchantDetailBean) {
        showLoading2()
        val params = hashMapOf(
            "type" to "ST",
            "muid" to mid,
            "amount" to data.viewPayPrice().toString()
        )
        orderVm.paymentContext(params)
    }

    /**
     * Sends the amount in hundredths of the price, and BigDecimal keeps the input's scale: "12.5"
     * becomes "1250.0". A price that cannot be parsed lands in the catch block, which hides
     * loading and reports failure.
     */
    private fun requestChannelPay() {
        try {
            val params = HashMap<String, String>()
            params["order_no"] = paymentContextBean?.order_no.orEmpty()
            val price = channelPayDialog?.getFormerPayPrice()?.toString() ?: "0"
            val pay = BigDecimal(price)
            params["channel"] = channelPayDialog?.getChannel().orEmpty()
            params["type"] = "ST"
            params["amount"] = pay.multiply(BigDecimal.valueOf(100)).toString()
            orderVm.getPayMsg(params)
        } catch (e: Exception) {
            hideLoading2()
            showShortMsg("支付失败")
        }
    }

    /**
     * Runs on the main thread for every PaySuccess posted to EventBus, and is also called directly
     * after a successful balance payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTcmPaySuccess(event: PaySuccess) {
        if (!ActivityUtils.isActivityAlive(this)) return
        // Ignores the event unless the app-level payPageSign is the value this page sets in
        // onResume.
        if ((appInstance())?.payPageSign != "PAY_TCM_DETAIL") return
        channelPayDialog?.dismiss()
        promoPayDialog?.dismiss()
        // Marks the detail paid locally so the bottom bar unlocks before the reload returns.
        detail?.IsPaid = 1
        syncBottomBar()
        if (mid.isNotBlank()) {
            // The flag makes the reward-info response open the pay-success dialog; the detail and
            // first review page are reloaded along with it.
            pendingPaySuccessDialog = true
            vm?.getStoreMerchantDetail(mid)
            loadReviews(isRefresh = true)
            vm?.getStoreReviewRewardInfo(mid)
        } else {
            showShortMsg("支付成功")
        }
    }

    /**
     * A blank popup text gives only a success message; otherwise a single dialog is shown whose
     * action leads to goReview.
     */
    private fun showPaySuccessRewardDialog(info: StoreReviewRewardInfoBean) {
        val popupText = info.PopupText?.trim()
        if (popupText.isNullOrBlank()) {
            showShortMsg("支付成功")
            return
        }
        if (paySuccessDialog?.isShowing == true) return
        paySuccessDialog = TcmPaySuccessDialog(this, info) {
            goReview()
        }.also { it.show() }
    }

    private fun sendInfoToPhone() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        if (smsConfirmDialog?.isShowing == true) return
        smsConfirmDialog = TcmSmsConfirmDialog(this) {
            doSendMerchantInfoSms(data)
        }.also { it.show() }
    }

    private fun doSendMerchantInfoSms(data: StoreMerchantDetailBean) {
        val smsBody = buildString {
            append(data.Name.orEmpty())
            if (!data.Address.isNullOrBlank()) {
                append("\n地址：")
                append(data.Address)
            }
            if (!data.Phone.isNullOrBlank()) {
                append("\n电话：")
                append(data.Phone)
            }
        }
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).apply {
                putExtra("sms_body", smsBody)
            }
            startActivity(intent)
        } catch (e: Exception) {
            showShortMsg("无法发送短信")
        }
    }

    /**
     * Requires payment, coordinates and at least one installed map app. The destination is
     * labelled with the name, or the address if the name is blank, and a failed launch shows the
     * missing-app dialog.
     */
    private fun navigateToDestination() {
        val data = detail ?: return
        if (!data.isPaid()) {
            showPayDialog(data)
            return
        }
        val lat = data.latitude()
        val lng = data.longitude()
        if (lat == null || lng == null) {
            showShortMsg("暂无位置信息")
            return
        }
        if (!hasAnyMapNavApp()) {
            showNavMissingDialog()
            return
        }
        if (navMapDialog?.isShowing == true) return
        val destinationName = data.Name.orEmpty().ifBlank { data.Address.orEmpty() }
        navMapDialog = TcmNavMapDialog(this) { app ->
            val opened = openMapNavApp(
                app,
                lat,
                lng,
                destinationName
            )
            if (!opened) {
                showNavMissingDialog()
            }
        }.also { it.show() }
    }

    private fun showNavMissingDialog() {
        if (navMissingDialog?.isShowing == true) return
        navMissingDialog = TcmNavMissingDialog(this).also { it.show() }
    }

    /**
     * Claims the app-level pay sign on every resume. Resumes after the first reload the first
     * review page and the detail.
     */
    override fun onResume() {
        super.onResume()
        (appInstance())?.payPageSign = "PAY_TCM_DETAIL"
        if (firstResume) {
            firstResume = false
            return
        }
        if (mid.isNotBlank()) {
            loadReviews(isRefresh = true)
            vm?.getStoreMerchantDetail(mid)
        }
    }

    /**
     * Removes the pending flag reset and dismisses every dialog and the popup; the lazy channel
     * dialog is dismissed but not cleared.
     */
    override fun onDestroy() {
        nestedScrollDetail?.removeCallbacks(introTabScrollEndRunnable)
        filterPopup?.dismiss()
        filterPopup = null
        promoPayDialog?.dismiss()
        promoPayDialog = null
        paySuccessDialog?.dismiss()
        paySuccessDialog = null
        smsConfirmDialog?.dismiss()
        smsConfirmDialog = null
        callConfirmDialog?.dismiss()
        callConfirmDialog = null
        navMapDialog?.dismiss()
        navMapDialog = null
        navMissingDialog?.dismiss()
        navMissingDialog = null
        channelPayDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Intent extra keys; EXTRA_DISTANCE is read as a Float in meters.
     */
    companion object {
        const val EXTRA_MID = "mid"
        const val EXTRA_DISTANCE = "distance"
    }
}
