/*
 * Shows a title, an optional upper title and confirm and cancel buttons, and reports through one
 * callback which button was tapped. initView binds the views, hides the upper title and wires the
 * buttons. The chainable setters and the view getters then work on those bound views, so a setter
 * called while its field is still null has no effect. Only the two buttons report anything. The
 * dismiss listener is empty, so a close by any other means never reaches the callback.
 */
package com.lorraro.providence.dialog

import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

class CommonDialog : NormalDialog<CommonDialog>() {
    companion object {
        val instance: CommonDialog
            get() = CommonDialog()
    }

    private var title: MyTextView? = null
    private var title_top: MyTextView? = null
    private var cancel: MyTextView? = null
    private var enter: MyTextView? = null
    private var line: View? = null
    // 0 = confirm, 1 = cancel
    private var block: ((Int?) -> Unit)? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_4)
        title_top = contentView?.findViewById(R.id.title_top)
        // Hidden by default, the upper title appears only after titleTop receives non-empty text.
        title_top?.setVisibility(View.GONE)
        title = contentView?.findViewById(R.id.title)
        cancel = contentView?.findViewById(R.id.cancel)
        enter = contentView?.findViewById(R.id.enter)
        line = contentView?.findViewById(R.id.line2)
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
     * Exposes the bound views so callers can style them beyond what the setters cover; both return
     * null until initView has run.
     */
    fun getTitleTextView(): MyTextView? {
        return title
    }

    fun getEnterTextView(): MyTextView? {
        return enter
    }

    fun titleTop(str: String): CommonDialog {
        // Visibility follows the text: an empty string hides the row, any other string shows it,
        // and the text is written in both cases.
        if (str.isEmpty()) {
            title_top?.setVisibility(View.GONE)
        } else {
            title_top?.setVisibility(View.VISIBLE)
        }

        this.title_top?.text = str
        return this
    }

    fun titleTop(spannableStringBuilder: SpannableStringBuilder): CommonDialog {
        if (spannableStringBuilder.isEmpty()) {
            title_top?.setVisibility(View.GONE)
        } else {
            title_top?.setVisibility(View.VISIBLE)
        }
        this.title_top?.text = spannableStringBuilder
        return this
    }

    fun title(str: String): CommonDialog {
        this.title?.text = str
        return this
    }

    fun title(spannableStringBuilder: SpannableStringBuilder): CommonDialog {
        this.title?.text = spannableStringBuilder
        return this
    }

    /**
     * Removes the cancel button and its divider, so only code 0 can reach the callback.
     */
    fun cancleGone(): CommonDialog {
        cancel?.gone()
        line?.gone()
        return this
    }

    fun enterText(str: String): CommonDialog {
        this.enter?.text = str
        return this
    }

    fun cancelText(str: String): CommonDialog {
        this.cancel?.text = str
        return this
    }

    /**
     * Replaces any earlier callback; with null, button taps still dismiss but report nothing.
     */
    fun setOnClick(block: ((Int?) -> Unit)? = null): CommonDialog {
        this.block = block
        return this
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_common
    }

    override fun provideDialogWidth(): Int {
        // The width is the screen width minus getDp(100), the same rule the other dialogs here
        // use.
        return getScreenWidth() - getDp(100)
    }

}
