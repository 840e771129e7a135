/*
 * Confirm callback for the cancel-order dialog. Only result 0 calls
 * startCancelORUpdateCauseActivity from the order detail page; null and other results do nothing.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity

class OrderDetailActivityCancelOrderConfirmClick(private val activity: OrderDetailActivity) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {
        if (p1 == 0) {
            // A null doid is sent as an empty string.
            activity.startCancelORUpdateCauseActivity(activity, activity.doid ?: "", "", MyConstants.FROM_ORDER_DETAIL)
        }
    }
}
