/*
 * Plays the lessons of one course in a video player and lets the user switch lessons from an Epoxy
 * list inside the player's pull-out panel. initViews reads the course from the "KEY" extra and the
 * starting lesson from "BEAN". Only when both are present and the directory is non-empty does it
 * wire the list controller, build the player and hook up the panel button. canPlay switches
 * lessons by restarting the single ExoUserPlayer with a new URI, then redraws the list highlight.
 * Progress is posted on EventBus as CollegeStudyBean when leaving or when playback ends, and
 * lifecycle callbacks are passed on to the player.
 */
package com.lorraro.providence.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.entity.CollegeStudyBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.controller.OnLineVideoCourseDetailController
import com.lorraro.providence.ext.autoVisible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.DateUtilsNew
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyVideoPlayerView
import org.greenrobot.eventbus.EventBus

class MyPlayerActivity : BaseActivity(){

    var allBean:OnLineVideoBean? = null
    /**
     * Same list as allBean.directory; getCurrentIndex searches it by URL.
     */
    var arrayVideo : ArrayList<OnLineVideoBean.DirectoryBean>? = null
    /**
     * Lesson whose URL is loaded in the player; its KID goes into every progress report.
     */
    var currentVideo: OnLineVideoBean.DirectoryBean? = null
    /**
     * Position of currentVideo in the directory, set on each accepted list click and by
     * getCurrentIndex.
     */
    private var currentVideoIndex = 0
    /**
     * Stays null unless initViews reaches initPlayer; every use goes through ?. so lifecycle
     * forwarding then does nothing.
     */
    private var exoPlayerManager : ExoUserPlayer? = null
    /**
     * Panel toggle button from the player layout; onConfigurationChanged below shows it only in
     * landscape.
     */
    var selectProject: View? = null
    /**
     * Lesson panel found inside the player view rather than the activity layout.
     */
    private var smartRefreshLayout: SmartRefreshLayout? = null

    override fun onCreateV(savedInstanceState: Bundle?) {
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_player
    }

    override fun initViews() {
        val playerView = findViewById<MyVideoPlayerView>(R.id.player_view)
        smartRefreshLayout = playerView.findViewById<SmartRefreshLayout>(com.gaorenhui.vip.R.id.smartRefreshLayout)
        val serializableExtra = intent.getSerializableExtra("KEY")
        // Any other value under "KEY" leaves the screen with neither a player nor a list.
        if (serializableExtra != null && serializableExtra is OnLineVideoBean){
            allBean = serializableExtra
            val videoBean = intent.getSerializableExtra("BEAN")
            val directory = allBean?.directory
            if (videoBean != null && directory != null){
                // If "BEAN" holds another type, currentVideo stays null, so the setup block below
                // is skipped even though arrayVideo is still set.
                if (videoBean is OnLineVideoBean.DirectoryBean){
                    currentVideo = videoBean
                }
                arrayVideo = directory
                if (currentVideo != null && directory.size != 0){

                    // First access here creates the lazy controller.
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
                            .setControllerAndBuildModels(controller)
                    // This URL marks the playing row and is also what the click listener compares
                    // against.
                    controller.setCurrentVideoUrl(currentVideo?.AVUrl ?: "")
                    controller.dontTopShow()
                    // Example: a click on the row already playing returns early. With course
                    // status "200" any row plays. Otherwise only rows with IsFree "1" play.
                    // Statuses "40944" and "40044" show a short message, and any other status does
                    // nothing.
                    controller.setOnClassClickListener { bean, itemBean,index ->
                        if (controller.videoUrl == itemBean.AVUrl){
                            return@setOnClassClickListener
                        }
                        if (bean.status == "200"){
                            currentVideoIndex = index
                            canPlay(itemBean)
                        } else if (itemBean.IsFree == "1"){
                            currentVideoIndex = index
                            canPlay(itemBean)
                        } else {
                            when (bean.status) {
                                "40944" -> {
                                    this@MyPlayerActivity.showShortMsg("未购买当前课程")
                                }
                                "40044" -> {
                                    this@MyPlayerActivity.showShortMsg("未购买当前课程")
                                }
                            }
                        }
                    }
                    allBean?.let {
                        controller.setData(it)
                    }
                    // Must run after currentVideo is set, since the builder reads its URL and
                    // title.
                    initPlayer()
                    selectProject = playerView.findViewById<View>(com.gaorenhui.vip.R.id.select_project)
                    // autoVisible toggles the panel's visibility on each press.
                    selectProject?.setOnClickListener {
                        smartRefreshLayout?.let { it.autoVisible() }
                    }
                }
                return
            }
            return
        }
    }

    private val controller by lazy { OnLineVideoCourseDetailController() }

    /**
     * Order matters: the old playback is released, the position reset to 0 so the new lesson
     * starts at its beginning, and the URI set before starting. A null title falls back to a fixed
     * default. The controller then gets the new URL and rebuilds its models to move the highlight.
     */
    private fun canPlay(itemBean: OnLineVideoBean.DirectoryBean) {
        currentVideo = itemBean
        exoPlayerManager?.releasePlayers()
        exoPlayerManager?.setPosition(0L)
        exoPlayerManager?.setPlayUri(itemBean.AVUrl ?: "")
        findViewById<MyVideoPlayerView>(R.id.player_view).setTitle(itemBean.title ?: "高人汇")
        exoPlayerManager?.startPlayer()
        controller.setCurrentVideoUrl(itemBean.AVUrl ?: "")
        controller.requestModelBuild()
    }

    override fun inTag() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
    override fun fetchData() {

    }

