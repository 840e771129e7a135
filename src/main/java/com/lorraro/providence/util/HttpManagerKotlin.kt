/*
 * Downloads a URL to a local file with one shared OkHttp client and runs an optional callback once
 * the file is in place. downLoadFile treats the destination path as the file itself. It returns at
 * once if that file exists; otherwise it enqueues the request and streams the body to disk on
 * OkHttp's callback thread. The single instance comes from getInstance.
 */
package com.lorraro.providence.util

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HttpManagerKotlin private constructor(context: Context) {
    /**
     * 下载文件
     *
     * @param fileUrl     文件url
     * @param destFileDir 存储目标文件路径
     */
    fun downLoadFile(fileName: String?, fileUrl: String?, destFileDir: String?, success: (() -> Unit)? = null) {
        // The destination path names the target file itself, not a directory; fileName is not read
        // anywhere in this method.
        val file = File(destFileDir)
        //本地文件已存在
        if (file.exists()) {
            success?.invoke()
            return
        }
        if (fileUrl == null) return

        val request = Request.Builder()
            .url(fileUrl)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e(TAG, e.toString())

            }

            override fun onResponse(call: Call, response: Response) {
                var input: InputStream? = null
                var fos: FileOutputStream? = null
                var current: Long = 0
                val bytes = ByteArray(2048)
                var bytesRead: Int = 0
                try {
                    val total = response.body?.contentLength()
                    LogUtils.e(TAG, "total------>$total")
                    // Non-2xx responses are logged and closed; nothing is written and the callback
                    // is not run.
                    if (!response.isSuccessful) {
                        LogUtils.e(TAG, "code------>${response.code}")
                        response.close()
                        return
                    }
                    input = response.body?.byteStream() ?: return
                    fos = FileOutputStream(file)
                    bytesRead = input!!.read(bytes)
                    // Copies in 2048-byte chunks while current keeps the running total, e.g. reads
                    // of 2048 and then 500 bytes give 2548.
                    while (bytesRead != -1) {
                        current += bytesRead.toLong()
                        fos.write(bytes, 0, bytesRead)
                        LogUtils.e(TAG, "current------>$current")
                        bytesRead = input!!.read(bytes)
                    }
                    fos.flush()
                    // Runs on OkHttp's background thread, so UI work inside the callback must be
                    // posted to the main thread.
                    success?.invoke()
                } catch (e: IOException) {
                    LogUtils.e(TAG, e.toString())
                    // Removes the partly written file so the exists check on a later call won't
                    // treat it as a finished download.
                    file.delete()
                } finally {
                    try {
                        input?.close()
                        fos?.close()
                    } catch (e: IOException) {
                        LogUtils.e(TAG, e.toString())
                    }
                }
            }
        })
        file.delete()
    }

    private val client: OkHttpClient

    init {
        client = OkHttpClient()
    }

    companion object {
        val TAG = HttpManagerKotlin::class.java.simpleName

        private var instance: HttpManagerKotlin? = null

        /**
         * Creates the instance on the first call; the context passed on any later call is ignored.
         */
        fun getInstance(context: Context): HttpManagerKotlin {
            if (instance == null) {
                instance = HttpManagerKotlin(context)
            }
            return instance!!
        }
    }
}
