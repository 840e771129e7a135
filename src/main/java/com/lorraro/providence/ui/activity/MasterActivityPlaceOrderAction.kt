/*
 * Builds a "DD" payment request from state on the activity: dpid and payAmount set by selecting a
 * product, plus masterId, key and the user id. It hands the request to getPaymentContext.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.G_UID

internal class MasterActivityPlaceOrderAction(
    private val activity: MasterActivity,
) : () -> Unit {
    override fun invoke() {
        val map = HashMap<String, String>().also {
            it["type"] = "DD"
            it["dpid"] = activity.dpid
            it["muid"] = activity.masterId
            it["uid"] = activity.G_UID
            it["key"] = activity.key.toString()
            it["amount"] = activity.payAmount.toString()
        }
        activity.getPaymentContext(map)
    }
}
