/*
 * Collapses the status block from an offset. Offsets from 0 up to MAX_DISTANCE shrink the
 * status_layout margins and scale, and the temp_jiao scale, linearly. Anything beyond pins the
 * collapsed state. Each call looks the views up again and writes fresh layout params.
 */
package com.lorraro.providence.ui.activity

import android.widget.RelativeLayout
import com.lorraro.providence.R
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout

class OrderDetailActivityStatusCollapseScrollListener(private val activity: OrderDetailActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (p1 == 0) {
            //恢复至初始状态
            val layoutParams1 = activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams as RelativeLayout.LayoutParams
            layoutParams1.topMargin = activity.MAX_MARGIN_TOP
            layoutParams1.bottomMargin = activity.MAX_MARGIN_BOTTOM
            activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams = layoutParams1
            activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleX = 1f
            activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleY = 1f

            activity.findViewById<MyImageView>(R.id.temp_jiao).scaleX = 1f
            activity.findViewById<MyImageView>(R.id.temp_jiao).scaleY = 1f
        } else {
            if (p1 <= activity.MAX_DISTANCE) {
                // Float division gives fraction 0 to 1 over the range; with MAX_DISTANCE 200 and
                // offset 50 it is 0.25.
                val fraction = p1.toFloat() / activity.MAX_DISTANCE
                val layoutParams = activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams as RelativeLayout.LayoutParams
                // Margins fall linearly to 0, truncated by toInt; MAX_MARGIN_TOP 40 at fraction
                // 0.25 gives 30.
                layoutParams.topMargin = (activity.MAX_MARGIN_TOP - activity.MAX_MARGIN_TOP * fraction).toInt()
                layoutParams.bottomMargin = (activity.MAX_MARGIN_BOTTOM - activity.MAX_MARGIN_BOTTOM * fraction).toInt()
                activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams = layoutParams
                // Scale runs from 1 down to 0.6, e.g. 0.9 at fraction 0.25, meeting the collapsed
                // branch's fixed 0.6.
                activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleX = 1f - 0.4f * fraction
                activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleY = 1f - 0.4f * fraction

                // A negative offset also lands in this branch; its negative fraction enlarges
                // margins and layout scale, but this check leaves temp_jiao unchanged.
                if (fraction in 0.0..1.0) {
                    activity.findViewById<MyImageView>(R.id.temp_jiao).scaleX = 1f - fraction
                    activity.findViewById<MyImageView>(R.id.temp_jiao).scaleY = 1f - fraction
                }
            } else {
                // Past MAX_DISTANCE: zero margins, scale 0.6, temp_jiao scaled to nothing.
                val layoutParams = activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams as RelativeLayout.LayoutParams
                // Only reapply the margins when they are not already collapsed
                if (layoutParams.topMargin != 0 || layoutParams.bottomMargin != 0) {
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    activity.findViewById<MyLinearLayout>(R.id.status_layout).layoutParams = layoutParams
                }
                activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleX = 0.6f
                activity.findViewById<MyLinearLayout>(R.id.status_layout).scaleY = 0.6f

                activity.findViewById<MyImageView>(R.id.temp_jiao).scaleX = 0f
                activity.findViewById<MyImageView>(R.id.temp_jiao).scaleY = 0f
            }
        }
    }
}
