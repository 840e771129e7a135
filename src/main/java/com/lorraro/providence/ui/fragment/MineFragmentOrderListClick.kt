/*
 * Click handler that opens the order list from mActivity, always passing the fixed value 4 as the
 * second argument.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startOrderListActivity

/**
 * 订单列表
 * */
internal class MineFragmentOrderListClick(private val mineFragment: MineFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        mineFragment.startOrderListActivity(mineFragment.mActivity, 4)
    }
}
