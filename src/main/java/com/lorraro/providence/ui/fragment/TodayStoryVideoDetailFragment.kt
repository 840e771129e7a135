/*
 * Shows one story's video detail page: the view model loads the detail and, for a logged-in user,
 * the collection list, and the observer binds the title, master card and like, collect and share
 * counts. Playback uses a foreground player and a second muted, looping player under it that reads
 * the same URL only from the cache and is scaled, dimmed and, on API 31+, blurred. bindDetail
 * stores the URL in pendingVideoUrl, and ensurePlayer (from onResume, onShow or a resumed
 * bindDetail) builds the foreground player and tries to start the background one. A 200 ms
 * main-thread ticker refreshes the seek bar, retries the background start and keeps both players
 * within 300 ms. onPause and onShow(false) save the position and play state and release both
 * players, so the next ensurePlayer rebuilds them and seeks back.
 */
package com.lorraro.providence.ui.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startTodayStoryListByMuid
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.TodayStoryShareHelper
import com.lorraro.providence.util.TodayStoryVideoCache
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 今日故事视频详情：前景播放器 + 模糊背景视频。
 */
class TodayStoryVideoDetailFragment : BaseVmFragment<MainViewModel>() {

    /**
     * Argument key and the look of the background video: two scale factors chosen by API level,
     * and the blur radius in pixels.
     */
    companion object {
        private const val ARG_BID = "bid"
        /**
         * Scale put on the background PlayerView on API 31+, where the live blur is also applied.
         */
        private const val BG_VIDEO_SCALE = 1.08f
        /**
         * Larger scale used below API 31, where no blur is applied and the view is only enlarged.
         */
        private const val BG_LEGACY_VIDEO_SCALE = 1.18f
        /**
         * Radius in pixels passed to createBlurEffect for both the x and y directions.
         */
        private const val BG_LIVE_BLUR_PX = 24f

        /**
         * The id goes into the arguments, which outlive re-creation, and into the field; initViews
         * and onCreateV read the arguments first and fall back to the field.
         */
        fun newInstance(bid: String) = TodayStoryVideoDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_BID, bid) }
            this.bid = bid
        }
    }

    /**
     * Story id, sent as "id" for the detail and share requests, "hid" for like and "did" for
     * collect.
     */
    var bid: String? = null
    private var detailBean: TodayStoryDetailEntity? = null
    /**
     * Foreground player manager; null means no player, which ensurePlayer, resumePlayback and the
     * tap handler take as the cue to build one. Set only in ensurePlayer and cleared in
     * releasePlayer.
     */
    private var exoPlayerManager: ExoUserPlayer? = null

    /**
     * True while the seek bar is dragged and for 400 ms after release; updateProgressUi returns
     * early meanwhile, so the ticker does not move the thumb under the finger.
     */
    private var isSeeking = false
    /**
     * Position saved by savePlaybackState; 0 or less means nothing to restore.
     */
    private var pendingResumePositionMs = 0L
    /**
     * Whether playback should run once the player is rebuilt; starts true so the first open plays,
     * and savePlaybackState replaces it with the live play state.
     */
    private var resumePlayWhenReady = true
    /**
     * Last positive duration the player reported, returned by resolveDuration whenever the player
     * reports zero or less.
     */
    private var cachedDurationMs = 0L
    /**
     * Video URL taken from the detail; the background paths trim it before use.
     */
    private var pendingVideoUrl: String? = null
    /**
     * URL the current background player was built for; a match with pendingVideoUrl means no
     * rebuild.
     */
    private var bgVideoUrl: String? = null
    /**
     * Muted, looping background player; null when none exists.
     */
    private var bgExoPlayer: SimpleExoPlayer? = null
    /**
     * View the blur was put on, remembered so clearBgLiveBlur can remove it.
     */
    private var bgBlurTargetView: View? = null
    /** 背景播放器失败后，在此时间点之前不再尝试 cache-only 启动 */
    private var bgCacheOnlyRetryAfterMs: Long = 0

    /**
     * Starts muted; initViews and onResume replace it with the stored value.
     */
    private var isMuted = true

    /**
     * Main-looper handler, since every posted runnable touches views.
     */
    private val progressHandler = Handler(Looper.getMainLooper())

    /**
     * Posted 400 ms after a seek ends so the ticker resumes updating the bar.
     */
    private val clearSeekingRunnable = Runnable {
        isSeeking = false
    }

    /**
     * Reposts itself every 200 ms until removed; startProgressTicker removes it before posting, so
     * only one chain runs at a time.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgressUi()
            tryStartBgWhenCacheReady()
            syncBgPlayerWithForeground()
            progressHandler.postDelayed(this, 200)
        }
    }

    /**
     * Order matters: touchSlop is read before installTapLayer uses it, and loadData starts the
     * requests whose results the observer binds into these views.
     */
    override fun initViews() {
        // The argument wins over a field set by newInstance.
        bid = arguments?.getString(ARG_BID) ?: bid
        isMuted = readTodayStoryVideoMuted()
        touchSlop = android.view.ViewConfiguration.get(requireContext()).scaledTouchSlop
        applyImmersiveStatusBar()
        makePlayerLetterboxTransparent()
        loadData()

        requireView().findViewById<ImageView>(R.id.ivClose).singleClickListener {
            // Only the host activity is finished, with no result.
            mActivity.finish()
        }
        // Opens the story list for the "muid" extra of the host intent, then closes this page.
        requireView().findViewById<LinearLayout>(R.id.llHistory).singleClickListener {
            startTodayStoryListByMuid(mActivity, mActivity.intent?.getStringExtra("muid"))
            mActivity.finish()
        }
        requireView().findViewById<ImageView>(R.id.ivCenterPlay).singleClickListener {
            // Center button plays again; resumePlayback builds the player first if there is none.
            resumePlayback()
        }
        installTapLayer()
        applyMuteState()
        requireView().findViewById<ImageView>(R.id.ivMute).singleClickListener {
            toggleMute()
        }
        requireView().findViewById<ImageView>(R.id.ivLike).singleClickListener {
            toggleLike()
        }
        requireView().findViewById<ImageView>(R.id.ivCollect).singleClickListener {
            toggleCollect()
        }
        requireView().findViewById<ImageView>(R.id.ivShare).singleClickListener {
            showShareDialog()
        }
        // Prefers the master's UID and falls back to the story's MUID; with neither, the tap does
        // nothing.
        requireView().findViewById<ConstraintLayout>(R.id.masterCard).singleClickListener {
            val uid = detailBean?.masterInfo?.UID ?: detailBean?.MUID ?: ""
            if (uid.isNotEmpty()) {
                // Writes the global channel value before the master page opens.
                MyConstants.PAY_CHANNEL = AnalyticsEvent.APP_TODAY_ALLSAY_MASTER
                startMasterActivity(mActivity, uid)
            }
        }
        requireView().findViewById<TextView>(R.id.tvVideoTitle).singleClickListener {
            // A tap toggles only when the collapsed title was cut, or when it is already expanded
            // and should fold back.
            if (!titleCanExpand && !titleExpanded) return@singleClickListener
            titleExpanded = !titleExpanded
            applyTitleDisplay()
        }
        requireView().findViewById<SeekBar>(R.id.seekProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                if (resolveDuration() > 0 && seekBar == null) {
                }
            }

            // Cancels a pending clear from an earlier release so it cannot end this new drag
            // early.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
                progressHandler.removeCallbacks(clearSeekingRunnable)
            }

            // Maps the thumb back to milliseconds; e.g. a 60000 ms duration, max 1000 and progress
            // 250 give 15000 ms, multiplied as Long before dividing.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val duration = resolveDuration()
                if (duration > 0 && seekBar != null) {
                    val position = duration * seekBar.progress / seekBar.max
                    isVideoEnded = false
                    try {
                        // Both seek calls go to the manager and the background follows; a thrown
                        // exception is swallowed so playback still resumes.
                        exoPlayerManager?.seekTo(position)
                        exoPlayerManager?.setPosition(position)
                        seekBgPlayer(position)
                    } catch (_: Exception) {
                    }
                    resumePlayback()
                    progressHandler.removeCallbacks(clearSeekingRunnable)
                    // Keeps isSeeking for 400 ms so a tick that runs before the seek lands does
                    // not snap the thumb back.
                    progressHandler.postDelayed(clearSeekingRunnable, 400)
                } else {
                    // With no known duration the drag has no effect and only ends the seeking
                    // state.
                    isSeeking = false
                }
            }
        })
    }

    /**
     * Reads the id here as well so it is set before initViews runs.
     */
    override fun onCreateV(arg: Bundle?) {
        bid = arguments?.getString(ARG_BID) ?: bid
    }

    override fun createVm(): MainViewModel = MainViewModel()

    /**
     * One LiveData carries a model with several optional fields; each non-null field is handled on
     * its own, so one emission can update the detail, the collect state or both.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { model ->
            model.todayStoryDetailBean?.let {
                detailBean = it
                bindDetail(it)
            }
            model.userCollectStoryList?.let {
                // Matches on the page's id first, then on the id inside the loaded detail.
                val targetId = bid ?: detailBean?.ID
                // Finding this story's id on page 1 of the user's type "6" collection list marks it
                // collected. Otherwise the value from the detail stands.
                val collected = it.list?.any { item -> item.ID == targetId } == true
                // Only raises the flag to 1; a story missing from the list keeps the detail's own
                // value.
                if (collected) detailBean?.IsCollect = 1
                // Rebinds only when a detail is loaded; a list that arrives first is applied to
                // nothing.
                detailBean?.let { bean -> bindCollect(bean) }
            }
            // A false result undoes the change toggleCollect made at once: e.g. a tap moved 0/5 to
            // 1/6, so the failure sets it back to 0/5, with the count kept at zero or more.
            model.userCollectResult?.let { ok ->
                if (!ok) {
                    detailBean?.let { bean ->
                        val wasCollect = bean.IsCollect == 1
                        bean.IsCollect = if (wasCollect) 0 else 1
                        bean.CollectNum = ((bean.CollectNum ?: 0) + if (wasCollect) -1 else 1).coerceAtLeast(0)
                        bindCollect(bean)
                    }
                }
            }
        }
    }

    /**
     * Left empty; requests start from loadData in initViews.
     */
    override fun fetchData() {
    }

    /**
     * A missing id is sent as an empty string; the collection list (type "6", page "1") is
     * requested only for a logged-in user.
     */
    private fun loadData() {
        vm?.getTodayStoryDetail(hashMapOf("id" to (bid ?: "")))
        if (isLogin()) {
            vm?.getUserCollectStoryList(hashMapOf("type" to "6", "page" to "1"))
        }
    }

    /**
     * Binds text and counters first, then stores the URL and sets up the backdrop; the player is
     * built here only when resumed, otherwise onResume or onShow builds it.
     */
    private fun bindDetail(bean: TodayStoryDetailEntity) {
        bindTitle(bean.Title ?: "")
        bindLike(bean)
        bindCollect(bean)
        bindShare(bean)

        val master = bean.masterInfo
        requireView().findViewById<CircleImageView>(R.id.ivMasterAvatar).loadAvatar(master?.PhotoURL?.fullImageUrl())
        requireView().findViewById<TextView>(R.id.tvMasterName).text = master?.ByName ?: ""

        // The rank label is hidden when the name is null or empty and gets setRank only when Rank
        // is present.
        val rankName = master?.RankName
        if (rankName.isNullOrEmpty()) {
            requireView().findViewById<MyTextView>(R.id.tvMasterRank).gone()
        } else {
            requireView().findViewById<MyTextView>(R.id.tvMasterRank).visible()
            requireView().findViewById<MyTextView>(R.id.tvMasterRank).text = rankName
            master?.Rank?.let { requireView().findViewById<MyTextView>(R.id.tvMasterRank).setRank(it) }
        }

        // Icon, label and value show or hide together; the value is drawn in the highlight color.
        val applauseRate = master?.ApplauseRate?.takeIf { it.isNotEmpty() }
        if (applauseRate.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivMasterRate).gone()
            requireView().findViewById<TextView>(R.id.tvMasterRateLabel).gone()
            requireView().findViewById<TextView>(R.id.tvMasterRate).gone()
        } else {
            requireView().findViewById<ImageView>(R.id.ivMasterRate).visible()
            requireView().findViewById<TextView>(R.id.tvMasterRateLabel).visible()
            requireView().findViewById<TextView>(R.id.tvMasterRate).visible()
            requireView().findViewById<TextView>(R.id.tvMasterRate).setTextColor(android.graphics.Color.parseColor("#FE5586"))
            requireView().findViewById<TextView>(R.id.tvMasterRate).text = applauseRate
        }

        // hiredateStr 以逗号分隔：第一段为前缀，第二段高亮，其余拼接为后缀
        val hiredateParts = master?.HiredateStr?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        // E.g. "A, B, C, D" gives prefix "A", highlighted "B" and suffix "CD"; blank pieces are
        // dropped after trimming, so "A,,B" has two parts.
        val jobYear = hiredateParts.getOrNull(0).orEmpty()
        val jobMonth = hiredateParts.getOrNull(1).orEmpty()
        val jobDay = hiredateParts.drop(2).joinToString("")
        // Three layouts: no parts hides all four views; two or more show prefix and highlight plus
        // a suffix when one exists; exactly one part shows only the highlighted view holding it.
        if (hiredateParts.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivMasterYears).gone()
            requireView().findViewById<TextView>(R.id.tvMasterYearsPrefix).gone()
            requireView().findViewById<TextView>(R.id.tvMasterYears).gone()
            requireView().findViewById<TextView>(R.id.tvMasterYearsSuffix).gone()
        } else if (hiredateParts.size >= 2) {
            requireView().findViewById<ImageView>(R.id.ivMasterYears).visible()
            requireView().findViewById<TextView>(R.id.tvMasterYearsPrefix).visible()
            requireView().findViewById<TextView>(R.id.tvMasterYears).visible()
            requireView().findViewById<TextView>(R.id.tvMasterYearsPrefix).text = jobYear
            requireView().findViewById<TextView>(R.id.tvMasterYears).setTextColor(android.graphics.Color.parseColor("#FE5586"))
            requireView().findViewById<TextView>(R.id.tvMasterYears).text = jobMonth
            if (jobDay.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvMasterYearsSuffix).visible()
                requireView().findViewById<TextView>(R.id.tvMasterYearsSuffix).text = jobDay
            } else {
                requireView().findViewById<TextView>(R.id.tvMasterYearsSuffix).gone()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivMasterYears).visible()
            requireView().findViewById<TextView>(R.id.tvMasterYearsPrefix).gone()
            requireView().findViewById<TextView>(R.id.tvMasterYears).visible()
            requireView().findViewById<TextView>(R.id.tvMasterYearsSuffix).gone()
            requireView().findViewById<TextView>(R.id.tvMasterYears).setTextColor(android.graphics.Color.parseColor("#FE5586"))
            requireView().findViewById<TextView>(R.id.tvMasterYears).text = hiredateParts.joinToString("")
        }

        // A null URL becomes empty, which ensurePlayer reports with a toast.
        pendingVideoUrl = bean.VideoUrl.orEmpty()
        // Sets the dim overlay and scale before any background player exists.
        configureBgBackdrop()
        // When not resumed, onResume or onShow builds the player later from pendingVideoUrl.
        if (isResumed) {
            ensurePlayer()
        }
    }

    /**
     * Title state: titleExpanded is the user's choice, titleCanExpand is set by
     * buildCollapsedTitle after measuring, and rawTitle is the unmodified text.
     */
    private var titleExpanded = false
    private var titleCanExpand = false
    private var rawTitle = ""

    /**
     * A new title always starts collapsed and can only expand after it has been measured.
     */
    private fun bindTitle(title: String) {
        rawTitle = title
        titleExpanded = false
        titleCanExpand = false
        applyTitleDisplay()
    }

    /**
     * Expanded shows all lines with the fold icon; collapsed first shows two lines with the system
     * ellipsis, then after layout swaps in custom two-line text ending in an ellipsis and the
     * expand icon.
     */
    private fun applyTitleDisplay() {
        if (rawTitle.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvVideoTitle).text = ""
            return
        }

        if (titleExpanded) {
            requireView().findViewById<TextView>(R.id.tvVideoTitle).maxLines = Int.MAX_VALUE
            requireView().findViewById<TextView>(R.id.tvVideoTitle).ellipsize = null
            requireView().findViewById<TextView>(R.id.tvVideoTitle).text =
                appendTitleIcon(rawTitle, R.mipmap.sq)
            return
        }

        requireView().findViewById<TextView>(R.id.tvVideoTitle).maxLines = 2
        requireView().findViewById<TextView>(R.id.tvVideoTitle).ellipsize = TextUtils.TruncateAt.END
        requireView().findViewById<TextView>(R.id.tvVideoTitle).text = rawTitle
        // Posted because the width is still zero before layout; the guard skips work once the
        // fragment has lost its view.
        requireView().findViewById<TextView>(R.id.tvVideoTitle).post {
            if (!isAdded || view == null) return@post
            val availableWidth =
                requireView().findViewById<TextView>(R.id.tvVideoTitle).width -
                        requireView().findViewById<TextView>(R.id.tvVideoTitle).paddingLeft -
                        requireView().findViewById<TextView>(R.id.tvVideoTitle).paddingRight
            // If the view has no width yet, the system-ellipsized text stays.
            if (availableWidth <= 0) return@post

            val collapsed = buildCollapsedTitle(
                text = rawTitle,
                paint = requireView().findViewById<TextView>(R.id.tvVideoTitle).paint,
                width = availableWidth
            )
            // The built text already fits in two lines and carries its own ellipsis, so the system
            // ellipsis is turned off.
            requireView().findViewById<TextView>(R.id.tvVideoTitle).ellipsize = null
            requireView().findViewById<TextView>(R.id.tvVideoTitle).text = collapsed
        }
    }

    /**
     * Lays out the full text at the given width; two lines or fewer come back unchanged and mark
     * the title as not expandable. Longer text keeps the longest prefix that, followed by "…",
     * still fits in two lines at a width reduced by the room the suffix needs.
     */
    private fun buildCollapsedTitle(
        text: String,
        paint: TextPaint,
        width: Int
    ): CharSequence {
        val fullLayout = createStaticLayout(text, paint, width)
        if (fullLayout.lineCount <= 2) {
            titleCanExpand = false
            return text
        }

        titleCanExpand = true
        // If the icon cannot load the full text comes back, yet titleCanExpand stays true.
        val icon = loadTitleIcon(R.mipmap.zk) ?: return text
        val suffixWidth = paint.measureText("… ") + icon.bounds.width()
        // Every line of the candidate is measured at this reduced width; at least 1 pixel even
        // when the suffix is wider than the view.
        val targetWidth = (width - suffixWidth).toInt().coerceAtLeast(1)

        // 二分查找两行内能放下的最长前缀
        var low = 0
        var high = text.length
        var best = ""
        while (low <= high) {
            val mid = (low + high) / 2
            // Trailing spaces are cut so the ellipsis sits right after the last visible character;
            // if nothing fits, best stays empty and the result is just "…" with the icon.
            val candidate = text.substring(0, mid).trimEnd()
            val layout = createStaticLayout("$candidate…", paint, targetWidth)
            if (layout.lineCount <= 2) {
                best = candidate
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        return appendTitleIcon("$best…", R.mipmap.zk)
    }

    /**
     * Makes sure of one space, then appends U+FFFC as the placeholder that CenteredImageSpan draws
     * the icon over; without an icon the plain text comes back.
     */
    private fun appendTitleIcon(text: String, iconRes: Int): CharSequence {
        val icon = loadTitleIcon(iconRes) ?: return text
        return SpannableStringBuilder(text).apply {
            if (!endsWith(" ")) {
                append(' ')
            }
            val start = length
            append("\ufffc")
            setSpan(CenteredImageSpan(icon), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Icon height is 55% of the title text size and width keeps the drawable's aspect ratio; e.g.
     * text size 40 px gives height 22, and a 30x20 intrinsic drawable gives width 33. Each
     * dimension is at least 1, which also avoids dividing by zero.
     */
    private fun loadTitleIcon(iconRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(requireContext(), iconRes)?.mutate() ?: return null
        val textSize = requireView().findViewById<TextView>(R.id.tvVideoTitle).textSize
        val iconSize = (textSize * 0.55f).toInt().coerceAtLeast(1)
        val iconWidth =
            (iconSize.toFloat() * drawable.intrinsicWidth.coerceAtLeast(1) / drawable.intrinsicHeight.coerceAtLeast(1))
                .toInt()
                .coerceAtLeast(1)
        drawable.setBounds(0, 0, iconWidth, iconSize)
        return drawable
    }

    /**
     * Builds a left-aligned layout with no extra line spacing or font padding, so its line count
     * is what the two-line checks compare; width is clamped to at least 1.
     */
    private fun createStaticLayout(text: CharSequence, paint: TextPaint, width: Int): StaticLayout {
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(1))
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }

    private fun bindLike(bean: TodayStoryDetailEntity) {
        // Only 1 counts as liked; a null count shows as 0.
        val liked = bean.IsLike == 1
        requireView().findViewById<ImageView>(R.id.ivLike).setImageResource(
            if (liked) R.mipmap.sy_gs_dz2 else R.mipmap.dz1
        )
        requireView().findViewById<TextView>(R.id.tvLikeNum).text = (bean.LikeNum ?: 0).toString()
    }

    private fun bindShare(bean: TodayStoryDetailEntity) {
        val shareNum = bean.ShareNum ?: 0
        // A null or zero count shows the word "share" instead of a number.
        requireView().findViewById<TextView>(R.id.tvShare).text = if (shareNum > 0) shareNum.toString() else "分享"
    }

    private fun bindCollect(bean: TodayStoryDetailEntity) {
        // When collected, the label replaces the count with the word "collected".
        val collected = bean.IsCollect == 1
        if (collected) {
            requireView().findViewById<ImageView>(R.id.ivCollect).setImageResource(R.mipmap.sy_gs_sc2)
            requireView().findViewById<TextView>(R.id.tvCollectNum).text = "已收藏"
        } else {
            requireView().findViewById<ImageView>(R.id.ivCollect).setImageResource(R.mipmap.sc1)
            requireView().findViewById<TextView>(R.id.tvCollectNum).text = (bean.CollectNum ?: 0).toString()
        }
    }

    /**
     * Returns early without a URL, toasting only once a detail has loaded, since before that an
     * empty URL is normal. An existing manager is only resumed; otherwise a new one is built,
     * wired to listeners, started and set to the saved position and play state.
     */
    private fun ensurePlayer() {
        val url = pendingVideoUrl
        if (url.isNullOrEmpty()) {
            if (detailBean != null) {
                ToastUtils.showShort("视频地址为空")
            }
            return
        }
        // Runs before the early return below, so each call also retries the background start.
        ensureBgBackdrop(url)
        if (exoPlayerManager != null) {
            if (resumePlayWhenReady) resumePlayback()
            return
        }
        isVideoEnded = false
        cachedDurationMs = 0L
        requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).setShowBack(false)
        makePlayerLetterboxTransparent()
        // The player reads through the cache data source and uses the URL as cache key, the same
        // key the background source sets, so both look up the same cached data.
        exoPlayerManager = VideoPlayerManager.Builder(0, requireView().findViewById<VideoPlayerView>(R.id.videoPlayer))
            .setDataSource(TodayStoryVideoCache.dataSourceListener(requireContext()))
            .setPlayUri(url)
            .setCustomCacheKey(url)
            .create()
        // Repeated after create() so the transparent, fit-to-view settings hold on the player
        // views as they stand after building.
        makePlayerLetterboxTransparent()
        hideCoverPreview()
        enableLoopPlayback()
        hidePlayerBuiltinControls()
        scheduleHidePlayerBuiltinControls()
        applyMuteState()
        // Seeks to the saved position but keeps it pending so onPlayStart can apply it again; only
        // onPlayStart clears it.
        applyPendingResumePosition(keepPending = true)
        exoPlayerManager?.addExoPlayerViewListener(createPlayerViewListener())
        exoPlayerManager?.addVideoInfoListener(object : VideoInfoListener {
            // The background player follows every play or pause of the foreground, and the center
            // button appears only while paused.
            override fun isPlaying(playWhenReady: Boolean) {
                setBgPlayerPlaying(playWhenReady)
                if (playWhenReady) {
                    isVideoEnded = false
                    requireView().findViewById<ImageView>(R.id.ivCenterPlay).gone()
                    hideCoverPreview()
                    hidePlayerBuiltinControls()
                    makePlayerLetterboxTransparent()
                } else {
                    hidePlayerBuiltinControls()
                    requireView().findViewById<ImageView>(R.id.ivCenterPlay).visible()
                }
            }

            override fun onPlayerError(e: ExoPlaybackException?) {
                setBgPlayerPlaying(false)
                requireView().findViewById<ImageView>(R.id.ivCenterPlay).visible()
            }

            // First frames are ready: the saved position is applied and cleared, and when the page
            // was paused before, playback is paused at once with the center button shown. Then the
            // background is started or synced and the ticker begins.
            override fun onPlayStart(currPosition: Long) {
                isVideoEnded = false
                enableLoopPlayback()
                applyPendingResumePosition(keepPending = false)
                if (resumePlayWhenReady) {
                    requireView().findViewById<ImageView>(R.id.ivCenterPlay).gone()
                    setBgPlayerPlaying(true)
                } else {
                    exoPlayerManager?.setStartOrPause(false)
                    setBgPlayerPlaying(false)
                    requireView().findViewById<ImageView>(R.id.ivCenterPlay).visible()
                }
                hideCoverPreview()
                hidePlayerBuiltinControls()
                makePlayerLetterboxTransparent()
                tryStartBgWhenCacheReady()
                syncBgPlayerWithForeground()
                startProgressTicker()
                updateProgressUi()
            }

            // Playback restarts from 0 on both players and the bar resets, so the video runs in a
            // loop with no replay screen.
            override fun onPlayEnd() {
                isVideoEnded = false
                hidePlayerBuiltinControls()
                scheduleHidePlayerBuiltinControls()
                requireView().findViewById<ImageView>(R.id.ivCenterPlay).gone()
                requireView().findViewById<SeekBar>(R.id.seekProgress).progress = 0
                try {
                    enableLoopPlayback()
                    exoPlayerManager?.seekTo(0)
                    exoPlayerManager?.setPosition(0)
                    exoPlayerManager?.setStartOrPause(true)
                    seekBgPlayer(0L)
                    setBgPlayerPlaying(true)
                } catch (_: Exception) {
                }
                updateProgressUi()
                startProgressTicker()
            }

            override fun onLoadingChanged() {
            }
        })
        // After startPlayer the saved position is set again and the play state enforced, covering
        // the time before onPlayStart fires.
        exoPlayerManager?.startPlayer()
        applyPendingResumePosition(keepPending = true)
        if (!resumePlayWhenReady) {
            exoPlayerManager?.setStartOrPause(false)
            setBgPlayerPlaying(false)
            requireView().findViewById<ImageView>(R.id.ivCenterPlay).visible()
        } else {
            setBgPlayerPlaying(true)
        }
        startProgressTicker()
        updateProgressUi()
    }

    /**
     * Does nothing without a player, so a second save after release cannot overwrite the values
     * saved from the live player.
     */
    private fun savePlaybackState() {
        if (exoPlayerManager == null) return
        pendingResumePositionMs = resolvePosition().coerceAtLeast(0L)
        resumePlayWhenReady = exoPlayerManager?.isPlaying == true
    }

    /**
     * Seeks only when more than 400 ms away from the saved point; e.g. pending 12000 with the
     * player at 0 seeks, at 11800 it does not. If a call throws, the pending value is kept.
     */
    private fun applyPendingResumePosition(keepPending: Boolean) {
        val pending = pendingResumePositionMs
        if (pending <= 0L) return
        try {
            if (kotlin.math.abs(resolvePosition() - pending) > 400L) {
                exoPlayerManager?.setPosition(pending)
                exoPlayerManager?.seekTo(pending)
                seekBgPlayer(pending)
            }
            if (!keepPending) pendingResumePositionMs = 0L
        } catch (_: Exception) {
        }
        updateProgressUi()
    }

    /**
     * Loops by repeating one item; re-applied from setPlayer, onPrepared, onPlayStart and
     * onPlayEnd.
     */
    private fun enableLoopPlayback() {
        try {
            val simple = exoPlayerManager?.player ?: return
            simple.repeatMode = Player.REPEAT_MODE_ONE
        } catch (_: Exception) {
        }
    }

    /**
     * Hides every preview image layer so the video is not covered by a still frame.
     */
    private fun hideCoverPreview() {
        try {
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_preview_image_bottom)
                ?.gone()
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_artwork)?.gone()
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).previewImage?.gone()
        } catch (_: Exception) {
        }
    }

    /**
     * Clears backgrounds and hides the shutter so the bars around a FIT-scaled video show the
     * blurred background video instead of a solid color.
     */
    private fun makePlayerLetterboxTransparent() {
        try {
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).setBackgroundColor(android.graphics.Color.TRANSPARENT)
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).playerView?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).playerView?.resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_content_frame)?.apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                if (this is AspectRatioFrameLayout) {
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_shutter)?.apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                visibility = View.GONE
            }
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_overlay)?.apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_controller_barrage)?.apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).findViewById<View>(R.id.exo_controller_placeholder)?.apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Clears any frosted still image, then tries to start the background video.
     */
    private fun ensureBgBackdrop(videoUrl: String) {
        // 清除磨砂图后尝试启动背景视频
        hideFrostImage()
        tryStartBgWhenCacheReady()
    }

    /** 缓存足够或前台正在渲染时，启动静音循环的背景播放器 */
    private fun tryStartBgWhenCacheReady() {
        // Runs every tick, so each step is cheap: with a player already on this URL it only
        // reapplies the backdrop.
        if (!isAdded || view == null) return
        val url = pendingVideoUrl?.trim().orEmpty()
        if (url.isEmpty()) return
        if (bgExoPlayer != null && bgVideoUrl == url) {
            configureBgBackdrop()
            return
        }
        // Backoff window after a background failure, set to 1500 ms from the failure.
        if (SystemClock.elapsedRealtime() < bgCacheOnlyRetryAfterMs) return
        val videoCached = TodayStoryVideoCache.isWarmEnoughForBg(requireContext(), url)
        // The background source reads only from the cache, so it starts when the cache check
        // passes or when the foreground is buffering, ready or playing.
        val foregroundRendering = exoPlayerManager?.player?.let { player ->
            player.playbackState == Player.STATE_BUFFERING ||
                player.playbackState == Player.STATE_READY ||
                exoPlayerManager?.isPlaying == true
        } ?: false
        if (videoCached || foregroundRendering) {
            ensureBgPlayer(url)
        }
    }

    /**
     * Drops the frosted image drawable and hides its view.
     */
    private fun hideFrostImage() {
        clearBgFrostImage()
        try {
            frostImageView()?.gone()
        } catch (_: Exception) {
        }
    }

    /**
     * Rebuilds only when the URL changes. The new player is muted, loops, zooms to fill and starts
     * at the saved position and play state. A failure while building or playing sets a 1500 ms
     * retry delay and releases the player.
     */
    private fun ensureBgPlayer(videoUrl: String) {
        val url = videoUrl.trim()
        if (url.isEmpty()) {
            releaseBgPlayer()
            return
        }
        if (bgExoPlayer != null && bgVideoUrl == url) {
            configureBgBackdrop()
            syncBgPlayerWithForeground()
            return
        }
        releaseBgPlayer()
        if (!isAdded || view == null) return
        try {
            hideFrostImage()
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).visible()
            val exo = SimpleExoPlayer.Builder(requireContext().applicationContext).build()
            bgExoPlayer = exo
            bgVideoUrl = url
            exo.volume = 0f
            exo.repeatMode = Player.REPEAT_MODE_ONE
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).player = exo
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).apply {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                scaleX = BG_VIDEO_SCALE
                scaleY = BG_VIDEO_SCALE
            }
            exo.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (!isAdded || view == null) return
                    if (playbackState == Player.STATE_READY) {
                        configureBgBackdrop()
                    }
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    if (!isAdded || view == null) return
                    // tryStartBgWhenCacheReady waits for this time before trying again.
                    bgCacheOnlyRetryAfterMs = SystemClock.elapsedRealtime() + 1500L
                    releaseBgPlayer()
                    hideFrostImage()
                }
            })
            val bgDataSourceFactory = TodayStoryVideoCache.cacheOnlyDataSourceFactory(requireContext())
            // Cache-only source keyed by the URL, the same key the foreground uses.
            val source = ProgressiveMediaSource.Factory(bgDataSourceFactory)
                .setCustomCacheKey(url)
                .createMediaSource(Uri.parse(url))
            exo.prepare(source)
            val seek = pendingResumePositionMs.coerceAtLeast(0L)
            if (seek > 0L) {
                exo.seekTo(seek)
            }
            exo.playWhenReady = resumePlayWhenReady
            // A successful build lifts any retry delay.
            bgCacheOnlyRetryAfterMs = 0L
            // Configured again 200 ms later so the blur can find the TextureView once the player
            // has attached one.
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).postDelayed({
                if (isAdded && view != null && bgExoPlayer != null) {
                    configureBgBackdrop()
                }
            }, 200)
        } catch (_: Exception) {
            bgCacheOnlyRetryAfterMs = SystemClock.elapsedRealtime() + 1500L
            releaseBgPlayer()
            hideFrostImage()
        }
    }

    /**
     * Clears the frosted image if the view exists; a missing view or exception is ignored.
     */
    private fun clearFrostImageSafe() {
        val iv = frostImageView() ?: return
        try {
            iv.setImageDrawable(null)
        } catch (_: Exception) {
        }
    }

    private fun frostImageView(): ImageView? {
        // Null when the fragment has no view, so callers can run after the view is gone.
        return view?.findViewById(R.id.ivBlurFrost)
    }

    /** 背景视频：暗色遮罩，API 31+ 实时模糊，低版本放大铺满 */
    private fun configureBgBackdrop() {
        // The dim overlay is set on every call, even before a background player exists.
        if (!isAdded || view == null) return
        try {
            requireView().findViewById<View>(R.id.vBgDim).setBackgroundResource(R.drawable.today_story_video_bg_dim)
            requireView().findViewById<View>(R.id.vBgDim).visible()
        } catch (_: Exception) {
        }
        hideFrostImage()
        requireView().findViewById<PlayerView>(R.id.videoBgPlayer).alpha = 1f
        // API 31 and up blur the video live; the blur is posted so the PlayerView's children exist
        // when it is applied. Older versions clear any blur and use the larger scale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).scaleX = BG_VIDEO_SCALE
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).scaleY = BG_VIDEO_SCALE
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).post { applyBgLiveBlur() }
        } else {
            clearBgLiveBlur()
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).scaleX = BG_LEGACY_VIDEO_SCALE
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).scaleY = BG_LEGACY_VIDEO_SCALE
        }
    }

    /**
     * Blurs the first TextureView inside the PlayerView if there is one, otherwise the PlayerView
     * itself, and remembers the view it used.
     */
    private fun applyBgLiveBlur() {
        if (!isAdded || view == null) return
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        val host = requireView().findViewById<PlayerView>(R.id.videoBgPlayer)
        val target = findTextureView(host) ?: host
        bgBlurTargetView = target
        setRenderEffectBlur(target, BG_LIVE_BLUR_PX)
    }

    // 通过反射调用 RenderEffect（API 31+）
    private fun setRenderEffectBlur(view: View, radiusPx: Float) {
        // RenderEffect is looked up and called by reflection; any failure leaves the video
        // unblurred without an error.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        try {
            val renderEffectClass = Class.forName("android.graphics.RenderEffect")
            val tileModeClass = Class.forName("android.graphics.Shader\$TileMode")
            // CLAMP is passed as the edge mode of the blur.
            val tileModeClamp = tileModeClass.getField("CLAMP").get(null)
            val blur = renderEffectClass.getMethod(
                "createBlurEffect",
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                tileModeClass
            ).invoke(null, radiusPx, radiusPx, tileModeClamp)
            View::class.java.getMethod("setRenderEffect", renderEffectClass)
                .invoke(view, blur)
        } catch (_: Exception) {
        }
    }

    /**
     * Passing null through setRenderEffect removes any effect from the view.
     */
    private fun clearRenderEffect(view: View) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        try {
            val renderEffectClass = Class.forName("android.graphics.RenderEffect")
            View::class.java.getMethod("setRenderEffect", renderEffectClass)
                .invoke(view, null)
        } catch (_: Exception) {
        }
    }

    /**
     * Depth-first search returning the first TextureView found, or null.
     */
    private fun findTextureView(root: View): View? {
        if (root is TextureView) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val found = findTextureView(root.getChildAt(i))
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Clears the remembered target and the host view, since either one may have been blurred.
     */
    private fun clearBgLiveBlur() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) return
        try {
            bgBlurTargetView?.let { clearRenderEffect(it) }
            clearRenderEffect(requireView().findViewById<PlayerView>(R.id.videoBgPlayer))
        } catch (_: Exception) {
        }
        bgBlurTargetView = null
    }

    private fun clearBgFrostImage() {
        clearFrostImageSafe()
    }

    /**
     * Re-seeks the background only when it drifts over 300 ms; e.g. background 5000 and foreground
     * 5400 seeks, 5200 does not. Its play state then copies the foreground's.
     */
    private fun syncBgPlayerWithForeground() {
        val bg = bgExoPlayer ?: return
        val fgPos = resolvePosition()
        if (kotlin.math.abs(bg.currentPosition - fgPos) > 300L) {
            try {
                bg.seekTo(fgPos.coerceAtLeast(0L))
            } catch (_: Exception) {
            }
        }
        exoPlayerManager?.let { fg ->
            try {
                bg.playWhenReady = fg.isPlaying
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Swallows errors so a failing background player never stops foreground control.
     */
    private fun setBgPlayerPlaying(playing: Boolean) {
        try {
            bgExoPlayer?.playWhenReady = playing
        } catch (_: Exception) {
        }
    }

    /**
     * Negative positions are clamped to 0.
     */
    private fun seekBgPlayer(positionMs: Long) {
        try {
            bgExoPlayer?.seekTo(positionMs.coerceAtLeast(0L))
        } catch (_: Exception) {
        }
    }

    /**
     * Clears the blur, detaches the player from the view, then releases it; clearing the URL makes
     * the next ensureBgPlayer build anew.
     */
    private fun releaseBgPlayer() {
        clearBgLiveBlur()
        try {
            requireView().findViewById<PlayerView>(R.id.videoBgPlayer).player = null
        } catch (_: Exception) {
        }
        try {
            bgExoPlayer?.release()
        } catch (_: Exception) {
        }
        bgExoPlayer = null
        bgVideoUrl = null
    }

    /**
     * Most callbacks do nothing; the rest keep the library's own controls, replay and preview
     * hidden, keep looping on, and unmute when the volume is adjusted.
     */
    private fun createPlayerViewListener() = object : ExoPlayerViewListener {
        override fun showReplayView(visibility: Int) {
            scheduleHidePlayerBuiltinControls()
        }

        override fun showErrorStateView(visibility: Int) {}
        override fun showLoadStateView(visibility: Int) {}
        override fun showGestureView(visibility: Int) {}
        override fun exitFull() {}
        override fun onConfigurationChanged(isLand: Boolean) {}
        override fun startPlayer(exoUserPlayer: ExoUserPlayer?) {}
        override fun setControllerHideOnTouch(onTouch: Boolean) {}
        override fun setOpenSeek(openSeek: Boolean) {}
        override fun setPlayerBtnOnTouch(isTouch: Boolean) {}
        override fun setTimePosition(body: SpannableString) {}
        override fun setUseController(useController: Boolean) {}
        override fun setSwitchName(name: List<String>, switchIndex: Int) {}
        // A volume gesture on the player lifts the mute.
        override fun setVolumePosition(mMaxVolume: Int, currIndex: Int) {
            unmuteIfMuted()
        }
        override fun setBrightnessPosition(mMax: Int, currIndex: Int) {}
        override fun setTag(position: Int?) {}
        override fun setShowWitch(showVideoSwitch: Boolean) {}
        override fun reset() {}
        override fun onResumeStart() {}
        override fun onDestroy() {}
        override fun setPlayer(player: SimpleExoPlayer?) {
            enableLoopPlayback()
        }
        override fun getHeight(): Int = 0
        // Prepared: the same clean-up as on start, plus a background start attempt and sync.
        override fun onPrepared() {
            enableLoopPlayback()
            hideCoverPreview()
            hidePlayerBuiltinControls()
            makePlayerLetterboxTransparent()
            tryStartBgWhenCacheReady()
            syncBgPlayerWithForeground()
            updateProgressUi()
        }

        override fun showNetSpeed(netSpeed: String?) {}
        override fun toggoleController(isShowFull: Boolean, isShow: Boolean) {
            hidePlayerBuiltinControls()
        }

        override fun showBtnContinueHintView(visibility: Int) {
            hidePlayerBuiltinControls()
        }

        override fun setSeekBarOpenSeek(isOpenSeek: Boolean) {}
        override fun showPreview(visibility: Int, isPlayer: Boolean) {
            hideCoverPreview()
        }
    }

    /**
     * Hides now, on the next frame and at 50 ms and 200 ms, to catch views made visible again
     * after the current call returns.
     */
    private fun scheduleHidePlayerBuiltinControls() {
        hidePlayerBuiltinControls()
        requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).post { hidePlayerBuiltinControls() }
        requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).postDelayed({ hidePlayerBuiltinControls() }, 50)
        requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).postDelayed({ hidePlayerBuiltinControls() }, 200)
    }

    /** 隐藏播放器自带的控制栏、全屏按钮和重新播放/继续播放提示 */
    private fun hidePlayerBuiltinControls() {
        try {
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).playHintLayout?.gone()
            requireView().findViewById<VideoPlayerView>(R.id.videoPlayer).exoFullscreen?.gone()
            hideReplayViewsInTree(requireView().findViewById<VideoPlayerView>(R.id.videoPlayer))
        } catch (_: Exception) {
        }
    }

    /**
     * Walks children first, hiding controller parts by id and any TextView whose text contains the
     * replay or continue labels together with its parent.
     */
    private fun hideReplayViewsInTree(root: View) {
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                hideReplayViewsInTree(root.getChildAt(i))
            }
        }
        when (root.id) {
            R.id.exo_play,
            R.id.exo_controller_top,
            R.id.exo_controller_bottom,
            R.id.exo_controller_barrage,
            R.id.exo_controller_placeholder -> root.gone()
        }
        if (root is TextView) {
            val text = root.text?.toString().orEmpty()
            if (text.contains("重新播放") || text.contains("继续播放")) {
                root.gone()
                (root.parent as? View)?.gone()
            }
        }
    }

    /**
     * Touch-down point and whether the finger moved past the slop, used to tell a tap from a
     * swipe.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchMoved = false
    private var touchSlop = 0

    /**
     * Consumes every event. Down stops all ancestors from intercepting; once the move passes the
     * slop, a mostly horizontal move hands the gesture back to the parents while a vertical one
     * keeps it. Up without movement toggles play.
     */
    private fun installTapLayer() {
        requireView().findViewById<View>(R.id.vTapLayer).setOnTouchListener { v, event ->
            when (event.actionMasked) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x
                    touchDownY = event.y
                    touchMoved = false
                    requestParentsDisallowIntercept(v, true)
                }

                android.view.MotionEvent.ACTION_MOVE -> {
                    val dx = kotlin.math.abs(event.x - touchDownX)
                    val dy = kotlin.math.abs(event.y - touchDownY)
                    if (dx > touchSlop || dy > touchSlop) {
                        touchMoved = true
                        // 横向滑动交还父容器，纵向滑动由自身处理
                        if (dx > dy) {
                            requestParentsDisallowIntercept(v, false)
                        } else {
                            requestParentsDisallowIntercept(v, true)
                        }
                    }
                }

                android.view.MotionEvent.ACTION_UP -> {
                    requestParentsDisallowIntercept(v, false)
                    if (!touchMoved) {
                        togglePlayPauseByTap()
                    }
                }

                android.view.MotionEvent.ACTION_CANCEL -> {
                    requestParentsDisallowIntercept(v, false)
                }
            }
            true
        }
    }

    /**
     * Applies to every ancestor up to the root, not just the direct parent.
     */
    private fun requestParentsDisallowIntercept(view: View, disallow: Boolean) {
        var parent = view.parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow)
            parent = parent.parent
        }
    }

    /**
     * With no manager a tap builds the player; otherwise a playing video is paused along with the
     * background and anything else resumes.
     */
    private fun togglePlayPauseByTap() {
        val manager = exoPlayerManager ?: run {
            ensurePlayer()
            return
        }
        if (isVideoEnded) {
            resumePlayback()
            return
        }
        if (manager.isPlaying) {
            exoPlayerManager?.setStartOrPause(false)
            setBgPlayerPlaying(false)
            requireView().findViewById<ImageView>(R.id.ivCenterPlay).visible()
        } else {
            resumePlayback()
        }
    }

    /**
     * Flips and applies the flag, which also stores it.
     */
    private fun toggleMute() {
        isMuted = !isMuted
        applyMuteState()
    }

    /** 播放器音量被调节时取消静音 */
    fun unmuteIfMuted() {
        if (!isMuted) return
        isMuted = false
        applyMuteState()
    }

    /**
     * The flag lives on TodayStoryVideoCache, so a value written elsewhere is picked up in
     * onResume.
     */
    private fun readTodayStoryVideoMuted(): Boolean {
        return TodayStoryVideoCache.videoMuted
    }

    private fun persistTodayStoryVideoMuted() {
        TodayStoryVideoCache.videoMuted = isMuted
    }

    /** 按静音状态设置音量与图标，并保存静音状态 */
    private fun applyMuteState() {
        // Sets only the foreground volume; the background player is always at volume 0.
        val volume = if (isMuted) 0f else 1f
        exoPlayerManager?.player?.volume = volume
        requireView().findViewById<ImageView>(R.id.ivMute).setImageResource(
            if (isMuted) R.mipmap.jy else R.mipmap.wf
        )
        persistTodayStoryVideoMuted()
    }

    /**
     * Updates the UI at once, then sends the request; e.g. IsLike 0 with 3 likes becomes 1 with 4,
     * and the count is kept at zero or more.
     */
    private fun toggleLike() {
        val bean = detailBean ?: return
        bean.IsLike = if (bean.IsLike == 0) 1 else 0
        bean.LikeNum = ((bean.LikeNum ?: 0) + if (bean.IsLike == 1) 1 else -1).coerceAtLeast(0)
        bindLike(bean)
        vm?.like(hashMapOf("hid" to (bid ?: ""), "type" to "1"))
    }

    /**
     * Updates the UI at once and sends act "1" to remove or "0" to add; a failed result is undone
     * by the observer. The id prefers bid over the detail's ID.
     */
    private fun toggleCollect() {
        val bean = detailBean ?: return
        val collected = bean.IsCollect == 1
        bean.IsCollect = if (collected) 0 else 1
        bean.CollectNum = ((bean.CollectNum ?: 0) + if (collected) -1 else 1).coerceAtLeast(0)
        bindCollect(bean)
        vm?.postUserCollect(hashMapOf(
            "act" to if (collected) "1" else "0",
            "type" to "6",
            "did" to (bid ?: bean.ID ?: "")
        ))
    }

    /**
     * Kept so the helper can reuse the dialog on later taps.
     */
    private var shareDialog: ShareDialog? = null

    private fun showShareDialog() {
        shareDialog = TodayStoryShareHelper.show(activity, detailBean, shareDialog) {
            onStoryShareSuccess()
        }
    }

    // 分享成功后本地分享数加一并上报
    private fun onStoryShareSuccess() {
        // Needs a story id; the share count goes up locally before the report is sent.
        val storyId = bid ?: detailBean?.ID
        if (storyId.isNullOrEmpty()) return
        detailBean?.let { bean ->
            bean.ShareNum = (bean.ShareNum ?: 0) + 1
            bindShare(bean)
        }
        vm?.storyShare(hashMapOf("id" to storyId))
    }

    /**
     * Without a manager this only builds the player. An ended video restarts both players from 0;
     * otherwise both just play. Then the center button hides and the ticker starts.
     */
    private fun resumePlayback() {
        if (exoPlayerManager == null) {
            ensurePlayer()
            return
        }
        hidePlayerBuiltinControls()
        scheduleHidePlayerBuiltinControls()
        if (isVideoEnded) {
            isVideoEnded = false
            try {
                enableLoopPlayback()
                exoPlayerManager?.seekTo(0)
                exoPlayerManager?.setPosition(0)
                exoPlayerManager?.setStartOrPause(true)
                seekBgPlayer(0L)
                setBgPlayerPlaying(true)
            } catch (_: Exception) {
            }
            requireView().findViewById<SeekBar>(R.id.seekProgress).progress = 0
        } else {
            exoPlayerManager?.setStartOrPause(true)
            setBgPlayerPlaying(true)
        }
        requireView().findViewById<ImageView>(R.id.ivCenterPlay).gone()
        startProgressTicker()
    }

    /**
     * Checked by the tap handler, resumePlayback and updateProgressUi.
     */
    private var isVideoEnded = false

    /**
     * Removing first keeps a single 200 ms chain.
     */
    private fun startProgressTicker() {
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.post(progressRunnable)
    }

    /**
     * Errors count as 0; any positive value is cached so the bar still works while the player
     * reports no duration.
     */
    private fun resolveDuration(): Long {
        val duration = try {
            exoPlayerManager?.player?.duration ?: 0L
        } catch (_: Exception) {
            0L
        }
        if (duration > 0) {
            cachedDurationMs = duration
            return duration
        }
        return cachedDurationMs
    }

    /**
     * Prefers the underlying player's position clamped at 0, otherwise the manager's; errors give
     * 0.
     */
    private fun resolvePosition(): Long {
        return try {
            when {
                exoPlayerManager?.player != null -> exoPlayerManager?.player?.currentPosition?.coerceAtLeast(0) ?: 0L
                else -> exoPlayerManager?.currentPosition ?: 0L
            }
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Maps position into the bar's range; e.g. duration 90000, max 1000 and position 45000 give
     * 500. The label shows the total duration, or the position while no duration is known.
     */
    private fun updateProgressUi() {
        if (isSeeking) return
        val duration = resolveDuration()
        val position = resolvePosition()
        if (isVideoEnded && duration > 0 && position < duration - 1000) {
            isVideoEnded = false
        }
        if (duration > 0) {
            val progress = (position * requireView().findViewById<SeekBar>(R.id.seekProgress).max / duration).toInt()
                .coerceIn(0, requireView().findViewById<SeekBar>(R.id.seekProgress).max)
            requireView().findViewById<SeekBar>(R.id.seekProgress).progress = progress
            requireView().findViewById<TextView>(R.id.tvDuration).text = formatTime(duration)
        } else if (position > 0) {
            requireView().findViewById<TextView>(R.id.tvDuration).text = formatTime(position)
        }
    }

    /**
     * Minutes are not wrapped into hours; e.g. 125000 ms gives "02:05" and 3700000 ms gives
     * "61:40".
     */
    private fun formatTime(ms: Long): String {
        val seconds = (ms / 1000).toInt().coerceAtLeast(0)
        return "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    /**
     * Stops the ticker and seek timer first so no callback touches a player being torn down, then
     * releases background and foreground and resets the per-player state.
     */
    private fun releasePlayer() {
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.removeCallbacks(clearSeekingRunnable)
        isSeeking = false
        releaseBgPlayer()
        try {
            exoPlayerManager?.onDestroy()
        } catch (_: Exception) {
        }
        exoPlayerManager = null
        isVideoEnded = false
        cachedDurationMs = 0L
    }

    /**
     * Rereads the stored mute flag and reapplies the status bar, then builds or resumes the
     * player; the manager's own onResume runs only for a player that survived.
     */
    override fun onResume() {
        super.onResume()
        isMuted = readTodayStoryVideoMuted()
        applyMuteState()
        applyImmersiveStatusBar()
        val hadPlayer = exoPlayerManager != null
        ensurePlayer()
        if (hadPlayer) {
            exoPlayerManager?.onResume()
        }
        startProgressTicker()
    }

    /** 透明状态栏 + 浅色文字，顶部按钮下移状态栏高度加 8dp */
    private fun applyImmersiveStatusBar() {
        // Transparent bar with light content; failures are ignored.
        try {
            statusTextColorIsBlack(false)
            BarUtils.setStatusBarColor(mActivity, Color.TRANSPARENT)
            BarUtils.setStatusBarLightMode(mActivity, false)
        } catch (_: Exception) {
        }
        try {
            // Top offset in pixels is the status bar height plus 8 dp; e.g. a 72 px bar at density
            // 3 gives 96. Margins are written only when they differ, avoiding extra layout passes.
            val statusBarH = BarUtils.getStatusBarHeight() + (8 * resources.displayMetrics.density).toInt()
            (requireView().findViewById<ImageView>(R.id.ivClose).layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                if (lp.topMargin != statusBarH) {
                    lp.topMargin = statusBarH
                    requireView().findViewById<ImageView>(R.id.ivClose).layoutParams = lp
                }
            }
            (requireView().findViewById<LinearLayout>(R.id.llHistory).layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                if (lp.topMargin != statusBarH) {
                    lp.topMargin = statusBarH
                    requireView().findViewById<LinearLayout>(R.id.llHistory).layoutParams = lp
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The state is saved while the player is still live; the player is then fully released, not
     * just paused.
     */
    override fun onPause() {
        savePlaybackState()
        progressHandler.removeCallbacks(progressRunnable)
        try {
            exoPlayerManager?.onPause()
        } catch (_: Exception) {
        }
        releasePlayer()
        super.onPause()
    }

    /**
     * Also drops every pending message on the handler, including any delayed seek reset.
     */
    override fun onDestroyView() {
        releasePlayer()
        clearBgFrostImage()
        progressHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Becoming visible builds or resumes the player; hiding saves the state and releases both
     * players, as onPause does.
     */
    override fun onShow(isShow: Boolean) {
        if (isShow) {
            ensurePlayer()
        } else {
            savePlaybackState()
            releasePlayer()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_today_story_video_detail

    /** 与文字垂直居中对齐的图片 span */
    class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        /**
         * Sets the line metrics so the icon is centered on the text center; e.g. ascent -30 and
         * descent 10 give a center of -10, and a 22 px icon yields ascent -21 and descent 1. The
         * advance width is the right edge of the bounds.
         */
        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val drawable = drawable
            val bounds = drawable.bounds
            fm?.apply {
                val fontMetrics = paint.fontMetricsInt
                val lineHeight = fontMetrics.descent - fontMetrics.ascent
                val halfDrawable = bounds.height() / 2
                val textCenter = fontMetrics.ascent + lineHeight / 2
                ascent = textCenter - halfDrawable
                top = ascent
                descent = textCenter + halfDrawable
                bottom = descent
            }
            return bounds.right
        }

        /**
         * Moves the icon so its middle sits at the text center; e.g. baseline 100, descent 10,
         * line height 40 and half height 11 give a top of 79, centering the icon at 90.
         */
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable
            canvas.save()
            val fontMetrics = paint.fontMetricsInt
            val lineHeight = fontMetrics.descent - fontMetrics.ascent
            val halfDrawable = drawable.bounds.height() / 2
            val transY = y + fontMetrics.descent - lineHeight / 2 - halfDrawable
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

}
