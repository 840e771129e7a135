/*
 * Runs the home screen: it asks the activity-scoped MainViewModel for home data, search keywords,
 * notices and modals, then renders each MainUiModel it emits through a NewMainController and a set
 * of views. Data flows from repeatLoad to the view model's live data, then into onMainUiModel,
 * which passes the main payload to renderMainBean and handles order, payment and gift results by
 * driving the lazily created payDialog. One main-looper handler is shared by the rotating search
 * hint and the timer that hides the gift float, so onDestroy removes both. mainController is
 * lateinit and is only assigned in initAdapter, which onCreateV calls, so any render depends on
 * that having run first.
 */
package com.lorraro.providence.ui.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.HomeTjflDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.UserGiftBirthDayDialog
import com.lorraro.providence.dialog.UserGiftYearDialog
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.epoxy.controller.NewMainController
import com.lorraro.providence.epoxy.view.main.MainBannerView
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MainActivityShareViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.sp.MainSharePref
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.WelfareBagActivity
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * The view model comes from createVm and is scoped to the activity, so its live data and request
 * state outlive this fragment's view.
 */
class NewMainFragment : BaseVmFragment<MainViewModel>() {

    /**
     * Gift flags as bits: 1 means the birthday dialog is due and 2 means the anniversary dialog is
     * due, so 3 means both. renderMainBean rebuilds the value on every render, and showGiftFloat
     * and showGiftDialog read it.
     */
    var giftValue = 0
    /**
     * Order id from the most recent activity order that was created. getPushData only asks the
     * view model to assign orders once this has been set.
     */
    var doid: String? = null
    lateinit var mainController: NewMainController
    /**
     * Position in searchRecommendList of the hint shown now. The flip runnable advances it with
     * wrap-around, and currentHomeSearchRecommend clamps it.
     */
    var searchRecommendIndex = 0//搜索热词角标
    /**
     * share, master, product and masterBonusList are copied from each rendered mainBean.
     * isEmptyPage checks the first three of them.
     */
    private var share: MutableList<MainBean.ShareBean>? = null
    private var master: List<MainBean.MasterBean>? = null
    private var product: List<MainBean.ProductBean>? = null
    private var masterBonusList: List<MainBean.masterBonusListBean>? = null

    /**
     * Makes sure the audit branch of renderMainBean scrolls to the top only after its first render
     * in this fragment instance.
     */
    private var hwFirst: Boolean = false
    /**
     * The current collapse or expand animator for the notice bar. alertAnimGone ignores new
     * requests while this one is started or running.
     */
    var v: ValueAnimator? = null
    /**
     * The search hint rotation and the gift float hide timer both post here, so removeCallbacks
     * must target the matching runnable.
     */
    var handler = Handler(Looper.getMainLooper())//管理浮窗显示
    /**
     * Cleared only by the bottom bar's close button. Once false, later renders keep the bar hidden
     * for the life of this fragment.
     */
    var isShowBottomFloatView = true//是否显示出来
    /**
     * Set through markNewUserModalShownFromQueue. Once true,
     * shouldDelayDailyRewardForNewUserDialog always returns false.
     */
    private var isShowNew = false
    /**
     * Only the first load after creation, or after an account switch, asks the view model to show
     * a loading indicator.
     */
    private var hasHomeLoadedOnce = false
    /**
     * Posted by showGiftFloat with a 24-hour delay. The bottom bar's close button and onDestroy
     * remove it.
     */
    private val hideGiftFloatFun = Runnable {
        requireView().findViewById<ImageView>(R.id.birthday_float_btn)?.gone()
    }
    /**
     * Shown whenever no recommendation with a non-empty title is available.
     */
    private val defaultSearchHint = "请输入关键词"
    val searchRecommendList = arrayListOf<SearchRecommendBean>()
    /**
     * Moves to the next keyword and posts itself again every interval, wrapping at the end of the
     * list. For example, with 3 keywords, index 2 becomes 0. If the list has been emptied, it
     * returns without posting again, which ends the chain.
     */
    private val searchHintFlipRunnable = object : Runnable {
        override fun run() {
            if (searchRecommendList.isEmpty()) return
            searchRecommendIndex = (searchRecommendIndex + 1) % searchRecommendList.size
            updateHomeSearchHint()
            handler.postDelayed(this, SEARCH_HINT_FLIP_INTERVAL)
        }
    }

