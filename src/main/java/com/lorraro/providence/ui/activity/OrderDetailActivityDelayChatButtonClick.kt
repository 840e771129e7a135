/*
 * Handles a delay-chat request by role: when IS_USER is true it shows the delay dialog with the
 * order's createTime (empty if null), otherwise it applies directly.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.OrderDetailBean
import com.lorraro.providence.ext.IS_USER

class OrderDetailActivityDelayChatButtonClick(private val activity: OrderDetailActivity, private val orderDetailBean: OrderDetailBean) : () -> Unit {
    override fun invoke() {
        if (activity.IS_USER) {
            activity.showDelayChatWayDialog(orderDetailBean.createTime.orEmpty())
        } else {
            activity.realApplyDelayChat()
        }
    }
}
