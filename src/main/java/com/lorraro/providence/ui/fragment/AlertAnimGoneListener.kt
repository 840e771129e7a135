/*
 * Runs when the close animation ends: sets alert_layout's scaleX, scaleY and alpha to the shared
 * endValue, and passes endValue times 38.dp, cut to an Int, to requestHeight.
 */
package com.lorraro.providence.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.view.MyFrameLayout
import kotlin.jvm.internal.Ref

/*点击关闭动画*/
class AlertAnimGoneListener(
    private val endValue: Ref.FloatRef,
    private val fragment: NewMainFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // endValue is a Ref that is read only here, so the caller's last value wins; with 0 the
        // layout ends at scale 0 and alpha 0, with requestHeight(0).
        fragment.view!!.findViewById<MyFrameLayout>(R.id.alert_layout).scaleY = endValue.element
        fragment.view!!.findViewById<MyFrameLayout>(R.id.alert_layout).scaleX = endValue.element
        fragment.view!!.findViewById<MyFrameLayout>(R.id.alert_layout).alpha = endValue.element
        fragment.view!!.findViewById<MyFrameLayout>(R.id.alert_layout)
            .requestHeight((endValue.element * 38.dp).toInt())
    }
}
