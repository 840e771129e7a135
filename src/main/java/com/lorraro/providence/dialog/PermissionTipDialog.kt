/*
 * A centered tip dialog offers cancel and confirm; each runs its callback and then dismisses.
 * Confirm also stores permission_tip = true through SPStaticUtils before its callback runs. A
 * non-empty title replaces the text of the content view; an empty one keeps the layout's text.
 * Instances come from getInstance with the custom_dialog3 theme.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

class PermissionTipDialog private constructor(
    val mContext: Context,
    private val callbackCancel: () -> Unit,
    private val callbackConfirm: () -> Unit,
    val title: String = "",
    themeResId: Int
) : AlertDialog(mContext, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_tip)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The 30dp side padding, together with the MATCH_PARENT width set below, insets the
            // card from the screen edges.
            decorView.setPadding(SizeUtils.dp2px(30f), 0, SizeUtils.dp2px(30f), 0)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.itemAnim)
            // AlertDialog can set FLAG_ALT_FOCUSABLE_IM when its content has no text input;
            // clearing it lets this window interact with the soft keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        setCanceledOnTouchOutside(true)
        window?.attributes = window?.attributes?.also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // The content view id comes from the xpopup library's R, so the layout must use that id
        // for the title to appear.
        val content = findViewById<TextView>(com.lxj.xpopup.R.id.content)
        if (title.isNotEmpty() && content != null) {
            content.text = title
        }
        val cancel = findViewById<TextView>(R.id.cancel)
        cancel?.singleClickListener {
            callbackCancel.invoke()
            dismiss()
        }
        val confirm = findViewById<TextView>(R.id.confirm)
        confirm?.singleClickListener {
            // The flag is written before callbackConfirm, so the callback already sees it set.
            SPStaticUtils.put("permission_tip", true)
            callbackConfirm.invoke()
            dismiss()
        }
    }

    companion object {
        /**
         * title is the second parameter with a default, so callers passing callbacks positionally
         * must name them or supply a title.
         */
        fun getInstance(
            context: Context,
            title: String = "",
            callbackCancel: () -> Unit,
            callbackConfirm: () -> Unit
        ): PermissionTipDialog {
            return PermissionTipDialog(
                context,
                callbackCancel,
                callbackConfirm,
                title,
                R.style.custom_dialog3
            )
        }
    }
}
