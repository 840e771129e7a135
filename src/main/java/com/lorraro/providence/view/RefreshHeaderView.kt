/*
 * Acts as a SmartRefreshLayout pull-to-refresh header that plays the loading_anim animation on a
 * logo image while refreshing. The animation is loaded once and given a linear interpolator, so it
 * runs at a constant rate. onStartAnimator starts the animation. onFinish schedules clearing the
 * animation after 600 ms and returns that same 600 ms as the delay before the header springs back,
 * so the animation keeps playing until the header starts to retract. setBgColor tints the header
 * background.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.lorraro.providence.R

class RefreshHeaderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleRes: Int = 0) :
    MyFrameLayout(context, attributeSet, styleRes), RefreshHeader {

    private val loadImageView: MyImageView
    private var anim: Animation? = null

    init {
        inflate(context, R.layout.refresh_header_view, this)
        // The animation is loaded once here and reused for every refresh.
        anim = AnimationUtils.loadAnimation(context, R.anim.loading_anim)
        val lir = LinearInterpolator()
        anim?.interpolator = lir
        // The logo id comes from a different R class than the layout and is cast to MyImageView.
        loadImageView = findViewById<View>(com.gaorenhui.vip.R.id.logo) as MyImageView
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) { //开始刷新
        loadImageView.startAnimation(anim)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int { //刷新结束
        // The delay matches the returned value, and the animation is cleared only while the
        // activity is still alive, with exceptions swallowed.
        postDelayed({
            try {
                if (ActivityUtils.isActivityAlive(context)) {
                    loadImageView?.clearAnimation()
                }
            } catch (e: Exception) {
            }
        }, 600)
        return 600 //延迟600毫秒之后再弹回
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this //返回刷新 View 对象
    }

    fun setBgColor(@ColorRes color: Int? = null) {
        // A null color changes nothing. Otherwise, load_layout is looked up as a LinearLayout and
        // tinted with the resolved color.
        color?.let {
            val header = findViewById<LinearLayout>(R.id.load_layout)
            header?.setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }
}