    /**
     * Sends four view model requests: home data, index modals, the scroll list and search
     * keywords. It then stamps lastRefreshTime, which onShow uses to limit how often it reloads.
     */
    override fun repeatLoad() {
        super.repeatLoad()
        // Read before hasHomeLoadedOnce is set, so that only the first call of a cycle shows
        // loading.
        val showLoading = !hasHomeLoadedOnce
        vm?.loadData(HashMap(), showLoading)
        hasHomeLoadedOnce = true
        vm?.loadIndexModals()
        vm?.getScrollList(showLoading = showLoading)
        vm?.getSearchRecommend()
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Clears the rendered home content, banner state and right quick-nav icon, and marks the next
     * load as a first load so it shows loading again.
     */
    fun onAccountSwitchClearHomeUi() {
        hasHomeLoadedOnce = false
        MainBannerView.onAccountSwitch()
        mainController.clearHomeContentForAccountSwitch()
        updateRightQuickNav(null)
    }

    var lastRefreshTime = 0L

    /**
     * Reloads only if more than 5 seconds have passed since the last repeatLoad. For example,
     * showing the page 3 s after a load does nothing, while showing it after 6 s reloads.
     */
    override fun onShow(show: Boolean) {
        if (show) {
            if (System.currentTimeMillis() - lastRefreshTime > 5 * 1000) {
                repeatLoad()
            }
        }
    }

    /**
     * Left empty because all loading goes through repeatLoad.
     */
    override fun fetchData() {
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.freeTrial)?.singleClickListener {//点击免费咨询
            startWebViewActivity(mActivity, MyConstants.WEB_FREE_ADVICE)
            UMEngBurialPoint.trackAddUid(mActivity, "freeTrial_main")
        }
        // The button hides itself before the login check, so it disappears even when the tap leads
        // to the login screen.
        requireView().findViewById<ImageView>(R.id.birthday_float_btn)?.singleClickListener {
            it.gone()
            if (isLogin()) {
                HideBirthdayButtonLambda(this)(it)
            } else {
                startLogin()
            }
        }

        // The search box and the search button each hand the click to their own lambda class,
        // which receives this fragment.
        requireView().findViewById<MyFrameLayout>(R.id.ss_bg)?.singleClickListener {
            SearchBoxLambda(this)(it)
        }
        requireView().findViewById<MyTextView>(R.id.tvSearchBtn)?.singleClickListener { 
            SearchButtonLambda(this)(it)
        }//热搜点击

        // Collapses the notice bar with the default isGone = true.
        requireView().findViewById<MyImageView>(R.id.close_alert)?.singleClickListener { alertAnimGone() }
    }

    /**
     * Clamps the index so it stays valid if the list shrank after the index was set. For example,
     * index 4 with 3 items returns item 2. The empty check comes first so lastIndex is never -1
     * here.
     */
    internal fun currentHomeSearchRecommend(): SearchRecommendBean? {
        if (searchRecommendList.isEmpty()) return null
        val idx = searchRecommendIndex.coerceIn(0, searchRecommendList.lastIndex)
        return searchRecommendList[idx]
    }

    /**
     * Falls back to the default hint when there is no current recommendation or its title is null
     * or empty.
     */
    internal fun updateHomeSearchHint() {
        val keyword = currentHomeSearchRecommend()?.title
        requireView().findViewById<MyTextView>(R.id.tvSearchHint)?.text =
            if (keyword.isNullOrEmpty()) defaultSearchHint else keyword
    }

    /**
     * Removes any pending flip first so only one chain is ever posted, then starts again at the
     * first keyword. A new flip is scheduled only when there are at least two keywords to rotate
     * through.
     */
    private fun startHomeSearchHintFlip() {
        handler.removeCallbacks(searchHintFlipRunnable)
        if (searchRecommendList.isEmpty()) {
            requireView().findViewById<MyTextView>(R.id.tvSearchHint)?.text = defaultSearchHint
            return
        }
        searchRecommendIndex = 0
        updateHomeSearchHint()
        if (searchRecommendList.size > 1) {
            handler.postDelayed(searchHintFlipRunnable, SEARCH_HINT_FLIP_INTERVAL)
        }
    }

    private fun stopHomeSearchHintFlip() {
        handler.removeCallbacks(searchHintFlipRunnable)
    }

    override fun initObserver() {
        super.initObserver()
        eClassViewModel.liveData.observe(this) {
            it.recentlyList
        }

        ViewModelProvider(mActivity).get(MainActivityShareViewModel::class.java).liveData.observe(this) {
        }

        // Every emission, including null, goes to onMainUiModel, which ignores null models.
        vm?.liveData?.observe(this) {
            onMainUiModel(it)
        }

    }

    override fun networkComplete() {
        super.networkComplete()
    }

    /**
     * True while none of product, share or master holds a value, either before the first render or
     * when the payload had none of the three.
     */
    override fun isEmptyPage(): Boolean {
        return product == null && share == null && master == null
    }

