/*
 * Shows a full-width bottom dialog with one image and a cancel icon, and runs a caller-supplied
 * action when the image is tapped. onCreate sets up the window and the click handlers. setData
 * stores the action and loads the image with Glide, so it needs the layout from onCreate and
 * should be called once the dialog has been created, for example after show().
 */
package com.lorraro.providence.dialog.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CustomizeLayerDialog(context: Context) : BottomWhiteNavDialog(context, R.style.custom_dialog2) {

    private var onImageClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_customize_layer)
        //设置dialog的背景透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        //设置dialog的上下左右贴右也边
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置dialog宽满屏显示
        val lp = window?.attributes
        // Only the width is forced to match the screen; the height stays whatever the window
        // attributes already held.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置dialog底部显示
        window?.setGravity(Gravity.BOTTOM)
        //添加动画
        window?.setWindowAnimations(R.style.itemAnim)
        // The attributes are written back after lp is edited, so the full-width change takes
        // effect on the window.
        window?.attributes = lp

        findViewById<ImageView>(R.id.ivCancel).singleClickListener { dismiss() }

        // Tapping the image runs the stored action first and then closes the dialog; without
        // setData the tap only dismisses.
        findViewById<MyImageView>(R.id.ivImage).singleClickListener {
            onImageClick?.invoke()
            dismiss()
        }
    }

    fun setData(imageUrl:String?, onImageClick: (() -> Unit)?=null) {
        // Each call replaces the previous action; passing nothing clears it.
        this.onImageClick = onImageClick
        val dp15 = context.resources.getDimensionPixelSize(R.dimen.dp15)
        // A null url becomes an empty string instead of being passed to Glide as null. The zw_tp
        // image covers both loading and failure. CenterCrop runs before the rounding, so only the
        // top two corners of the cropped image get the dp15 radius, with no margin.
        GlideApp.with(context)
            .load(imageUrl?.fullImageUrl() ?: "")
            .placeholder(R.mipmap.zw_tp)
            .error(R.mipmap.zw_tp)
            .transform(CenterCrop(), RoundedCornersTransformation(dp15, 0, RoundedCornersTransformation.CornerType.TOP))
            .into(findViewById<MyImageView>(R.id.ivImage))
    }
}
