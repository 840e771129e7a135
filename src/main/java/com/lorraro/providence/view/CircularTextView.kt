/*
 * Text view that draws a full ring track and, over it, an arc in the current text color that
 * sweeps clockwise from the top by value out of 100, then draws the text centered on top. Setting
 * value triggers a redraw.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

/**
 * 圆环分数文字：文字居中，外圈画出value（满分100）所占的弧
 *
 * */
open class CircularTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyTextView(context, attributeSet, defStyleAttr) {

    var value: String? = null
        set(v) {
            field = v
            invalidate()
        }

    private val strokeWidthPx = 4 * resources.displayMetrics.density
    private val oval = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.parseColor("#F2E6D9")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
    }

    init {
        gravity = android.view.Gravity.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        val half = strokeWidthPx / 2
        val size = Math.min(width, height).toFloat()
        val l = (width - size) / 2 + half
        val t = (height - size) / 2 + half
        // The oval is the largest centered square, inset by half the stroke so the stroke stays
        // inside the view; at density 1, a 100x80 view gives 12,2 to 88,78.
        oval.set(l, t, l + size - strokeWidthPx, t + size - strokeWidthPx)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // A missing or non-numeric value draws no arc; values outside 0..100 are clamped, so 150
        // draws a full circle.
        val score = (value?.toFloatOrNull() ?: 0f).coerceIn(0f, 100f)
        arcPaint.color = currentTextColor
        // -90° starts the arc at twelve o'clock; a score of 25 sweeps 90°.
        canvas.drawArc(oval, -90f, 360f * score / 100f, false, arcPaint)
        super.onDraw(canvas)
    }
}
