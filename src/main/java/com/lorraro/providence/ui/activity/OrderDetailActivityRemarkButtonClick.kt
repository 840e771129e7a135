/*
 * Opens the master remarks screen with the order's reportTags and the activity's doid; the click
 * does nothing while reportTags is null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.ext.startMasterRemarksActivity

class OrderDetailActivityRemarkButtonClick(private val orderDetailBean: OrderDetailBean, private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        if (orderDetailBean.reportTags != null) {
            activity.startMasterRemarksActivity(activity, activity.doid, orderDetailBean.reportTags)
        }
    }
}
