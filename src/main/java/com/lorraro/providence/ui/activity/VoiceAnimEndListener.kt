/*
 * After an animation ends, moves the s_layout view back to its resting horizontal position and
 * shows the activity's voice length on s_second.
 */
package com.lorraro.providence.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lorraro.providence.R
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class VoiceAnimEndListener(
    private val activity: QaProblemDetailActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.findViewById<MyLinearLayout>(R.id.s_layout)?.translationX = 0f
        // Appends "s" to voiceLength, so 12 is shown as "12s".
        activity.findViewById<MyTextView>(R.id.s_second).text = "${activity.voiceLength}s"
    }
}
