/*
 * A FrameLayout that takes every touch from its children and follows the finger once it has moved
 * past the touch slop. On release after a drag, it animates sideways to a margin inside the nearer
 * edge of its parent and reports onMoveUp. A release with no drag reports onClick. While dragging,
 * the vertical position is kept inside the parent's height, but the horizontal position is not
 * limited.
 */
package com.lorraro.providence.view.floatingview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 可拖动的悬浮窗：松手后吸附到左右最近的一边，未拖动的轻触算作点击
 *
 * */
open class FloatingMagnetView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var magnetViewListener: MagnetViewListener? = null

    /** 上次吸附时是否靠左 */
    var isNearestLeft = true
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val edgeMargin = (13 * resources.displayMetrics.density)
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var moved = false

    init {
        isClickable = true
    }

    /**
     * Intercepting every event means children never get touches, so all handling happens in
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x
                startY = y
                moved = false
                // Stops any running snap animation, so the drag starts from where the view is now.
                animate().cancel()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // Once the slop is passed, moved stays true until the next ACTION_DOWN.
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) moved = true
                if (moved) {
                    val p = parent as? View
                    // A parent shorter than this view gives maxY 0, which pins the view to the
                    // top.
                    val maxY = ((p?.height ?: 0) - height).toFloat().coerceAtLeast(0f)
                    x = startX + dx
                    y = (startY + dy).coerceIn(0f, maxY)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (moved) {
                    moveToEdge()
                    magnetViewListener?.onMoveUp(this)
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    magnetViewListener?.onClick(this)
                }
            }
        }
        return true
    }

    fun moveToEdge() {
        val parentWidth = (parent as? View)?.width ?: return
        // Compares the view's centre with the parent's centre. In a 360px parent, a 100px view at
        // x=100 has its centre at 150, so it goes left.
        isNearestLeft = x + width / 2f < parentWidth / 2f
        val target = if (isNearestLeft) edgeMargin else parentWidth - width - edgeMargin
        animate().x(target).setDuration(200).start()
    }

    fun onRemove() {
        magnetViewListener?.onRemove(this)
    }
}
