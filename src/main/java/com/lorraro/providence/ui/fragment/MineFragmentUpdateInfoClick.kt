/*
 * Click handler that opens the profile editor with mineBean from the fragment's mActivity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startUpdateInfoActivity

/**
 * 修改资料点击事件
 * */
internal class MineFragmentUpdateInfoClick(private val mineFragment: MineFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The editor needs the loaded profile, so clicks are ignored while mineBean is null.
        if (mineFragment.mineBean == null) return
        mineFragment.startUpdateInfoActivity(mineFragment.mActivity, mineFragment.mineBean)
    }
}
