/*
 * Extends MyTextView to stroke a dashed horizontal line for each laid-out text line: between two
 * lines it sits in the gap, and after the last line it sits below the text. Dash colour, dash
 * length, gap, thickness, vertical offset and the full-width flag come from styled attributes, and
 * the public setters replace them and redraw. onMeasure makes the view taller so the last dash
 * fits. onDraw strokes the dashes over the text. Both call resolveDashY, which returns y in layout
 * coordinates, and they add totalPaddingTop to get view coordinates.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lorraro.providence.R
import kotlin.math.ceil
import kotlin.math.max

/**
 * 带虚线分隔符的 TextView，左右内边距可由 XML 的 paddingLeft/paddingRight 设置。
 */
class DashedLineTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MyTextView(context, attrs, defStyleAttr) {

    /**
     * This single stroke paint serves both drawing and measuring, because its strokeWidth feeds
     * the extra height added in onMeasure.
     */
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var dashFullWidth = true
    private var dashLineOffsetPx = 0f

    init {
        dashPaint.style = Paint.Style.STROKE
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        val dm = resources.displayMetrics
        // Dash length and gap both default to 2dp and thickness to 1dp. At density 3 that gives
        // 6px dashes, 6px gaps and a 3px stroke.
        val defDashSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm)
        val defDashThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm)

        val a = context.obtainStyledAttributes(attrs, R.styleable.DashedLineTextView)
        // Styleable position 5 is read as the dash length and position 1 as the gap. Both are
        // passed to DashPathEffect as on and off lengths.
        val dashColor = a.getColor(2, 0xffd0d0d0.toInt())
        val dash = a.getDimension(5, defDashSpacing)
        val space = a.getDimension(1, defDashSpacing)
        val thickness = a.getDimension(4, defDashThickness)
        // A positive offset moves every dash down by this many pixels from the computed position.
        dashLineOffsetPx = a.getDimension(3, 0f)
        dashFullWidth = a.getBoolean(0, true)
        a.recycle()

        dashPaint.color = dashColor
        dashPaint.strokeWidth = thickness
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(dash, space), 0f)
    }

    /** 虚线颜色，传入 ARGB 或 0xAARRGGBB */
    fun setDashLineColor(@ColorInt color: Int) {
        dashPaint.color = color
        invalidate()
    }

    /** 虚线颜色，从资源读取，如 `R.color.xxx` */
    fun setDashLineColorRes(@ColorRes colorRes: Int) {
        dashPaint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    /**
     * 虚线样式：每段**实线**绘制长度 [dashWidthPx]（不是间隔），间隔长度 [dashGapPx]，单位为像素。
     * 与 Android `DashPathEffect(floatArrayOf(on, off))` 相同，即「先画 on，再留白 off」。
     */
    fun setDashPattern(dashWidthPx: Float, dashGapPx: Float) {
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidthPx, dashGapPx), 0f)
        invalidate()
    }

    /** true：虚线贯通可绘区域（留出左右 padding）；false：按文字每行左右范围画 */
    fun setDashFullWidth(full: Boolean) {
        dashFullWidth = full
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The extra height is how far the last dash, plus half its stroke, extends past the
        // measured height, rounded up. For example, a dash at y 100 with top padding 10 and a 2px
        // stroke ends at 111. If the measured height is 105, the view grows by 6.
        val extraBottom = if (layout != null && lineCount > 0) {
            val last = lineCount - 1
            val desiredBottom = resolveDashY(last) + totalPaddingTop + dashPaint.strokeWidth / 2f
            ceil(max(0f, desiredBottom - measuredHeight)).toInt()
        } else {
            // Without a layout there is no dash position, so space for the offset plus one full
            // stroke is reserved.
            ceil(dashLineOffsetPx + dashPaint.strokeWidth).toInt()
        }
        if (extraBottom > 0) {
            // The height only ever grows, and the width is kept as measured.
            setMeasuredDimension(measuredWidth, measuredHeight + extraBottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Text is drawn first so the dashes paint on top of it.
        super.onDraw(canvas)
        drawDashLines(canvas)
    }

    private fun drawDashLines(canvas: Canvas) {
        val layout = layout ?: return
        val lineCount = lineCount
        if (lineCount <= 0) return

        // Subtracting scrollY keeps the dashes aligned with text when the view scrolls vertically.
        val scrollY = scrollY
        for (i in 0 until lineCount) {
            val y = resolveDashY(i) - scrollY + totalPaddingTop
            val left: Float
            val right: Float
            if (dashFullWidth) {
                // In full-width mode the dash spans the area between the compound paddings, which
                // include padding and any compound drawables.
                left = compoundPaddingLeft.toFloat()
                right = (width - compoundPaddingRight).toFloat()
            } else {
                // getLineLeft and getLineRight are in layout coordinates, so the left compound
                // padding is added to both.
                left = compoundPaddingLeft + layout.getLineLeft(i)
                right = compoundPaddingLeft + layout.getLineRight(i)
            }
            // A line with no horizontal extent, such as a blank line in per-line mode, gets no
            // dash.
            if (right > left) {
                canvas.drawLine(left, y, right, y, dashPaint)
            }
        }
    }

    /**
     * Returns 0 when there is no layout yet; otherwise y depends on whether the line is between
     * others, the only line, or the last of several.
     */
    private fun resolveDashY(lineIndex: Int): Float {
        val layout = layout ?: return 0f
        val lineCount = lineCount
        val lineTop = layout.getLineTop(lineIndex).toFloat()
        val lineBottom = layout.getLineBottom(lineIndex).toFloat()
        // The height is clamped to at least 1px so the single-line case never collapses to zero.
        val lineHeight = max(1f, lineBottom - lineTop)
        val fm = paint.fontMetrics

        return when {
            // Between lines, the dash sits midway between this line's descent and the next line's
            // ascent. For example, baseline 40 with descent 8 gives 48, and next baseline 90 with
            // ascent -30 gives 60, so the dash is at 54.
            lineIndex < lineCount - 1 -> {
                val currentBaseline = layout.getLineBaseline(lineIndex)
                val nextBaseline = layout.getLineBaseline(lineIndex + 1)
                val currentTextBottom = currentBaseline + fm.descent
                val nextTextTop = nextBaseline + fm.ascent
                (currentTextBottom + nextTextTop) / 2f + dashLineOffsetPx
            }
            // A lone line has no following text, so the dash goes half a line height below the
            // line bottom. For example, top 0 and bottom 50 put it at 75.
            lineCount == 1 -> {
                lineBottom + lineHeight / 2f + dashLineOffsetPx
            }
            else -> {
                // For the last of several lines, the dash goes below this line's descent by half
                // the gap between the previous line's descent and this line's ascent, and at least
                // one stroke width. For example, a previous bottom of 48 and a current top of 60
                // give a 6px gap, so a current bottom of 98 puts the dash at 104.
                val currentTextBottom = layout.getLineBaseline(lineIndex) + fm.descent
                val sampleLastBaseline = layout.getLineBaseline(lineIndex - 1)
                val lastTextBottom = sampleLastBaseline + fm.descent
                val intraLineMidZone = (layout.getLineBaseline(lineIndex) + fm.ascent + lastTextBottom) / 2f
                val halfLeadingGap = intraLineMidZone - lastTextBottom
                val minSeparatorGap = dashPaint.strokeWidth
                val separatorGap = max(halfLeadingGap, minSeparatorGap)
                currentTextBottom + separatorGap + dashLineOffsetPx
            }
        }
    }
}