    /**
     * Each nullable field of the model is handled on its own, and a null field skips its branch.
     * Processing stops early if the activity is no longer alive, or if renderMainBean returns
     * false, in which case every branch after the render is skipped.
     */
    private fun onMainUiModel(model: MainViewModel.MainUiModel?) {
        if (!ActivityUtils.isActivityAlive(mActivity)) return
        if (model == null) return
        // Replaces the keyword list only when the model carries one. Entries with null or empty
        // titles are dropped, and the rotation restarts from the first keyword.
        model.searchRecommendList?.let {
            searchRecommendList.clear()
            it.forEach { item -> if (!item.title.isNullOrEmpty()) searchRecommendList.add(item) }
            startHomeSearchHintFlip()
        }
        // Without a main payload, a pending account-switch clear in the view model is consumed,
        // and the UI is wiped once.
        if (model.mainBean == null) {
            val consumeClear = vm?.consumePendingClearHomeUiForAccountSwitch() == true
            if (consumeClear) {
                mainController.clearHomeContentForAccountSwitch()
                MainBannerView.onAccountSwitch()
                updateRightQuickNav(null)
            }
        }
        // Rendering is skipped when the model has a G_UID and the view model's lastHomeDataForUid
        // is non-empty and different. For example, G_UID "a" with last "b" skips, while an empty
        // last value renders.
        if (model.mainBean != null) {
            val g_UID = model.G_UID
            var shouldSkipRender = false
            if (!g_UID.isNullOrEmpty()) {
                val last = vm?.lastHomeDataForUid
                if (!last.isNullOrEmpty() && last != g_UID) {
                    shouldSkipRender = true
                }
            }
            if (!shouldSkipRender) {
                // 公告已填充时不再处理本次回调的其余数据
                if (!renderMainBean(model)) return
            }
        }
        // Passes the scroll list entries to the controller as alert data.
        model.scrollList?.let {
            mainController.setAlertData(it.list)
        }
        model.presalUser?.let {
            model.startChatActivity(mActivity, it.muid)
        }
        // A newly created activity order stores the balance, opens the pay dialog with the order
        // amount, and records doid. The dialog's callback gets the order through PayBalanceLambda.
        model.ddCreateOrderBean?.let { resultVo ->
            model.G_BALANCE = resultVo.balance.toString()
            MyConstants.PAY_SERVICE_TYPE = "活动订单"
            payDialog?.apply {
                show()
                setPrice(resultVo.amount.toString())
            }
            doid = resultVo.doid
            payDialog?.setCallback(PayBalanceLambda(this, resultVo))
            hideLoading2()
        }
        // A true result is sent through paySuccess, the same path the event bus uses, with
        // platform set to "YE".
        model.paySuccessBean?.let {
            hideLoading2()
            if (it) {
                paySuccess(PaySuccess().apply { platform = "YE" })
            }
        }
        // Exceptions thrown by the dialog's pay or payNew are caught and shown as a failure
        // message.
        model.payResultDataVo?.let { resultBean ->
            hideLoading2()
            try {
                payDialog?.pay(resultBean)
            } catch (e: Exception) {
                model.showShortMsg("支付失败")
            }
        }
        model.payResultDataVoNew?.let { resultBean ->
            hideLoading2()
            try {
                payDialog?.payNew(resultBean)
            } catch (e: Exception) {
                model.showShortMsg("支付失败")
            }
        }
        model.fastPayResultDataVo?.let { resultBean ->
            hideLoading2()
            payDialog?.fastPay(resultBean)
        }
        model.presalOrder?.let {
            model.startChatActivity(mActivity, it.data?.muid, poid = it.data?.poid)
        }
        // errcode "200" opens the goods detail for the returned sid. Any other code shows errmsg,
        // or a fallback text when errmsg is null or empty.
        model.userBirthdayGifts?.let { resultData ->
            if (resultData.errcode == "200") {
                model.startStoreGoodsDetailActivity(mActivity, resultData.data?.sid)
            } else model.showShortMsg(resultData.errmsg.let { if (it.isNullOrEmpty()) "网络错误" else it })
        }
    }

