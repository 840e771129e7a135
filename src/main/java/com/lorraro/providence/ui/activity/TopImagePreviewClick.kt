/*
 * Click handler that opens the picture library's external preview over the selected images. It
 * builds the list from activity.selectImages in the order of keys and starts at the image whose
 * key matches the clicked one.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lorraro.providence.R
import com.lorraro.providence.util.GlideEngine

// 预览图片
class TopImagePreviewClick(private val keys: MutableList<Int>, private val activity: QaPublishActivity, private val key: Int) : Function1<View, Unit> {
    override fun invoke(it: View) {
        try {
            val localMediaList = arrayListOf<LocalMedia?>()
            var position = 0
            // For example, keys [3, 7, 9] with key 7 give position 1. If key is not in keys,
            // position stays 0, and a key missing from selectImages adds a null entry.
            keys.forEachIndexed { index, k ->
                localMediaList.add(activity.selectImages[k])
                if (k == this@TopImagePreviewClick.key) {
                    position = index
                }
            }

            PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .isAndroidQTransform(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, localMediaList) // 预览图片
        } catch (e: Exception) {
        }
    }
}
