/*
 * Click handler for MineFragment that opens the fans list, using requireContext, which throws if
 * the fragment is detached.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startFansListActivity

/**
 * 粉丝点击事件
 * */
internal class MineFragmentFansClick(private val mineFragment: MineFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        mineFragment.startFansListActivity(mineFragment.requireContext())
    }
}
