/*
 * A full-width bottom notice whose only control is a cancel button that dismisses it.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/** 无地图 App 时的提示弹框。 */
class TcmNavMissingDialog(context: Context) : BottomWhiteNavDialog(context, R.style.custom_dialog3) {

    /**
     * The window is styled the same way as the other navigation sheets: transparent background, no
     * padding, placed at the bottom with the item animation, and full width.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tcm_nav_missing)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        findViewById<MyTextView>(R.id.btnNavMissingCancel).singleClickListener { dismiss() }
    }
}
