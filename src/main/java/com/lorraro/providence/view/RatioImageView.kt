/*
 * An image view whose height is derived from its measured width and a width-to-height ratio. A
 * ratio of 0 leaves normal measuring in place. Only the two-argument constructor reads the ratio
 * from XML; the others start at 0 until setRatio is called.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.lorraro.providence.R

class RatioImageView : MyImageView {
    private var mRatio = 0f

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        // Styleable index 0, defaulting to 0 so that no ratio is applied.
        mRatio = ta.getFloat(0, 0f)
        ta.recycle()
    }

    constructor(context: Context?) : super(context!!) {}

    /**
     * This does not request a new layout, so the ratio takes effect on the next measure pass.
     */
    fun setRatio(ratio: Float) {
        mRatio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWith = MeasureSpec.getSize(widthMeasureSpec)
        var heightMeasureSpec = heightMeasureSpec
        // Height follows the width divided by the ratio when a ratio is set
        if (mRatio != 0f) {
            // For example, a width of 300 with ratio 1.5 forces an exact height of 200.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((specWith / mRatio).toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
