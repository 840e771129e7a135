/*
 * Listens for the end of the activity's image compression and hides the loading indicator on both
 * success and error; onStart does nothing.
 */
package com.lorraro.providence.ui.activity

import com.luck.picture.lib.compress.OnCompressListener
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.lorraro.providence.ext.hideLoading2

class CompressToLubanListener(private val activity: QaPublishActivity): OnCompressListener{

    override fun onStart() {

    }

    override fun onSuccess(list: MutableList<LocalMedia>) {
        activity.hideLoading2()
        // The picture library's cache directory files are deleted only on success, so they remain
        // after an error.
        PictureFileUtils.deleteAllCacheDirFile(activity)
    }

    override fun onError(e: Throwable) {
        activity.hideLoading2()
    }

}
