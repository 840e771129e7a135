/*
 * Click handler that opens SystemSetActivity with an explicit Intent built on the fragment's
 * mActivity.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.SystemSetActivity

/**
 * 系统设置
 * */
internal class MineFragmentSystemSetClick(private val mineFragment: MineFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        val intent = Intent(mineFragment.mActivity, SystemSetActivity::class.java)
        // Unlike the sibling handlers, the launch goes through ActivityUtils instead of
        // mineFragment.startActivity.
        ActivityUtils.startActivity(intent)
    }
}
