/*
 * Limits this NestedScrollView's height to maxHeightPx by rewriting the incoming height spec
 * before the superclass measures. Below the limit, the view sizes to its content. Int.MAX_VALUE
 * means there is no cap, and setting the property requests a new layout.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import kotlin.math.min

/**
 * 高度不超过 [maxHeightPx] 的 NestedScrollView；小于上限时按内容撑开。
 */
class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var maxHeightPx: Int = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (maxHeightPx < Int.MAX_VALUE) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            // Both AT_MOST and EXACTLY take the smaller of the parent size and the cap, and
            // UNSPECIFIED uses the cap. The result is always passed on as AT_MOST, so EXACTLY 800
            // with a 500 cap becomes AT_MOST 500, and shorter content can shrink the view.
            val resolved = when (mode) {
                MeasureSpec.AT_MOST -> min(size, maxHeightPx)
                MeasureSpec.EXACTLY -> min(size, maxHeightPx)
                else -> maxHeightPx
            }
            spec = MeasureSpec.makeMeasureSpec(resolved, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
