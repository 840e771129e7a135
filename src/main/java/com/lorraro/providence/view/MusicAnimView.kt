/*
 * Reveals a horizontal slice of a background bitmap over the image, anchored to the left or right
 * edge, with a width proportional to a scale. setValue stores the side and computes the slice
 * width from 60.dp, then asks for a redraw. On the first measure, createB decodes the resource and
 * scales it to exactly the measured size. draw copies the matching slice of that bitmap onto the
 * same place on the canvas. draw needs a measure pass to have run first, so that the bitmap
 * exists.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp

class MusicAnimView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MyImageView(context, attributeSet, defStyleAttr) {

    lateinit var defaultBitmap: Bitmap
    lateinit var defaultBitmapWhite: Bitmap
    /**
     * Makes sure the bitmap is built only on the first onMeasure; later size changes keep the
     * first bitmap.
     */
    private var isMeasure = false
    var valueWidth = 0
    var selectColor = Color.WHITE//所选区域的颜色

    val dp60:Int by lazy {
        60.dp
    }


    init {
        init(context, attributeSet)
    }

    private var isLeft=true

    /**
     * scale 进过scale的比
     */
    fun setValue(scale: Float, isLeft: Boolean = true) {
        this.isLeft=isLeft
        // Width is relative to 60.dp, not to the view width. For example, scale 0.5 gives half of
        // dp60, and scale 0 hides the slice.
        valueWidth = (dp60 * scale).toInt()
        invalidate()
    }

    fun init(context: Context, attributeSet: AttributeSet?) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sets the lateinit bitmap that draw reads; reading it before this runs throws.
        if (!isMeasure) {
            isMeasure = true
            defaultBitmapWhite = createB(R.drawable.default_bg_2)
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size based on the measured size.
     */
    private fun createB(res: Int): Bitmap {
        val options = BitmapFactory.Options()
        val resources = Utils.getApp().resources
        // 先解析图片的尺寸, 不分配内存
        options.inJustDecodeBounds = true
        // Turning off density scaling keeps the reported bounds in raw pixels, so the sample size
        // matches the real image.
        options.inScaled = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeResource(resources, res, options)
        // 计算压缩比
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, measuredWidth, measuredHeight)
        // 取消computing size模式
        options.inJustDecodeBounds = false
        options.inScaled = false
        val bitmap = BitmapFactory.decodeResource(resources, res, options)
        bitmap.density = resources.displayMetrics.densityDpi
        // Scaling to exactly the measured size lets draw use identical source and destination
        // rectangles with no stretching.
        return Bitmap.createScaledBitmap(bitmap, measuredWidth, measuredHeight, true)
    }

    private fun createDrawable(res: Int): Drawable {
        val drawable = ResourceUtils.getDrawable(res)
        // Bounds are fixed at 60dp by 13dp, whatever the view size.
        drawable.setBounds(0, 0, 60.dp, 13.dp)
        return drawable
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // For example, with width 200 and valueWidth 50, the left branch shows x 0 to 50 and the
        // right branch shows x 150 to 200.
        if(isLeft){
            val rectSrc =
                Rect(0, 0,valueWidth, measuredHeight)
            val rectDst = Rect(
                    0,
                    0,
                    valueWidth,
                    measuredHeight
            )
            canvas.drawBitmap(defaultBitmapWhite, rectSrc, rectDst, null)
        }else{
            val rectSrc =
                Rect(measuredWidth-valueWidth, 0,measuredWidth, measuredHeight)
            val rectDst = Rect(
                measuredWidth-valueWidth,
                0,
                measuredWidth,
                measuredHeight
            )
            canvas.drawBitmap(defaultBitmapWhite, rectSrc, rectDst, null)
        }

    }


}
