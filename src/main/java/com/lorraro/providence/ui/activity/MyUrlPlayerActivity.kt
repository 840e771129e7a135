/*
 * Plays a video from the URL passed in the "KEY" intent extra and forwards the activity lifecycle
 * to the player library's ExoUserPlayer. initViews reads the URL, installs a window-insets
 * listener, then builds and starts the player. The insets listener and several player callbacks
 * all call applyControllerBottomInset, so the player view's bottom padding stays above the
 * navigation bar. controllerBottomInsetPx is the state these paths share. exoPlayerManager stays
 * null until initPlayer runs, so earlier lifecycle forwards through ?. are skipped.
 */
package com.lorraro.providence.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import kotlinx.android.synthetic.main.activity_url_player.*

class MyUrlPlayerActivity : BaseActivity() {
    // Holds the "KEY" extra; initViews stores "" when the extra is missing.
    private var url: String? = null

    // Set from the builder chain in initPlayer; every forward below goes through ?. so nothing
    // runs before it exists.
    private var exoPlayerManager: ExoUserPlayer? = null
    override fun onBackPressed() {
        if (exoPlayerManager?.onBackPressed() != true) {
            super.onBackPressed()
        }else{
            super.onBackPressed()
        }
    }

    // The player resumes and pauses together with the activity.
    override fun onResume() {
        super.onResume()
        exoPlayerManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        exoPlayerManager?.onPause()
    }


    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        // Must be read before initPlayer, because setPlayUri takes this value.
        url = intent.getStringExtra("KEY") ?: ""
        // Installed before the player is built, so a measured inset may already be stored by the
        // time initPlayer applies padding; until then the BarUtils fallback is used.
        setupPlayerWindowInsets()
        initPlayer()

    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_url_player
    }

    override fun onDestroy() {
        super.onDestroy()


        exoPlayerManager?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The player sees the new configuration before the activity's own handling runs.
        exoPlayerManager?.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    private fun initPlayer() {
        // The chain sets the URI, an empty title and no vertical full screen, then create and
        // startPlayer, so playback starts as soon as the view is built and the returned
        // ExoUserPlayer is kept.
        val exoPlayerView =
            VideoPlayerManager.Builder(1, player_view)
        //设置播放地址
        exoPlayerManager = exoPlayerView.setPlayUri(url.orEmpty())
            .addOnWindowListener { minimum, isShow ->
            }
            .setTitle("")
            .setVerticalFullScreen(false)
            .create()
            .startPlayer()
        // Padding is applied now, again on onPrepared and whenever the controller is shown, so the
        // controls keep clearing the navigation bar after the player redraws them.
        applyControllerBottomInset()
        // Both this back control and the player's own back click finish the activity through
        // ActivityUtils.
        commonBack.singleClickListener {
            ActivityUtils.finishActivity(this@MyUrlPlayerActivity, true)
        }
        // The built-in fullscreen button and back arrow are hidden; leaving is handled by the
        // handlers around it.
        player_view.exoFullscreen.gone()
        player_view.showBack= false
        player_view.resetBackClick {
            ActivityUtils.finishActivity(this@MyUrlPlayerActivity, true)
        }


        // Every callback here is empty, so playback events change nothing in this activity.
        exoPlayerManager?.addVideoInfoListener(object : VideoInfoListener {
            override fun isPlaying(playWhenReady: Boolean) {

            }

            override fun onPlayerError(e: ExoPlaybackException) {

            }

            override fun onLoadingChanged() {


            }

            override fun onPlayStart(currPosition:Long) {
            }

            override fun onPlayEnd() {

            }
        })




        exoPlayerManager?.addExoPlayerViewListener(object : ExoPlayerViewListener {
            override fun onPrepared() {

                // Reapplied once media is prepared and the controller layout exists.
                applyControllerBottomInset()

            }

            override fun onDestroy() {
            }

            // Leaving full screen closes the activity; there is no embedded player to return to.
            override fun exitFull() {
                finish()
            }

            override fun onConfigurationChanged(isLand: Boolean) {


                // The fullscreen toggle is hidden in landscape and shown again in portrait.
                if (isLand){
                    findViewById<View>(R.id.exo_video_fullscreen).gone()
                    //全屏
                }else{
                    //不是全屏
                    findViewById<View>(R.id.exo_video_fullscreen).visible()
                }

            }

            override fun setPlayerBtnOnTouch(isTouch: Boolean) {
            }

            override fun setControllerHideOnTouch(onTouch: Boolean) {
            }

            override fun setUseController(useController: Boolean) {
            }

            override fun setSeekBarOpenSeek(isOpenSeek: Boolean) {
            }

            // Only showing the controller reapplies padding; hiding it leaves the padding as it
            // is.
            override fun toggoleController(isShowFull: Boolean, isShow: Boolean) {
                if (isShow) {
                    applyControllerBottomInset()
                }


            }

            override fun setOpenSeek(openSeek: Boolean) {
            }

            override fun getHeight(): Int {
                return 0
            }

            override fun setSwitchName(name: MutableList<String>, switchIndex: Int) {
            }

            override fun reset() {
            }

            override fun onResumeStart() {

            }

            override fun showGestureView(visibility: Int) {
            }

            override fun setTimePosition(body: SpannableString) {

            }

            override fun setBrightnessPosition(mMax: Int, currIndex: Int) {
            }

            override fun setVolumePosition(mMaxVolume: Int, currIndex: Int) {

            }

            override fun setShowWitch(showVideoSwitch: Boolean) {
            }

            override fun showLoadStateView(visibility: Int) {
            }

            override fun showBtnContinueHintView(visibility: Int) {
            }

            override fun showReplayView(visibility: Int) {
            }

            override fun showErrorStateView(visibility: Int) {
            }

            override fun showNetSpeed(netSpeed: String) {
            }

            override fun setPlayer(player: SimpleExoPlayer) {
            }

            override fun showPreview(visibility: Int, isPlayer:Boolean) {
            }

            override fun startPlayer(exoUserPlayer: ExoUserPlayer) {
            }

            override fun setTag(position: Int?) {
            }

        })

    }

    // Navigation-bar bottom inset plus 12dp from the last inset dispatch; 0 until the first
    // dispatch.
    private var controllerBottomInsetPx = 0

    private fun setupPlayerWindowInsets() {
        // Example: a 126px navigation bar at density 3.0 stores 126 + 36 = 162.
        ViewCompat.setOnApplyWindowInsetsListener(player_view) { _, insets ->
            controllerBottomInsetPx = insets
                .getInsets(WindowInsetsCompat.Type.navigationBars())
                .bottom + dp(12)
            applyControllerBottomInset()
            // The insets are returned unchanged; this listener only reads them.
            insets
        }
        // Forces an inset pass, so the listener runs even if insets were dispatched before it was
        // set.
        ViewCompat.requestApplyInsets(player_view)
    }

    private fun applyControllerBottomInset() {
        // Takes the larger of the measured value and the BarUtils height + 12dp, so a 0 before the
        // first dispatch still gives a margin: max(0, 126 + 36) = 162.
        val bottom = maxOf(controllerBottomInsetPx, BarUtils.getNavBarHeight() + dp(12))
        // Posted so the padding lands after the current layout pass; left, top and right padding
        // are kept.
        player_view.post {
            player_view.setPadding(
                player_view.paddingLeft,
                player_view.paddingTop,
                player_view.paddingRight,
                bottom
            )
            player_view.requestLayout()
        }
    }

    private fun dp(value: Int): Int {
        // Truncates toward zero: 12dp at density 2.625 is 31.5, which becomes 31px.
        return (value * resources.displayMetrics.density).toInt()
    }
}
