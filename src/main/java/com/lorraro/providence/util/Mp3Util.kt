/*
 * Shared helpers for the audio-course player: play-mode constants, reapplying the saved speed to
 * the player held by MyApplication, choosing which activities hide the floating bar, and picking
 * the next episode index. They read shared state from MyApplication and do nothing when the
 * application or the fields they need are null.
 */
package com.lorraro.providence.util

import android.app.Activity
import com.google.android.exoplayer2.PlaybackParameters
import com.lorraro.providence.MyApplication
import com.lorraro.providence.ext.MP3_PLAY_SPEED
import com.lorraro.providence.ui.activity.Mp3PlayerActivity
import com.lorraro.providence.ui.activity.MyPlayerActivity
import com.lorraro.providence.ui.activity.MyUrlPlayerActivity
import com.lorraro.providence.ui.activity.SplashActivity

/**
 * 音频课播放：播放模式、倍速、顺序切换
 * */
object Mp3Util {
    /** 列表循环 */
    const val XUNHUAN = "xunhuan"
    /** 顺序播放 */
    const val SHUNXU = "shunxu"
    /** 单曲循环 */
    const val DANQU = "danqu"

    /** 把保存的倍速应用到共享播放器 */
    @JvmStatic
    fun resetSpeed(app: MyApplication?) {
        // A saved speed of zero or below falls back to normal speed 1f.
        val speed = MP3_PLAY_SPEED.takeIf { it > 0f } ?: 1f
        app?.exoPlayerManager?.player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    /** 播放页、视频页与启动页自己处理播放，不显示悬浮播放条 */
    @JvmStatic
    fun noShow(activity: Activity): Boolean {
        return activity is Mp3PlayerActivity || activity is MyPlayerActivity
                || activity is MyUrlPlayerActivity || activity is SplashActivity
    }

    /**
     * 下一集：已购买（status为"200"）时任一集可播，否则只播免费集（IsFree为"1"）；
     * 到最后一集后，isLooper为true时回到第一集可播的，否则停止
     */
    @JvmStatic
    fun xunhuan(app: MyApplication?, isLooper: Boolean, block: (Int) -> Unit) {
        val all = app?.allBean ?: return
        val list = all.directory ?: return
        // The current episode is found by matching AVUrl; if nothing matches, no episode is
        // chosen.
        val current = list.indexOfFirst { it.AVUrl == app?.currentVideo?.AVUrl }
        if (current == -1) return
        val playable = list.indices.filter { all.status == "200" || list[it].IsFree == "1" }
        // Example: with playable indices [0, 2, 5] and current 5 there is no later index, so
        // isLooper true gives 0 and false returns without calling block; with current 2 the next
        // is 5, skipping locked episodes.
        val next = playable.firstOrNull { it > current } ?: (if (isLooper) playable.firstOrNull() else null) ?: return
        block(next)
    }
}
