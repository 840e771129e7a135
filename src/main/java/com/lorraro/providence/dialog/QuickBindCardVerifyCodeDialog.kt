/*
 * Shows a bottom-anchored dialog that collects a six-character SMS verification code for binding a
 * card in quick pay, and runs a resend countdown. Each edit to `editVerifyCode` is copied
 * character by character into six display views (`code0`–`code5`), and an underline slides under
 * the next empty slot while it blinks. Once the text grows past five characters, the full text
 * goes to `listener` and the dialog dismisses. The dialog is also the `Runnable` that `handler`
 * reposts every second, counting `countDown` down from `COUNT_DOWN`. While that count is above
 * zero, the resend button does nothing.
 */
package com.lorraro.providence.dialog

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.resetMarginLeft
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.QuickPayViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

/**
 * 快捷支付绑卡验证码输入框
 */
class QuickBindCardVerifyCodeDialog private constructor(context: Context,private val payment_id: String,private val phone: String, themeResId: Int): BottomWhiteNavAlertDialog(context, themeResId), Runnable {

    private var code: String? = null
    private var editVerifyCode: MyEditText? = null            // 底部editText
    private var code0: MyTextView? = null
    private var code1: MyTextView? = null
    private var code2: MyTextView? = null
    private var code3: MyTextView? = null
    private var code4: MyTextView? = null
    private var code5: MyTextView? = null
    private var reSend: MyTextView? = null
    /**
     * Receives the whole entered text when a sixth character arrives, just before the dialog
     * dismisses.
     */
    var listener: ((String) -> Unit)? = null
    var reSendSmsListener: (() -> Unit)? = null
    private var line: View? = null
    /**
     * Left margin that puts the underline under the first slot: half of a slot that is a sixth of
     * the screen wide, less 1.5.dp. On a 1080-px-wide screen this is 90 minus 1.5.dp.
     */
    private val eighth = (getScreenWidth() / 12) - 1.5.dp            //底部下划线左边margin的起始值

    /**
     * Infinite alpha blink on `line`. It is created once in `openAlphaAnim` and restarted by
     * `resetAlphaAnim` when it is not running.
     */
    private var oa: ObjectAnimator? = null

    /**
     * Assigned in `initView` before anything posts to it. Both `run` and the resend click rely on
     * it already being set.
     */
    lateinit var handler: Handler

    /**
     * Stays -1 until `initView` starts the first countdown. A resend click is honoured only when
     * this is 0 or below.
     */
    private var countDown = -1
    private val COUNT_DOWN = 60

    private val viewModel = QuickPayViewModel()

    companion object {
        // Every instance uses the `custom_dialog3` theme, and the constructor is private, so this
        // is the only way to create one.
        fun getInstance(context: Context, payment_id: String, phone: String): QuickBindCardVerifyCodeDialog {
            return QuickBindCardVerifyCodeDialog(context,payment_id,phone, R.style.custom_dialog3)
        }
    }


