/*
 * Transforms ViewPager2 pages into a slight zoom-out with fading while they swipe. Pages more than
 * one position away are fully transparent, and pages within one position are scaled, shifted and
 * faded from their offset.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max

/**
 * ViewPager2变换类
 */
class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        when {
            position < -1f -> { // [-Infinity,-1)
                view.alpha = 0f
            }
            position <= 1f -> { // [-1,1]
                // 当前页或前后页
                val scaleFactor = max(MIN_SCALE, 1 - kotlin.math.abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                // Example: a 1000×2000 page at scale 0.9 has margins 50 and 100, so left pages
                // shift 0 and right pages shift 100.
                view.translationX = if (position < 0) {
                    horzMargin - vertMargin / 2
                } else {
                    horzMargin + vertMargin / 2
                }

                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Maps scale 0.9–1 linearly to alpha 0.9–1: scale 0.95 gives 0.9 + 0.5 × 0.1 =
                // 0.95.
                view.alpha = (MIN_ALPHA +
                        (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)))
            }
            else -> { // (1,+Infinity]
                // 超出屏幕范围
                view.alpha = 0f
            }
        }
    }

    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.9f
    }
}
