/*
 * Click handler that starts MemberMainActivity from the fragment's activity; unlike its siblings
 * it implements the function type directly instead of extending Lambda.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.MemberMainActivity

/**
 * 会员专区
 */
internal class MineFragmentMemberMainClick(private val mineFragment: MineFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        val intent = Intent(mineFragment.mActivity, MemberMainActivity::class.java)
        mineFragment.startActivity(intent)
    }
}
