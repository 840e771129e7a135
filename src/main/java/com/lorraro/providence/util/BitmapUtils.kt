/*
 * Downloads a remote image with Glide as a center-cropped bitmap and saves it as a JPEG to the
 * device album. It then asks the media scanner to index the file and reports the outcome through
 * an optional callback.
 */
package com.lorraro.providence.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BitmapUtils {

    fun getBmpAndSaveSystemGallery(activity: ComponentActivity, remoteImagePath: String, saveResultListener : ((Boolean)-> Unit)? = null) {
        // Runs in the activity's lifecycle scope on the IO dispatcher, so the blocking get() stays
        // off the main thread, and the callback is invoked on a background thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val bmp = try {
                Glide.with(activity)
                    .asBitmap()
                    .centerCrop()
                    .load(remoteImagePath)
                    .submit()
                    .get()
            } catch (e: Exception) {
                saveResultListener?.invoke(false)
                return@launch
            }
            bmp?.let {
                val imgFile = ImageUtils.save2Album(it, Bitmap.CompressFormat.JPEG)
                if (imgFile != null) {
                    val uri = Uri.fromFile(imgFile)
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    saveResultListener?.invoke(true)
                } else {
                    saveResultListener?.invoke(false)
                }
            }
        }
    }
}
