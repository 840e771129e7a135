/*
 * Click handler that forwards a tap to the mine_head_layout view, reusing whatever listener that
 * layout has.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import android.widget.FrameLayout
import com.lorraro.providence.R

/**
 * 把点击转给头部布局
 * */
internal class MineFragmentHeadLayoutClick(private val mineFragment: MineFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // view!! throws when the fragment has no view, so this must only run while its layout
        // exists.
        mineFragment.view!!.findViewById<FrameLayout>(R.id.mine_head_layout).performClick()
    }
}