    /**
     * Returns false only when the notice bar is visible, the payload has a notice list, and the
     * flipper already has children. In that case the caller skips all the remaining model
     * handling. Every other path returns true.
     */
    private fun renderMainBean(model: MainViewModel.MainUiModel): Boolean {
        if (mActivity is MainActivity) {
            (mActivity as? MainActivity)?.showAlipayDialog(model.mainBean?.AlipayAuthorize)
        }
        // Ends the pull-to-refresh spinner when this render came from a refresh.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        if (model.mainBean?.DisplayFreeConsultation == "1") {
            requireView().findViewById<ImageView>(R.id.freeTrial)?.visible() //免费咨询
        } else {
            requireView().findViewById<ImageView>(R.id.freeTrial)?.gone()
        }
        // The elvis operator binds more tightly than ==, so IS_PAY is true when androidReport is
        // missing or equals "1".
        model.IS_PAY = model.mainBean?.androidReport ?: "1" == "1"
        master = model.mainBean?.master
        share = model.mainBean?.share
        product = model.mainBean?.product
        masterBonusList = model.mainBean?.masterBonusList
        // True only when AndroidCheckOpen is "0". A missing value counts as "1", so it gives
        // false.
        model.G_ANDROID_IS_AUDIT_SYSTEM = model.mainBean?.AndroidCheckOpen ?: "1" == "0"
        model.ANDROID_OPEN_VALUE = model.mainBean?.AndroidCheckOpen ?: "1"
        if (mActivity is MainActivity) {
            (mActivity as MainActivity).showButton1()
        }
        // Formats the share list in place before it reaches the controller through setData below.
        shareDataFormat()
        // Reset on every render, so a gift that is no longer flagged drops out.
        giftValue = 0

        if (TextUtils.equals(model.mainBean?.isBirthday, "1")) {
            // Uses whole hours from integer division, so more than 24 full hours must pass. For
            // example, 24.5 h gives 24 and no dialog, while 25 h gives 25 and sets bit 1.
            val flag = (System.currentTimeMillis() - MainSharePref.getLastBirthDayDialogShowTime()) / (1000 * 60 * 60) > 24
            if (flag){
                giftValue++
            }
        }

        // Adds bit 2 under the same more-than-24-hours rule, using the stored time of the last
        // anniversary dialog.
        if (TextUtils.equals(model.mainBean?.isAnniversary, "1")) {
            val diff = (System.currentTimeMillis() - MainSharePref.getLastYearlyDialogShowTime()) / (1000 * 60 * 60)
            Log.d("gift_log","isAnniversary diff=$diff")
            if (diff > 24){
                giftValue += 2
            }
        } else {
            Log.d("gift_log","isAnniversary else =${model.mainBean}")
        }

        mainController.setAuditSuccess()
        val needAudit = model.needAudit()
        // Stored globally so code outside this fragment can read the result of the audit check.
        MyConstants.NEED_AUDIT = needAudit // 华为荣耀
        if (needAudit) {
            // Applies the same formatting as shareDataFormat to the audit share list: content is
            // cut to 90 characters, image URLs are expanded, times are formatted, an unparsable
            // MScore becomes 5f, and isLast is set on the final entry.
            model.mainBean?.huaweiData?.share?.forEachIndexed { index, shareBean ->
                val content = shareBean?.ShareContent ?: ""
                shareBean?.ShareContent = content.substring(0, if (content.length <= 90) content.length else 90)
                shareBean?.PhotoURL = shareBean?.PhotoURL?.fullImageUrl()
                shareBean?.MasterPhotoURL = shareBean?.MasterPhotoURL?.fullImageUrl()
                shareBean?.CreateTime = shareBean?.CreateTime?.shareTimeFormat()
                try {
                    shareBean?.MScoreFloat = shareBean?.MScore?.toFloat() ?: 5f
                } catch (e: Exception) {
                    shareBean?.MScoreFloat = 5f
                }
                shareBean?.isLast = index == model.mainBean?.huaweiData?.share!!.size - 1
                model.mainBean?.huaweiData?.share!![index] = shareBean
            }
            mainController.setAuditData(model.mainBean?.huaweiData)
            // The scroll is posted so it runs after the recycler has laid out the new models.
            if (!hwFirst) {
                hwFirst = true
                requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.post {
                    requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.scrollToPosition(0)
                }
            }
            // Either audit check hides the logo. Otherwise the search box is shown instead.
            if (model.needAuditOfRongYao() || model.needAuditOfHuaWei()) {
                requireView().findViewById<MyImageView>(R.id.sy_logo)?.gone()
            } else {
                requireView().findViewById<MyFrameLayout>(R.id.ss_bg)?.visible()
            }
            if (model.needAuditOfRongYao())
                requireView().findViewById<View>(R.id.view1)?.visible()
            requireView().findViewById<MyTextView>(R.id.hw_common_title)?.gone()
            mainController.setHwFreeBlock {
            }
            // Hiding the notice bar here means the notice block below is skipped in audit mode.
            requireView().findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
        } else {
            mainController.setAuditSuccess()
            requireView().findViewById<MyFrameLayout>(R.id.ss_bg)?.visible()
            requireView().findViewById<MyTextView>(R.id.hw_common_title)?.gone()
        }
        // The ranking data is set before setData, and setData receives the share list formatted
        // above.
        model.mainBean?.tuiMasterSort?.let { result -> mainController.setTuiMasterSort(result) }
        mainController.setBangdan(model.mainBean?.bangdan, master)
        mainController.setData(
            product,
            share,
            model.mainBean?.userDailyLuck,
            model.mainBean?.DivineCard,
            model.mainBean?.shareNum,
            model.mainBean?.quickNav,
            model.mainBean?.banner,
            model.mainBean?.story
        )
        updateRightQuickNav(model.mainBean?.rightQuickNav)