    override fun onResume() {
        super.onResume()
        exoPlayerManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        exoPlayerManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayerManager?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The player sees the new configuration before the activity's default handling.
        exoPlayerManager?.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Scans every item, so if several share the URL the last match wins; with no match the index
     * is left unchanged.
     */
    fun getCurrentIndex() {
        if (arrayVideo != null){
            arrayVideo?.forEachIndexed { index, bean ->
                if (currentVideo?.AVUrl == bean.AVUrl) {
                    currentVideoIndex = index
                }
            }
        }
    }

    private fun initPlayer (){
        // Playback starts as soon as the player is created, with an empty URI if currentVideo has
        // no URL.
        exoPlayerManager = VideoPlayerManager.Builder(
                1,
                findViewById<MyVideoPlayerView>(R.id.player_view) as VideoPlayerView)
                .setPlayUri(currentVideo?.AVUrl ?: "").addOnWindowListener { _, _ ->
                }.setTitle(currentVideo?.title ?: "")
                .create().startPlayer()
        // A simulated click on the player's own full-screen button puts playback into full screen
        // right away.
        findViewById<MyVideoPlayerView>(R.id.player_view).findViewById<View>(R.id.exo_video_fullscreen).performClick()


        // When the controls hide (false), the lesson panel is hidden with them.
        findViewById<MyVideoPlayerView>(R.id.player_view).onControllerChange {
            if (!it){
                smartRefreshLayout?.gone()
            }
        }
        findViewById<MyVideoPlayerView>(R.id.player_view).resetBackClick {
            // The report holds the course oid and CID, the lesson KID, and the player position as
            // an Int formatted by DateUtilsNew.toTime, with flag "0". The activity is then
            // finished.
            EventBus.getDefault().post(CollegeStudyBean(allBean?.oid!!, allBean?.CID!!, currentVideo?.KID!!, DateUtilsNew.toTime(exoPlayerManager?.currentPosition?.toInt()!!).toString(), "0"))
            ActivityUtils.finishActivity(this@MyPlayerActivity, true)
        }



        // Of these callbacks only onPlayEnd acts.
        exoPlayerManager?.addVideoInfoListener(object : VideoInfoListener {

            override fun onPlayerError(e: ExoPlaybackException?) {
            }

            override fun isPlaying(playWhenReady: Boolean) {
            }

            override fun onPlayStart(currPosition: Long) {
            }

            override fun onLoadingChanged() {
            }

            override fun onPlayEnd() {
                // Same report as on back, but with flag "1" and without closing the screen.
                EventBus.getDefault().post(CollegeStudyBean(allBean?.oid!!, allBean?.CID!!, currentVideo?.KID!!, DateUtilsNew.toTime(exoPlayerManager?.currentPosition?.toInt()!!).toString(), "1"))
            }
        })
        // Only onConfigurationChanged and exitFull act here; getHeight reports 0.
        exoPlayerManager?.addExoPlayerViewListener ( object : ExoPlayerViewListener {

            override fun reset() {
            }

            override fun onDestroy() {
            }

            override fun setPlayerBtnOnTouch(isTouch: Boolean) {
            }

            override fun onPrepared() {
            }

            override fun toggoleController(isShowFull: Boolean, isShow: Boolean) {
            }

            override fun getHeight(): Int {
                return 0
            }

            override fun setControllerHideOnTouch(onTouch: Boolean) {
            }

            override fun setPlayer(player: SimpleExoPlayer?) {
            }

            override fun setSeekBarOpenSeek(isOpenSeek: Boolean) {
            }

            override fun setUseController(useController: Boolean) {
            }

            override fun setShowWitch(showVideoSwitch: Boolean) {
            }

            override fun showPreview(visibility: Int, isPlayer: Boolean) {
            }

            override fun setVolumePosition(mMaxVolume: Int, currIndex: Int) {
            }

            override fun setTag(position: Int?) {
            }

            override fun showErrorStateView(visibility: Int) {
            }

            override fun setOpenSeek(openSeek: Boolean) {
            }

            override fun onConfigurationChanged(isLand: Boolean) {
                // Landscape shows the panel button and hides the full-screen button. Portrait does
                // the reverse and also closes an open panel.
                if (isLand) {
                    selectProject?.visible()
                    findViewById<View>(R.id.exo_video_fullscreen).gone()
                } else {
                    selectProject?.gone()
                    findViewById<View>(R.id.exo_video_fullscreen).visible()
                    smartRefreshLayout?.gone()
                }
            }

            override fun showGestureView(visibility: Int) {
            }

            override fun setSwitchName(name: MutableList<String>, switchIndex: Int) {
            }

            override fun showLoadStateView(visibility: Int) {
            }

            override fun showBtnContinueHintView(visibility: Int) {
            }

            override fun setTimePosition(body: SpannableString) {
            }

            override fun exitFull() {
                // Leaving full screen closes the whole activity instead of showing an inline
                // player.
                finish()
            }

            override fun showNetSpeed(netSpeed: String?) {
            }

            override fun onResumeStart() {
            }

            override fun setBrightnessPosition(mMax: Int, currIndex: Int) {
            }

            override fun startPlayer(exoUserPlayer: ExoUserPlayer?) {
            }

            override fun showReplayView(visibility: Int) {
            }

        })
    }

    /**
     * When a player exists, the back key posts a progress report with flag "0", then the default
     * handling continues.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && exoPlayerManager != null) {
            EventBus.getDefault().post(CollegeStudyBean(allBean?.oid!!, allBean?.CID!!, currentVideo?.KID!!, DateUtilsNew.toTime(exoPlayerManager?.currentPosition?.toInt()!!).toString(), "0"))
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The player handles the back press first; whatever it returns, the activity's default
        // back handling follows.
        val onBackPressed = exoPlayerManager?.onBackPressed()
        if (onBackPressed == true) {
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

}
