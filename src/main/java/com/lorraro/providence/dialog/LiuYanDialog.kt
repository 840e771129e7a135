/*
 * A bottom-anchored, full-width message input dialog. Its views are only looked up in initView
 * when onCreate runs, so the chained setters take effect only once the dialog has been created;
 * before that their safe calls do nothing. Text typed into myEdit is passed out through myBlock.
 * The right button sends code 0 and dismisses only for non-empty text, while the left button sends
 * code 1 with whatever text is present and leaves the dialog open. editTextCount, set through
 * setEditTextLength, caps the input length when IS_USER is true.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.ClickableMovementMethod
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class LiuYanDialog(context: Context) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {
    private var btnRight: MyTextView? = null
    private var btnLeft: MyTextView? = null
    private var tvTitle: MyTextView? = null
    private var ivCancel: MyImageView? = null
    private var flCancel: FrameLayout? = null
    private var tvTextCount: TextView? = null
    private var tvTip: TextView? = null
    /**
     * Length cap read by the text watcher on every change, set through setEditTextLength.
     */
    private var editTextCount = 0
    private var myEdit: MyEditText? = null
    private var ivClose: ImageView? = null

    companion object {
        /**
         * Builds a new dialog on each call rather than returning a shared one.
         */
        fun getInstance(context: Context): LiuYanDialog {
            return LiuYanDialog(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_liu_yan)
        initView()
    }


    fun initView() {
        val window = window
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // Widens the window to match its parent; the changed attributes only apply once they are
        // written back with setAttributes.
        val lp: WindowManager.LayoutParams? = window?.getAttributes()
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(lp)
        myEdit = findViewById<MyEditText>(R.id.myEdit)
        btnRight = findViewById(R.id.btnRight)
        btnLeft = findViewById(R.id.btnLeft)
        ivClose = findViewById(R.id.iv_close)
        tvTextCount = findViewById(R.id.tvTextCount)
        tvTip = findViewById(R.id.tvTip)
        // These three ids come from a different package's R class than the other views.
        tvTitle = findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvTitle)
        ivCancel = findViewById<MyImageView>(com.gaorenhui.vip.R.id.ivCancel)
        flCancel = findViewById(com.gaorenhui.vip.R.id.flCancel)
        // The left button reports code 1 with the current text, which may be empty, and does not
        // dismiss the dialog.
        btnLeft?.setOnClickListener {
            val str = myEdit?.getText().toString()
            myBlock?.invoke(1, str)
        }
        ivClose?.setOnClickListener { dismiss() }
        ivCancel?.singleClickListener { dismiss() }
        btnRight?.setOnClickListener {
            val str = myEdit?.getText().toString()
            // Only non-empty text is sent with code 0 and closes the dialog; empty input shows a
            // short toast and keeps the dialog open.
            if (str != "") {
                myBlock?.invoke(0, str)
                dismiss()

            } else {
                ToastUtils.showShort("请输入留言内容")
            }
        }

            myEdit?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val send: String? = s.toString()
                    // Users are limited to editTextCount characters (0 means no limit)
                    if (IS_USER && editTextCount != 0 && send!!.length > editTextCount) {
                        ToastUtils.showShort("留言内容不能超过${editTextCount}字")
                        val s: String = send.substring(0, editTextCount)
                        myEdit?.setText(s)
                        myEdit?.setSelection(s.length)
                    }
                }

            })

    }

    /**
     * Each setter returns the dialog so calls can be chained.
     */
    fun setIvCancelVisible(boolean: Boolean): LiuYanDialog {
        ivCancel?.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    fun setIvCloseVisible(boolean: Boolean): LiuYanDialog {
        ivClose?.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    fun setBtnLeft(text: String, resId: Int = 0, textColor: String): LiuYanDialog {
        btnLeft?.setText(text)
        btnLeft?.setTextColor(Color.parseColor(textColor))
        btnLeft?.setBackgroundResource(resId)
        return this
    }

    /**
     * Toggles the flCancel container rather than btnLeft itself.
     */
    fun setBtnLeftVisible(boolean: Boolean): LiuYanDialog {
        flCancel?.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    fun setTitle(text: String): LiuYanDialog {
        tvTitle?.setText(text)
        return this
    }

    fun setBtnRight(text: String): LiuYanDialog {
        btnRight?.setText(text)
        return this
    }

    fun setClearEdit(): LiuYanDialog {
        myEdit?.setText("")
        return this
    }

    fun setEditHint(text: String): LiuYanDialog {
        myEdit?.setHint(text)
        return this
    }

    fun setTvTip(text: String): LiuYanDialog {
        tvTip?.setText(text)
        return this
    }

    fun setTvTipVisible(boolean: Boolean): LiuYanDialog {
        tvTip?.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Installs ClickableMovementMethod so that clickable spans in the builder respond to taps.
     */
    fun setTvTipSpan(builder: SpannableStringBuilder): LiuYanDialog {
        tvTip?.setMovementMethod(ClickableMovementMethod.getInstance())
        tvTip?.setText(builder)
        return this
    }


    fun setEditTextLength(int: Int): LiuYanDialog {
        editTextCount = int
        return this
    }

    /**
     * Receives an action code and the entered text: 0 comes from the right button and 1 from the
     * left.
     */
    var myBlock: ((Int, String) -> Unit)? = null

    fun setBlock(block: ((Int, String) -> Unit)? = null) {
        myBlock = block
    }

}
