/*
 * A NormalDialog with a transparent window around a follow layout. Confirming saves a bundled
 * image to the photo album as a JPEG and frees its bitmap. It shows a success toast only when the
 * saved file exists, and dismisses either way; the cancel icon just dismisses.
 */
package com.lorraro.providence.dialog

import android.graphics.Bitmap
import android.view.View

import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.io.File

class WXFollowDialog : NormalDialog<WXFollowDialog>() {
    private var tvSure: MyTextView? = null
    private var cancel: MyImageView? = null

    companion object {
        fun getInstance(): WXFollowDialog {
            return WXFollowDialog()
        }
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_follow
    }
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        tvSure = contentView?.findViewById(com.gaorenhui.vip.R.id.tvSure)
        cancel = contentView?.findViewById(com.gaorenhui.vip.R.id.cancel)
        dialogDismissListener {

        }
        cancel?.setOnClickListener {
            this@WXFollowDialog.dismiss()
        }
        tvSure?.setOnClickListener {
            val bitmap = ImageUtils.getBitmap(R.mipmap.logo_wx)
            // save2Album returns a nullable File, which the isFile check below relies on.
            val file: File? = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
            if (bitmap != null && !bitmap.isRecycled) {
                // The bitmap is only recycled after the save, once its pixels have been written.
                bitmap.recycle() // 保存后释放位图内存
            }
            // If the save failed, the dialog still closes but shows no message.
            if(FileUtils.isFile(file)){
                showShortMsg("保存成功")
            }
            this@WXFollowDialog.dismiss()
        }
    }
}
