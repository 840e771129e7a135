/*
 * Shows the detail page for one story: the story id comes from the fragment arguments, the
 * MainViewModel fetches the detail, and setLayoutData renders the returned entity into the header,
 * the master card and a WebView holding the HTML body. The like and collect buttons change their
 * icon at once and then send a request; a failed collect result flips the icon back. Once the
 * WebView is scrolled to its end, a countdown of StrategyWaitTime seconds starts. It pauses in
 * onPause, resumes in onResume, and when it runs out it requests a reward layer, whose first entry
 * is shown once as a dialog. Finishing the activity or destroying the view stops the reward flow
 * for good.
 */
package com.lorraro.providence.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp3
import com.lorraro.providence.ext.getDp4
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startTodayStoryListByMuid
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.TodayStoryShareHelper
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * Reward state lives in the fields below and is only touched on the main thread, through
 * rewardHandler and lifecycle callbacks.
 */
class TodayStoryDetailFragment : BaseVmFragment<MainViewModel>() {

    companion object {
        private const val ARG_BID = "bid"

        /**
         * bid is kept both in the arguments Bundle, which survives recreation, and in the field,
         * which is read as a fallback when the arguments lack the key.
         */
        fun newInstance(bid: String): TodayStoryDetailFragment {
            val fragment = TodayStoryDetailFragment()
            val args = Bundle()
            args.putString(ARG_BID, bid)
            fragment.arguments = args
            fragment.bid = bid
            return fragment
        }
    }

    var bid: String? = null
    /**
     * Once true, every reward step stops: scheduling, the request, the dialog and the success
     * toast. Only cancelRewardLayerCountdown(permanent = true) sets it.
     */
    internal var isRewardFlowCancelled = false

    private val rewardHandler = Handler(Looper.getMainLooper())
    private var rewardLayerRunnable: Runnable? = null
    /**
     * Defaults to 5000 ms and is replaced in setLayoutData by the detail's StrategyWaitTime
     * converted from seconds.
     */
    private var strategyWaitTime: Long = 5 * 1000L
    /**
     * Milliseconds still left on the countdown; pauseRewardLayerCountdown lowers it by the time
     * elapsed since rewardScheduleStartTime.
     */
    private var rewardRemainingMs: Long = 0L
    /**
     * Makes getUserRewardLayer start the countdown only once; a permanent cancel clears it, but
     * the cancel flag then blocks any restart.
     */
    private var hasScheduledUserRewardLayer = false
    /**
     * Reset on every new detail in setLayoutData, so onReachBottom can fire again for fresh
     * content.
     */
    private var hasReachedBottom = false
    private var shareDialog: ShareDialog? = null
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop = 0

    var detailBean: TodayStoryDetailEntity? = null
    private var rewardScheduleStartTime: Long = 0L
    private var hasShownUserRewardLayerDialog = false
    /**
     * Stays false until 700 ms after setLayoutData, so the content's first layout cannot count as
     * reaching the bottom.
     */
    private var allowScrollDetect = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_today_story_detail
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The argument wins; the field set in newInstance is used only when the Bundle has no bid.
        bid = arguments?.getString(ARG_BID) ?: bid
        touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop

