/*
 * Keeps the master page header and tab selection in step with the list's scroll position. Past the
 * activity's markeValue() offset, the top title bar shows and the back button and video play icon
 * are hidden. Above it the reverse applies, and the play icon shows only for non-blank ImageVideo.
 * Tab selection follows scrolling only while pendingMasterTabIndex is null, and the idle state
 * clears that field and resyncs the tab. All tab work is skipped while needAudit() is true.
 */
package com.lorraro.providence.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView

class MasterActivityScrollListener(
    private val activity: MasterActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(r: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(r, dx, dy)
        // The offset is the pixel distance scrolled from the top. With markeValue() at 300, an
        // offset of 301 shows the title bar, while 300 keeps the back button.
        if (r.computeVerticalScrollOffset().toFloat() > activity.markeValue()) {
            activity.findViewById<MyFrameLayout>(R.id.topTitleLayout).visible()
            activity.findViewById<MyFrameLayout>(R.id.common_back_layout).inVisible()
            activity.findViewById<MyImageView>(R.id.ivVideoPlay).gone()
        } else {
            activity.findViewById<MyFrameLayout>(R.id.topTitleLayout).inVisible()
            activity.findViewById<MyFrameLayout>(R.id.common_back_layout).visible()
            if (!needAudit()) {
                // A null or whitespace-only ImageVideo leaves the play icon as it was.
                activity.masterInfo?.ImageVideo?.trim()?.let { ext ->
                    if (ext.isNotEmpty()) {
                        activity.findViewById<MyImageView>(R.id.ivVideoPlay).visible()
                    }
                }
            }
        }
        if (!needAudit()) {
            val layoutManager = r.layoutManager
            // A missing layout manager throws here, and a manager that is not a
            // LinearLayoutManager fails the cast below.
            if (layoutManager == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager")
            }
            val manager = layoutManager as LinearLayoutManager
            // While a pending tab index is set, scroll events leave the tab selection alone; only
            // reaching the idle state clears it.
            if (activity.pendingMasterTabIndex == null) {
                activity.updateMasterTabSelectionFromScroll(manager)
            }
        }
    }

    override fun onScrollStateChanged(r: RecyclerView, newState: Int) {
        super.onScrollStateChanged(r, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Clearing here lets later onScrolled calls update the tab again. Unlike onScrolled,
            // this path skips a non-linear manager instead of failing.
            activity.pendingMasterTabIndex = null
            if (!needAudit()) {
                val layoutManager = r.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    activity.updateMasterTabSelectionFromScroll(layoutManager)
                }
            }
        }
    }
}
