/*
 * Draws a pie chart of wedges from a list of numeric strings. setValue parses the strings, sums
 * them into total, turns each non-null entry into its share of 360 degrees in elementArray, and
 * then asks for a redraw. onDraw paints those angles as filled wedges, each starting where the
 * previous ones end, on a canvas rotated -90 degrees about (width/2, width/2) so the first wedge
 * starts at the top. getElementPercentage turns the stored angles back into whole percentages.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class PieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    var total: Float = 0.0f

    var rectF: RectF? = null
    var piePaint: Paint = Paint()
    var elementArray: ArrayList<Float> = ArrayList()

    init {
        piePaint.isAntiAlias = true
        piePaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.rotate(-90f, (width / 2).toFloat(), (width / 2).toFloat());
        // The bounds are built once, from the size at the first draw, and reused on every later
        // draw.
        if (rectF == null) {
            rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        }
        elementArray?.forEachIndexed { index, value ->
            // Each slice starts where the previous slices end
            var start: Float = elementArray.subList(0, index).sum()
            // Only indices 0 to 4 pick a color; a sixth or later wedge keeps the color left by the
            // previous wedge.
            when (index) {
                0 -> piePaint.color = 0xFFF4CC93.toInt()
                1 -> piePaint.color = 0xFF87D37D.toInt()
                2 -> piePaint.color = 0xFFA7D4EE.toInt()
                3 -> piePaint.color = 0xFFFF8D8D.toInt()
                4 -> piePaint.color = 0xFFA19377.toInt()
            }
            rectF?.let { canvas.drawArc(it, start, value, true, piePaint) }
        }
        canvas.restore()
    }

    fun getElementPercentage(): List<Int> {
        // Turns degrees back into a percentage and truncates it, for example 90 degrees gives (90
        // / 360) * 100 = 25.
        return elementArray.map {
            ((it / 360f) * 100).toInt()
        }
    }

    fun setValue(wx: List<String?>? = null) {
        total = 0f
        elementArray.clear()
        // Null or unparseable strings add 0 to the total.
        wx?.forEach {
            total += it?.toFloatOrNull() ?: 0f
        }
        // Null entries get no wedge, but unparseable strings get a 0 degree wedge. For example,
        // ["1", "3"] gives a total of 4 and angles of 90 and 270. A total of 0 makes each angle 0
        // / 0, which is NaN.
        wx?.forEach {
            if (it != null) {
                val value = it.toFloatOrNull() ?: 0f
                var degree = (value / total) * 360
                elementArray.add(degree)
            }
        }
        // A null list still clears the old angles but does not request a redraw.
        if (wx != null) {
            invalidate()
        }
    }

}
