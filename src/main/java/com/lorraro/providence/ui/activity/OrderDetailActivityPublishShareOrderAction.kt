/*
 * Starts publishing a share of this order, passing the activity's doid as is, even when null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startPublishShareOrder

class OrderDetailActivityPublishShareOrderAction(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.startPublishShareOrder(activity, activity.doid)
    }
}
