package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.MemberMainActivity
import kotlin.jvm.internal.Lambda

/**
 * 会员专区
 */
internal class MineFragmentMemberMainClick(private val fragment: MineFragment) :
    Lambda(1), (View) -> Unit  {
    override fun invoke(it: View) {
        // Opens the member area from mActivity; no extras are passed.
        fragment.startActivity(Intent(fragment.mActivity, MemberMainActivity::class.java))
    }
}
