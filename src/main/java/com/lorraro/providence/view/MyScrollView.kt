/*
 * A ScrollView that passes its new vertical scroll offset to one optional callback on every scroll
 * change.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 自定义ScrollView，可监听纵向滚动距离
 *
 * */
open class MyScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attributeSet, defStyleAttr) {

    private var scrollYListener: ((Int) -> Unit)? = null

    fun setScrollYListener(block: ((Int) -> Unit)?) {
        scrollYListener = block
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset t is passed, and with no listener set, scrolls are ignored.
        scrollYListener?.invoke(t)
    }
}
