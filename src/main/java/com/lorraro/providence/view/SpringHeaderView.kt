/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a logo with a loading animation. It
 * inflates its layout and loads the animation once in init. As the user drags, onMoving scales and
 * fades the logo. onStartAnimator runs the animation while refreshing, and onFinish stops it after
 * the same delay it reports back to the layout.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.lorraro.providence.R

class SpringHeaderView @JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, styleRes: Int = 0) :
    MyFrameLayout(context, attributeSet, styleRes), RefreshHeader {

    // Loaded once in init and reused for every refresh cycle, so each start replays the same
    // Animation object.
    private var anim: Animation? = null
    private val loadImageView: MyImageView

    init {
        inflate(context, R.layout.sping_header_view, this)
        anim = AnimationUtils.loadAnimation(context, R.anim.loading_anim)
        val lin = LinearInterpolator()
        // Replaces the interpolator from the animation resource so the loading motion runs at
        // constant speed.
        anim?.setInterpolator(lin)
        loadImageView = findViewById(com.gaorenhui.vip.R.id.logo)
    }

    // color is a color resource id resolved through ContextCompat, not an ARGB value; null leaves
    // the background unchanged.
    fun setBgColor(color: Int? = null) {
        if (color != null) {
            findViewById<MyFrameLayout>(R.id.load_layout)?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    color
                )
            )
        }
    }

    // Translate makes the header move down together with the dragged content.
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    // The returned 600 ms is how long the layout keeps the header before closing it. The animation
    // is cleared after that same delay, only while the activity is alive, and any exception is
    // swallowed.
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {

        postDelayed({
            try {
                if (ActivityUtils.isActivityAlive(context)) {
                    loadImageView?.clearAnimation()
                }
            } catch (e: Exception) {
            }
        }, 600)

        return 600
    }

    override fun getView(): android.view.View {
        return this
    }

    // Called once the refresh actually starts, so the animation runs only during the refreshing
    // phase.
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        loadImageView.startAnimation(anim)
    }

    override fun setPrimaryColors(vararg colors: Int) {}
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // percent is the drag as a fraction of header height. The scale is capped at 1.3 and alpha
        // at 1: percent 0.5 gives scale 0.5 and alpha 0.5, while percent 1.6 gives scale 1.3 and
        // alpha 1.0.
        var scale = 1.0F + 0.3F
        if (loadImageView != null) {
            loadImageView?.scaleX = (if (percent > scale) scale else percent)
        }
        if (loadImageView != null) {
            loadImageView?.scaleY = (if (percent > scale) scale else percent)
        }
        loadImageView?.alpha = (if (percent > 1.0f) 1.0f else percent)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }
}
