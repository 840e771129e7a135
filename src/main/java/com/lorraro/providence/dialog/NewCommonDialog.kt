/*
 * Builds a confirm/cancel dialog on a rounded white window whose width is the screen width less a
 * 60-dp margin. The chainable setters return the same instance and change the views found in
 * initView, so they act only after initView; before that, each is a no-op through the safe calls.
 * A tap on either button dismisses the dialog and then passes 0 for confirm or 1 for cancel to the
 * callback set by setOnClick.
 */
package com.lorraro.providence.dialog

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ScreenUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

class NewCommonDialog : NormalDialog<NewCommonDialog>() {
    /** Callback index of the confirm button. */
    object Click { const val Enter = 0 }

    companion object {
        fun getInstance(): NewCommonDialog {
            return NewCommonDialog()
        }
    }

    private var enter: MyTextView? = null
    private var cancel: MyTextView? = null
    private var block: ((index: Int) -> Unit)? = null
    private var title: MyTextView? = null
    private var title_top: MyTextView? = null
    private var line: View? = null
    private var flCancel: FrameLayout? = null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_12)
        title_top = contentView?.findViewById(R.id.title_top)
        // The top title starts hidden and shows only when titleTop later receives non-empty text.
        title_top?.visibility = View.GONE
        title = contentView?.findViewById(R.id.title)
        cancel = contentView?.findViewById(R.id.cancel)
        enter = contentView?.findViewById(R.id.enter)
        line = contentView?.findViewById(R.id.line2)
        flCancel = contentView?.findViewById(R.id.flCancel)
        // Dismiss comes before the callback, so the callback runs after dismiss has been
        // requested; with no callback set, the tap only dismisses.
        enter?.setOnClickListener {
            dismiss()
            block?.invoke(0)
        }
        cancel?.setOnClickListener {
            dismiss()
            block?.invoke(1)
        }
        dialogDismissListener {

        }
    }

    /**
     * Empty text hides the top title and any other text shows it; the text is set either way, and
     * the SpannableStringBuilder overload follows the same rule.
     */
    fun titleTop(tiTle: String): NewCommonDialog {
        title_top?.run {
            if (tiTle.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            text = tiTle
        }
        return this
    }


    fun titleTop(tiTle: SpannableStringBuilder): NewCommonDialog {
        title_top?.run {
            if (tiTle.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            text = tiTle
        }
        return this
    }

    fun title(tiTle: String): NewCommonDialog {
        title?.text = tiTle
        return this
    }

    fun title(tiTle: SpannableStringBuilder): NewCommonDialog {
        title?.text = tiTle
        return this
    }

    /**
     * Exposes the title view for changes the setters don't cover; it is null until initView.
     */
    fun getTitleTextView(): MyTextView? {
        return title
    }

    /**
     * Hides the flCancel container and the line2 view together.
     */
    fun cancleGone(): NewCommonDialog {
        flCancel?.gone()
        line?.gone()
        return this
    }


    fun enterBackground(drawableId: Int): NewCommonDialog {
        enter?.setBackgroundResource(drawableId)
        return this
    }

    fun cancelBackground(drawableId: Int): NewCommonDialog {
        cancel?.setBackgroundResource(drawableId)
        return this
    }

    /**
     * 取消按钮字体颜色
     */
    fun cancelTextColor(colorId: Int): NewCommonDialog {
        cancel?.setTextColor(colorId)
        return this
    }

    fun enterText(tiTle: String): NewCommonDialog {
        enter?.text = tiTle
        return this
    }

    fun getEnterTextView(): MyTextView? {
        return enter
    }

    fun cancelText(tiTle: String): NewCommonDialog {
        cancel?.text = tiTle
        return this
    }

    /**
     * Passing null, the default, clears any earlier callback.
     */
    fun setOnClick(callBack: ((index: Int) -> Unit)? = null): NewCommonDialog {
        this.block = callBack
        return this
    }

    override fun provideDialogWidth(): Int {
        // For example, if 60.getDp() yields 180 on a screen 1080 pixels wide, the dialog is 900
        // pixels wide.
        return ScreenUtils.getScreenWidth() - 60.getDp()
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_new_common
    }

}
