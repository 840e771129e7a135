/*
 * A FrameLayout that clips its children to a rounded rectangle, or to a circle when the circle
 * flag is set in XML. onSizeChanged rebuilds the clip path from the new size, and dispatchDraw
 * clips to that path before drawing the children. Before the first size change the path is empty,
 * so nothing is drawn.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorraro.providence.R

open class RoundRectView : FrameLayout {
    private var mRadius: Float = 16.0f
    private val mPath: Path = Path()
    private val mRectF: RectF = RectF()
    private var isDrawCircle: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.RoundRectView).apply {
            // Only attributes present in XML are visited: index 1 sets the corner radius (default
            // 16) and index 0 sets the circle flag.
            for (index in 0 until indexCount) {
                when (val attr = getIndex(index)) {
                    1 -> mRadius = getDimension(attr, 16.0f)
                    0 -> isDrawCircle = getBoolean(attr, false)
                }
            }
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // Clipping before super.dispatchDraw limits every child to the shape, and restore then
        // removes the clip for anything drawn later.
        canvas.clipPath(mPath)
        canvas.drawColor(Color.TRANSPARENT)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mPath.reset()
        mRectF.set(0f, 0f, w.toFloat(), h.toFloat())
        if (isDrawCircle) {
            // The circle uses half the width as its radius, centered in the view. For example, a
            // 200 x 100 view gets a circle of radius 100 at (100, 50).
            mPath.addCircle(w / 2f, h / 2f, w / 2f, Path.Direction.CW)
        } else {
            mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW)
        }
    }
}
