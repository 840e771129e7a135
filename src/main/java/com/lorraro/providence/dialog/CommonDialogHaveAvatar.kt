/*
 * Shows an optional avatar above a title, with confirm and cancel buttons, and reports how the
 * dialog closed through one callback. initView binds the views and wires the listeners. The
 * chainable setters act on those bound views, so calls made while a field is still null do
 * nothing. A buttonTapped flag, shared by the buttons and the dismiss listener, separates button
 * closes, reported as 0 and 1, from any other close, reported as 2.
 */
package com.lorraro.providence.dialog

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class CommonDialogHaveAvatar : NormalDialog<CommonDialogHaveAvatar>() {
    companion object {
        val instance: CommonDialogHaveAvatar
            get() = CommonDialogHaveAvatar()
    }

    private var title: MyTextView? = null
    private var cancel: MyTextView? = null
    private var enter: MyTextView? = null
    private var line: View? = null
    private var avatar: MyImageView? = null
    // 0 = confirm, 1 = cancel, 2 = dismissed
    private var block: ((Int?) -> Unit)? = null
    /**
     * Raised by either button before dismiss, then read and cleared by the dismiss listener, so a
     * button close is not reported a second time as 2.
     */
    private var buttonTapped = false

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        title = contentView?.findViewById(R.id.title)
        cancel = contentView?.findViewById(R.id.cancel)
        enter = contentView?.findViewById(R.id.enter)
        line = contentView?.findViewById(R.id.line2)
        avatar = contentView?.findViewById(R.id.avatar)
        enter?.setOnClickListener {
            buttonTapped = true
            // Dismissing before invoking means the callback sees the dialog already closing and
            // can show another one without overlap from this one.
            dismiss()
            block?.invoke(0)
        }
        cancel?.setOnClickListener {
            buttonTapped = true
            dismiss()
            block?.invoke(1)
        }
        dialogDismissListener {
            // The flag is cleared only here, so the next close of the same instance is judged
            // afresh.
            if (!buttonTapped) block?.invoke(2)
            buttonTapped = false
        }
    }

    fun avatar(str: String?): CommonDialogHaveAvatar {
        // A null or empty value hides the avatar; otherwise the avatar is shown and loaded, and
        // str.toString() is only reached when str is non-null.
        if (TextUtils.isEmpty(str)) {
            avatar?.gone()
        } else {
            avatar?.visible()
            avatar?.loadAvatar(str.toString())
        }
        return this
    }

    fun title(str: String): CommonDialogHaveAvatar {
        this.title?.text = str
        return this
    }

    fun title(spannableStringBuilder: SpannableStringBuilder): CommonDialogHaveAvatar {
        this.title?.text = spannableStringBuilder
        return this
    }

    /**
     * Hides cancel and its divider, after which only codes 0 and 2 can reach the callback.
     */
    fun cancleGone(): CommonDialogHaveAvatar {
        cancel?.gone()
        line?.gone()
        return this
    }

    fun enterText(str: String): CommonDialogHaveAvatar {
        this.enter?.text = str
        return this
    }

    fun cancelText(str: String): CommonDialogHaveAvatar {
        this.cancel?.text = str
        return this
    }

    /**
     * Accepts styled text, so spans in the builder are kept on the cancel label.
     */
    fun cancelText(spannableStringBuilder: SpannableStringBuilder): CommonDialogHaveAvatar {
        this.cancel?.text = spannableStringBuilder
        return this
    }

    fun setOnClick(block: ((Int?) -> Unit)? = null): CommonDialogHaveAvatar {
        this.block = block
        return this
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_common_haveavatar
    }

    override fun provideDialogWidth(): Int {
        return getScreenWidth() - getDp(100)
    }

}
