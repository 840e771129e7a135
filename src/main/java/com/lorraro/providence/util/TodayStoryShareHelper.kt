/*
 * Opens the share dialog for a story detail and fills it with a title, description, link and an
 * image chosen by fallback. show() returns the dialog so the caller can store it and pass it back
 * for reuse.
 */
package com.lorraro.providence.util

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.TodayStoryDetailEntity
import com.lorraro.providence.ext.fullImageUrl

object TodayStoryShareHelper {

    private const val DEFAULT_LOGO = "https://img.app.example/Static/images/wap7/icon_logo.png"

    fun show(
        context: Context?,
        bean: TodayStoryDetailEntity?,
        cachedDialog: ShareDialog?,
        onShareSuccess: (() -> Unit)? = null,
    ): ShareDialog? {
        // Without a context or a live activity, the given dialog is returned untouched, so the
        // caller's stored reference stays valid.
        if (context == null) return cachedDialog
        if (!ActivityUtils.isActivityAlive(context)) return cachedDialog

        val dialog = cachedDialog ?: ShareDialog.getInstance(context)
        // Share result 2 means the share succeeded
        dialog.shareListener {
            // Posted to the main looper so the callback runs on the main thread.
            if (it == 2) Handler(Looper.getMainLooper()).post { onShareSuccess?.invoke() }
        }
        dialog.show()
        // A blank ShareTitle or ShareDesc falls back to Title.
        val shareTitle = bean?.ShareTitle?.takeIf { it.isNotBlank() } ?: bean?.Title
        val shareDesc = bean?.ShareDesc?.takeIf { it.isNotBlank() } ?: bean?.Title
        dialog.setShareData(shareTitle, shareDesc, null, bean?.ShareURL, resolveShareImage(bean))
        return dialog
    }

    /**
     * Tries the trimmed ShareImage, then the trimmed Image, skipping either when it is empty or a
     * placeholder. If both fail, the default logo is returned without going through
     * fullImageUrl().
     */
    fun resolveShareImage(bean: TodayStoryDetailEntity?): String {
        val fromApi = bean?.ShareImage?.trim().orEmpty()
        if (fromApi.isNotEmpty() && !isTransparentPlaceholder(fromApi)) {
            return fromApi.fullImageUrl()
        }
        val fromCover = bean?.Image?.trim().orEmpty()
        if (fromCover.isNotEmpty() && !isTransparentPlaceholder(fromCover)) {
            return fromCover.fullImageUrl()
        }
        return DEFAULT_LOGO
    }

    private fun isTransparentPlaceholder(url: String): Boolean {
        return url.contains("touming", ignoreCase = true)
    }
}
