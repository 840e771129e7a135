/*
 * After a vertical translation animation ends, resizes the photo panel to fit where it stopped. At
 * MIDDLE_POSITION it uses keyBordHeight and may load the first page of images; at MAX_POSITION it
 * uses menuContentHeight; any other value changes nothing.
 */
package com.lorraro.providence.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

class TranslateYAnimListener(private val toY: Float, private val activity: QaPublishActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        // This is an exact float comparison, so toY must equal the activity's constant value
        // itself.
        if (toY == activity.MIDDLE_POSITION) {
            activity.findViewById<MyFrameLayout>(R.id.photo_layout).requestHeight(activity.keyBordHeight)
            if (activity.findViewById<MyTextView>(R.id.photo).isSelected && !activity.isNotFirstOpenImage) {
                // After the 300 ms delay, the activity may have been finished or the photo tab
                // deselected, so both are checked again.
                activity.findViewById<MyTextView>(R.id.photo).postDelayed({
                    // 首次打开且仍选中图片时初始化首页图片
                    if (ActivityUtils.isActivityAlive(activity) && activity.findViewById<MyTextView>(
                            R.id.photo
                        ).isSelected
                    ) {
                        activity.initFirstPageImage()
                    }
                }, 300)
            }
        } else if (toY == activity.MAX_POSITION) {
            activity.findViewById<MyFrameLayout>(R.id.photo_layout).requestHeight(activity.menuContentHeight)
        }
    }
}
