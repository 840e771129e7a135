/*
 * MovementMethod that only dispatches clicks to ClickableSpans. It maps the touch point to a
 * character offset, highlights the span on down and calls onClick on up. For any other touch it
 * returns false, so the TextView's own handling goes on. getInstance hands out one shared
 * instance.
 */
package com.lorraro.providence.view

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 只处理ClickableSpan点击的MovementMethod：不滚动文字，点在span之外的触摸不消费，交给TextView自身
 *
 * */
class ClickableMovementMethod : BaseMovementMethod() {

    companion object {
        private var sInstance: ClickableMovementMethod? = null

        @JvmStatic
        fun getInstance(): ClickableMovementMethod {
            return sInstance ?: ClickableMovementMethod().also { sInstance = it }
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val layout = widget.layout ?: return false
            // Converts to layout coordinates by removing the padding and adding the scroll offset.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            // getOffsetForHorizontal returns the nearest offset even past the end of a line, so
            // the line-right check keeps taps in the blank area after a short line from hitting a
            // span that ends there.
            if (links.isNotEmpty() && x <= layout.getLineRight(line)) {
                val link = links[0]
                if (action == MotionEvent.ACTION_UP) {
                    link.onClick(widget)
                } else {
                    // On down the span is selected, so it can show as pressed; touches outside any
                    // span clear the selection.
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link))
                }
                return true
            }
            Selection.removeSelection(buffer)
        }
        return false
    }

    /**
     * Starts with no selection, so no span is highlighted when the text is first set.
     */
    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }
}
