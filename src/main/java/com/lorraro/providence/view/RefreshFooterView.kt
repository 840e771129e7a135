/*
 * Acts as a SmartRefreshLayout load-more footer inflated from its own layout. When loading starts,
 * the view posts itself as a Runnable. run then steps a counter through three phases and reposts
 * every 330 ms while the host activity is alive. onFinish removes the pending callback, which ends
 * that cycle, and returns 100 as the delay in milliseconds before the layout finishes.
 * setNoMoreData hides the footer once the layout reports that no more data remains, and shows it
 * otherwise. Most of the other callbacks are empty.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible

class RefreshFooterView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleRes: Int = 0) :
    MyFrameLayout(context, attributeSet, styleRes), RefreshFooter, Runnable {
    var index = 0
    private val loadLayout: View

    init {
        inflate(context, R.layout.refresh_footer_view, this)
        loadLayout = findViewById(R.id.load_layout)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move along with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // The counter is reset so that each load starts in phase 0.
        this.index = 0
        post(this)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Removing the posted Runnable is the only thing that stops the 330 ms repost loop.
        removeCallbacks(this)
        return 100
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {

            }
            RefreshState.PullDownToRefresh -> {

            }
            RefreshState.Refreshing -> {

            }
            RefreshState.ReleaseToRefresh -> {

            }
            else -> {

            }
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    //是否没有数据
    override fun setNoMoreData(noMoreData: Boolean): Boolean { //改变数据状态
        if (noMoreData) {
            this.gone()
        } else {
            this.visible()
        }
        return true
    }

    override fun getView(): View {
        return this
    }

    override fun run() {
        try {
            // index++ % 3 cycles the phases, so index values 0, 1, 2 and 3 select branches 0, 1, 2
            // and 0.
            when (index++ % 3) {
                0 -> {
                }
                1 -> {
                }
                2 -> {
                }
            }
            // Once the activity is no longer alive, the loop is not posted again. An exception
            // thrown above this check also skips the repost.
            if (ActivityUtils.isActivityAlive(context)) {
                postDelayed(this, 330)
            }
        } catch (e: Exception) {
        }
    }

    private fun clearAnim() {

    }
    /**
     * A null color changes nothing. Otherwise, the color resource is resolved and applied to the
     * load_layout child.
     */
    fun setBgColor(@ColorRes color: Int? = null) {
        color?.let {
            val footer = findViewById<MyLinearLayout>(R.id.load_layout)
            footer?.setBackgroundColor(ContextCompat.getColor(context, color))
        }

    }
}
