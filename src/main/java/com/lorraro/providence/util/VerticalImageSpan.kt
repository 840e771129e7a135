/*
 * Image span that centers its drawable on the middle of the text instead of sitting on the
 * baseline. getSize widens the line's font metrics to the drawable's height around that middle,
 * and draw shifts the canvas so the drawable's center lands halfway between ascent and descent.
 */
package com.lorraro.providence.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import com.blankj.utilcode.util.Utils

/**
 * 与文字垂直居中对齐的图片span
 * */
class VerticalImageSpan(bitmap: Bitmap) : ImageSpan(Utils.getApp(), bitmap) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val drHeight = rect.bottom - rect.top
            val centerY = pfm.ascent + fontHeight / 2
            // Example: ascent -20 and descent 6 give fontHeight 26 and centerY -7; a 30 px
            // drawable then sets ascent -22 and descent 8.
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.descent = centerY + drHeight / 2
            fm.bottom = fm.descent
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // Baseline y plus the ascent/descent midpoint is the text's center; moving up half the
        // drawable height centers the drawable on it.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
