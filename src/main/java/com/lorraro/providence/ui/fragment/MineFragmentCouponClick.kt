/*
 * Click handler that opens the coupon list with the fragment as receiver rather than a MineBean,
 * using its activity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startCouponListActivity
import kotlin.jvm.internal.Lambda

//优惠券
internal class MineFragmentCouponClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) = fragment.startCouponListActivity(fragment.mActivity)


}
