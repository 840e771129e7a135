/*
 * A TextView that can switch to a typeface loaded from the asset happy_font.ttf when an XML
 * attribute asks for it, and that rewrites the string 大师 to 老师 in the text it receives. The
 * typeface is loaded once into the companion object and shared by every instance.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R

open class MyTextView : AppCompatTextView {
    companion object {
        /**
         * Shared by all instances. Once set, even to Typeface.DEFAULT after a failed load, the
         * asset is not read again.
         */
        private var sTypeface: Typeface? = null
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet)
    }

    open fun init(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyTextView)
        // Reads index 0 of the MyTextView styleable array. An absent attribute counts as false and
        // leaves the inherited typeface untouched.
        val hasTypeface = typedArray.getBoolean(0, false)
        if (hasTypeface) {
            if (sTypeface == null) {
                try {
                    sTypeface = Typeface.createFromAsset(context.assets, "happy_font.ttf")
                } catch (e: Exception) {
                    sTypeface = Typeface.DEFAULT
                }
            }
            typeface = sTypeface
        }
    }

    override fun setTextSize(size: Float) {
        super.setTextSize(size)
    }

    /**
     * Whatever MyConstants.NEED_AUDIT holds, one of the two checks below matches text containing
     * 大师, so every occurrence reaches the superclass as 老师. Null and other text pass through
     * unchanged.
     */
    open override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        //依据审核状态设置文案中的是否包含大师字眼
        if (!MyConstants.NEED_AUDIT && text != null && text.contains("大师")) {
            val content = text.toString().replace("大师", "老师")
            super.setText(content, type)
            return
        }

        //审核状态环境同样替换大师为老师
        if (MyConstants.NEED_AUDIT && text != null && text.contains("大师")) {
            val content = text.toString().replace("大师", "老师")
            super.setText(content, type)
            return
        }

        super.setText(text, type)
    }
}
