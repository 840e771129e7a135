/*
 * Plays a single video URL, passed in as a fragment argument, inside the layout's player view with
 * all of the player's controls hidden. The player is built in onResume only once the view exists
 * and a URL is set. It is destroyed again in onPause and onDestroyView, so a player exists only
 * while the fragment is resumed. The player library can show or inflate controller views at
 * various moments, so hidePlayerChrome is rerun from several player callbacks and from delayed
 * posts after start.
 */
package com.lorraro.providence.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import chuangyuan.ycj.videolibrary.listener.ExoPlayerViewListener
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyVideoPlayerView

class MasterVideoFeedItemFragment : Fragment() {
    /**
     * Null whenever no player is running. startPlayIfNeeded checks it so a second player is never
     * built, and releasePlayer resets it.
     */
    private var exoPlayerManager: ExoUserPlayer? = null
    private var videoUrl: String = ""
    /**
     * Set in onViewCreated and cleared in onDestroyView, so startPlayIfNeeded never calls
     * requireView while there is no view.
     */
    private var viewReady: Boolean = false

    /**
     * Walks the whole view tree depth-first, children before the parent, and hides every view
     * whose resource entry name contains "back" in any case. Views with no id, or whose id lookup
     * throws, are left as they are.
     */
    private fun hideBackIconsInTree(root: View) {
        if (root is android.view.ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                hideBackIconsInTree(child)
            }
        }
        val id = root.id
        if (id == View.NO_ID) return
        val name = try {
            root.resources.getResourceEntryName(id)
        } catch (_: Exception) {
            return
        }
        if (name.contains("back", ignoreCase = true)) {
            root.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "MasterVideoFeedItem"
        private const val ARG_URL = "video_url"
        /**
         * The URL travels in the arguments bundle, so it is still available when the system
         * recreates the fragment.
         */
        fun newInstance(url: String): MasterVideoFeedItemFragment {
            val f = MasterVideoFeedItemFragment()
            f.arguments = Bundle().apply { putString(ARG_URL, url) }
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the URL empty, which makes startPlayIfNeeded return without
        // playing.
        arguments?.getString(ARG_URL)?.let { videoUrl = it } ?: run { videoUrl = "" }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_master_video_feed_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true
        val pv = requireView().findViewById<MyVideoPlayerView>(R.id.player_view)
        // Hides the chrome already present in the inflated layout before any player exists.
        pv?.let { hidePlayerChrome(it) }
    }

    override fun onResume() {
        super.onResume()
        // Builds and starts the player first, so the manager's onResume then runs on that freshly
        // built player.
        startPlayIfNeeded()
        exoPlayerManager?.onResume()
    }

    override fun onPause() {
        exoPlayerManager?.onPause()
        // Pausing destroys the player outright, so each return to the resumed state builds and
        // starts a new one from the URL.
        releasePlayer()
        super.onPause()
    }

    override fun onDestroyView() {
        viewReady = false
        releasePlayer()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        exoPlayerManager?.onConfigurationChanged(newConfig)
    }

    /**
     * Returns early unless the view exists, a URL is set and no player is running.
     */
    private fun startPlayIfNeeded() {
        if (!viewReady) return
        if (videoUrl.isEmpty()) return
        if (exoPlayerManager != null) return

        val pv = requireView().findViewById<MyVideoPlayerView>(R.id.player_view) ?: return

        LogUtils.dTag(TAG, "startPlay url=$videoUrl")

        // Hide controller chrome before creating player
        hidePlayerChrome(pv)

        // Initialize manager via builder using existing player_view
        exoPlayerManager = VideoPlayerManager.Builder(1, pv)
            .setPlayUri(videoUrl)
            .addOnWindowListener { _, _ -> }
            .setTitle("")
            .setVerticalFullScreen(false)
            .create()

        // Chrome hiding is repeated after create and again after startPlayer, since either step
        // may show controller views again.
        hidePlayerChrome(pv)

        // Start player
        exoPlayerManager?.startPlayer()

        hidePlayerChrome(pv)

        // Keep chrome hidden when controller toggles
        exoPlayerManager?.addExoPlayerViewListener(object : ExoPlayerViewListener {
            // Re-hides whenever the controller toggles, the player is prepared or playback
            // resumes. The other callbacks are deliberately left empty.
            override fun toggoleController(isShowFull: Boolean, isShow: Boolean) { hidePlayerChrome(pv) }
            override fun showGestureView(visibility: Int) {}
            override fun showBtnContinueHintView(visibility: Int) {}
            override fun showLoadStateView(visibility: Int) {}
            override fun showErrorStateView(visibility: Int) {}
            override fun showReplayView(visibility: Int) {}
            override fun showPreview(visibility: Int, isPlayer: Boolean) {}
            override fun setVolumePosition(mMaxVolume: Int, currIndex: Int) {}
            override fun setBrightnessPosition(mMax: Int, currIndex: Int) {}
            override fun getHeight() = 0
            override fun setTimePosition(body: SpannableString) {}
            override fun setOpenSeek(isOpen: Boolean) {}
            override fun setPlayerBtnOnTouch(isTouch: Boolean) {}
            override fun showNetSpeed(s: String?) {}
            override fun setControllerHideOnTouch(onTouch: Boolean) {}
            override fun setSeekBarOpenSeek(isOpenSeek: Boolean) {}
            override fun setPlayer(player: SimpleExoPlayer?) {}
            override fun onDestroy() {}
            override fun setShowWitch(showVideoSwitch: Boolean) {}
            override fun onPrepared() { hidePlayerChrome(pv) }
            override fun startPlayer(exoUserPlayer: ExoUserPlayer?) {}
            override fun onResumeStart() { hidePlayerChrome(pv) }
            override fun setUseController(useController: Boolean) {}
            override fun reset() {}
            override fun onConfigurationChanged(isLand: Boolean) {}
            override fun exitFull() {}
            override fun setSwitchName(name: List<String>, switchIndex: Int) {}
            override fun setTag(position: Int?) {}
        })
        exoPlayerManager?.addVideoInfoListener(object : VideoInfoListener {
            override fun onLoadingChanged() {}
            override fun isPlaying(isPlaying: Boolean) { hidePlayerChrome(pv) }
            // Failures are logged and shown as a short toast. The player is kept and not released
            // here.
            override fun onPlayerError(error: ExoPlaybackException?) {
                LogUtils.eTag(TAG, "onPlayerError: ${error?.message}")
                ToastUtils.showShort("视频播放失败")
            }
            override fun onPlayEnd() {}
            override fun onPlayStart(position: Long) { hidePlayerChrome(pv) }
        })

        // Post-hide a few times to capture inflated views
        pv.post { hidePlayerChrome(pv) }
        // Together with the post above, delays of 0, 50, 200 and 500 ms re-hide views that the
        // library inflates after this method returns.
        pv.postDelayed({ hidePlayerChrome(pv) }, 50)
        pv.postDelayed({ hidePlayerChrome(pv) }, 200)
        pv.postDelayed({ hidePlayerChrome(pv) }, 500)
    }

    /**
     * Every lookup is null-safe, and any exception thrown here is swallowed, so it never
     * propagates to the lifecycle or listener callers.
     */
    private fun hidePlayerChrome(pv: MyVideoPlayerView) {
        try {
            // Hide the controller's back button
            pv.hideControlsBack()
            
            // Hide top and bottom chrome from the library
            pv.getExoFullscreen()?.gone()
            pv.getPlayHintLayout()?.gone()
            pv.findViewById<View>(R.id.exo_controller_top)?.gone()
            pv.findViewById<View>(R.id.exo_controller_bottom)?.gone()
            pv.findViewById<View>(R.id.exo_controller_barrage)?.gone()
            pv.findViewById<View>(R.id.exo_controller_placeholder)?.gone()
            pv.findViewById<View>(R.id.exo_controls_title)?.gone()
            pv.findViewById<View>(R.id.exo_video_fullscreen)?.gone()
            pv.findViewById<View>(R.id.exo_play)?.gone()
            // Also hide any back-like icons if inflated elsewhere
            hideBackIconsInTree(pv)
        } catch (_: Exception) {}
    }

    /**
     * Errors from onDestroy are ignored, and the field is cleared regardless, so the next
     * startPlayIfNeeded builds a fresh player.
     */
    private fun releasePlayer() {
        try { exoPlayerManager?.onDestroy() } catch (_: Exception) {}
        exoPlayerManager = null
    }
}
