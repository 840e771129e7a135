/*
 * A tappable footer view that inflates its layout and shows a label, an arrow image and a
 * background in one of two styles. Callers set the flags with setListOpenAll, styleNormall and
 * styleNormallText, then call resetStyle, which reads all three and repaints; setting a flag alone
 * changes nothing on screen. The plain style hides the image and shows the custom text. The other
 * style shows the image and switches its text and arrow between the collapsed and expanded look
 * according to openAll.
 */
package com.lorraro.providence.epoxy.view.master

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class MasterProductLoadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MyFrameLayout(context, attrs, defStyleAttr) {
    private val lookMoreTv: MyTextView
    private val src: MyImageView
    private val root_view: MyLinearLayout
    /**
     * Public so callers can read back the state they last set, for example to toggle it. Only
     * resetStyle's non-plain branch reads it.
     */
    var openAll = false
    private var normall = false
    /**
     * Stays null until styleNormallText is called, so a plain-style resetStyle before that call
     * sets the label text to null.
     */
    private var normallText: String? = null

    fun setListOpenAll(listOpenAll: Boolean = false) {
        openAll = listOpenAll
    }

    //普通的样式
    fun styleNormall(normall: Boolean = false) {
        this.normall = normall
    }

    /**
     * The default applies only when the call passes no argument; an explicit null is stored as
     * null.
     */
    fun styleNormallText(normallText: String? = "查看更多") {
        this.normallText = normallText
    }

    fun resetStyle() {
        if (normall) {
            src.gone()
            lookMoreTv.text = normallText
            root_view.setBackgroundColor(Color.parseColor("#eff5ff"))
            lookMoreTv.setTextColor(Color.parseColor("#538efd"))
        } else {
            // src is shown in this branch, so the arrow image set below is visible.
            src.visibility = View.VISIBLE
            root_view.setBackgroundColor(Color.parseColor("#FFECE6"))
            lookMoreTv.setTextColor(Color.parseColor("#F8634C"))
            if (openAll) {
                lookMoreTv.text = "收起更多项目"
                src.setImageResource(R.mipmap.ds_xq_up)
            } else {
                lookMoreTv.text = "查看更多项目"
                src.setImageResource(R.mipmap.ds_xq_down)
            }
        }
    }

    /**
     * Each call replaces the view's earlier click listener. Passing null installs a listener that
     * does nothing.
     */
    fun onClickListener(click: (() -> Unit)? = null) {
        setOnClickListener {
            click?.invoke()
        }
    }

    /**
     * The three views are assigned here, so the inflated layout must contain look_more, img and
     * root_view before any style method runs.
     */
    init {
        setBackgroundColor(Color.WHITE)
        inflate(context, R.layout.master_product_bottom_epoxy, this)
        lookMoreTv = findViewById(R.id.look_more)
        src = findViewById(R.id.img)
        root_view = findViewById(R.id.root_view)
    }
}
