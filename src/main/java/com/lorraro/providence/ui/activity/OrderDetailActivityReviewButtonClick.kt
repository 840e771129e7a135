/*
 * Opens the user evaluation screen with the order's reviewTags and the activity's doid; the click
 * does nothing while reviewTags is null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.ext.startUserEvaluateActivity

class OrderDetailActivityReviewButtonClick(private val orderDetailBean: OrderDetailBean, private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        if (orderDetailBean.reviewTags != null) {
            activity.startUserEvaluateActivity(activity, activity.doid, orderDetailBean.reviewTags)
        }
    }
}
