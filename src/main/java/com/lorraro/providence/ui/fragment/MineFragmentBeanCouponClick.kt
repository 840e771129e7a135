/*
 * Click handler that opens the coupon list through the supplied MineBean's extension, using the
 * fragment's activity as launch context and ignoring the clicked view.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.startCouponListActivity
import kotlin.jvm.internal.Lambda

/**
 * 优惠券
 */
internal class MineFragmentBeanCouponClick(
    private val bean: MineBean,
    private val fragment: MineFragment,
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        bean.startCouponListActivity(fragment.mActivity)
    }
}
