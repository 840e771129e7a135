/*
 * View click listener that hands a new OrderDetailActivityAppreciateMasterCallback for the same
 * activity to needLoginIISuccessCallback; the clicked view is unused.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.needLoginIISuccessCallback

class OrderDetailActivityAppreciateMasterClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The appreciate-master screen opens only after login succeeds.
        activity.needLoginIISuccessCallback(OrderDetailActivityAppreciateMasterCallback(activity))
    }
}
