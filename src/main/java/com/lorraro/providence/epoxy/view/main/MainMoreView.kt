/*
 * Shows one row with a name label, an optional count, a bottom divider and a "more" control with
 * an arrow. The row inflates its layout into itself, keeps the child views in fields, and the
 * setters only switch their visibility, text or styling. setName picks the styling by comparing
 * the label text. Tapping "more" calls the callback given to onClickListener, which is read at tap
 * time, so it can be set after construction.
 */
package com.lorraro.providence.epoxy.view.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

@SuppressLint("ViewConstructor")
class MainMoreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : MyFrameLayout(context, attrs, defStyleAttr) {
    private val name: MyTextView
    private val tvNum: MyTextView
    private val line: View
    private val arrow: View
    /**
     * The value is nullable, and the checks use == true, so null is treated like false and keeps
     * "more" shown.
     */
    private var hideMore: Boolean? = false

    init {
        View.inflate(context, R.layout.main_more_view_epoxy, this)
        name = findViewById(com.gaorenhui.vip.R.id.name)
        tvNum = findViewById(R.id.tvNum)
        line = findViewById(R.id.bottom_line)
        arrow = findViewById(R.id.arrow)

        // Here hideMore still holds its initial false, so "more" and the arrow start visible until
        // hideMore(true) is called.
        if (hideMore == true) {
            findViewById<View>(R.id.more).gone()
            arrow.gone()
        } else {
            findViewById<View>(R.id.more).visible()
            arrow.visible()
        }
        findViewById<View>(R.id.more).singleClickListener {
            click?.invoke()

        }
    }

    fun setName(c: CharSequence) {
        // Only this label shows the count and applies the background and getDp(15) side margins.
        // Any other label hides the count and clears the background and side margins.
        if (c == "用户晒单") {
            tvNum.visible()
            setBackgroundResource(R.mipmap.sy_pj_bg)
            resetMarginLeftAndRight(
                    getDp(15)
            )
        } else {
            tvNum.gone()
            // Resource id 0 clears any background set by an earlier call.
            setBackgroundResource(0)
            resetMarginLeftAndRight(0)
        }
        name.text = c
    }

    fun setShareNum(c: CharSequence) {
        // The count is visible only after setName has received the special label; otherwise the
        // text is set but hidden.
        tvNum.text = c
    }

    @JvmOverloads
    fun showLine(isShow: Boolean = false) {
        if (isShow) {
            line.visible()
        } else {
            line.gone()
        }

    }

    @JvmOverloads
    fun hideMore(hide: Boolean = false) {
        hideMore = hide
        if (hideMore == true) {
            findViewById<View>(R.id.more).gone()
            arrow.gone()
        } else {
            findViewById<View>(R.id.more).visible()
            arrow.visible()
        }
    }

    private var click: (() -> Unit)? = null
    @JvmOverloads
    fun onClickListener(click: (() -> Unit)? = null) {
        this.click = click
    }
}
