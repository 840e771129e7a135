/*
 * ScrollView whose top banner (the child with id banner_layout) stretches when the content is at
 * the top and the user drags down. onTouchEvent turns the finger distance into an offset t, and
 * setT grows the banner and shifts its children. On release, reset animates t back to 0 through an
 * ObjectAnimator that calls setT by property name. onScrollChanged records the scroll position and
 * pins the view at 0 while stretched. If onFinishInflate finds no banner, setT does nothing.
 */
package com.lorraro.providence.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.annotation.Keep
import com.gaorenhui.vip.R
import com.lorraro.providence.ext.getDp
import kotlin.math.sqrt

class SpringScrollView : ScrollView {
    /**
     * Last vertical scroll offset from onScrollChanged; stretching starts only when this is 0 or
     * less.
     */
    private var mScrolly = 0
    private var mHeaderView: ViewGroup? = null
    private var mChildView: View? = null
    private var banner: RelativeLayout? = null //伸缩布局
    /**手指按下y坐标  */
    private var startY = 0f
    /**手指下拉距离*/
    private var distance = 0f
    /**头部是否处于伸长状态  */
    private var isElongate = false
    /**
     * Re-bases startY at the first move seen at the top, so a drag that began lower in the list
     * counts from where the top was reached.
     */
    private var isTouchOne: Boolean = false
    /**
     * -1 marks the value as unset until init sets it to the banner's base height in pixels.
     */
    private var bannerHeight = -1
    /**
     * Ids of banner children that move by the full offset t instead of the index-weighted amount.
     */
    private var cancelAnimRes: IntArray? = null
    /**
     * Holds the return animator so a release during a running return does not start a second one.
     */
    private var oa: ObjectAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        init()
    }

    fun a111() {
    }

    private fun init(context: Context? = null, attrs: AttributeSet? = null) {
        if (bannerHeight == -1) bannerHeight = 201.5.getDp()
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> startY = ev.rawY
            // Stretching only happens while the content is scrolled to the top.
            MotionEvent.ACTION_MOVE -> if (mScrolly <= 0) {
                if (!isTouchOne) {
                    startY = ev.rawY
                    isTouchOne = true
                }
                // Clamped at 0 so moving above the start point cannot shrink the banner below its
                // base height.
                distance = (ev.rawY - startY).coerceAtLeast(0f)
                // Once stretched, updates continue even at distance 0, so the banner follows the
                // finger back down to its base height.
                if (distance > 0 || isElongate) {
                    isElongate = true
                    // The banner moves at a quarter of the finger distance: a 200 px drag gives t
                    // = 50.
                    setT((distance / 4).toInt())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouchOne = false
                if (isElongate) {
                    reset()
                    isElongate = false
                }
            }
        }
        // The event always goes on to ScrollView, so normal scrolling and flinging still work.
        return super.onTouchEvent(ev)
    }

    private fun reset() {
        if (oa != null && oa!!.isRunning)
            return
        // Starts from the same distance / 4 that setT last received, so the banner does not jump,
        // and reaches 0 in 150 ms.
        with(ObjectAnimator.ofInt(this, "t", (distance).toInt() / 4, 0), {
            oa = this
            duration = 150
            start()
        })
    }

    /**
     * ObjectAnimator finds setT by reflection from the property name "t", so the name must survive
     * code shrinking.
     */
    @Keep
    private fun setT(t: Int) {
        banner?.let { banner ->
            scrollTo(0, 0)
            if (t >= 0) {
                // The banner grows by twice the offset: t = 50 adds 100 px to bannerHeight.
                banner?.layoutParams?.height  = bannerHeight + t * 2
                banner?.requestLayout()
                for (i in 0..(banner?.childCount ?: 0) - 1) {
                    // Child 0 stays in place and GONE children are skipped.
                    if (i == 0 || banner?.getChildAt(i)?.visibility == View.GONE) continue
                    if (cancelAnimRes != null && cancelAnimRes?.contains(banner.getChildAt(i).id) == true) {
                            banner.getChildAt(i)?.translationY = t.toFloat()
                    } else {
                        // Children further along move further: with t = 40, child 1 moves about
                        // 28.3 px, child 2 moves 40 px and child 3 about 49 px.
                        banner.getChildAt(i)?.translationY = t * sqrt(i.toDouble() / 2).toFloat()
                    }
                }
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mScrolly = t
        if (isElongate) {
            // Cancels any scroll that happens while stretched, so the drag resizes the banner
            // instead of moving the content.
            scrollTo(0, 0)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mChildView = getChildAt(0)
        try {
            // Only the first child's subtree is searched; if the id is absent, banner is null.
            banner = mChildView?.findViewById(R.id.banner_layout)
        }catch (e:Exception) {
            banner = null
        }
    }

    fun setNormalAnimRes(res: IntArray) {
        this.cancelAnimRes = res
    }

}