        requireView().findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = false
        }
        setupWebViewScrollListener()
        setupWebViewPagerGesture()

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // onPageFinished can arrive after the fragment is detached, so it stops before
                // touching any view. The video script runs first, then the style injection.
                if (!isAdded || this@TodayStoryDetailFragment.view == null || view == null) return
                applyVideoPosterCompat(view)
                injectContentStyle(view)
                // The check is posted so it runs after the loaded page has been laid out. A page
                // too short to scroll never sends a scroll event, so this call is the only way it
                // can reach the bottom.
                view.post { checkWebViewReachedBottom() }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_zan).singleClickListener {
            // Toggles the like state before any server reply: 0 becomes 1, and any other value,
            // null included, becomes 0.
            detailBean?.IsLike = if (detailBean?.IsLike == 0) 1 else 0
            detailBean?.let { setIsLike(it) }
            vm?.like(HashMap<String, String>().apply {
                put("hid", bid ?: "")
                put("type", "1")
            })
        }

        requireView().findViewById<LinearLayout>(R.id.ll_collect).singleClickListener {
            // Holds the state from before the toggle, so act is "1" when the story was collected
            // before the tap and "0" otherwise.
            val willCollect = (detailBean?.IsCollect == 1)
            detailBean?.let { it.IsCollect = if (it.IsCollect == 1) 0 else 1 }
            detailBean?.let { setIsCollect(it) }
            vm?.postUserCollect(HashMap<String, String>().apply {
                put("act", if (willCollect) "1" else "0")
                put("type", "6")
                // bid is used when set; the detail's ID is used only when bid is null.
                put("did", bid ?: detailBean?.ID.orEmpty())
            })
        }
    }

    private fun setupWebViewPagerGesture() {
        // Returning false lets the WebView handle every event itself; the listener only decides
        // whether ancestor views may intercept the gesture.
        requireView().findViewById<WebView>(R.id.webView).setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    // On touch down, all ancestors are blocked from intercepting, so a parent
                    // cannot take the gesture before its direction is known.
                    requestParentsDisallowIntercept(v, true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = abs(event.x - touchDownX)
                    val dy = abs(event.y - touchDownY)
                    // Example with touchSlop 16: a move of dx 30, dy 10 is horizontal, so parents
                    // may take it; dx 10, dy 40 keeps it in the WebView; dx 5, dy 8 is under the
                    // slop and changes nothing.
                    if (dx > touchSlop || dy > touchSlop) {
                        if (dx > dy) {
                            requestParentsDisallowIntercept(v, false)
                        } else {
                            requestParentsDisallowIntercept(v, true)
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Lifting or cancelling the touch restores normal interception for the next
                    // gesture.
                    requestParentsDisallowIntercept(v, false)
                }
            }
            false
        }
    }

    /**
     * Walks up to the root and sends the flag to every ViewParent on the way, not just the direct
     * parent.
     */
    private fun requestParentsDisallowIntercept(view: View, disallow: Boolean) {
        var parent = view.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow)
            parent = parent.parent
        }
    }

    /**
     * Runs as a javascript: URL after the page loads. It adds the same width limits as
     * wrapHtmlContent, so they also apply to content that already had its own <html> and was not
     * wrapped.
     */
    private fun injectContentStyle(webView: WebView) {
        val js = """
            javascript:(function () {
              try {
                var style = document.createElement('style');
                style.type = 'text/css';
                style.innerHTML = 'img,video,iframe,table{max-width:100%!important;height:auto!important;}body{margin:0;padding:0;}';
                document.head.appendChild(style);
              } catch (e) {}
            })();
        """.trimIndent()
        webView.loadUrl(js)
    }

    /**
     * For each video, the script drops an empty poster, copies src from its first source child
     * when src is missing, and sets metadata preload, inline playback and a black background. It
     * then plays the video muted for 120 ms, pauses, seeks to 0.01 s and restores the muted flag.
     * If readyState is below 1, this waits for loadedmetadata; errors are swallowed.
     */
    private fun applyVideoPosterCompat(webView: WebView) {
        if (!isAdded) return
        val js = """
            javascript:(function () {
              var videos = document.getElementsByTagName('video');
              function warmupFirstFrame(v) {
                try {
                  var tryPlay = function () {
                    var oldMuted = v.muted;
                    v.muted = true;
                    var p = v.play();
                    if (p && p.then) {
                      p.then(function () {
                        setTimeout(function () {
                          v.pause();
                          try { v.currentTime = 0.01; } catch (e) {}
                          v.muted = oldMuted;
                        }, 120);
                      }).catch(function () {
                        v.muted = oldMuted;
                      });
                    } else {
                      setTimeout(function () {
                        v.pause();
                        try { v.currentTime = 0.01; } catch (e) {}
                        v.muted = oldMuted;
                      }, 120);
                    }
                  };
                  if (v.readyState >= 1) {
                    tryPlay();
                  } else {
                    v.addEventListener('loadedmetadata', tryPlay, { once: true });
                  }
                } catch (e) {}
              }
              for (var i = 0; i < videos.length; i++) {
                var v = videos[i];
                if (v.getAttribute('poster') === '') {
                  v.removeAttribute('poster');
                }
                if (!v.getAttribute('src')) {
                  var s = v.querySelector('source');
                  if (s && s.getAttribute('src')) {
                    v.setAttribute('src', s.getAttribute('src'));
                  }
                }
                v.setAttribute('preload', 'metadata');
                v.setAttribute('playsinline', 'true');
                v.setAttribute('webkit-playsinline', 'true');
                v.style.backgroundColor = '#000000';
                warmupFirstFrame(v);
              }
            })();
        """.trimIndent()
        webView.loadUrl(js)
    }

    /**
     * Left empty; initViews starts the load through loadData.
     */
    override fun fetchData() {}

    override fun initViews() {
        // Reads bid the same way as onCreateV before loadData uses it.
        bid = arguments?.getString(ARG_BID) ?: bid
        loadData()

        requireView().findViewById<LinearLayout>(R.id.llRightTop).singleClickListener {
            // 使用启动时传入的 muid 跳转到今日故事列表
            val muid = mActivity.intent?.getStringExtra("muid")
            startTodayStoryListByMuid(mActivity, muid)
            // The activity finishes after starting the list, so the list takes this screen's
            // place.
            mActivity.finish()
        }

        view?.findViewById<View>(R.id.llShare)?.singleClickListener {
            showShareDialog()
        }

        requireView().findViewById<ImageView>(R.id.ivLeftTop).singleClickListener {
            mActivity.finish()
        }
    }

    private fun showShareDialog() {
        // The helper is given the last dialog, and whatever it returns is kept for the next share
        // tap.
        shareDialog = TodayStoryShareHelper.show(
            context = mActivity,
            bean = detailBean,
            cachedDialog = shareDialog,
            onShareSuccess = { onStoryShareSuccess() }
        )
    }

    private fun onStoryShareSuccess() {
        // Uses bid, else the detail ID; an empty id skips both the local count and the server
        // report. A null ShareNum counts as 0 before adding 1.
        val storyId = bid ?: detailBean?.ID.orEmpty()
        if (storyId.isEmpty()) return
        detailBean?.let { it.ShareNum = (it.ShareNum ?: 0) + 1 }
        vm?.storyShare(hashMapOf("id" to storyId))
    }

    /**
     * The detail is always requested; the collect list is requested only for a logged-in user and
     * is matched in the observer.
     */
    private fun loadData() {
        val hashMap = HashMap<String, String>()
        hashMap["id"] = bid ?: ""
        vm?.getTodayStoryDetail(hashMap)
        if (isLogin()) {
            checkCollectStatus()
        }
    }

    /**
     * Only page 1 is requested, so the observer's match looks only at the entries of that page.
     */
    private fun checkCollectStatus() {
        vm?.getUserCollectStoryList(
            HashMap<String, String>().apply {
                put("type", "6")
                put("page", "1")
            }
        )
    }

    override fun initObserver() {
        super.initObserver()
        // Each state field is handled on its own, so one emission can update several parts of the
        // page.
        vm?.liveData?.observe(this) { state ->
            state.todayStoryDetailBean?.let {
                // Each new detail replaces the bean and redraws the whole layout, which also
                // restarts bottom detection.
                detailBean = it
                setLayoutData(it)
            }

            state.userCollectStoryList?.let { list ->
                val storyId = bid ?: detailBean?.ID
                // This can only mark the story as collected; without a match, IsCollect keeps its
                // value from the detail, and the icon is redrawn either way.
                val isCollected = list.list?.any { it?.ID == storyId } == true
                if (isCollected) detailBean?.IsCollect = 1
                detailBean?.let { setIsCollect(it) }
            }

            // A failed collect request flips IsCollect back, undoing the change made in the
            // ll_collect click listener.
            state.userCollectResult?.let { ok ->
                if (!ok) {
                    detailBean?.let { it.IsCollect = if (it.IsCollect == 1) 0 else 1 }
                    detailBean?.let { setIsCollect(it) }
                }
            }

            // The dialog is shown only once, only when the flow is not cancelled, the fragment is
            // attached and the activity alive, and only for the first entry of a non-empty layer
            // list.
            state.userRewardLayerList?.let { rewardLayer ->
                if (hasShownUserRewardLayerDialog) return@let
                if (isRewardFlowCancelled) return@let
                if (!isAdded || !ActivityUtils.isActivityAlive(mActivity)) return@let
                val firstReward = rewardLayer.layer.firstOrNull() ?: return@let

                // The flag is set before the dialog opens, so a repeated emission of the same
                // state cannot open a second dialog.
                hasShownUserRewardLayerDialog = true
                mActivity?.let { activity ->
                    activity.showDialog(
                        firstReward,
                        onClick = { isClick, _ ->
                            if (!isClick && !isRewardFlowCancelled) {
                                // When onClick reports isClick as false and the flow is still
                                // active, the first entry is claimed through dialogCenterClick
                                // with 1.
                                dialogCenterClick(firstReward, 1)
                            }
                        }
                    )
                }
            }

            state.getCouponSuccess?.let { success ->
                if (success) {
                    // The toast appears only while the fragment is attached and the reward flow is
                    // still active.
                    if (!isRewardFlowCancelled && isAdded) {
                        ToastUtils.showShort("领取成功")
                    }
                }
            }
        }
    }

    /**
     * Called from onReachBottom; starts the countdown once, with the full strategyWaitTime.
     */
    private fun getUserRewardLayer() {
        if (isRewardFlowCancelled) return
        if (hasScheduledUserRewardLayer) return
        if (hasShownUserRewardLayerDialog) return
        if (!isLogin()) return

        hasScheduledUserRewardLayer = true
        rewardRemainingMs = strategyWaitTime
        scheduleRewardLayerRequest(rewardRemainingMs)
    }

    private fun scheduleRewardLayerRequest(delayMs: Long) {
        if (isRewardFlowCancelled) return
        // Removes any pending runnable, so at most one countdown is ever queued.
        rewardLayerRunnable?.let { rewardHandler.removeCallbacks(it) }

        // Zero or a negative delay skips the wait and requests at once.
        if (delayMs <= 0L) {
            requestUserRewardLayer()
            return
        }

        // The start time lets pauseRewardLayerCountdown work out how much of the delay has passed.
        rewardScheduleStartTime = System.currentTimeMillis()
        rewardRemainingMs = delayMs

        rewardLayerRunnable = Runnable {
            // Attachment, login and cancellation are checked again when the runnable fires, since
            // any of them can change during the wait.
            if (!isAdded) return@Runnable
            if (!isLogin()) return@Runnable
            if (isRewardFlowCancelled) return@Runnable
            requestUserRewardLayer()
        }
        rewardHandler.postDelayed(rewardLayerRunnable!!, delayMs)
    }

    private fun requestUserRewardLayer() {
        if (isRewardFlowCancelled) return
        if (!isAdded || !isLogin()) return
        vm?.getUserRewardLayer(
            HashMap<String, String>().apply {
                put("pageSource", "10")
                // dpid is the master's UID, else the detail's MUID, else empty.
                val dpid = detailBean?.masterInfo?.UID ?: detailBean?.MUID.orEmpty()
                put("dpid", dpid)
            }
        )
    }

    /**
     * Example: with 5000 ms left and a countdown started at t=1000, a pause at t=3200 leaves 5000
     * − 2200 = 2800 ms. A pause after the delay has passed is clamped to 0.
     */
    private fun pauseRewardLayerCountdown() {
        val runnable = rewardLayerRunnable ?: return
        rewardHandler.removeCallbacks(runnable)
        rewardRemainingMs =
            (rewardRemainingMs - (System.currentTimeMillis() - rewardScheduleStartTime)).coerceAtLeast(
                0L
            )
    }

    private fun resumeRewardLayerCountdown() {
        if (isRewardFlowCancelled) return
        if (!hasScheduledUserRewardLayer) return
        if (hasShownUserRewardLayerDialog) return
        if (!isLogin()) return
        // With 0 ms left the countdown has already run out, so nothing is posted again.
        if (rewardRemainingMs <= 0L) return
        scheduleRewardLayerRequest(rewardRemainingMs)
    }

    private fun setupWebViewScrollListener() {
        requireView().findViewById<WebView>(R.id.webView).setOnScrollChangeListener { _, _, _, _, _ ->
            checkWebViewReachedBottom()
        }
    }

    /**
     * canScrollVertically(1) is false when nothing lies below, which includes a page shorter than
     * the WebView.
     */
    private fun checkWebViewReachedBottom() {
        if (hasReachedBottom || !isAdded || !allowScrollDetect) return

        val canScrollDown = requireView().findViewById<WebView>(R.id.webView).canScrollVertically(1)

        if (!canScrollDown) {
            onReachBottom()
        }
    }

    private fun onReachBottom() {
        if (hasReachedBottom) return
        hasReachedBottom = true
        getUserRewardLayer()
    }

    /**
     * Without permanent, only the pending runnable is dropped. With permanent, the flow is also
     * flagged as cancelled and its schedule state cleared, so no later call restarts it.
     */
    private fun cancelRewardLayerCountdown(permanent: Boolean = false) {
        rewardLayerRunnable?.let { rewardHandler.removeCallbacks(it) }
        rewardLayerRunnable = null

        if (permanent) {
            isRewardFlowCancelled = true
            hasScheduledUserRewardLayer = false
            rewardRemainingMs = 0L
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setLayoutData(it: TodayStoryDetailEntity) {
        // 后台返回秒级时间。
        strategyWaitTime = (it.StrategyWaitTime?.toLongOrNull() ?: 5L) * 1000L

        // 页面刚入场时先关闭触底检测，700ms 后再开启并检查一次。
        allowScrollDetect = false
        hasReachedBottom = false
        // The task is posted on rewardHandler, so removeCallbacksAndMessages in onDestroyView
        // drops it as well.
        rewardHandler.postDelayed({
            if (!isAdded) return@postDelayed
            allowScrollDetect = true
            checkWebViewReachedBottom()
        }, 700)

        val format = SimpleDateFormat("yyyy-MM-dd") // 日期格式
        val date = Date() // 当前时间
        // The string must split on '-' into at least three parts, read as year, month and day:
        // tvDate shows the third, and tvYearMonth shows the second above the first. Today's date
        // is used when TuiDate is null.
        val string = it.TuiDate ?: format.format(date)
        val split = string.split("-")
        requireView().findViewById<TextView>(R.id.tvDate).text = split[2]
        requireView().findViewById<TextView>(R.id.tvYearMonth).text = "${split[1]}月\n${split[0]}年"
        requireView().findViewById<TextView>(R.id.tvTitle).text = it.Title
        // 点赞、收藏状态
        setIsLike(it)
        setIsCollect(it)

        // Only the first two recommenders get an avatar; the rest are ignored.
        it.TuiMaster?.forEachIndexed { index, masterInfoEntity ->
            if (index == 0) {
                requireView().findViewById<CircleImageView>(R.id.ivTeacherAvatar1).loadAvatar(it.TuiMaster?.get(index)?.PhotoURL?.fullImageUrl())
            } else if (index == 1) {
                requireView().findViewById<CircleImageView>(R.id.ivTeacherAvatar2).loadAvatar(it.TuiMaster?.get(index)?.PhotoURL?.fullImageUrl())
            }
        }
        requireView().findViewById<TextView>(R.id.title).text = it.TakenFrom
        requireView().findViewById<TextView>(R.id.tv_gs_teacher).text = "${it.TuiMasterNum}名老师推荐"
        // WebView 直接加载原始 HTML
        requireView().findViewById<WebView>(R.id.webView)
            .loadDataWithBaseURL(null, wrapHtmlContent(it.Content), "text/html", "utf-8", null)

        // 大师信息
        it.masterInfo?.PhotoURL?.fullImageUrl().let { url ->
            requireView().findViewById<MyImageView>(R.id.avatar).loadAvatar(url)
        }
        requireView().findViewById<MyTextView>(R.id.name).text = it.masterInfo?.ByName
        it.masterInfo?.Rank?.let { rank ->
            requireView().findViewById<MyTextView>(R.id.level).setRank(rank)
        }
        requireView().findViewById<MyTextView>(R.id.score).text = it.masterInfo?.ApplauseRate
        // HiredateStr is split on commas, and its first three parts fill zxDay, zxCount and
        // zxPeople in that order. Extra parts are ignored, and missing parts leave those views
        // unchanged.
        val year = it.masterInfo?.HiredateStr?.split(",")
        year?.forEachIndexed { index, s ->
            when (index) {
                0 -> requireView().findViewById<TextView>(R.id.zxDay)?.text = s
                1 -> requireView().findViewById<MyTextView>(R.id.zxCount)?.text = s
                2 -> requireView().findViewById<TextView>(R.id.zxPeople)?.text = s
            }
        }

        // Old tags are cleared so a second detail does not add duplicates; null tags are skipped
        // below.
        if (requireView().findViewById<FlexboxLayout>(R.id.tag_layout).childCount > 0) {
            requireView().findViewById<FlexboxLayout>(R.id.tag_layout).removeAllViews()
        }

        it.masterInfo?.MasterTag?.forEach { tag: String? ->
            tag ?: return@forEach
            createTv(
                requireView().findViewById<FlexboxLayout>(R.id.tag_layout),
                tag
            )
        }
        // The global PAY_CHANNEL is set before the master page opens; a missing UID is passed as
        // an empty string.
        requireView().findViewById<ConstraintLayout>(R.id.masterMsg).singleClickListener { _ ->
            MyConstants.PAY_CHANNEL = AnalyticsEvent.APP_TODAY_ALLSAY_MASTER
            startMasterActivity(mActivity, it.masterInfo?.UID.orEmpty())
        }
    }

    /**
     * Content that contains "<html" in any case is returned untouched. Anything else, null
     * included as an empty body, is wrapped in a document whose viewport disables zoom and whose
     * styles limit media and table widths.
     */
    private fun wrapHtmlContent(content: String?): String {
        val safeContent = content.orEmpty()
        if (safeContent.contains("<html", ignoreCase = true)) return safeContent
        return """
            <!DOCTYPE html>
            <html>
            <head>
            <meta charset="utf-8"/>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no"/>
            <style>
              html, body {
                margin: 0;
                padding: 0;
                width: 100%;
                background: #F7F8FA;
              }
              img, video, iframe, table {
                max-width: 100% !important;
                height: auto !important;
              }
              * { box-sizing: border-box; }
            </style>
            </head>
            <body>$safeContent</body>
            </html>
        """.trimIndent()
    }

    /**
     * An IsLike of 0 shows one icon; any other value, null included, shows the other.
     */
    private fun setIsLike(it: TodayStoryDetailEntity) {
        if (it.IsLike == 0) {
            requireView().findViewById<ImageView>(R.id.iv_zan).setImageResource(R.mipmap.sy_gs_dz)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_zan).setImageResource(R.mipmap.sy_gs_dz2)
        }
    }

    /**
     * Same rule as setIsLike: 0 shows the uncollected icon, and any other value shows the
     * collected one.
     */
    private fun setIsCollect(it: TodayStoryDetailEntity) {
        if (it.IsCollect == 0) {
            requireView().findViewById<ImageView>(R.id.iv_collect)
                .setImageResource(R.mipmap.sy_gs_sc1)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_collect)
                .setImageResource(R.mipmap.sy_gs_sc2)
        }
    }

    /**
     * The tag view is added to the layout first, then given its padding from the dp helpers, its
     * text and its style.
     */
    private fun createTv(tagLayout: FlexboxLayout, tag: String) {
        MyTextView(tagLayout.context).apply {
            setBackgroundResource(R.drawable.master_tag_bg)
            tagLayout.addView(this)
            setPadding(getDp4(), getDp3(), getDp4(), getDp3())
            text = tag
            setTextColor(Color.parseColor("#878787"))
            textSize = 9f
        }
    }

    /**
     * An isClaim of 1 requests coupons with the entry's TID and ID, empty when missing; any other
     * value passes the entry to jumpToActivity.
     */
    internal fun dialogCenterClick(item: UserRewardLayerBean?, isClaim: Int = 1) {
        when (isClaim) {
            1 -> {
                vm?.getUserRewardCoupons(
                    HashMap<String, String>().apply {
                        put("tid", item?.TID.orEmpty())
                        put("id", item?.ID.orEmpty())
                    }
                )
            }

            else -> {
                mActivity?.let { it.jumpToActivity(item) }
            }
        }
    }

    override fun onShow(show: Boolean) {

    }

    /**
     * When the activity is finishing, the reward flow is ended for good; otherwise only paused,
     * keeping the remaining time for onResume.
     */
    override fun onPause() {
        if (mActivity?.isFinishing == true) {
            cancelRewardLayerCountdown(permanent = true)
        } else {
            pauseRewardLayerCountdown()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isRewardFlowCancelled) {
            resumeRewardLayerCountdown()
        }
    }

    /**
     * Besides the permanent cancel, removeCallbacksAndMessages(null) drops the 700 ms detection
     * task. The WebView stops loading and loses its client, so onPageFinished cannot fire later,
     * and is destroyed before super runs.
     */
    override fun onDestroyView() {
        cancelRewardLayerCountdown(permanent = true)
        rewardHandler.removeCallbacksAndMessages(null)
        requireView().findViewById<WebView>(R.id.webView)?.apply {
            stopLoading()
            setWebViewClient(null)
            destroy()
        }
        super.onDestroyView()
    }
}
