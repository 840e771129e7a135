/*
 * Inflates a padded item layout with an icon, a title and a summary line, and exposes setters that
 * push values into those views and attach a tap callback to the whole view.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MainTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, because an eager lookup here would run before the init block has inflated the layout
     * and would find nothing.
     */
    private val icon by lazy { findViewById<MyImageView>(cn.smssdk.R.id.icon) }
    private val title by lazy { findViewById<MyTextView>(cn.smssdk.R.id.title) }
    private val resume by lazy { findViewById<MyTextView>(R.id.resume) }

    init {
        // Left 19.5dp, top 15dp and bottom 10dp; the right edge has no padding.
        setPadding(getDp(19.5), getDp(15), 0, getDp(10))

        inflate(context, R.layout.item_main_adapter0_epoxy, this)
    }

    fun setIcon(@DrawableRes resource: Int) {
        icon.loadNormal(resource)
    }

    fun setTitle(title: CharSequence?) {
        this.title.text = title
    }

    fun setResume(resume: CharSequence?) {
        this.resume.text = resume
    }

    /**
     * With a null click, taps are still handled but do nothing.
     */
    fun onClickListener(click: (() -> Unit)? = null) {
        singleClickListener {
            click?.invoke()
        }
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
