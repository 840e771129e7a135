/*
 * Shows a full-width notice pinned to the top of the screen that closes itself after three seconds
 * or on a tap. getInstance applies the custom_dialog3 style. onCreate then shapes the window and
 * calls initView, which finds the views, starts the countdown and wires the header tap. setTitle
 * and setContent write into views that initView finds, so before onCreate they do nothing.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class TopNoticeDialog : AlertDialog {
    companion object {
        fun getInstance(context: Context): TopNoticeDialog {
            val customDialog: TopNoticeDialog = TopNoticeDialog(context, R.style.custom_dialog3)
            return customDialog
        }
    }

    private constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private var llHead: MyLinearLayout? = null
    private var notice_title: MyTextView? = null
    private var notice_tv: MyTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_top_notice)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.TOP)
        window?.setWindowAnimations(R.style.itemAnimFromTop)//设置窗口弹出动画
        setCanceledOnTouchOutside(true)

        // For MATCH_PARENT to take effect, the width has to be set on the window attributes and
        // written back.
        val params: WindowManager.LayoutParams? = window?.getAttributes()
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
        initView()
    }

    private fun initView() {
        llHead = findViewById<View>(R.id.llHead) as MyLinearLayout?
        notice_title = findViewById<View>(R.id.notice_title) as MyTextView?
        notice_tv = findViewById<View>(R.id.notice_tv) as MyTextView?
        val timer: CountDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                dismiss()
            }
        }
        timer.start()
        // A header tap dismisses before it runs the onClick block, so the block runs with the
        // notice already closing. If no block is set, only the dismiss happens.
        llHead?.singleClickListener { dismiss();block?.let { it() } }
        // Cancelling the timer here stops a pending auto-dismiss after any other kind of close. A
        // later setOnDismissListener call would replace this listener and lose that cancel.
        setOnDismissListener {
            timer.cancel()
            // 可以在这里处理取消计时等逻辑
        }

    }

    fun setTitle(content: String) {
        this.notice_title?.setText(content)
    }

    fun setContent(content: String) {
        this.notice_tv?.setText(content)
    }

    private var block: (() -> Unit)? = null
    fun onClick(block: () -> Unit) {
        this.block = block
    }

    override fun show() {
        // Exceptions from super.show() are caught and dropped, so a failed show gives the caller
        // no sign.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }
    override fun onStart() {
        super.onStart()
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: java.lang.Exception) {
        }
    }
}
