/*
 * Custom header row that inflates its layout into itself, gives itself a rounded white background
 * and, after attachment, 10dp side margins. It shows a title, an optional count and a bottom line,
 * plus a "more" area with an arrow. Callers configure it after construction through `setName`,
 * `setShareNum`, `showLine`, `hideMore` and `onClickListener`. Tapping the "more" area calls
 * whatever callback is stored at that moment.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

class NewMainMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MyFrameLayout(context, attrs, defStyleAttr) {

    private var hideMore: Boolean? = false

    private val name: MyTextView
    private val tvNum: MyTextView
    private val line:View
    private val arrow:View

    init {
        inflate(context, R.layout.new_main_more_view_epoxy, this)
        // `name` is looked up through the other package's R class, while the remaining views use
        // this package's R.
        name = findViewById(com.gaorenhui.vip.R.id.name)
        tvNum = findViewById(R.id.tvNum)
        line=findViewById(R.id.bottom_line)
        arrow=findViewById(R.id.arrow)
        setBackgroundResource(R.drawable.white_top_round10)
        // Horizontal margins can only be applied once the parent has assigned layout params
        post {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                leftMargin = getDp(10)
                rightMargin = getDp(10)
                layoutParams = this
            }
        }
        // At construction `hideMore` still holds its initial false, so the "more" area and arrow
        // start visible until `hideMore()` is called.
        if (hideMore == true) {
            findViewById<View>(R.id.more).gone()
            arrow.gone()
        } else {
            findViewById<View>(R.id.more).visible()
            arrow.visible()
        }
        // The lambda reads the `click` field at tap time, so a callback passed later through
        // `onClickListener` still takes effect.
        findViewById<View>(R.id.more).singleClickListener {
            click?.invoke()
        }
    }

    fun setName(c: CharSequence) {
        // The count is shown only when the name equals this exact literal. Any other name hides
        // it, whatever `setShareNum` wrote.
        if (c=="用户晒单"){
            tvNum.visible()
        }else{
            tvNum.gone()
        }

        name.text = c
    }

    fun setShareNum(c: CharSequence) {
        // For example, "12" is displayed as "12+". Visibility is decided only by `setName`.
        tvNum.text= "$c+"
    }
    @JvmOverloads
    fun showLine(boolean: Boolean=false){
        if (boolean){
            line.visible()
        }else{
            line.gone()
        }
    }

    @JvmOverloads
    fun hideMore(boolean: Boolean=false){
        hideMore=boolean
        if (hideMore == true) {
            findViewById<View>(R.id.more).gone()
            arrow.gone()
        } else {
            findViewById<View>(R.id.more).visible()
            arrow.visible()
        }
    }

    /**
     * While this is null, taps on the "more" area do nothing.
     */
    private var click: (() -> Unit)? = null

    @JvmOverloads
    fun onClickListener(click: (() -> Unit)? = null) {
        this.click = click
    }

}
