/*
 * Builds card backgrounds from four bitmap sets, each cut into top, middle and bottom slices. The
 * top and bottom slices are scaled to the card's width, and the middle one is tiled vertically
 * between them. colorIndex maps a list position to a set through an eight-step cycle. create
 * decodes the set's bitmaps once and caches them along with a prototype drawable. It hands out
 * mutated copies from ConstantState, so alpha or filter changes on one view stay on that view.
 * apply ties these steps to a view's background.
 */
package com.lorraro.providence.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.View
import com.lorraro.providence.R

object TalkingSpaceCardBackground {

    private data class SliceSet(val top: Int, val mid: Int, val bottom: Int)

    private val slices = listOf(
        SliceSet(R.mipmap.qs_ts_1_top, R.mipmap.qs_ts_1_mid, R.mipmap.qs_ts_1_bottom),
        SliceSet(R.mipmap.qs_ts_2_top, R.mipmap.qs_ts_2_mid, R.mipmap.qs_ts_2_bottom),
        SliceSet(R.mipmap.qs_ts_3_top, R.mipmap.qs_ts_3_mid, R.mipmap.qs_ts_3_bottom),
        SliceSet(R.mipmap.qs_ts_4_top, R.mipmap.qs_ts_4_mid, R.mipmap.qs_ts_4_bottom)
    )

    /**
     * The values are 1-based and colorIndex subtracts 1; position 13 gives 13 % 8 = 5,
     * colorOrder[5] = 1, so set 0.
     */
    private val colorOrder = intArrayOf(1, 2, 3, 4, 2, 1, 4, 3)

    /**
     * With the default sizeOf, capacity counts entries, so four entries hold all the slice sets at
     * once.
     */
    private val bitmapCache = LruCache<Int, Triple<Bitmap, Bitmap, Bitmap>>(4)
    private val drawableCache = LruCache<Int, Drawable>(8)

    fun colorIndex(position: Int): Int {
        return colorOrder[position % colorOrder.size] - 1
    }

    fun apply(view: View, position: Int) {
        view.background = create(view.context, colorIndex(position))
    }

    fun create(context: Context, colorIndex: Int): Drawable {
        // Out-of-range indexes are clamped to 0..3, so 7 becomes 3 and -2 becomes 0.
        val index = colorIndex.coerceIn(slices.indices)
        drawableCache[index]?.let { cached ->
            return cached.constantState?.newDrawable()?.mutate() ?: cached
        }
        val set = slices[index]
        val resources = context.resources
        // Bitmaps are decoded only when this set's triple is not cached.
        val (topBmp, midBmp, bottomBmp) = bitmapCache[index] ?: Triple(
            BitmapFactory.decodeResource(resources, set.top),
            BitmapFactory.decodeResource(resources, set.mid),
            BitmapFactory.decodeResource(resources, set.bottom)
        ).also {
            bitmapCache.put(index, it)
        }
        val drawable = CardSliceDrawable(topBmp, midBmp, bottomBmp)
        drawableCache.put(index, drawable)
        return drawable.constantState?.newDrawable()?.mutate() ?: drawable
    }

    private class CardSliceDrawable(
        private val topBmp: Bitmap,
        private val midBmp: Bitmap,
        private val bottomBmp: Bitmap
    ) : Drawable() {

        private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

        private val midPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            // CLAMP across and REPEAT down, so the middle slice repeats vertically without
            // stretching.
            shader = BitmapShader(midBmp, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
        }

        private val shaderMatrix = Matrix()

        /**
         * Copies share the same Bitmap objects but own their own paints and matrix.
         */
        override fun getConstantState(): ConstantState {
            return object : ConstantState() {
                override fun newDrawable(): Drawable {
                    return CardSliceDrawable(topBmp, midBmp, bottomBmp)
                }

                override fun getChangingConfigurations(): Int = 0
            }
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            if (bounds.isEmpty) return

            val w = bounds.width().toFloat()
            val h = bounds.height().toFloat()
            // Each end slice keeps its aspect ratio at the card's width: a 300×60 top bitmap in
            // 600-wide bounds gives topH = 120.
            val topH = topBmp.height * w / topBmp.width
            val bottomH = bottomBmp.height * w / bottomBmp.width
            // The middle band reaches 1px under both end slices, which are drawn later over it to
            // hide the seams.
            val seam = 1f
            val repeatTop = bounds.top.toFloat() + topH - seam
            val repeatBottom = bounds.bottom.toFloat() - bottomH + seam

            // With topH 120 and bottomH 80, the middle is drawn only when the height is above 198;
            // otherwise the end slices alone fill the card.
            if (h > topH + bottomH - seam * 2f) {
                // Scaling by the width ratio makes one middle tile exactly as wide as the card.
                val midScale = w / midBmp.width
                shaderMatrix.setScale(midScale, midScale)
                (midPaint.shader as BitmapShader).setLocalMatrix(shaderMatrix)
                // save/restore keeps this clip from cutting off the end slices drawn next.
                canvas.save()
                canvas.clipRect(
                    bounds.left.toFloat(),
                    repeatTop,
                    bounds.right.toFloat(),
                    repeatBottom
                )
                canvas.drawRect(
                    bounds.left.toFloat(),
                    repeatTop,
                    bounds.right.toFloat(),
                    repeatBottom,
                    midPaint
                )
                canvas.restore()
            }

            // Drawn after the middle so they cover the overlap; toInt truncates each slice's
            // height.
            canvas.drawBitmap(
                topBmp,
                null,
                Rect(bounds.left, bounds.top, bounds.right, bounds.top + topH.toInt()),
                bitmapPaint
            )
            canvas.drawBitmap(
                bottomBmp,
                null,
                Rect(bounds.left, bounds.bottom - bottomH.toInt(), bounds.right, bounds.bottom),
                bitmapPaint
            )
        }

        /**
         * Both paints change together, so all three slices fade or filter alike.
         */
        override fun setAlpha(alpha: Int) {
            bitmapPaint.alpha = alpha
            midPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            bitmapPaint.colorFilter = colorFilter
            midPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
