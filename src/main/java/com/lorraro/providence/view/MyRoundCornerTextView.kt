/*
 * TextView that paints a filled pill shape behind its text. The fill color is set from a color
 * string through setPColor.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.lorraro.providence.ext.checkStringColor

/**
 * 圆角背景
 * */
class MyRoundCornerTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MyTextView(context, attrs, defStyleAttr) {


    private var cornerRadius: Int = 0
    private val mRectF = RectF()
    /**
     * Until setPColor is called, the fill uses Paint's default color.
     */
    private val paint=Paint()

    init {
        paint.isAntiAlias=true
    }

    override fun onDraw(canvas: Canvas) {
        mRectF.left = 0f
        mRectF.top = 0f
        mRectF.right = this.measuredWidth.toFloat()
        mRectF.bottom = this.measuredHeight.toFloat()
        // The radius is half the height, so the ends are full semicircles; for example, height 40
        // gives radius 20. This is drawn before super so the text lands on top.
        canvas.drawRoundRect(mRectF, (measuredHeight/2).toFloat(), (measuredHeight/2).toFloat(), paint)
        super.onDraw(canvas)
    }

    fun setPColor(color:String?){
        // The string first goes through checkStringColor, then Color.parseColor; invalidate
        // repaints with the new fill.
        paint.color= Color.parseColor(checkStringColor(color))
        invalidate()
    }


}
