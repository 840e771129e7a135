/*
 * Shows the detail page of one shared order, named by the "ORDER_ID" intent extra. fetchData asks
 * ShareViewModel for the data, and the observer fills the author, master, image grid, product
 * banners, an optional voice clip and an optional master video from each ShareDetailBean it
 * receives. The first time data arrives, a countdown of StrategyWaitTime seconds (5 by default)
 * starts. When it ends, MainViewModel is asked for a reward layer, which is shown as a dialog at
 * most once. The countdown pauses in onPause and resumes with the time left in onResume. Payment
 * for hiding a comment goes through PayDialog and OrderViewModel, and a PaySuccess event reloads
 * the page only while the payPageSign set in onResume still matches.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.flexbox.FlexboxLayout
import com.hyphenate.util.PathUtil
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.dialog.showHideCommentDialogFormMaster
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.dp1
import com.lorraro.providence.ext.dp3
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.shareTimeFormat
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.mvvm.vm.ShareViewModel
import com.lorraro.providence.util.HttpManager
import com.lorraro.providence.util.HttpManagerCallback
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyRelativeLayout
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ShareViewModel is the screen's own vm, built by createVm. OrderViewModel and MainViewModel are
 * separate instances held in fields, and each has its own observer.
 */
class ShareOrderDetail : BaseVmActivity<ShareViewModel>() {

    /**
     * Read once in initViews. It only supplies the share image when the share button is tapped.
     */
    private var system: SystemInfoBean? = null
    /**
     * The latest detail from the observer. It is null until the first response, and the click
     * handlers read it at click time rather than capturing it.
     */
    private var shareDetailBean: ShareDetailBean? = null
    val inf by lazy { LayoutInflater.from(this) }
    /**
     * Empty when the extra is missing; it is still sent as "doid" in that case.
     */
    var orderId: String = ""
    private var exoPlayerManager: ExoUserPlayer? = null
    /**
     * This flag and isVideoEnded gate tap-to-pause and the centre play button. initPlayer clears
     * both before it builds a player.
     */
    private var hasVideoStarted = false
    private var isVideoEnded = false
    private var voicePlayer: EaseChatRowVoicePlayer? = null
    /**
     * Taken from AudioDuration, with 0 when absent. It is the fallback duration for the seek bar
     * and the time label.
     */
    private var voiceDurationSec = 0
    /**
     * Assigned as soon as a download is started, not when it finishes. toggleVoicePlay only checks
     * that it is non-empty.
     */
    private var voiceLocalPath: String? = null
    private val voiceHandler = Handler(Looper.getMainLooper())
    /**
     * Polls every 500 ms and reposts itself only while the player reports playing, so the loop
     * ends by itself after a pause, stop or completion.
     */
    private val voiceProgressRunnable = object : Runnable {
        override fun run() {
            updateVoiceProgress()
            if (voicePlayer?.isPlaying == true) {
                voiceHandler.postDelayed(this, 500)
            }
        }
    }
    /**
     * Handles the hide-comment order and all payment responses, read in the second observer of
     * initObserver.
     */
    val orderViewModel = OrderViewModel()
    private val mainViewModel by lazy { MainViewModel() }
    /**
     * Every use goes through safe calls, so a null dialog turns each payment step into a no-op.
     */
    private val payDialog by lazy { PayDialog.getInstance(this@ShareOrderDetail) }
    private var hideCommentOrderBean: HideCommentOrderBean? = null
    /**
     * Runs the delayed reward-layer request on the main thread. Only one runnable is kept pending
     * at a time.
     */
    private val rewardHandler = Handler(Looper.getMainLooper())
    private var rewardLayerRunnable: Runnable? = null
    /**
     * Ensures the countdown is started only once per activity, even though every detail emission
     * calls getUserRewardLayer.
     */
    private var hasScheduledUserRewardLayer = false
    /**
     * Set just before the dialog is shown, so later LiveData emissions or resumes do not open it
     * again.
     */
    private var hasShownUserRewardLayerDialog = false
    private var userRewardLayerObserverRegistered = false
    /**
     * Milliseconds. The observer overwrites it from StrategyWaitTime before the countdown is first
     * scheduled.
     */
    private var strategyWaitTime = 5000L
    /**
     * Time left on the countdown. pauseRewardLayerCountdown reduces it by the time elapsed since
     * rewardScheduleStartTime.
     */
    private var rewardRemainingMs = 0L
    private var rewardScheduleStartTime = 0L
    /**
     * Text colour used by createTv for tag chips.
     */
    private val color: Int = Color.parseColor("#535353")

    override fun createVm() = ShareViewModel()
    override fun openLoadSir() = false
    override fun getLayoutId() = R.layout.activity_share_order
    override fun initViews() {
        sTitle("晒单详情")
        system = getSystemInfoData()
        findViewById<FrameLayout>(R.id.commonShare)?.singleClickListener {
            ShareDialog.getInstance(this).apply {
                show()
                // The title, description and URL come from the loaded detail, and the image from
                // the system share info. Before data arrives the description and image fall back
                // to empty strings.
                setShareData(
                    shareDetailBean?.ShareTitle,
                    shareDetailBean?.ShareDesc ?: "",
                    null,
                    shareDetailBean?.ShareURL,
                    system?.AppShareInfo?.ShareImage ?: "")
            }
        }
        // true pays from the balance, using the hide-comment order ID and payType. false builds an
        // external channel request in getPayMsg. Both rely on hideCommentOrderBean set by the
        // second observer, and a null ID is sent as the text "null".
        payDialog?.setCallback { isDirectBalance ->
            if (isDirectBalance) {
                orderViewModel.payBalance(
                    hashMapOf(
                        "doid" to "${hideCommentOrderBean?.ID}",
                        "type" to "${hideCommentOrderBean?.payType}"))
            } else {
                getPayMsg()
            }
        }
        // Loading stays visible until quickPayResult arrives in the order observer, which hides
        // it.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }
    }

