/*
 * Shows a full-width celebration dialog with an animated GIF, a title naming the awarded medal,
 * the medal image, and one button that runs an optional callback and closes. The views are looked
 * up in initView, so tvNum only fills them when called after initView has run. Before that, its ?.
 * calls set nothing.
 */
package com.lorraro.providence.dialog

import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.bumptech.glide.Glide
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.coder.zzq.toolkit.Utils
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 获得勋章时的撒花对话框
 */
class SaHuaDialog : NormalDialog<SaHuaDialog>() {

    companion object {
        fun getInstance(): SaHuaDialog {
            return SaHuaDialog()
        }
    }

    override fun provideContentLayout() = R.layout.dialog_sa_hua
    private var mTitle: MyTextView? = null
    /**
     * Set directly or through setBlock. It is read at click time, so a block assigned after
     * initView still runs.
     */
    var myBlock: (() -> Unit?)? = null //回调
    private var ivImage: MyImageView? = null
    private var sahuaimg: MyImageView? = null
    private var tvBtn: MyTextView? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        val context = contentView?.context
        mTitle = contentView?.findViewById(R.id.mTitle)
        ivImage = contentView?.findViewById(R.id.ivImage)
        sahuaimg = contentView?.findViewById(R.id.sahuaimg)
        tvBtn = contentView?.findViewById(R.id.tvBtn)
        tvBtn?.singleClickListener {
            myBlock?.invoke()
            dialog?.dismiss()

        }
        // Loads the bundled sahua drawable as an animated GIF into sahuaimg.
        Glide.with(context!!).asGif().load(R.drawable.sahua).into(sahuaimg!!)
    }

    override fun provideDialogWidth(): Int {
        return Utils.screenWidth()
    }

    fun tvNum(Title :String , url: String) : SaHuaDialog
    {

        // The title wraps Title, so a Title of X gives 恭喜您获得X勋章. The url goes through fullImageUrl
        // before loading.
        mTitle?.text = "恭喜您获得${Title}勋章"
        ivImage?.loadNormal(url.fullImageUrl())
        return this
    }


    /**
     * Passing nothing clears the callback, so the button then only dismisses.
     */
    fun setBlock(block: (() -> Unit?)? = null) {
        myBlock = block
    }
}
