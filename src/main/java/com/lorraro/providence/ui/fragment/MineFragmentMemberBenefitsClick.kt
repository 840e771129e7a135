/*
 * Click handler that opens a web view activity on a fixed member benefits page, using the
 * fragment's mActivity as the launching context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startWebViewActivity

/**
 * 会员利益
 * */
internal class MineFragmentMemberBenefitsClick(private val mineFragment: MineFragment) :
    (View) -> Unit {

    override fun invoke(it: View) {
        mineFragment.startWebViewActivity(
            mineFragment.mActivity,
            "https://h5.sample.example/memberBenefits"
        )
    }
}