    /**
     * Wires clicks that don't need data. Each handler reads shareDetailBean when tapped, so the
     * master card does nothing before the first load.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        val master_layout = findViewById<MyRelativeLayout>(R.id.master_layout)
        // Before opening the master page it writes three SPUtils keys built from the master UID.
        // The exposure and home-share keys are set to -1 and the share-detail key to the current
        // time.
        master_layout.singleClickListener {
            shareDetailBean?.run {
                //埋点
                val needReport =
                    System.currentTimeMillis()
                SPUtils.getInstance()
                    .put("${MasterInfo?.UID}_app-exposure", -1L)
                SPUtils.getInstance()
                    .put("${MasterInfo?.UID}_app-home-share-detail", needReport)
                SPUtils.getInstance()
                    .put("${MasterInfo?.UID}_app-home-share", -1L)
                this@ShareOrderDetail.startMasterActivity(this@ShareOrderDetail, MasterInfo?.UID ?: "")
            }

        }
        // The dialog receives a DeletePostsAction bound to this activity; its outcome comes back
        // through OrderViewModel.
        findViewById<TextView>(R.id.hideEvaluation).singleClickListener {
            showHideCommentDialogFormMaster(DeletePostsAction(this))
        }
        // Builds the same intent as each product banner: MasterActivity with MASTER_ID and
        // isGoProduct=true.
        findViewById<TextView>(R.id.tv_share_item).singleClickListener {
            val intent = Intent(this, MasterActivity::class.java)
            intent.putExtra("MASTER_ID", shareDetailBean?.MasterInfo?.UID)
            intent.putExtra("isGoProduct", true)
            startActivity(intent)
        }
    }

    /**
     * Registers the MainViewModel observer once, tied to this activity's lifecycle. Only the first
     * element of a non-empty layer list is shown, and only if no dialog has been shown yet. A null
     * first element shows nothing and leaves the flag unset, so a later emission can still show
     * one.
     */
    private fun observeUserRewardLayer() {
        if (userRewardLayerObserverRegistered) {
            return
        }
        userRewardLayerObserverRegistered = true
        mainViewModel.liveData.observe(this) {
            it.userRewardLayerList?.let { userRewardLayerList ->
                if (!hasShownUserRewardLayerDialog && userRewardLayerList.layer.isNotEmpty()) {
                    userRewardLayerList.layer[0]?.let { userRewardLayerBean ->
                        hasShownUserRewardLayerDialog = true
                        showDialog(userRewardLayerBean, RewardLayerCallback(this, userRewardLayerBean))
                    }
                }
            }
            // The reply to dialogCenterClick's coupon claim arrives here as getCouponSuccess.
            if (it.getCouponSuccess == true) {
                ToastUtils.showShort("领取成功，优惠券使用后可继续在此页面领取")
            }
        }
    }

    /**
     * Called on every detail emission. Registering the observer and scheduling both happen at most
     * once, so later emissions return early. For example, StrategyWaitTime "3" gives a 3000 ms
     * delay.
     */
    private fun getUserRewardLayer() {
        observeUserRewardLayer()
        if (hasScheduledUserRewardLayer || hasShownUserRewardLayerDialog) {
            return
        }
        hasScheduledUserRewardLayer = true
        rewardRemainingMs = strategyWaitTime
        scheduleRewardLayerRequest(rewardRemainingMs)
    }

    /**
     * Cancels any pending runnable first, so pausing and resuming never leave two requests queued.
     * A delay of 0 or less requests immediately, without the finishing and login checks the
     * delayed path makes.
     */
    private fun scheduleRewardLayerRequest(delayMs: Long) {
        rewardLayerRunnable?.let { rewardHandler.removeCallbacks(it) }
        if (delayMs <= 0L) {
            requestUserRewardLayer()
            return
        }
        rewardScheduleStartTime = System.currentTimeMillis()
        rewardRemainingMs = delayMs
        // The checks run when the runnable fires, so a user who logged out or left the page during
        // the wait triggers no request.
        rewardLayerRunnable = Runnable {
            if (!isFinishing && !isDestroyed && isLogin()) {
                requestUserRewardLayer()
            }
        }
        rewardHandler.postDelayed(rewardLayerRunnable!!, delayMs)
    }

    private fun requestUserRewardLayer() {
        // pageSource "8" is fixed here, and dpid is the share's SID, or empty before data has
        // loaded.
        mainViewModel.getUserRewardLayer(hashMapOf(
            "pageSource" to "8",
            "dpid" to (shareDetailBean?.SID ?: "")
        ))
    }

