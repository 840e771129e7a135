/*
 * Applies window insets to itself and then hands each child its own copy of the result, so every
 * child receives them even if an earlier child consumes them.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * 把系统窗口insets分发给每一个子View（FrameLayout默认在第一个消费的子View处停止）
 *
 * */
open class FitSystemWindowFrameLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val applied = onApplyWindowInsets(insets)
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(WindowInsets(applied))
        }
        return applied
    }

    override fun onViewAdded(child: android.view.View?) {
        super.onViewAdded(child)
        // Requests insets again whenever a child is added, so children added later also receive
        // them.
        requestApplyInsets()
    }
}
