/*
 * Runs as a WorkManager job that pauses the shared ExoPlayer by clearing playWhenReady. doWork
 * runs off the main thread, so the player call is posted to the main looper, and the job reports
 * success at once without waiting for that post.
 */
package com.lorraro.providence.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorraro.providence.MyApplication

/**
 * 定时关闭：到时暂停音频课播放
 * */
class Mp3Worker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A context that is not MyApplication still returns success, so the job is not retried.
        val app = applicationContext as? MyApplication ?: return Result.success()
        Handler(Looper.getMainLooper()).post {
            app.exoPlayerManager?.player?.setPlayWhenReady(false)
        }
        return Result.success()
    }
}