    /**
     * Does nothing if no runnable was ever scheduled. Example: 5000 ms scheduled and paused after
     * 2000 ms leaves 3000. Pausing after it already fired clamps to 0.
     */
    private fun pauseRewardLayerCountdown() {
        rewardLayerRunnable?.let { runnable ->
            rewardHandler.removeCallbacks(runnable)
            val elapsed = System.currentTimeMillis() - rewardScheduleStartTime
            rewardRemainingMs = (rewardRemainingMs - elapsed).coerceAtLeast(0L)
        }
    }

    /**
     * Resumes only a countdown that was started, has not yet shown its dialog, and has a logged-in
     * user. A remaining time of 0 is not rescheduled.
     */
    private fun resumeRewardLayerCountdown() {
        if (!hasScheduledUserRewardLayer || hasShownUserRewardLayerDialog || !isLogin()) {
            return
        }
        if (rewardRemainingMs > 0L) {
            scheduleRewardLayerRequest(rewardRemainingMs)
        }
    }

    /**
     * used == 1 claims the coupon with TID and ID, sending empty strings when the bean or its
     * fields are null. Any other value navigates with jumpToActivity instead.
     */
    fun dialogCenterClick(userRewardLayerBean: UserRewardLayerBean?, used: Int = 1) {
        if (used == 1) {
            mainViewModel.getUserRewardCoupons(
                hashMapOf(
                    "tid" to (userRewardLayerBean?.TID ?: ""),
                    "id" to (userRewardLayerBean?.ID ?: "")
                )
            )
        } else {
            jumpToActivity(userRewardLayerBean)
        }
    }

    /**
     * The load-sir overlay on smartRefreshLayout stays until the detail observer calls
     * hideViewLoadSir.
     */
    override fun fetchData() {
        showViewLoadSir(findViewById(R.id.smartRefreshLayout))
        orderId = intent.getStringExtra("ORDER_ID") ?: ""
        LogUtils.eTag("ShareOrder", orderId)
        request()
    }

    /**
     * Also called by paySuccess, so a successful payment re-fetches and rebuilds the whole page.
     */
    private fun request() {
        vm?.getShareOrderData(hashMapOf("doid" to orderId))
    }

