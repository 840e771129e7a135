/*
 * Subclasses AppCompatEditText with the three usual view constructors, so it can be built from
 * code or inflated from XML, and adds no behaviour of its own.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 自定义EditText
 *
 * */
open class MyEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
}
