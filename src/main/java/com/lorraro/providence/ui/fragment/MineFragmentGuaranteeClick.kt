/*
 * Click handler that opens GuaranteeActivity with an explicit Intent built on the fragment's
 * mActivity and launched by the fragment itself.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.GuaranteeActivity

/**
 * 质量保证
 * */
internal class MineFragmentGuaranteeClick(private val mineFragment: MineFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        val intent = Intent(mineFragment.mActivity, GuaranteeActivity::class.java)
        mineFragment.startActivity(intent)
    }
}
