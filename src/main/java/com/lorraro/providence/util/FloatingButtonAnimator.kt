/*
 * Swaps a floating button's GIF between a default image and a scroll image by sliding the button
 * out to the right, loading the other image, then sliding it back in from the right. Images are
 * registered in order through addImageResource: index 0 is the default image and index 1 is the
 * scroll image. isAnimating blocks new transitions until the slide-in finishes. targetImageIndex
 * makes a request for the state already chosen return at once.
 */
package com.lorraro.providence.util

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.lorraro.providence.ext.loadGif

class FloatingButtonAnimator(private val floatingButton: View,private val imageView:ImageView) {
    private val imageResources = mutableListOf<String>()
    private var currentImageIndex = 0
    private var isAnimating = false
    private var targetImageIndex = 0
    // 添加图片资源到列表中
    fun addImageResource(imgUrl: String) {
        imageResources.add(imgUrl)
        // Only the first added image is shown immediately; later ones load when a transition
        // reaches their index.
        if (imageResources.size == 1) {
            // 第一张图片默认加载
            imageView.loadGif(imgUrl)
        }
    }
    // 切换到第二张图片
    fun slideOutAndChangeImageToScrollImage() {
        // At least two images are required, because the end action reads index 1.
        if (isAnimating || imageResources.size < 2) return
        if (targetImageIndex == 1) {
            // 已经在目标状态，无需操作
            return
        }
        // 记录当前目标状态
        targetImageIndex = 1
        isAnimating = true

        // 执行滑出动画（向右滑动，使用 translationX）
        floatingButton.animate()
            .translationX(floatingButton.width.toFloat()) // 向右滑出
            .setDuration(300L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // 更新图片
                currentImageIndex = 1
                imageView.loadGif(imageResources[currentImageIndex])
                // 执行滑入动画（从右侧滑入，使用 translationX）
                slideInFromRight()
            }
            .start()
    }

    /**
     * Starts one view width to the right, where the slide-out left the button; with 300 ms for
     * each half, a full swap takes 600 ms.
     */
    private fun slideInFromRight() {
        // 初始位置在右侧
        floatingButton.translationX = floatingButton.width.toFloat()

        floatingButton.animate()
            .translationX(0f) // 回到原始位置 (0 offset)
            .setDuration(300L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // This is the only place isAnimating is cleared, so a switch requested during
                // either half is dropped rather than queued.
                isAnimating = false
            }
            .start()
    }
    //显示默认
    fun slideOutAndChangeImageToDefault() {
        if (isAnimating || imageResources.isEmpty()) return
        // targetImageIndex starts at 0, so this returns until the scroll image has been requested
        // at least once.
        if (targetImageIndex == 0) {
            // 已经在目标状态，无需操作
            return
        }
        // 记录当前目标状态
        targetImageIndex = 0
        isAnimating = true

        // 执行滑出动画（向右滑动，使用 translationX）
        floatingButton.animate()
            .translationX(floatingButton.width.toFloat()) // 向右滑出
            .setDuration(300L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // 更新图片
                currentImageIndex = 0
                imageView.loadGif(imageResources[currentImageIndex])
                // 执行滑入动画（从右侧滑入，使用 translationX）
                slideInFromRight()
            }
            .start()
    }
}
