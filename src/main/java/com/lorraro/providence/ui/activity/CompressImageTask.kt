/*
 * Runs on a background thread via PictureThreadUtils.SimpleTask. For each image whose path is a
 * content URI, it calls AndroidQTransformUtils.copyPathToAndroidQ with a "copy_"-prefixed file
 * name and stores the returned path in androidQToPath on the same LocalMedia. onSuccess then
 * passes the returned list to the activity's Luban compression.
 */
package com.lorraro.providence.ui.activity

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.AndroidQTransformUtils

class CompressImageTask(private val result: MutableList<LocalMedia>?, private val activity: QaPublishActivity) : PictureThreadUtils.SimpleTask<MutableList<LocalMedia>>() {

    override fun doInBackground(): MutableList<LocalMedia>? {
        // A null list gives zero iterations and a null result, so onSuccess skips compression.
        for (i in 0 until (result?.size ?: 0)) {
            val media = result?.get(i)
            if (media != null && PictureMimeType.isContent(media.path)) {
                media.androidQToPath = AndroidQTransformUtils.copyPathToAndroidQ(activity, media.id, media.path, media.width, media.height, media.mimeType, "copy_" + media.fileName)
            }
        }
        return result
    }

    override fun onSuccess(result: MutableList<LocalMedia>?) {
        if (result != null) {
            activity.compressToLuban(result)
        }
    }
}
