/*
 * Places the header above the layout's top edge in onLayout and shows it by scrolling the whole
 * layout to a negative y, so offset is how many pixels of header are visible. Touches are
 * intercepted once the finger moves down past touch slop while the content cannot scroll up, or
 * moves either way while the header is open. onTouchEvent follows the pull at half the finger's
 * speed and reports it to the header as a negative value. On release the layout snaps to the list
 * size, the content size or zero and sets the matching header state.
 */
package com.lorraro.providence.util.pullextend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Layout whose first child, when it is an ExtendLayout, sits hidden above the content and is
 * pulled out by dragging down while the content is at its top. On release it stays open at
 * its list size or content size, or closes.
 */
class PullExtendLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var header: ExtendLayout? = null
    private var content: View? = null
    private var pullRefreshEnabled = true
    private var offset = 0
    private var lastY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onFinishInflate() {
        super.onFinishInflate()
        header = getChildAt(0) as? ExtendLayout
        // Without an ExtendLayout as first child, the first child is the content and pulling stays
        // off.
        content = getChildAt(if (header == null) 0 else 1)
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun closeExtendHeadAndFooter() {
        moveTo(0)
        header?.setState(IExtendLayout.State.RESET)
    }

    private fun headerHeight() = header?.measuredHeight ?: 0

    private fun moveTo(pull: Int) {
        offset = pull
        // Scrolling to a negative y shows the area above the top edge, where onLayout placed the
        // header; pull 50 scrolls to -50 and shows the header's bottom 50 px.
        scrollTo(0, -pull)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The header is laid out with its bottom on this layout's top edge, so it stays hidden
        // until scrolled into view.
        header?.let { it.layout(0, -it.measuredHeight, it.measuredWidth, 0) }
    }

    private fun canPull() = pullRefreshEnabled && header != null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - lastY
                val atTop = content?.canScrollVertically(-1) != true
                // The second case lets the gesture be captured again while the header is open,
                // even when the content could still scroll.
                if ((dy > touchSlop && atTop) || (offset > 0 && abs(dy) > touchSlop)) {
                    lastY = ev.y
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val h = header
        if (!canPull() || h == null) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // Half the finger distance, within the header's height.
                val pull = (offset + (ev.y - lastY) / 2).toInt().coerceIn(0, headerHeight())
                lastY = ev.y
                moveTo(pull)
                h.onPull(-pull)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> when {
                // listSize is checked first, so the fuller opening wins when both sizes are
                // reached; with contentSize 100 and listSize 300, a release at 150 snaps to 100
                // and REFRESHING, and anything under 100 closes and resets.
                offset > 0 && offset >= h.listSize -> {
                    moveTo(h.listSize.coerceAtMost(headerHeight()))
                    h.setState(IExtendLayout.State.arrivedListHeight)
                }
                offset > 0 && offset >= h.contentSize -> {
                    moveTo(h.contentSize)
                    h.setState(IExtendLayout.State.REFRESHING)
                }
                else -> closeExtendHeadAndFooter()
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
