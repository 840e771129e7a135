/*
 * Click handler that builds an explicit Intent for GdzActivity from the fragment's mActivity and
 * starts it through the fragment.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.GdzActivity

internal class MineFragmentGdzClick(private val mineFragment: MineFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(mineFragment.mActivity, GdzActivity::class.java)
        mineFragment.startActivity(intent)
    }
}
