/*
 * Shows a list of strings as swipeable pages of up to ten items inside a full-width dialog
 * anchored to the bottom of the screen, with a row of dot indicators under the pager. initView has
 * to run before setData, because it finds the pager and indicator_layout and attaches the adapter
 * and page callback. setData splits the list into pages for the adapter and builds one dot per
 * page. The page callback then repaints the dots as the user swipes. indicator_layout is shared
 * state between setData and the callback.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.forEach
import androidx.core.view.get
import androidx.viewpager2.widget.ViewPager2
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.adapter.LiveRoomGiftAdapter
import com.lorraro.providence.ext.dp8
import com.lorraro.providence.ext.enableWhiteNavBarWhileShowing
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyLinearLayout

class LiveRoomGiftDialog : NormalDialog<LiveRoomGiftDialog>() {

    private val adapter: LiveRoomGiftAdapter by lazy { LiveRoomGiftAdapter() }
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Reset all indicators, then highlight the one of the selected page
            if (indicator_layout?.childCount != null && indicator_layout?.childCount != 0) {
                indicator_layout?.forEach {
                    it.setBackgroundResource(R.drawable.find_master_indicator_false)
                }
                indicator_layout?.get(position)?.setBackgroundResource(R.drawable.find_master_indicator)
            }
        }
    }

    override fun provideDialogWidth() = getScreenWidth()

    var indicator_layout: MyLinearLayout? = null

    fun setData(list: List<String>?) {
        // A null or empty list returns early and leaves the adapter and indicators as they were.
        if (list == null || list.size == 0)
            return
        val realList = ArrayList<List<String>>()
        // This is ceiling division. For example, 23 items give 23 / 10 = 2, and the remainder
        // bumps it to 3 pages.
        var num = (list.size / 10)
        if (list.size % 10 != 0) {
            num++
        }
        var index = 0
        repeat(num) {
            index = it
            // Only the last page takes the remainder. With 23 items the pages are [0,10), [10,20)
            // and [20,23), and with exactly 20 items the last page is the full [10,20).
            realList.add(if (it == num - 1) {
                list.subList(index * 10, list.size)
            } else
                list.subList(index * 10, ((index + 1) * 10)))
        }
        adapter.setNewInstance(realList)
        // A single page needs no indicator, so the row is hidden.
        if (num == 1) {
            indicator_layout?.gone()
        } else {
            indicator_layout?.visible()
            repeat(num) {
                val view = View(indicator_layout?.context)
                // The view is added before its layoutParams are read, because only then does the
                // parent give it LinearLayout params that the cast below expects.
                indicator_layout?.addView(view)
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.width = dp8
                params.height = dp8
                // Dot 0 starts highlighted to match the pager's initial page. Every later dot is
                // plain and sits 12dp from its neighbour.
                if (it != 0) {
                    view.setBackgroundResource(R.drawable.find_master_indicator_false)
                    params.leftMargin = getDp(12)
                } else {
                    view.setBackgroundResource(R.drawable.find_master_indicator)
                }
                view.layoutParams = params
            }
        }
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        val viewPager2: ViewPager2? = contentView?.findViewById(com.gaorenhui.vip.R.id.view_pager)
        indicator_layout = contentView?.findViewById(R.id.indicator_layout)
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.enableWhiteNavBarWhileShowing()
        window?.setWindowAnimations(R.style.itemAnim)
        // With a transparent window background and zero decor padding, the content spans the full
        // screen width set by provideDialogWidth.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val decorView = window?.decorView
        decorView?.setPadding(0, 0, 0, 0)
        windowBackground(R.drawable.live_room_gift_root)
        viewPager2?.adapter = adapter
        viewPager2?.registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun provideContentLayout() = R.layout.dialog_live_room_gift
}