    override fun initObserver() {
        super.initObserver()
        // Rebuilds the page on every emission. The image grid and banner list are cleared before
        // views are added, so a reload after payment does not duplicate them.
        vm?.liveData?.observe(this) {
            shareDetailBean = it.shareDetailBean
            it.shareDetailBean?.run {
                // Example: "10" gives 10000 ms, and null or non-numeric text gives 5000 ms. It is
                // set before getUserRewardLayer reads it, so only the first emission's value takes
                // effect.
                this@ShareOrderDetail.strategyWaitTime = (StrategyWaitTime?.toLongOrNull() ?: 5L) * 1000L
                getUserRewardLayer()
                // RankName sets the text first, then setRank is applied only when Rank is
                // non-null.
                findViewById<MyTextView>(R.id.level)?.apply {
                    text = MasterInfo!!.RankName ?: ""
                }
                MasterInfo?.Rank?.run {
                    findViewById<MyTextView>(R.id.level)?.apply {
                        setRank(this@run)
                    }
                }
                hideViewLoadSir()
                findViewById<MyImageView>(R.id.avatar).loadRound(PhotoURL?.fullImageUrl())
                findViewById<MyTextView>(R.id.name).text = NickName
                findViewById<MyTextView>(R.id.time).text = CreateTime?.shareTimeFormat()
                findViewById<MyTextView>(R.id.type).text = DPName
                findViewById<MyTextView>(R.id.orderNum).text = order_num.toString()
                findViewById<MyTextView>(R.id.tvInfo).setDifText(
                    "${MasterInfo!!.Featured}  |  ${MasterInfo!!.regular_num}回头客")

                // The isNumber badge is shown only for MemberType 2.
                findViewById<MyTextView>(R.id.isNumber).visibility =
                    if (MemberType == 2)
                        View.VISIBLE
                    else
                        View.GONE
                // NEED_AUDIT hides several parts of the page: the type label here, image preview,
                // the product section, and the master title and margins below.
                if (MyConstants.NEED_AUDIT) {
                    findViewById<MyTextView>(R.id.type)?.gone()
                }
                findViewById<MyTextView>(R.id.content).text = ShareContent
                findViewById<MyTextView>(R.id.orderNum).text = "${MasterInfo!!.AgreeNum}人赞同"
                //图片
                if (BigImg.isNullOrEmpty()) {
                    findViewById<FlexboxLayout>(R.id.img_layout).gone()
                }
                findViewById<FlexboxLayout>(R.id.img_layout).removeAllViews()
                BigImg?.forEach { u ->
                    val img = MyImageView(this@ShareOrderDetail).apply {
                        setBackgroundResource(R.drawable.share_detail_img_bg)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                    findViewById<FlexboxLayout>(R.id.img_layout).addView(img)
                    img.loadNormal(u.fullImageUrl())
                    (img.layoutParams as FlexboxLayout.LayoutParams).apply {
                        // Three square cells per row, using the screen width minus 64 dp. If
                        // screenWidth is 1080 and 64.getDp() returns 192, each cell is (1080 −
                        // 192) / 3 = 296 wide and tall.
                        val number = ((screenWidth - 64.getDp()) / 3f).toInt()
                        width = number
                        topMargin = 1.getDp()
                        bottomMargin = 1.getDp()
                        height = number
                        img.layoutParams = this
                    }
                    img.setPadding(dp1, dp1, dp1, dp1)
                    // Opens the image viewer with the whole list and the tapped URL. Under
                    // NEED_AUDIT the tap does nothing.
                    img.setOnClickListener {
                        if (!MyConstants.NEED_AUDIT) {
                            this@ShareOrderDetail.startImageLookActivity(
                                this@ShareOrderDetail,
                                BigImg as ArrayList<String>?,
                                u)
                        }

                    }
                }

                //头像
                MasterInfo?.let {
                    findViewById<MyImageView>(R.id.master_img).loadRound(
                        it.MasterPhoto?.fullImageUrl(),
                        100.getDp())
                    findViewById<MyTextView>(R.id.master_name).text = it.ByName
                    if (MyConstants.NEED_AUDIT) {
                        // Clears Title on the bean itself, not only in the view.
                        it.Title = ""
                        findViewById<MyTextView>(R.id.master_name).resetMarginTop(12.getDp())
                        findViewById<MyTextView>(R.id.master_score).resetMarginTop(20.getDp())
                    }
                }

                // The section header and divider are hidden when there are no products or under
                // NEED_AUDIT. The banner loop below is also skipped under NEED_AUDIT.
                if (ProductsList.isNullOrEmpty() || MyConstants.NEED_AUDIT) {
                    findViewById<MyTextView>(R.id.temp1).gone()
                    findViewById<View>(R.id.temp2).gone()
                    findViewById<View>(R.id.line).gone()
                }
                findViewById<MyLinearLayout>(R.id.banner_layout).removeAllViews()
                if (!MyConstants.NEED_AUDIT) {
                    ProductsList?.forEach {
                        it?.run {
                            // R.layout.img must have a MyImageView as its root, because the cast
                            // on the next line would throw otherwise. Passing false to attach lets
                            // addView below set the LinearLayout params that then get the 15 dp
                            // bottom margin.
                            val inflate = inf.inflate(
                                R.layout.img,
                                findViewById<MyLinearLayout>(R.id.banner_layout),
                                false)
                            val im = inflate as MyImageView
                            im.let { iv ->
                                iv.singleClickListener {
                                    val intent = Intent(this@ShareOrderDetail, MasterActivity::class.java)
                                    intent.putExtra("MASTER_ID", this@ShareOrderDetail.shareDetailBean?.MasterInfo?.UID)
                                    intent.putExtra("isGoProduct", true)
                                    startActivity(intent)
                                }
                                findViewById<MyLinearLayout>(R.id.banner_layout).addView(iv)
                                (iv.layoutParams as LinearLayout.LayoutParams).apply {
                                    bottomMargin = 15.getDp()
                                    iv.layoutParams = this
                                }
                                iv.loadNormal(
                                    big_thumb?.fullImageUrl()
                                ) { _, _ -> }
                            }
                        }
                    }
                }
                // Runs on every emission, so the voice section is reset to its start state and the
                // file downloaded again after each reload.
                setupVoicePlayer(shareDetailBean!!)

                //视频播放
                if (shareDetailBean?.MasterVideo != null) {
                    findViewById<ConstraintLayout>(R.id.clVideoLayout).visible()
                    findViewById<TextView>(R.id.tv_share_item).text =
                        shareDetailBean?.MasterVideo?.ButtonText
                    if (shareDetailBean?.MasterVideo?.SubTitle?.isNotEmpty() == true ) {
                        findViewById<TextView>(R.id.tvSubtitle).visible()
                        // The subtitle is shown only when it is non-empty, and setupSubtitle
                        // colours its comma-separated parts.
                        setupSubtitle(findViewById<TextView>(R.id.tvSubtitle), shareDetailBean?.MasterVideo?.SubTitle ?: "")
                    } else {
                        findViewById<TextView>(R.id.tvSubtitle).gone()
                    }
                    if (!TextUtils.isEmpty(shareDetailBean?.MasterVideo?.VideoUrl)) {
                        findViewById<TextView>(R.id.tvTitle).text =
                            shareDetailBean?.MasterVideo?.Title
                        findViewById<VideoPlayerView>(R.id.video_player).visible()
                        findViewById<ImageView>(R.id.iv_video_play).visible()
                        // Each emission that has a VideoUrl builds a new ExoUserPlayer through
                        // initPlayer and resets the started and ended flags.
                        initPlayer(
                            shareDetailBean?.MasterVideo?.VideoUrl,
                            shareDetailBean?.MasterVideo?.VideoImage?.fullImageUrl())
                    } else {
                        findViewById<VideoPlayerView>(R.id.video_player).gone()
                        findViewById<ImageView>(R.id.iv_video_play).gone()
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.clVideoLayout).gone()
                    if (TextUtils.isEmpty(shareDetailBean?.AudioUrl)) {
                        stopVoicePlay(true)
                    }
                }
            }
        }
        // Each field of the response is handled on its own, in this order, so one response may
        // show the dialog and start a payment together.
        orderViewModel.liveData.observe(this) { mvvmResp ->
            mvvmResp.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }
            // Stores the order for later payment calls, sets the global balance to its balance
            // ("0" when absent), and opens the pay dialog at its amount.
            mvvmResp.hideCommentOrderBean?.let {
                hideCommentOrderBean = it
                G_BALANCE = hideCommentOrderBean?.balance ?: "0"
                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            // Balance payments send no EventBus event here. Instead a PaySuccess with platform
            // "YE" is built and passed straight to paySuccess.
            if (mvvmResp.payBalanceSuccess == true) {
                val paySuccess = PaySuccess()
                paySuccess.platform = "YE"
                paySuccess(paySuccess)
            }
            mvvmResp.payResultDataVoNew?.let {
                hideLoading2()
                // A failure inside the dialog's pay step shows a failure toast and does not
                // propagate.
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            mvvmResp.payResultDataVo?.let {
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            mvvmResp.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            // true runs the same success path with a null event. false only hides loading and
            // closes the dialog.
            mvvmResp.quickPayResult?.let {
                hideLoading2()
                payDialog?.dismiss()
                if (it) paySuccess(null)
            }
        }
    }

    //region 语音消息
    private fun setupVoicePlayer(shareDetailBean: ShareDetailBean) {
        val audioUrl = shareDetailBean.AudioUrl
        if (TextUtils.isEmpty(audioUrl)) {
            findViewById<MyLinearLayout>(R.id.ll_voice_section).gone()
            stopVoicePlay(true)
            return
        }
        findViewById<MyLinearLayout>(R.id.ll_voice_section).visible()
        // A null AudioDuration becomes 0, which getVoiceDurationMs turns into a 1000 ms seek bar
        // and a "00:00" label.
        voiceDurationSec = shareDetailBean.AudioDuration ?: 0
        findViewById<MyTextView>(R.id.tv_voice_time).text = formatVoiceTime(voiceDurationSec)
        resetSeekBarProgress(0)
        applySeekBarMax(getVoiceDurationMs())
        findViewById<ImageView>(R.id.iv_voice_play).setImageResource(R.mipmap.sd_bf)
        stopVoiceWaveAnimation()
        downloadVoiceFile(audioUrl ?: "")
        if (voicePlayer == null) {
            voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        }
        findViewById<ImageView>(R.id.iv_voice_play).singleClickListener {
            toggleVoicePlay()
        }
        // Returning true consumes every touch, so the bar only displays progress and cannot be
        // dragged.
        findViewById<SeekBar>(R.id.seek_voice_progress).setOnTouchListener { _, _ -> true }
    }

    /**
     * The file name is the last path segment, for example ".../voice/x.amr" gives "x.amr". A URL
     * ending in "/" falls back to "share_voice.amr". The file is saved under PathUtil's voice
     * path, and both callbacks are empty, so completion is not tracked.
     */
    private fun downloadVoiceFile(voiceUrl: String) {
        val fileName = voiceUrl.substringAfterLast("/").ifEmpty { "share_voice.amr" }
        val savePath = PathUtil.getInstance().voicePath.toString() + "/" + fileName
        voiceLocalPath = savePath
        HttpManager.getInstance(this).downLoadFileNeedCallBack(
            fileName,
            voiceUrl.fullImageUrl(),
            savePath,
            object : HttpManagerCallback() {
                override fun onSuccess(result: String?) {
                }

                override fun onError(msg: String?) {
                }
            }
        )
    }

    /**
     * Does nothing until a local path exists, and pauses if the clip is already playing. On play,
     * the completion lambda resets the UI on the main thread. The poll loop is removed before it
     * is posted, so only one loop runs. Any exception from play restores the idle UI.
     */
    private fun toggleVoicePlay() {
        val path = voiceLocalPath
        if (path.isNullOrEmpty()) return
        if (voicePlayer == null) {
            voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        }
        if (voicePlayer?.isPlaying == true) {
            pauseVoicePlay()
            return
        }
        try {
            voicePlayer?.play(path) {
                runOnUiThread { resetVoicePlayUi() }
            }
            findViewById<ImageView>(R.id.iv_voice_play).setImageResource(R.mipmap.sd_zt)
            startVoiceWaveAnimation()
            resetSeekBarProgress(0)
            applySeekBarMax(resolveVoiceDurationMs(voicePlayer?.player))
            voiceHandler.removeCallbacks(voiceProgressRunnable)
            voiceHandler.post(voiceProgressRunnable)
        } catch (e: Exception) {
            resetVoicePlayUi()
        }
    }

    /**
     * Ends polling and restores the play icon and the full-length label, but leaves the seek bar
     * where it stopped.
     */
    private fun pauseVoicePlay() {
        voicePlayer?.stop()
        voiceHandler.removeCallbacks(voiceProgressRunnable)
        findViewById<ImageView>(R.id.iv_voice_play).setImageResource(R.mipmap.sd_bf)
        stopVoiceWaveAnimation()
        findViewById<MyTextView>(R.id.tv_voice_time).text = formatVoiceTime(voiceDurationSec)
    }

    /**
     * onPause and onDestroy call this without resetUi, and the empty-audio paths pass true. An
     * exception thrown by stop is ignored, so the UI reset still runs.
     */
    private fun stopVoicePlay(resetUi: Boolean = false) {
        voiceHandler.removeCallbacks(voiceProgressRunnable)
        try {
            if (voicePlayer != null && voicePlayer?.isPlaying == true) {
                voicePlayer?.stop()
            }
        } catch (e: Exception) {
        }
        if (resetUi) {
            resetVoicePlayUi()
        }
    }

    private fun resetVoicePlayUi() {
        findViewById<ImageView>(R.id.iv_voice_play).setImageResource(R.mipmap.sd_bf)
        stopVoiceWaveAnimation()
        resetSeekBarProgress(0)
        applySeekBarMax(getVoiceDurationMs())
        findViewById<MyTextView>(R.id.tv_voice_time).text = formatVoiceTime(voiceDurationSec)
    }

    private fun getVoiceDurationMs(): Int {
        // Never below 1000: 0 s gives 1000, and 7 s gives 7000.
        return (voiceDurationSec * 1000).coerceAtLeast(1000)
    }

    /**
     * Worked with an API duration of 10 s (10000 ms): a player duration of 0 gives 10000, 800
     * gives 10000, 25000 is off by 15000 and gives 10000, and 12000 is off by 2000 and gives
     * 12000. With an API duration of 0 the expected value is 1000, 800 gives 1000, and 5000 gives
     * 5000, because both deviation checks need voiceDurationSec > 0.
     */
    private fun resolveVoiceDurationMs(player: MediaPlayer?): Int {
        val expectedMs = getVoiceDurationMs()
        val playerDuration = try {
            player?.duration ?: 0
        } catch (e: Exception) {
            0
        }
        if (playerDuration <= 0) {
            return expectedMs
        }
        // 播放器时长不足 1 秒或与接口时长偏差过大时，以接口时长为准
        if (playerDuration < 1000 && voiceDurationSec > 0) {
            return expectedMs
        }
        if (voiceDurationSec > 0 && kotlin.math.abs(playerDuration - expectedMs) > expectedMs) {
            return expectedMs
        }
        return playerDuration.coerceAtLeast(1000)
    }

    private fun applySeekBarMax(durationMs: Int) {
        // The max is at least 1000 and is assigned only when it changes.
        val safeDuration = durationMs.coerceAtLeast(1000)
        val seekBar = findViewById<SeekBar>(R.id.seek_voice_progress)
        if (seekBar.max != safeDuration) {
            seekBar.max = safeDuration
        }
    }

    private fun resetSeekBarProgress(progressMs: Int) {
        val seekBar = findViewById<SeekBar>(R.id.seek_voice_progress)
        // Progress is clamped to [0, max], and the max is treated as at least 1.
        val safeMax = seekBar.max.coerceAtLeast(1)
        seekBar.progress = progressMs.coerceIn(0, safeMax)
    }

    /**
     * Each tick recomputes the max from resolveVoiceDurationMs, then clamps the position to it.
     * The label shows elapsed whole seconds, for example 65400 ms shows "01:05". Exceptions are
     * swallowed, and the runnable's own isPlaying check decides whether polling continues.
     */
    private fun updateVoiceProgress() {
        try {
            val player = voicePlayer?.player ?: return
            if (!player.isPlaying) return
            val durationMs = resolveVoiceDurationMs(player)
            applySeekBarMax(durationMs)
            val currentMs = player.currentPosition.coerceIn(0, durationMs)
            resetSeekBarProgress(currentMs)
            findViewById<MyTextView>(R.id.tv_voice_time).text =
                formatVoiceTime(currentMs / 1000)
        } catch (e: Exception) {
        }
    }

    private fun startVoiceWaveAnimation() {
        findViewById<ImageView>(R.id.iv_voice_wave).setImageResource(R.mipmap.sd_yy)
    }

    private fun stopVoiceWaveAnimation() {
        findViewById<ImageView>(R.id.iv_voice_wave).setImageResource(R.mipmap.sd_yy)
    }

    private fun formatVoiceTime(seconds: Int): String {
        // Negative values show as 00:00, and minutes are not capped: 125 gives "02:05" and 3600
        // gives "60:00".
        val safeSec = seconds.coerceAtLeast(0)
        val minute = safeSec / 60
        val sec = safeSec % 60
        return String.format("%02d:%02d", minute, sec)
    }
    //endregion

    private fun initPlayer(videoUrl: String?, imgUrl: String?) {
        // Starts with both flags cleared, so the centre button shows until playback starts. The
        // library's hint layout and fullscreen button are hidden, and the centre ImageView becomes
        // the only play control.
        hasVideoStarted = false
        isVideoEnded = false
        findViewById<VideoPlayerView>(R.id.video_player).setShowBack(false)
        exoPlayerManager = VideoPlayerManager.Builder(
            0,
            findViewById<VideoPlayerView>(R.id.video_player))
            //设置视频源
            .setPlayUri(videoUrl ?: "")
            .setOnCoverMapImage { view ->
                view.loadNormal(imgUrl) { _, _ -> }
            }
            .create()
        findViewById<VideoPlayerView>(R.id.video_player).playHintLayout.gone()
        findViewById<VideoPlayerView>(R.id.video_player).exoFullscreen.gone()
        updateCenterPlayButton()
        findViewById<ImageView>(R.id.iv_video_play).singleClickListener {
            resumeVideoIfPaused()
        }
        // The view listener only does work in onPrepared. The info listener below keeps the flags
        // and the centre button in sync.
        exoPlayerManager?.addExoPlayerViewListener(createVideoTapToPauseViewListener())
        exoPlayerManager?.addVideoInfoListener(object : VideoInfoListener {
            override fun onLoadingChanged() {}
            override fun onPlayerError(error: ExoPlaybackException?) {}
            // The tap listener is installed again after playback starts, posted to the player
            // view's queue so it runs after this callback returns.
            override fun onPlayStart(currPosition: Long) {
                hasVideoStarted = true
                isVideoEnded = false
                updateCenterPlayButton()
                findViewById<VideoPlayerView>(R.id.video_player).post {
                    installVideoTapToPauseListener()
                }
            }

            override fun onPlayEnd() {
                isVideoEnded = true
                updateCenterPlayButton()
            }

            // A true value clears the ended flag, so replaying after the end lets the button logic
            // work again.
            override fun isPlaying(isPlay: Boolean) {
                if (isPlay) isVideoEnded = false
                updateCenterPlayButton()
            }
        })
    }

    /**
     * Every method is a no-op except onPrepared, and getHeight reports 0.
     */
    private fun createVideoTapToPauseViewListener() = object : ExoPlayerViewListener {
        override fun setUseController(use: Boolean) = Unit
        override fun setPlayerBtnOnTouch(isTouch: Boolean) = Unit
        override fun startPlayer(player: ExoUserPlayer?) = Unit
        override fun setControllerHideOnTouch(hideFlag: Boolean) = Unit
        override fun setShowWitch(showVideoSwitch: Boolean) = Unit
        override fun setPlayer(player: SimpleExoPlayer?) = Unit
        override fun showLoadStateView(show: Int) = Unit
        override fun showErrorStateView(show: Int) = Unit
        override fun showReplayView(show: Int) = Unit
        override fun toggoleController(isShowFull: Boolean, isFocuce: Boolean) = Unit
        override fun exitFull() = Unit
        override fun setTimePosition(body: SpannableString?) = Unit
        override fun setBrightnessPosition(length: Int, height: Int) = Unit
        override fun setVolumePosition(length: Int, height: Int) = Unit
        override fun showGestureView(show: Int) = Unit
        override fun getHeight(): Int = 0
        override fun onConfigurationChanged(isLandscape: Boolean) = Unit
        override fun setSwitchName(list: MutableList<String>?, currentIndex: Int) = Unit
        override fun showNetSpeed(showSpeedText: String?) = Unit
        override fun onResumeStart() = Unit
        override fun onDestroy() = Unit
        override fun reset() = Unit
        override fun onPrepared() {
            findViewById<VideoPlayerView>(R.id.video_player).post {
                installVideoTapToPauseListener()
            }
        }

        override fun setTag(tag: Int?) = Unit
        override fun showBtnContinueHintView(isVisible: Int) = Unit
        override fun setSeekBarOpenSeek(isOpenSeek: Boolean) = Unit
        override fun setOpenSeek(openSeek: Boolean) = Unit
        override fun showPreview(isVisible: Int, useController: Boolean) = Unit
    }

    /**
     * Attaches one listener to the player view, the barrage view, the content frame and each of
     * its current children. On ACTION_UP, while playback has started and not ended, it pauses a
     * playing video. It returns false, so touches still reach the views' own handling.
     * setOnTouchListener replaces the old listener, so repeated installs do not stack.
     */
    private fun installVideoTapToPauseListener() {
        val touchListener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && hasVideoStarted && !isVideoEnded) {
                exoPlayerManager?.let { player ->
                    if (player.isPlaying) {
                        player.setStartOrPause(false)
                    }
                }
            }
            false
        }
        val playerView = findViewById<VideoPlayerView>(R.id.video_player).playerView ?: return
        playerView.setOnTouchListener(touchListener)
        playerView.findViewById<View?>(R.id.exo_controller_barrage)?.setOnTouchListener(touchListener)
        playerView.findViewById<ViewGroup?>(R.id.exo_content_frame)?.let { contentFrame ->
            contentFrame.setOnTouchListener(touchListener)
            for (index in 0 until contentFrame.childCount) {
                contentFrame.getChildAt(index).setOnTouchListener(touchListener)
            }
        }
    }

    /**
     * After the end it does nothing. Once playback has started it resumes with
     * setStartOrPause(true); before that, the first tap calls startPlayer.
     */
    private fun resumeVideoIfPaused() {
        if (isVideoEnded) return
        if (hasVideoStarted) {
            exoPlayerManager?.setStartOrPause(true)
        } else {
            exoPlayerManager?.startPlayer()
        }
    }

    private fun updateCenterPlayButton() {
        // The button is hidden while playing or after the end, and shown when paused or not yet
        // started.
        val hideButton = isVideoEnded || exoPlayerManager?.isPlaying == true
        if (hideButton) {
            findViewById<ImageView>(R.id.iv_video_play).gone()
        } else {
            findViewById<ImageView>(R.id.iv_video_play).visible()
        }
    }

    /**
     * The countdown is paused first so the elapsed time is measured up to leaving. Video is
     * paused, and voice is stopped without resetting its UI.
     */
    override fun onPause() {
        pauseRewardLayerCountdown()
        super.onPause()
        exoPlayerManager?.onPause()
        stopVoicePlay()
    }

    /**
     * Fewer than four comma-separated parts show the text unchanged. Otherwise the commas are
     * dropped and the parts alternate colours: parts 1, 3 and 5 use the value named yellow, and
     * parts 2 and 4 use black. Parts after the fifth are not shown. Example: "A,B,C,D" shows
     * "ABCD" with A and C in the first colour.
     */
    private fun setupSubtitle(view: TextView?, content: String?) {
        if (view == null || content == null) {
            return
        }
        val split = content.split(",")
        if (split.size < 4) {
            view.text = content
            return
        } else {
            val spanString = SpannableStringBuilder()
            val strat1 = 0
            val yellow = Color.parseColor("#FE5586")
            val black = Color.parseColor("#333333")
            val end1 = strat1+ split[0].length
            spanString.append(split[0])
            val foregroundColorSpan1 = ForegroundColorSpan(yellow)
            spanString.setSpan(foregroundColorSpan1, strat1, end1, 0)
            val strat2 = end1
            val end2 = strat2 + split[1].length
            spanString.append(split[1])
            val foregroundColorSpan2= ForegroundColorSpan(black)
            spanString.setSpan(foregroundColorSpan2, strat2 ,end2, 0)
            val strat3 = end2
            val end3 = strat3 +  split[2].length
            spanString.append(split[2])
            val foregroundColorSpan3 = ForegroundColorSpan(yellow)
            spanString.setSpan(foregroundColorSpan3, strat3 ,end3 , 0)
            val strat4 = end3
            val end4 = strat4 +  split[3].length
            spanString.append(split[3])
            val foregroundColorSpan4 = ForegroundColorSpan(black)
            spanString.setSpan(foregroundColorSpan4, strat4 ,end4 , 0)
            if (split.size > 4){
                val strat5 = end4
                val end5 = strat5 +  split[4].length
                spanString.append(split[4])
                val foregroundColorSpan5 = ForegroundColorSpan(yellow)
                spanString.setSpan(foregroundColorSpan5, strat5 ,end5 , 0)
            }
            view.text = spanString
        }
    }

    /**
     * Runs on the main thread for EventBus events, and is also called directly for balance and
     * quick payments. It returns early unless the activity is alive and payPageSign still holds
     * the value set in onResume. After the toast it reloads the detail and closes the pay dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this@ShareOrderDetail)) return
        if (appInstance()?.payPageSign != "PAY_HIDE_COMMENT_OF_MASTER_DETAIL") return
        showShortMsg("支付成功", this@ShareOrderDetail) {
            request()
            payDialog?.dismiss()
        }
    }

    /**
     * Builds the channel payment request. Two channel strings found in G_WEBVIEW_PAY_URL, with
     * isWeChatMiniAvailable() true, send the price unscaled and return early. Otherwise the amount
     * is price × 100, so "12.5" gives "1250.0", and it is stored in a PaypalPayBean on the dialog.
     * It is sent only when both dialog checks are false. Any exception, such as a price that
     * BigDecimal cannot parse, means nothing is sent.
     */
    private fun getPayMsg() {
        try {
            val body = hashMapOf<String, String>()
            body["order_no"] = hideCommentOrderBean?.ID.toString()
            val price = BigDecimal(payDialog?.getFormerPayPrice().toString())
            body["channel"] = payDialog?.getChannel() ?: ""
            body["type"] = hideCommentOrderBean?.payType.toString()

            // Only the fast_pay channel adds a token_no, taken from the dialog.
            if (body["channel"] == "fast_pay") {
                body["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite")
                    && payDialog?.isWeChatMiniAvailable() == true
            ) {
                body["amount"] = price.multiply(1.toBigDecimal()).toString()
                body["channel"] = "ada_wx_lite"
                orderViewModel.getPayMsg(body)
                return
            }
            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")
                && payDialog?.isWeChatMiniAvailable() == true
            ) {
                body["amount"] = price.multiply(1.toBigDecimal()).toString()
                body["channel"] = "xunhupay_wechat"
                orderViewModel.getPayMsg(body)
                return
            }
            body["amount"] = price.multiply(100.toBigDecimal()).toString()
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    "${hideCommentOrderBean?.ID}",
                    "${hideCommentOrderBean?.payType}",
                    body["amount"] ?: "",
                )
            )
            if (payDialog?.isWeChatMiniAvailable() == false
                    && payDialog?.isSumaPaySelect == false) {
                orderViewModel.getPayMsg(body)
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // A pending reward request is cancelled before the players are released, so it cannot fire
        // on a destroyed page.
        rewardLayerRunnable?.let { rewardHandler.removeCallbacks(it) }
        stopVoicePlay()
        exoPlayerManager?.onDestroy()
        super.onDestroy()
    }

    private fun createTv(label: FlexboxLayout, text: String) {
        // Adds the chip to the layout first, then sets its padding, text, the field colour and 9
        // sp size.
        MyTextView(label.context).apply {
            setBackgroundResource(R.drawable.item_share_order_tag_bg)
            label.addView(this)
            setPadding(dp4, dp3, dp4, dp3)
            this.text = text
            setTextColor(this@ShareOrderDetail.color)
            textSize = 9f
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks this page as the payment owner, so paySuccess accepts events only after this page
        // has resumed. If another page changes the sign, events are ignored until this page
        // resumes again.
        appInstance()?.payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
        exoPlayerManager?.onResume()
        resumeRewardLayerCountdown()
    }
}
