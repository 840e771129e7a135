/*
 * Shows a full-width, centred explanation dialog with a title, a content text and a confirm button
 * that dismisses it. Instances come only from getInstance, which fixes the theme. onCreate runs on
 * the first show() and looks up the title and content views. setTitle and setData therefore reach
 * the screen only when called after show(). Before that, setTitle only passes the title to
 * AlertDialog and setData does nothing.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * 说明弹窗（默认为太极铢说明，标题与内容可替换）；setTitle/setData在show()之后调用
 */
class TaiJiZhuDescDialog private constructor(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {

    private var tvTitle: MyTextView? = null
    private var tvContent: MyTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_taijizhu_desc)
        // The transparent background and zero decor padding leave only the layout's own drawing,
        // stretched to the full window width below.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        tvTitle = findViewById(R.id.tvTitle)
        tvContent = findViewById(R.id.tvContent)
        findViewById<MyTextView>(R.id.tvSure)?.singleClickListener { dismiss() }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        tvTitle?.text = title
    }

    fun setData(content: String?) {
        tvContent?.text = content
    }

    /**
     * Any exception from AlertDialog.show is swallowed, so calling show never throws even when the
     * dialog cannot appear.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    companion object {
        fun getInstance(context: Context): TaiJiZhuDescDialog {
            return TaiJiZhuDescDialog(context, R.style.custom_dialog3)
        }
    }
}
