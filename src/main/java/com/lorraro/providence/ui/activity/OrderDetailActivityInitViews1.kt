package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.needLoginIISuccessCallback

class OrderDetailActivityInitViews1(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The appreciate-master screen opens only after login succeeds.
        activity.needLoginIISuccessCallback(OrderDetailActivityInitViews11(activity))
    }
}
