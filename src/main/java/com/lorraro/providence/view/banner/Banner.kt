/*
 * Places a ViewPager2 that fills a RelativeLayout and turns its pages on a timer, jumping back to
 * page 0 without animation after the last page. A posted Runnable re-posts itself every
 * autoTurningTime ms while turning is true. startTurning and stopTurning set that flag and clear
 * pending posts, while touch, attach and detach only pause or re-post the Runnable. Page callbacks
 * go to an optional Indicator, which is told the item count whenever the adapter, its inserts or
 * removes, or the indicator itself changes.
 */
package com.lorraro.providence.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2轮播：自动翻页（最后一页后回到第一页），触摸时暂停，可挂一个指示器
 *
 * */
open class Banner @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    val viewPager2: ViewPager2 = ViewPager2(context)
    private var indicator: Indicator? = null
    private var autoPlay = true
    private var turning = false
    var autoTurningTime = 3000L

    var pageMargin: Int = 0
        @JvmName("applyPageMargin") set(value) {
            field = value
            viewPager2.setPageTransformer(if (value > 0) MarginPageTransformer(value) else null)
        }

    var adapter: RecyclerView.Adapter<*>?
        get() = viewPager2.adapter
        @JvmName("applyAdapter") set(value) {
            // The observer moves from the old adapter to the new one, so only the adapter being
            // shown updates the indicator.
            viewPager2.adapter?.unregisterAdapterDataObserver(dataObserver)
            viewPager2.adapter = value
            value?.registerAdapterDataObserver(dataObserver)
            indicator?.initIndicatorCount(value?.itemCount ?: 0)
        }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            indicator?.initIndicatorCount(adapter?.itemCount ?: 0)
        }

        // Inserts and removes both recount pages through onChanged. Item changes and moves leave
        // the count as it is.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }

    private val task = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            // Ends the chain when turning was cleared or there are fewer than two pages. Nothing
            // re-posts after that, so startTurning has to run again.
            if (!turning || count <= 1) return
            val next = viewPager2.currentItem + 1
            // With 3 pages at index 2, next is 3, which is at least count, so the pager jumps to 0
            // without animation. Otherwise it scrolls to the next page.
            if (next >= count) viewPager2.setCurrentItem(0, false) else viewPager2.currentItem = next
            postDelayed(this, autoTurningTime)
        }
    }

    init {
        addView(viewPager2, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
    }

    fun setPageMargin(margin: Int): Banner {
        pageMargin = margin
        return this
    }

    fun setAutoPlay(autoPlay: Boolean): Banner {
        this.autoPlay = autoPlay
        if (!autoPlay) stopTurning()
        return this
    }

    /** attachToRoot为false时指示器已在别处的布局里，只接收翻页进度 */
    fun setIndicator(indicator: Indicator?, attachToRoot: Boolean = true): Banner {
        // Removes the old indicator's view only if this Banner is its parent, so an indicator
        // placed elsewhere stays where it is.
        this.indicator?.let { if (it.getView().parent === this) removeView(it.getView()) }
        this.indicator = indicator
        if (indicator != null) {
            if (attachToRoot) {
                // If the indicator gives no params, its view sits bottom-centre, 10dp above the
                // bottom edge (20px at density 2).
                val params = indicator.getParams() ?: LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_BOTTOM)
                    addRule(CENTER_HORIZONTAL)
                    bottomMargin = (10 * resources.displayMetrics.density).toInt()
                }
                addView(indicator.getView(), params)
            }
            // The count is passed even when attachToRoot is false, so an indicator placed
            // elsewhere still knows the page total.
            indicator.initIndicatorCount(adapter?.itemCount ?: 0)
        }
        return this
    }

    fun startTurning() {
        stopTurning()
        // Clears any running chain first, so two calls never post two runnables. With autoplay off
        // or fewer than two pages, turning stays false.
        if (!autoPlay || (adapter?.itemCount ?: 0) <= 1) return
        turning = true
        postDelayed(task, autoTurningTime)
    }

    fun stopTurning() {
        turning = false
        removeCallbacks(task)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A touch pauses the timer but keeps turning. Lifting the finger or a cancel starts a
            // full new autoTurningTime delay.
            MotionEvent.ACTION_DOWN -> if (turning) { removeCallbacks(task) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (turning) { removeCallbacks(task); postDelayed(task, autoTurningTime) }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending post but keeps turning, so onAttachedToWindow can resume the timer.
        removeCallbacks(task)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (turning) { removeCallbacks(task); postDelayed(task, autoTurningTime) }
    }
}
