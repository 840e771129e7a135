/*
 * Click handler that waits for loaded profile data, then opens the master page for masters and the
 * profile editor for everyone else.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startUpdateInfoActivity

/**
 * 大师主页或者修改资料
 * */
internal class MineFragmentMasterOrUpdateClick(private val mineFragment: MineFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // Both branches need loaded profile data, so clicks before mineBean arrives are ignored.
        if (mineFragment.mineBean == null) return
        if (mineFragment.IS_MASTER) {
            // Taken when IS_MASTER is true; the page is keyed by G_UID and the third argument is
            // an empty string.
            mineFragment.startMasterActivity(mineFragment.requireContext(), mineFragment.G_UID, "")
        } else {
            mineFragment.startUpdateInfoActivity(mineFragment.mActivity, mineFragment.mineBean)
        }
    }
}
