/*
 * Picks the tap action on the status block from the order's status: 1 or 2 opens chat, 0 starts
 * payment, 3 opens history. DPID 20 blocks chat and history, and any other status does nothing.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.entity.OrderDetailBean

class OrderDetailActivityStatusLayoutClick(private val orderDetailBean: OrderDetailBean, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (orderDetailBean.status) {
        "1", "2" -> {
            if (orderDetailBean.DPID == "20") {
                return
            }
            activity.goChat()
        }
        "0" -> {
            activity.startOrderPayment()
        }
        "3" -> {
            if (orderDetailBean.DPID == "20") {
                return
            }
            activity.goHistory()
        }
    }
    }
}
