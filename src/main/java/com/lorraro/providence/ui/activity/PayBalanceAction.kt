/*
 * Shows loading, then pays the order from balance through the order-detail view model when the pay
 * dialog reports payByBalance; otherwise it fetches payment info through getPayMsg.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.ext.showLoading2

internal class PayBalanceAction(
    private val activity: MasterSayDetailActivity,
    private val bean: BmOrderBean
) : (Boolean) -> Unit {

    override fun invoke(isAlive: Boolean) {
        activity.showLoading2()
        // A null pay dialog also leads to getPayMsg.
        if (activity.payDialog?.payByBalance() == true) {
            val map: HashMap<String, String> = HashMap()
            map["doid"] = bean.ID ?: ""
            map["type"] = bean.PayType ?: ""
            // sbmid is added only when the activity holds a coupon.
            activity.coupon?.let {
                map["sbmid"] = it.sbmid ?: ""
            }
            activity.orderDetailViewModel?.payBalance(map)
        } else {
            activity.getPayMsg(bean)
        }
    }


}
