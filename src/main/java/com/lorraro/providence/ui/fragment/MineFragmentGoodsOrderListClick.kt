/*
 * Click handler that opens the goods order list through startGoodsOrderListActivity; because
 * mActivity is cast to a non-null Context, the cast throws if mActivity is null.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startGoodsOrderListActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentGoodsOrderListClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        owner.startGoodsOrderListActivity(owner.mActivity as Context) // 我的订单
    }
}
