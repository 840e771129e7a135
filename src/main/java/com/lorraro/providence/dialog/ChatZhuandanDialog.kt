/*
 * Shows a title, a text field and confirm and cancel buttons, and reports how the dialog closed
 * through one callback. initView binds the views and wires the listeners. The chainable setters
 * write into those bound views, so calls made while a view field is still null change nothing. The
 * buttonTapped flag is shared by the button listeners and the dismiss listener. It lets the
 * dismiss listener skip any close that a button has already reported.
 */
package com.lorraro.providence.dialog

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ToastUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyTextView

class ChatZhuandanDialog : NormalDialog<ChatZhuandanDialog>() {
    companion object {
        fun getInstance(): ChatZhuandanDialog {
            return ChatZhuandanDialog()
        }
    }

    private var title: MyTextView? = null
    private var cancel: MyTextView? = null
    private var enter: MyTextView? = null
    private var line: View? = null
    private var edit: EditText? = null
    // 0 = confirm (with the entered text), 1 = cancel, 2 = dismissed
    private var block: ((Int?, String?) -> Unit)? = null
    /**
     * Set by either button before it dismisses, so the dismiss listener does not add its own
     * report for that close.
     */
    private var buttonTapped = false

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_4)
        title = contentView?.findViewById(R.id.title)
        cancel = contentView?.findViewById(R.id.cancel)
        enter = contentView?.findViewById(R.id.enter)
        line = contentView?.findViewById(R.id.line2)
        edit = contentView?.findViewById(R.id.zhuandan_edit)
        enter?.setOnClickListener {
            val text = edit?.editableText?.toString()
            // TextUtils.isEmpty treats null and an empty string alike, so the dialog stays open
            // and shows a toast; a text made only of spaces still passes.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            // dismiss() runs before the callback, so the block always sees an already-closed
            // dialog. A button tap does not also report 2 from the listener below.
            buttonTapped = true
            dismiss()
            block?.invoke(0, text)
        }
        cancel?.setOnClickListener {
            buttonTapped = true
            dismiss()
            block?.invoke(1, null)
        }
        // The flag is cleared after each close, so a later showing of the same instance again
        // reports 2 when it is closed from outside.
        dialogDismissListener {
            if (!buttonTapped) block?.invoke(2, null)
            buttonTapped = false
        }
    }

    fun getEnterTextView(): MyTextView? {
        return enter
    }

    fun title(str: String): ChatZhuandanDialog {
        this.title?.text = str
        return this
    }

    fun title(spannableStringBuilder: SpannableStringBuilder): ChatZhuandanDialog {
        this.title?.text = spannableStringBuilder
        return this
    }

    /**
     * Hides the cancel button together with its divider, so the callback can then receive only 0
     * or 2.
     */
    fun cancleGone(): ChatZhuandanDialog {
        cancel?.gone()
        line?.gone()
        return this
    }

    fun enterText(str: String): ChatZhuandanDialog {
        this.enter?.text = str
        return this
    }

    fun cancelText(str: String): ChatZhuandanDialog {
        this.cancel?.text = str
        return this
    }

    /**
     * Replaces any earlier callback; passing null or nothing means closes are no longer reported.
     */
    fun setOnClick(block: ((Int?, String?) -> Unit)? = null): ChatZhuandanDialog {
        this.block = block
        return this
    }

    override fun provideContentLayout(): Int {
        return R.layout.dialog_chat_zhuandan
    }

    override fun provideDialogWidth(): Int {
        // The width is the screen width minus getDp(100); for example, 1080 minus a result of 300
        // gives 780.
        return getScreenWidth() - getDp(100)
    }

}
