/*
 * Draws one dot per page in a row centred in the view, with the selected page in selectorColor and
 * the others in indicatorColor, and serves as an Indicator for Banner. initIndicatorCount resets
 * the count and the selection and re-measures. onPageSelected only moves the highlight. The colour
 * setters redraw and return this for chaining.
 */
package com.lorraro.providence.view.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 圆点指示器
 *
 * */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr), Indicator {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 6 * resources.displayMetrics.density
    private var count = 0
    private var selected = 0
    private var indicatorColor = 0x88FFFFFF.toInt()
    private var selectorColor = 0xFFFFFFFF.toInt()

    fun setIndicatorColor(color: Int): IndicatorView {
        indicatorColor = color
        invalidate()
        return this
    }

    fun setIndicatorSelectorColor(color: Int): IndicatorView {
        selectorColor = color
        invalidate()
        return this
    }

    override fun initIndicatorCount(pagerCount: Int) {
        count = pagerCount
        selected = 0
        // Hidden (GONE) for zero or one page, which matches onDraw drawing nothing below two.
        visibility = if (pagerCount > 1) VISIBLE else GONE
        requestLayout()
        invalidate()
    }

    override fun getView(): View = this

    override fun onPageSelected(position: Int) {
        // The modulo keeps the highlight in range for any position past the count. With count 0
        // the selection stays 0.
        selected = if (count > 0) position % count else 0
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is count dots plus count-1 gaps. At density 2, with radius 6 and spacing 12,
        // three dots give 3*12 + 2*12 = 60px.
        val w = if (count > 0) (count * radius * 2 + (count - 1) * spacing).toInt() else 0
        setMeasuredDimension(
            resolveSize(w + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((radius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 1) return
        val total = count * radius * 2 + (count - 1) * spacing
        // Starts one radius in from the left end of the centred row. Each centre then steps by one
        // diameter plus the spacing.
        var cx = (width - total) / 2 + radius
        val cy = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) selectorColor else indicatorColor
            canvas.drawCircle(cx, cy, radius, paint)
            cx += radius * 2 + spacing
        }
    }
}
