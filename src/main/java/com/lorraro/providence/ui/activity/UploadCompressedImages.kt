/*
 * Acts only on code 2 with a non-empty file list. It stores the compressed files on the activity
 * and passes each non-null file to imageUploadViewModel for upload.
 */
package com.lorraro.providence.ui.activity

import java.io.File

// 图片压缩完成后逐个上传
class UploadCompressedImages(private val activity: QaPublishActivity) : (Int, ArrayList<File>?) -> Unit {
    override fun invoke(code: Int, files: ArrayList<File>?) {
        if (code == 2 && files != null) {
            if (files.size > 0) {
                activity.compressImages = files
                files.forEach {
                    if (it != null) {
                        activity.imageUploadViewModel.uploadImage(it)
                    }
                }
            }
        }

    }
}
