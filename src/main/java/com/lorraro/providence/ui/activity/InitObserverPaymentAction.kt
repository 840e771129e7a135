/*
 * Starts a payment for the chosen price: it stores the price as the activity's payAmount, shows
 * loading, then requests a payment context carrying the master id and the content string (empty
 * when null).
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showLoading2
import java.util.HashMap

internal class InitObserverPaymentAction(private val activity: MasterActivity) : (String, String?) -> Unit {

    override fun invoke(price: String, s: String?) {
        activity.payAmount = price
        activity.showLoading2()
        activity.getPaymentContext(HashMap<String,String>().apply {
            put("type", "DZ")
            put("dpid", "20")
            put("content", s ?: "")
            put("amount", activity.payAmount.toString())
            put("muid", activity.masterId)
        })
    }
}
