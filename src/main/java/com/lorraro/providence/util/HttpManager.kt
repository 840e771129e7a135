/*
 * Downloads a URL to a given file path with OkHttp and reports the outcome on the main thread.
 * downLoadFileNeedCallBack checks its inputs and treats an existing non-empty file as already
 * downloaded. Otherwise it enqueues an asynchronous call that streams the body into a .tmp file
 * beside the destination and renames it into place only after a full copy. Every outcome,
 * including the early ones, goes through deliver, which posts to the main looper and does nothing
 * when there is no callback.
 */
package com.lorraro.providence.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 文件下载：destPath为目标文件的完整路径，已存在时不再下载；先写入临时文件，完整后再改名
 * */
class HttpManager private constructor() {

    companion object {
        private val TAG = HttpManager::class.java.simpleName
        private var instance: HttpManager? = null

        @JvmStatic
        fun getInstance(context: Context): HttpManager {
            // Created on the first call and returned on every later one.
            return instance ?: HttpManager().also { instance = it }
        }
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun downLoadFile(fileName: String?, fileUrl: String?, destPath: String?) {
        downLoadFileNeedCallBack(fileName, fileUrl, destPath, null)
    }

    fun downLoadFileNeedCallBack(fileName: String?, fileUrl: String?, destPath: String?, callback: HttpManagerCallback?) {
        if (destPath.isNullOrEmpty() || fileUrl.isNullOrEmpty()) {
            deliver(callback, false, null, "empty url or path")
            return
        }
        val file = File(destPath)
        // A zero-length file is not taken as done, so an empty leftover is downloaded again; a
        // file with content succeeds at once with its own path.
        if (file.exists() && file.length() > 0) {
            deliver(callback, true, destPath, null)
            return
        }
        // Request.Builder.url throws IllegalArgumentException for a string OkHttp cannot parse as
        // an HTTP(S) URL, and that becomes an error delivery instead of a crash.
        val request = try {
            Request.Builder().url(fileUrl).build()
        } catch (e: IllegalArgumentException) {
            deliver(callback, false, null, e.message)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e(TAG, "$fileName: $e")
                deliver(callback, false, null, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // Writing to destPath plus .tmp means the real path appears only after a complete
                // copy, which is what lets the exists-and-non-empty check above treat it as
                // finished.
                val tmp = File("$destPath.tmp")
                try {
                    response.use { res ->
                        val body = res.body
                        // A non-2xx status is turned into an IOException so it goes through the
                        // same cleanup path as a read error.
                        if (!res.isSuccessful || body == null) throw IOException("HTTP ${res.code}")
                        file.parentFile?.mkdirs()
                        body.byteStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                    }
                    // renameTo reports failure by returning false rather than by throwing, so the
                    // check converts it into the shared IOException path.
                    if (!tmp.renameTo(file)) throw IOException("rename failed: $destPath")
                    deliver(callback, true, destPath, null)
                } catch (e: IOException) {
                    // Removes any partial temp file so the next attempt starts clean.
                    tmp.delete()
                    LogUtils.e(TAG, "$fileName: $e")
                    deliver(callback, false, null, e.message)
                }
            }
        })
    }

    /**
     * Posting to the main handler runs callbacks on the UI thread, although OkHttp calls onFailure
     * and onResponse on its own threads; the early returns are also delivered posted, never
     * synchronously. callback runs first, then onSuccess or onError.
     */
    private fun deliver(callback: HttpManagerCallback?, success: Boolean, localUrl: String?, msg: String?) {
        callback ?: return
        mainHandler.post {
            callback.callback(success, localUrl)
            if (success) callback.onSuccess(localUrl) else callback.onError(msg)
        }
    }
}
