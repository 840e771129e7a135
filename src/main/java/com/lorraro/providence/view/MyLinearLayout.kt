/*
 * Open LinearLayout base class. Its construction routes the context and attributes to a private
 * init hook, whose body is empty.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 自定义LinearLayout
 *
 * */
open class MyLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    init {
        init(context,attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {

    }
}
