/*
 * Circular view that fills with a moving wave up to a level set by progress, with a logo bitmap
 * drawn over it. onDraw both draws and advances the animation: each frame it shifts startPoint.x,
 * steps progress when auto-increment is on, and schedules the next frame 35 ms later while runAnim
 * is true. onMeasure fixes the size and resets the wave start. start and stop switch the frame
 * loop on and off, and manage the bitmap that stop recycles. setProgress fixes the level and turns
 * auto-increment off.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp

class WaveView : View {
    /**
     * Side length in pixels, from 60 dp, that the logo bitmap is scaled to.
     */
    private val SIZE= 60.getDp()

    /**
     * Set in onMeasure and used only for the background disc; the clip and wave use width and
     * height.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mBitmap : Bitmap ?= null
    //建立画笔
    private val paint = Paint() //水波画笔
    private val circlePaint = Paint() //边缘圆画笔
    private val imagePaint = Paint()
    //路径用于构建多边形
    private val path = Path()
    private val circlePath = Path()
    /**水波的宽度  */
    private var cycle = 80 * 2
    /**水波的高度  */
    private var waveHeight = 20
    /**起点坐标  */
    private var startPoint = Point()
    /**移动速度  */
    private var translateX = 20 * 2
    /**进度 0-100 */
    private var progress: Int = 0
    /**自动增长  */
    private var autoIncrement = true

    private var r1 : Rect? = null

    private var runAnim : Boolean = false

    private var openAnimate = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        //抗锯齿
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#FE5586")
        circlePaint.strokeWidth = 5.getDp().toFloat()
        circlePaint.style = Paint.Style.STROKE
        circlePaint.isAntiAlias = true
        circlePaint.color = Color.parseColor("#FFFFFF")
        circlePaint.color = Color.TRANSPARENT
        imagePaint.isAntiAlias = true
        imagePaint.color = Color.WHITE
        // The logo is decoded at 180x180, scaled to SIZE, and the intermediate bitmap is recycled.
        mBitmap =  ImageUtils.getBitmap(R.mipmap.jz_logo,180,180)
        var old = mBitmap
        mBitmap = ImageUtils.scale(old,SIZE,SIZE)
        old?.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A white disc behind the wave, so the empty part of the circle shows white.
        canvas.drawCircle(mWidth / 2f, mHeight / 2f, mWidth / 2f,imagePaint)
        //使用path构建多边形路径
        circlePath.addCircle(width / 2f, height / 2f, width / 2f,Path.Direction.CW)
        // Everything drawn after this, including the wave and logo, is limited to the circle.
        canvas.clipPath(circlePath)
        canvas.drawPaint(circlePaint)
        canvas.drawCircle(width / 2f, height / 2f, width / 2f,circlePaint)
        // The level line measured from the top: with height 400 and progress 25, y = 300.
        val y = (height - progress / 100.0 * height).toInt()
        startPoint.y = y
        path.moveTo(startPoint.x.toFloat(), startPoint.y.toFloat())
        var i = 1
        var j = 1
        // Eight quadratic segments, each spanning 2 * cycle. Odd segments bulge upward by
        // waveHeight and even ones downward. With cycle 160 the curve covers 2560 px starting from
        // startPoint.x.
        while (i < 9) {
            if (i % 2 == 0) {
                path.quadTo(startPoint.x + cycle * j.toFloat(), (startPoint.y + waveHeight).toFloat(), startPoint.x + cycle * 2 * i.toFloat(), startPoint.y.toFloat())
            } else {
                path.quadTo(startPoint.x + cycle * j.toFloat(), (startPoint.y - waveHeight).toFloat(), startPoint.x + cycle * 2 * i.toFloat(), startPoint.y.toFloat())
            }
            j += 2
            i++
        }
        // The path is closed down to the bottom edge, so everything below the curve is filled.
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(startPoint.x.toFloat(), height.toFloat())
        path.lineTo(startPoint.x.toFloat(), startPoint.y.toFloat())
        //闭合
        path.close()
        canvas.drawPath(path, paint)
        mBitmap?.let {
            if (!it.isRecycled) {
                canvas.drawBitmap(it, 0f, 0f, null)
            }
        }
        // Jumps back by one full wave period of 4 * cycle so the pattern repeats without a visible
        // seam. With cycle 160 and translateX 40, x goes from -40 to -600 instead of 0.
        if (startPoint.x + translateX >= 0) {
            startPoint.x = -cycle * 4
        }
        startPoint.x = startPoint.x + translateX
        // progress climbs by 1 per frame and wraps from 100 to 0.
        if (autoIncrement) {
            if (progress >= 100) {
                progress = 0
            } else {
                progress = progress + 1
            }
        }
        // Both paths are appended to on every frame, so they must be cleared or the shapes would
        // pile up.
        path.reset()
        circlePath.reset()
        // While running, the view redraws itself about every 35 ms. stop ends the loop after the
        // current frame.
        if (runAnim) postInvalidateDelayed(35);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 400 px is used when the parent imposes no limit.
        mWidth = getViewSize(400, widthMeasureSpec)
        mHeight = getViewSize(400, heightMeasureSpec)
        r1 = Rect(0,0,mWidth,mHeight)
        //水波起始位置
        startPoint = Point(-cycle * 3, mHeight / 2)
    }

    /**
     * 获取View的尺寸高度大小
     *
     * @param defaultSize 默认大小
     * @param measureSpec
     * @return
     */
    private fun getViewSize(defaultSize: Int, measureSpec: Int): Int {
        var viewSize = defaultSize
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.UNSPECIFIED -> viewSize = defaultSize
            // AT_MOST and EXACTLY both take the given size, so wrap_content fills the available
            // space.
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> viewSize = size
        }
        return viewSize
    }

    /**
     * 设置波高
     *
     * @param waveHeight 波高
     */
    fun setWaveHeight(waveHeight: Int) {
        // Amplitude in pixels above and below the level line.
        this.waveHeight = waveHeight
        invalidate()
    }

    /**
     * 设置周期
     *
     * @param cycle 周期
     */
    fun setCycle(cycle: Int) {
        // Also changes the wrap distance in onDraw, which is 4 * cycle.
        this.cycle = cycle
        invalidate()
    }

    /**
     * 设置进度，并停止自动增长
     *
     * @param progress 进度 0-100
     */
    fun setProgress(progress: Int) {
        // Values outside 0..100 throw; 0 and 100 are accepted.
        if (progress > 100 || progress < 0) {
            throw RuntimeException("${this.javaClass.name}请设置[0,100]之间的值")
        }
        this.progress = progress
        // Auto-increment is switched off, so the level stays where it was set.
        autoIncrement = false
        invalidate()
    }

    /**
     * 移动方向，负值向左移动，正值向右移动
     *
     * @param translateX 移动方向
     */
    fun setTranslateX(translateX: Int) {
        // No invalidate here; the new speed applies on the next frame.
        this.translateX = translateX
    }
    fun start(){
        try {
            runAnim = true
            // Rebuilds the logo if stop recycled it, scales it to SIZE and frees the source. Any
            // exception is swallowed.
            if (mBitmap==null||mBitmap?.isRecycled==true){
                mBitmap =  ImageUtils.getBitmap(R.mipmap.jz_logo)
                var old = mBitmap
                mBitmap = ImageUtils.scale(old,SIZE,SIZE)
                old?.recycle()
            }
            invalidate()
        }catch (e:Exception){
        }
    }
    fun isStart():Boolean{
        return runAnim
    }
    /**
     * Recycles the logo; onDraw skips a recycled bitmap, and start rebuilds it.
     */
    fun stop(){
        try {
            runAnim = false
            mBitmap?.recycle()
        }catch (e:Exception){
        }
    }
}
