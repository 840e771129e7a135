/*
 * Scroll listener for the main fragment's list that reports scroll state to the fragment's
 * controller and host activity, and collapses or restores the alert bar by scroll offset. On each
 * state change it first flags dragging on mainController, then tells MainActivity that scrolling
 * started or finished. When the list is idle or settling, it compares the vertical offset with
 * dp10 to pick the alert animation.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.ext.dp10
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.MyFrameLayout

class NewMainScrollListener(private val fragment: NewMainFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only dragging counts as scrolling here; settling reports false.
        fragment.mainController.setIsScroll(newState == RecyclerView.SCROLL_STATE_DRAGGING)
        when (newState) {
            // Host activities other than MainActivity get no notice.
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                (fragment.mActivity as? MainActivity)?.onPageScrollStarted()
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                (fragment.mActivity as? MainActivity)?.onPageScrollFinished()
            }
        }
        // Collapse or restore the alert bar depending on how far the list is scrolled
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            fragment.requireView().findViewById<MyFrameLayout>(R.id.alert_layout)?.apply {
                if (visibility == View.VISIBLE) {
                    if (recyclerView.computeVerticalScrollOffset() > dp10) {
                        // Only a scaleY of exactly 1 collapses and exactly 0 restores, so a bar at
                        // any other scale is left alone.
                        if (scaleY == 1f) {
                            fragment.alertAnimGone(true)
                        }
                    } else {
                        if (scaleY == 0f) {
                            fragment.alertAnimGone(false)
                        }
                    }
                }
            }
        }
    }
}
