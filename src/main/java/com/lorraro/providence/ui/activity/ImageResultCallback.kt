/*
 * Receives picker results, replaces the activity's image list with them and rebuilds the image
 * layout; cancelling leaves everything unchanged.
 */
package com.lorraro.providence.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

internal class ImageResultCallback(private val activity: LiveRoomActivity) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() = Unit
    override fun onResult(result: MutableList<LocalMedia>) {
        activity.images.clear()
        activity.images.addAll(result)
        activity.createImageFlex()
    }
}
