/*
 * Click handler that opens the online reminder list, passing requireActivity, which throws if the
 * fragment is not attached to an activity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startOnLineReminderListActivity

/**
 * 我的提醒
 * */
internal class MineFragmentOnLineReminderClick(private val mineFragment: MineFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        mineFragment.startOnLineReminderListActivity(mineFragment.requireActivity())
    }
}
