/*
 * Sets the shared MyConstants.PAY_CHANNEL when the order info carries a channel, then opens order
 * confirmation with dpid, muid and order_no, sending null ones as empty strings.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.ModalOrderInfo
import com.lorraro.providence.ext.startConfirmOrderActivity

/** After log-in, opens the order confirmation for the pop-up's master and product. */
internal class PlaceOrderCallback(
    private val orderInfo: ModalOrderInfo,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // A null or empty channel leaves whatever PAY_CHANNEL was set before.
        if (!orderInfo.channel.isNullOrEmpty()) {
            MyConstants.PAY_CHANNEL = orderInfo.channel!!
        }
        activity.startConfirmOrderActivity(
            activity,
            orderInfo.dpid.orEmpty(),
            orderInfo.muid.orEmpty(),
            orderInfo.order_no.orEmpty()
        )
    }
}
