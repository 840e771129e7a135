/*
 * Runs when the pay dialog submits, after showing a loading indicator. An order type of DD goes to
 * createDDOrder. Otherwise a coin payment sends the DRID and payType of o2oBean to payBalance, and
 * any other payment fetches the delay-chat pay message.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showLoading2
import java.util.HashMap

class OrderDetailActivityPayDialogCallback(private val activity: OrderDetailActivity) : (Boolean) -> Unit {
    override fun invoke(isCoin: Boolean) {
        activity.showLoading2()
        if (activity.payDialog?.getOrderType() == "DD") {
            activity.createDDOrder()
        } else {
            if (isCoin) {
                val params: MutableMap<String, String> = HashMap()
                // Calling toString on a null value gives the text null rather than throwing.
                params.put("doid", activity.o2oBean?.DRID.toString())
                params.put("type", activity.o2oBean?.payType.toString())
                activity.one2oneViewModel?.payBalance(params)
            } else {
                activity.getDelayChatPayMsg()
            }
        }
    }
}