    /**
     * Makes the window a full-width sheet at the bottom with a transparent background. Clearing
     * `FLAG_ALT_FOCUSABLE_IM` lets the window work with the soft keyboard so the code field can
     * take input.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_band_bank_card_verifycode)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT   // 设置宽度为屏幕宽度
        window?.attributes = lp

        // Must run after `setContentView`, because every lookup in `initView` searches that
        // layout.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.cancel)?.setOnClickListener { dismiss() }
        code0 = findViewById(R.id.code0)
        code1 = findViewById(R.id.code1)
        code2 = findViewById(R.id.code2)
        code3 = findViewById(R.id.code3)
        code4 = findViewById(R.id.code4)
        code5 = findViewById(R.id.code5)
        editVerifyCode = findViewById(R.id.editVerifyCode)
        line = findViewById(R.id.line)
        reSend = findViewById(R.id.getVerifyCode)

        // The keyboard request is posted to the field's own queue 300 ms later instead of being
        // made directly in `onCreate`.
        editVerifyCode?.let {
            it.postDelayed({
                KeyboardUtils.showSoftInput(it)
            }, 300)
        }
        handler = Handler()
        initCodeEvent()

        // 设置验证码倒计时
        countDown = COUNT_DOWN
        // The first tick comes one second after opening. `run` decrements before it displays, so
        // the first label shown is 59.
        handler.postDelayed(this, 1000)

        reSend?.setOnClickListener {
            // An early return during the countdown means no new SMS request is sent and no second
            // timer chain starts.
            if (countDown > 0) return@setOnClickListener
            countDown = COUNT_DOWN
            viewModel.createQuickPaySmsCode(mapOf("payment_id" to payment_id))
            handler.postDelayed(this, 1000)

            // The resend text turns grey while counting. `run` restores `colorPrimary` when the
            // count reaches zero.
            reSend?.setTextColor(ContextCompat.getColor(context, R.color.aaa))
        }
    }

    /**
     * Each tick decrements `countDown`. At zero or below it restores the plain resend label and
     * colour and stops reposting. Otherwise it shows the remaining seconds and schedules itself
     * again in one second. Starting from 60, the labels run 59 down to 1, and the 60th tick ends
     * the chain.
     */
    override fun run() {
        --countDown
        if (countDown <= 0) {
            reSend?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            reSend?.text = "重新发送"
            return
        }

        reSend?.text = "重新发送（$countDown）"
        handler.postDelayed(this, 1000)
    }



    private fun initCodeEvent() {
        // Puts the underline under the first slot and starts its blink before any input arrives.
        line?.resetMarginLeft(eighth)
        openAlphaAnim()
        editVerifyCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // All six slots are cleared and then refilled from the current text, so deleting
            // characters empties the trailing slots. Characters past index 5 match no branch and
            // are not shown.
            override fun afterTextChanged(s: Editable?) {
                code0?.text = ""
                code1?.text = ""
                code2?.text = ""
                code3?.text = ""
                code4?.text = ""
                code5?.text = ""
                s?.let {
                    for (i in it.indices){
                        when(i){
                            0 -> code0?.text = it[0].toString()
                            1 -> code1?.text = it[1].toString()
                            2 -> code2?.text = it[2].toString()
                            3 -> code3?.text = it[3].toString()
                            4 -> code4?.text = it[4].toString()
                            5 -> code5?.text = it[5].toString()
                        }
                    }
                    openAnim()
                }

            }
        })
    }

    /**
     * The target margin is `eighth` plus one slot width per entered character. On a 1080-px screen
     * with 2 characters, that is `eighth` + 360. With more than five characters, the blink stops,
     * the line hides, the text is delivered and the dialog closes without animating. Otherwise the
     * margin slides from its current value to the target over 300 ms.
     */
    private fun openAnim() {
        line.visible()
        editVerifyCode?.text?.let {
            val length = it.length
            val curLeft = line?.run {
                val param = layoutParams as? ViewGroup.MarginLayoutParams
                param?.leftMargin ?: 0
            } ?: 0
            val targetLeft = eighth + length * (getScreenWidth() / 6)
            resetAlphaAnim()
            if (length > 5) {
                cancelAlphaAnim()
                line.gone()
                listener?.invoke(editVerifyCode?.text.toString())
                dismiss()
                return
            }
            ValueAnimator.ofInt(curLeft,targetLeft).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    line?.resetMarginLeft(value)
                }
                duration = 300
                start()
            }
        }
    }

    private fun openAlphaAnim() {
        // `line!!` throws if the layout has no `R.id.line` view. The alpha cycles 0→1 every
        // second, with no end.
        oa = ObjectAnimator.ofFloat(line!!, "alpha", 0f, 1f)
        oa?.repeatCount = ObjectAnimator.INFINITE
        oa?.duration = 1000
        oa?.start()
    }

    private fun cancelAlphaAnim() {
        oa?.cancel()
    }

    private fun resetAlphaAnim() {
        // Only a stopped animator is started again, so calling this on every keystroke does not
        // restart a running blink.
        if (oa?.isStarted == false)
            oa?.start()
    }
}
