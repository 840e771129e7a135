/*
 * Draws a circular progress ring, rotated -90 degrees so the sweep starts at the top: a white
 * disc, a full light-grey ring, then a colorPrimary arc. The arc's sweep in toValue is set by
 * setValue from a percentage string, and setValue triggers a redraw.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp

class DownLoadView : View {
    var rectF: RectF? = null
    var toValue = 0f
    /**
     * The ring stroke is 3dp wide, and the arc rectangle is inset by the same amount on every
     * side.
     */
    val cWidth = 3.dp.toFloat()
    val paint = Paint()
    val cPaint = Paint()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        cPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        cPaint.strokeWidth = cWidth
        cPaint.strokeCap = Paint.Cap.ROUND //圆弧两端样式
        cPaint.isAntiAlias = true
        cPaint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        val halfX = (width / 2).toFloat()
        // Both centre coordinates come from the width, so the disc and the rotation pivot are
        // centred only when the view is square.
        val halfY = halfX
        canvas.rotate(-90f, halfX, halfY)
        paint.color = Color.WHITE
        canvas.drawCircle(halfX, halfY, halfX - cWidth, paint)
        // The arc rectangle is built from the size at the first draw and reused afterwards, so
        // later size changes do not update it.
        if (rectF == null) {
            rectF = RectF(cWidth, cWidth, width.toFloat() - cWidth, height.toFloat() - cWidth)
        }
        cPaint.color = ContextCompat.getColor(context, R.color.f0f0f0)
        rectF?.let {
            canvas.drawArc(it, 0f, 360f, false, cPaint)
        }
        cPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        rectF?.let {
            canvas.drawArc(it, 0f, toValue, false, cPaint)
        }

        canvas.restore()
        super.onDraw(canvas)
    }

    fun setValue(value: String? = null) {
        if (value != null) {
            // The string is read as a percentage. For example, "45" becomes 162 degrees,
            // non-numeric text becomes 0, and null leaves the arc unchanged without a redraw.
            toValue = (value.toFloatOrNull() ?: 0f) / 100f * 360f
            invalidate()
        }
    }

}
