/*
 * Floating layout that is moved by changing its translation. onInterceptTouchEvent takes the
 * gesture from children once the finger passes touch slop, and onTouchEvent then moves the view
 * with the finger, clamped to the parent. When a drag ends, translationX animates to the nearer
 * left or right edge, while a touch that never passes slop is left to normal click handling.
 * Movement is measured in raw screen coordinates from the down point, added to the translation
 * held at that moment.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 可拖动的悬浮布局：拖动超过touchSlop时跟随手指移动，松手后吸附到父布局左右最近的一边；
 * 未拖动的点击照常交给点击监听
 *
 * */
open class DraggableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var startTransX = 0f
    private var startTransY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> if (passedSlop(ev)) dragging = true
        }
        // Once dragging is set, the rest of the gesture is taken from the children, which then
        // receive ACTION_CANCEL from the framework.
        return dragging || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startDrag(event)
                // super also handles the down, so pressed state and click detection still work for
                // a tap that never moves far.
                super.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && passedSlop(event)) {
                    dragging = true
                    // Sends super a synthetic CANCEL to drop the pending click and pressed state,
                    // so lifting the finger after a drag does not count as a click.
                    cancelPendingClick(event)
                }
                if (dragging) {
                    moveTo(event)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    stickToEdge()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun startDrag(ev: MotionEvent) {
        downRawX = ev.rawX
        downRawY = ev.rawY
        startTransX = translationX
        startTransY = translationY
        dragging = false
    }

    private fun passedSlop(ev: MotionEvent): Boolean =
        Math.abs(ev.rawX - downRawX) > touchSlop || Math.abs(ev.rawY - downRawY) > touchSlop

    private fun cancelPendingClick(ev: MotionEvent) {
        val cancel = MotionEvent.obtain(ev)
        cancel.action = MotionEvent.ACTION_CANCEL
        super.onTouchEvent(cancel)
        cancel.recycle()
    }

    private fun moveTo(ev: MotionEvent) {
        val parent = parent as? View ?: return
        // Raw coordinates are used because the view itself moves; coordinates relative to the view
        // would shift with each translation.
        val tx = startTransX + ev.rawX - downRawX
        val ty = startTransY + ev.rawY - downRawY
        // translationX ranges from -left, flush with the parent's left edge, to parent.width -
        // right, flush with its right edge; Y is clamped the same way.
        translationX = tx.coerceIn(-left.toFloat(), (parent.width - right).toFloat())
        translationY = ty.coerceIn(-top.toFloat(), (parent.height - bottom).toFloat())
    }

    private fun stickToEdge() {
        val parent = parent as? View ?: return
        val centerX = left + translationX + width / 2f
        // Example: in a 1080 px parent, a view at left 900, right 1000 with translationX -500 has
        // its center at 450, on the left half, so it animates to -900; only X is animated.
        val target = if (centerX < parent.width / 2f) -left.toFloat() else (parent.width - right).toFloat()
        animate().translationX(target).setDuration(200).start()
    }
}