        // After 500 ms, and then after the recycler's next post, getPosition runs only when
        // MyConstants.IS_ZY is 1.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.post {
                    if (MyConstants.IS_ZY == 1)
                        getPosition()
                }
            },
            500
        )

        //多条消息循环
        if (requireView().findViewById<MyFrameLayout>(R.id.alert_layout).visibility == View.VISIBLE) {
            // An empty notice list hides the bar. Otherwise each non-null notice becomes a
            // single-line, end-ellipsized text view, and tapping it routes its Url through
            // toActivity.
            model.mainBean?.notice?.let { list ->
                if (requireView().findViewById<ViewFlipper>(R.id.alert_view_flipper).childCount > 0) return false
                if (list.isEmpty()) requireView().findViewById<MyFrameLayout>(R.id.alert_layout)
                    ?.gone()
                else list.forEach { item ->
                    if (item != null) {
                        val textView = MyTextView(mActivity)
                        textView.text = item.Title
                        requireView().findViewById<ViewFlipper>(R.id.alert_view_flipper)
                            .addView(textView)
                        textView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                        textView.gravity = Gravity.CENTER_VERTICAL
                        textView.textSize = 12f
                        textView.setTextColor(Color.parseColor("#538EFD"))
                        textView.isSingleLine = true
                        textView.setLines(1)
                        textView.ellipsize = TextUtils.TruncateAt.END
                        textView.singleClickListener {
                            toActivity(item.Url)
                        }
                    }
                }
                // Flipping starts only with two or more notices and only if it is not already
                // running, using the same 3000 ms interval as the search hint.
                if (requireView().findViewById<ViewFlipper>(R.id.alert_view_flipper).childCount > 1
                    && !requireView().findViewById<ViewFlipper>(R.id.alert_view_flipper).isFlipping
                ) {
                    requireView().findViewById<ViewFlipper>(R.id.alert_view_flipper).apply {
                        flipInterval = SEARCH_HINT_FLIP_INTERVAL.toInt()
                        startFlipping()
                    }
                }
            }
        }
        // The offer dialog appears only when Status is 1 and the model's IS_USER flag is set. Its
        // block passes the chosen type to nineNineOrder.
        model.mainBean?.SpecialOfferLayer?.let { infoBean ->
            if (infoBean.Status == 1 && model.IS_USER) {
                val dialog = HomeTjflDialog.getInstance(mActivity)
                dialog?.show()
                dialog?.setData(infoBean)
                dialog?.setBlock { nineNineOrder(it) }
            }
        }
        //底部横条
        model.mainBean?.xinkeStrategy?.let {
            // The let block returns Unit, so the elvis branch runs only when xinkeStrategy is
            // null, and then it hides the bottom bar.
            applyXinKeBottomFloatUi(it)
        } ?: requireView().findViewById<ConstraintLayout>(R.id.viewAd)?.gone()

        return true
    }

    /** 新客弹窗尚未展示、且策略不是老客福利时返回 true。 */
    fun shouldDelayDailyRewardForNewUserDialog(strategy: Modal?): Boolean {
        if (strategy == null) return false
        if (isShowNew) return false
        return strategy.TID != "app_tan_home_laoke_fuli"
    }

    /**
     * Called on every render, so the click listeners are bound again each time. The bar's text
     * comes from BottomSuspension. Closing the bar also cancels the pending gift-float hide and
     * keeps the bar hidden on later renders.
     */
    private fun applyXinKeBottomFloatUi(infoBean: Modal) {
        if (isShowBottomFloatView) {
            requireView().findViewById<ConstraintLayout>(R.id.viewAd)?.visible()
            requireView().findViewById<TextView>(R.id.tvAd).text = infoBean.BottomSuspension
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.viewAd)?.gone()
        }
        requireView().findViewById<ConstraintLayout>(R.id.viewAd)?.singleClickListener {
            if (isLogin()) {
                // When logged in, the tap opens TContent only when TType is "2". A tracking event
                // with the strategy's TID is sent in every case.
                if (infoBean.TType == "2") toActivity(infoBean.TContent)
            } else {
                startLogin()
            }
            UMEngBurialPoint.trackAddUid(mActivity, infoBean.TID!!)
        }
        requireView().findViewById<ImageView>(R.id.ivCloseAd)?.singleClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.viewAd)?.gone()
            handler.removeCallbacks(hideGiftFloatFun)
            isShowBottomFloatView = false
        }
    }

    fun markNewUserModalShownFromQueue() {
        isShowNew = true
    }

    fun getPosition() {
        if (MyConstants.ZYPAGE != -1) {
        }
    }

    /**
     * The event is optional so paySuccess can call this directly. It dismisses the pay dialog, and
     * the view model's assignOrders runs only when a doid has been recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(event: HasPaySh? = null) {
        payDialog?.dismiss()
        if (doid != null) vm?.assignOrders()
    }

    /**
     * The push follow-up runs only after the success message's callback fires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess) {
        showShortMsg("支付成功", mActivity) {
            getPushData()
        }
    }

    /**
     * Builds the pay request for an activity order. When the pay URL contains one of the two named
     * channels and WeChat mini is available, the amount is sent unscaled under that channel.
     * Otherwise the amount is multiplied by 100: price "9.9" gives "990.0". That amount is set on
     * the PayPal bean, and a request is sent only when isWeChatMiniAvailable is false and SumaPay
     * is not selected.
     */
    internal fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val map = hashMapOf<String, String>()
            map["order_no"] = resultVo.doid.orEmpty()
            // A null price from the dialog becomes "0", so BigDecimal always receives a string.
            val price = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            var payPrice = BigDecimal(price)
            map["channel"] = payDialog?.getChannel() ?: ""
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo().orEmpty()
            }
            map["type"] = "DD"
            val g_WEBVIEW_PAY_URL = G_WEBVIEW_PAY_URL
            if (g_WEBVIEW_PAY_URL.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    payPrice = payPrice.multiply(BigDecimal.valueOf(1.toLong()))
                    map["amount"] = payPrice.toString()
                    map["channel"] = "ada_wx_lite"
                    vm?.getPayMsg(map)
                    return
                }
            }
            if (g_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    payPrice = payPrice.multiply(BigDecimal.valueOf(1.toLong()))
                    map["amount"] = payPrice.toString()
                    map["channel"] = "xunhupay_wechat"
                    vm?.getPayMsg(map)
                    return
                }
            }
            payPrice = payPrice.multiply(BigDecimal.valueOf(100.toLong()))
            map["amount"] = payPrice.toString()
            payDialog?.let {
                it.setPaypalPayBean(
                    PaypalPayBean(
                        resultVo.doid.orEmpty(),
                        "DD",
                        map["amount"].orEmpty()
                    )
                )
            }
            if (payDialog?.isWeChatMiniAvailable() == false) {
                if (payDialog?.isSumaPaySelect == true)
                    return
                vm?.getPayMsg(map)
                return
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Wraps one goods entry (attrs "", number 1, gid set to sid, type "1") in a list and
     * serializes it to JSON under the key "goods".
     */
    private fun createParamsEnterOrderMap(sid: String?): HashMap<String, String> {
        val product: MutableMap<String, Any?> = HashMap()
        product["attrs"] = ""
        product["number"] = 1
        product["gid"] = sid
        product["type"] = "1"
        val arrayList = ArrayList<Any>()
        arrayList.add(product)
        val map2: HashMap<String, String> = HashMap()
        val goods = GsonUtils.toJson(arrayList)
        map2["goods"] = goods
        return map2
    }

    /**
     * Type "1" places a fixed-parameter activity order, whose result comes back as
     * ddCreateOrderBean. Any other value, including null, starts a presale order instead.
     */
    fun nineNineOrder(type: String?) {
        if (TextUtils.equals(type, "1"))
            vm?.payActivityOrder(hashMapOf("source" to "special99", "truename" to "昵称", "dpid" to "38"))
        else
            vm?.presalOrder()
    }

    var canIn = true

    /**
     * Mutates the share list in place. For example, content of 120 characters keeps its first 90,
     * and a shorter text is kept whole.
     */
    private fun shareDataFormat() {
        share?.let { list ->
            val size = list.size
            for (i in 0 until size) {
                val shareBean = list[i]
                val content = shareBean?.ShareContent ?: ""
                shareBean?.ShareContent = content.substring(0, if (content.length <= 90) content.length else 90)
                shareBean?.PhotoURL = shareBean?.PhotoURL?.fullImageUrl()
                shareBean?.MasterPhotoURL = shareBean?.MasterPhotoURL?.fullImageUrl()
                shareBean?.CreateTime = shareBean?.CreateTime?.shareTimeFormat()
                try {
                    shareBean?.MScoreFloat = shareBean?.MScore?.toFloat() ?: 5f
                } catch (e: Exception) {
                    shareBean?.MScoreFloat = 5f
                }
                // Only the final element is marked as last, which the list rendering can use.
                shareBean?.isLast = i == list.size - 1
                share!![i] = shareBean
            }
        }
    }

    /**
     * Allows the system info and gift checks in onResume to run once per fragment instance.
     */
    var checkUpdateVersion = true  //是否检查更新

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).resetFragmentShow(this)
        // The index modal queue is resumed only for logged-in users, and reloading and tracking
        // happen only while the fragment is not hidden.
        if (isLogin())
            (activity as? MainActivity)?.onHomeVisibleForIndexModalQueue()
        if (!isHidden) {
            trackHomeIn()
            repeatLoad()
        }
        if (MyConstants.IS_ZY == 1) requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.scrollToPosition(0)
        // Posted so the scroll state is read after layout. The banner resumes turning only if the
        // list is idle.
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.post {
            requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)?.takeIf {
                it.scrollState == RecyclerView.SCROLL_STATE_IDLE
            }?.let {
                MainBannerView.onHomeScrollStateChanged(false)
                MainBannerView.resumeTurningIfIdle()
            }
        }
        if (checkUpdateVersion) {
            checkUpdateVersion = false
            // The gift float and dialog read giftValue as last set by renderMainBean.
            getSystemInfoData {
                SystemInfoLambda(this)(it)
                showGiftFloat()
                showGiftDialog()
            }
        }
    }

    /**
     * The result comes back as userBirthdayGifts and is handled in onMainUiModel.
     */
    fun fetchUserGiftData() {
        vm?.getUserBirthdayGift(hashMapOf())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Tracks a visit only when the fragment becomes visible while already resumed. onResume
        // handles the resume path itself.
        if (!hidden && isResumed) {
            trackHomeIn()
        }
    }

    private fun trackHomeIn() {
        // Returns silently when the fragment is not attached to an activity.
        UMEngBurialPoint.trackAddUid(activity ?: return, "home_in")
    }

    /**
     * Turns off item animations, then creates and binds the controller. This must happen before
     * any render, because mainController is lateinit.
     */
    private fun initAdapter() {
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView).itemAnimator = null
        mainController = NewMainController()
        mainController.setOnClick(InitAdapterCallback(this))
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)
            .setControllerAndBuildModels(mainController)
    }

    /**
     * Inflates one item view per bonus entry, showing the avatar, name and amount. Tapping it
     * opens WelfareBagActivity with the entry's ID and an empty "oldids".
     */
    private fun getFlipperView(list: List<MainBean.masterBonusListBean>): MutableList<View> {
        Log.e("######################", "getFlipperView: ${list.size}")
        val viewList = mutableListOf<View>()
        for (bean in list) {
            val view = View.inflate(context, R.layout.item_addver, null)
            view.findViewById<ImageView>(R.id.iv_avatar)
                ?.loadAvatar(bean.PhotoURL!!.fullImageUrl())
            view.findViewById<TextView>(R.id.tvName)?.text = bean.ByName + "老师发福利啦！"
            view.findViewById<TextView>(R.id.tvMoney)?.text = "本次发放金额：" + bean.AmountValue + "元"
            view.findViewById<ConstraintLayout>(R.id.llhn)?.setOnClickListener {
                startActivity(
                    Intent(activity, WelfareBagActivity::class.java).putExtra(
                        "ids",
                        bean.ID
                    ).putExtra("oldids", "")
                )
            }
            viewList.add(view)
        }
        return viewList
    }

    /**
     * URLs containing "http" open in the web view. Other values are split on "&" into a jump
     * target and a page: "shop&2" gives jump "shop" and page "2", and any parts after the second
     * are ignored.
     */
    fun toActivity(url: String?) {
        if ((url ?: "").contains("http")) startWebViewActivity(mActivity, url)
        else {
            var jump = url.toString()
            var page = ""
            if ((url ?: "").contains("&")) {
                val params = url!!.split("&")
                jump = params[0]
                page = params[1]
            }
            mActivity.goJumpPage(jump, page)
        }

    }

    override fun onDestroy() {
        // The main-looper handler would keep re-posting the flip runnable and hold the pending
        // gift-float hide, so both are removed before destruction.
        stopHomeSearchHintFlip()
        handler.removeCallbacks(hideGiftFloatFun)
        super.onDestroy()
    }

    /**
     * Created from mActivity on first access and reused for every order and payment in this
     * fragment.
     */
    val payDialog: PayDialog? by lazy {
        PayDialog.getInstance(mActivity)
    }

    /**
     * Built directly on first access, the first time initObserver reads it.
     */
    private val eClassViewModel: EClassViewModel by lazy {
        EClassViewModel()
    }

    /**
     * Bit 1 opens the birthday dialog, and a value of 2 or more opens the anniversary dialog. For
     * example, 3 opens both and 2 opens only the anniversary one. Each dialog stores its show time
     * first, so renderMainBean will not flag it again for more than 24 hours.
     */
    fun showGiftDialog() {
        Log.d("gift_log","showGiftDialog giftValue ="+giftValue)
        if (giftValue <= 0) return
        if (giftValue and 1 == 1) {
            MainSharePref.setLastBirthDayDialogShowTime(System.currentTimeMillis())
            //生日礼包
            UserGiftBirthDayDialog.getInstance().apply {
                cancelableOnTouchOutside(false)
                showInFragment(this@NewMainFragment)
                setOnClick(GiftDeductOneLambda(this@NewMainFragment))
            }
        }
        if (giftValue >= 2) {
            MainSharePref.setLastYearlyDialogShowTime(System.currentTimeMillis())
            //周年礼包
            UserGiftYearDialog.getInstance().apply {
                cancelableOnTouchOutside(false)
                showInFragment(this@NewMainFragment)
                setOnClick(GiftDeductTwoLambda(this@NewMainFragment))
            }
        }
    }

    /**
     * Shows the float button and schedules its hide 24 hours later, replacing any hide that is
     * already pending so only one is queued.
     */
    fun showGiftFloat() {
        if (giftValue <= 0) {
            requireView().findViewById<ImageView>(R.id.birthday_float_btn)?.gone()
            return
        } else {
            requireView().findViewById<ImageView>(R.id.birthday_float_btn)?.visible()
            handler.removeCallbacks(hideGiftFloatFun)
            handler.postDelayed(hideGiftFloatFun, 1000L * 60 * 60 * 24)
        }
    }

    /**
     * Banner turning pauses while the list scrolls and resumes once it is idle. Pull-to-refresh
     * reloads through repeatLoad, and load-more is disabled.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView).addOnScrollListener(NewMainScrollListener(this))
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycleView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val idle = newState == RecyclerView.SCROLL_STATE_IDLE
                    MainBannerView.onHomeScrollStateChanged(!idle)
                    if (idle) MainBannerView.resumeTurningIfIdle()
                }
            })
        initAdapter()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                repeatLoad()
            }
    }

    /**
     * Animates from 1 to 0 to collapse or from 0 to 1 to expand, over 200 ms. The same value
     * drives scale, alpha and height, so 0.5 gives a height of 19 dp out of 38 dp. The bar is set
     * to gone only after a collapse ends.
     */
    fun alertAnimGone(isGone: Boolean = true) {
        if (v?.isRunning == true || v?.isStarted == true)
            return
        var end = if (isGone) 0f else 1f
        v = ValueAnimator.ofFloat(if (isGone) 1f else 0f, end)
        v?.addUpdateListener { animator ->
            val value = animator.animatedValue as Float
            requireView().findViewById<MyFrameLayout>(R.id.alert_layout)!!.scaleY = value
            requireView().findViewById<MyFrameLayout>(R.id.alert_layout)!!.scaleX = value
            requireView().findViewById<MyFrameLayout>(R.id.alert_layout)!!.alpha = value
            requireView().findViewById<MyFrameLayout>(R.id.alert_layout)!!.requestHeight((38.dp * value).toInt())
        }
        v?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (end == 0f) requireView().findViewById<MyFrameLayout>(R.id.alert_layout)?.gone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        v?.duration = 200
        v?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.new_fragment_main
    }

    override fun openLoadSir(): Boolean {
        return true
    }

    /**
     * Uses the activity as owner with NewInstanceFactory, so this fragment shares one
     * MainViewModel with anything else that requests it from the same activity.
     */
    override fun createVm(): MainViewModel {
        return ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(MainViewModel::class.java)
    }

    /**
     * A null or empty image path hides the icon. Otherwise the icon loads the full image URL and
     * binds its click to the given nav entry.
     */
    private fun updateRightQuickNav(rightQuickNav: MainBean.RightQuickNavBean?) {
        val path = rightQuickNav?.Path
        if (path.isNullOrEmpty()) {
            requireView().findViewById<MyImageView>(R.id.tvQian)?.gone()
            return
        }
        requireView().findViewById<MyImageView>(R.id.tvQian)?.visible()
        requireView().findViewById<MyImageView>(R.id.tvQian)
            ?.loadNormal(path.fullImageUrl())
        requireView().findViewById<MyImageView>(R.id.tvQian)?.singleClickListener(block = rightQuickNav?.let { RightQuickNavLambda(this, it) })
    }

    companion object {
        /**
         * Used both for the search hint rotation and for the notice flipper interval.
         */
        private const val SEARCH_HINT_FLIP_INTERVAL = 3000L
    }

    private fun startLogin() = goLogin(mActivity)
}
