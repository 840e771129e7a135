/*
 * Handles a result code, and only code 0 does anything: a null or other code is ignored. It first
 * clears earlier upload paths, then either shows loading and publishes at once, or fills
 * uploadImagelist from the selectImages values and starts compression. UploadCompressedImages
 * receives that compression result.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.compressImage
import com.lorraro.providence.ext.showLoading2

// 无图片时直接发布，否则先压缩并上传所选图片
class CompressedImageCallback(private val activity: QaPublishActivity) : (Int?) -> Unit {
    override fun invoke(code: Int?) {
        if (code == 0) {
            activity.uploadImagePath.clear()
            if (activity.selectImages.size == 0) {
                activity.showLoading2()
                activity.publishThis()
            } else {
                // A new list is built on each call, so images from an earlier call are not carried
                // over.
                activity.uploadImagelist = arrayListOf()
                activity.selectImages.forEach {
                    activity.uploadImagelist?.add(it.value)
                }
                // 上传时需要先压缩图片
                activity.compressImage(
                    activity,
                    activity.uploadImagelist!!,
                    UploadCompressedImages(activity)
                )
            }
        }
    }
}
