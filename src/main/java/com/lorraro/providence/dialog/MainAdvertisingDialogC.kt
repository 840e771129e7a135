/*
 * Popup that shows a full-width ad image in the centre of the screen; create it through
 * getInstance. onCreate sets up the window and wires the image and close clicks. setData and
 * onCreate both call bindImage, so the image loads whichever of them runs last.
 */
package com.lorraro.providence.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView

/**
 * 首页广告弹窗：点击图片打开jumpUrl（为空则只关闭），右上角关闭
 */
class MainAdvertisingDialogC private constructor(private val activity: Activity, themeResId: Int) :
    AlertDialog(activity, themeResId) {

    private var imgUrl: String? = null
    private var jumpUrl: String? = null
    private var image: MyImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_advertising)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        // Touching outside the popup does not close it; the close icon, an image tap or the back
        // key do.
        setCanceledOnTouchOutside(false)
        image = findViewById(R.id.adImage)
        image?.singleClickListener {
            dismiss()
            // goNextPage uses the activity captured at construction rather than the dialog's own
            // context.
            jumpUrl?.takeIf { it.isNotEmpty() }?.let { activity.goNextPage(it) }
        }
        findViewById<MyImageView>(R.id.adClose)?.singleClickListener { dismiss() }
        bindImage()
    }

    /** 在show()之后调用 */
    fun setData(imgUrl: String?, jumpUrl: String?) {
        this.imgUrl = imgUrl
        this.jumpUrl = jumpUrl
        bindImage()
    }

    private fun bindImage() {
        // The load happens only once both the image view and a URL exist, so only the later of
        // onCreate and setData actually loads the image.
        imgUrl?.let { image?.loadNormal(it.fullImageUrl()) }
    }

    override fun show() {
        // Any exception thrown while showing is swallowed, so a failed show leaves no popup
        // instead of crashing the caller.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Each call builds a new dialog with the custom_dialog3 theme; no instance is kept.
         */
        fun getInstance(activity: Activity): MainAdvertisingDialogC {
            return MainAdvertisingDialogC(activity, R.style.custom_dialog3)
        }
    }
}
