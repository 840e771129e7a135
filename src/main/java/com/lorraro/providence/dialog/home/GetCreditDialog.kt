/*
 * Shows a full-width bottom dialog with a content line, a button label and a hint, and passes a
 * url to a caller callback when the button area is tapped. setBtnCallBack stores the callback, and
 * setData fills the texts and wires the button. The callback is read at tap time, so the two can
 * be called in either order, but setData needs the layout from onCreate.
 */
package com.lorraro.providence.dialog.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.ext.singleClickListener

class GetCreditDialog(context: Context) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {

    private var btnCallBack: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_credit)
        //设置dialog的背景透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        //设置dialog的上下左右贴右也边
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置dialog宽满屏显示
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置dialog底部显示
        window?.setGravity(Gravity.BOTTOM)
        //添加动画
        window?.setWindowAnimations(R.style.itemAnim)
        // Writing lp back is what makes the full-width setting apply.
        window?.attributes = lp

        findViewById<ImageView>(R.id.ivCancel).singleClickListener { dismiss(); }
    }

    fun setData(content: String?, btnText: String?, url: String?, hintTxt: String?) {
        // A null content leaves the amount view empty, while the button and hint fall back to
        // built-in Chinese defaults.
        findViewById<TextView>(R.id.tvYhqJE).text = content
        findViewById<TextView>(R.id.btnConfirm).text = btnText ?: "立即收下"
        findViewById<TextView>(R.id.tvContent).text = hintTxt ?: "每日登录解锁福利，太极铢轻松到手"

        // Each setData call replaces the click listener. A null url skips the callback but still
        // dismisses.
        findViewById<ConstraintLayout>(R.id.clBtn).singleClickListener {
            url?.let {
                // The url captured from this setData call is passed on. Nothing happens if no
                // callback was set.
                btnCallBack?.invoke(url)
            }
            dismiss()
        }
    }

    fun setBtnCallBack(block: (String) -> Unit) {
        btnCallBack = block
    }

}
