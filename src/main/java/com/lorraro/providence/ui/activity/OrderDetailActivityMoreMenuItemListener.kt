/*
 * Acts on a picked menu entry by matching its type against the activity's DELETE_ORDER,
 * CANCEL_ORDER and HISTORY_ORDER values; the position argument is unused and unmatched types do
 * nothing.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.ItemBean

class OrderDetailActivityMoreMenuItemListener(private val activity: OrderDetailActivity) : (Int, ItemBean) -> Unit {
    override fun invoke(p1: Int, p2: ItemBean) {
        when (p2.type) {
            activity.DELETE_ORDER -> {
                val map = HashMap<String, String>()
                // The request carries act=hidden plus the doid, and is skipped when vm is null.
                map["act"] = "hidden"
                map["doid"] = activity.doid ?: ""
                activity.vm?.deleteOrder(activity.doid ?: "", map)
            }
            activity.CANCEL_ORDER -> {
                val dialog = CommonDialog.instance
                dialog.showInActivity(activity)
                // The dialog's answer goes to the cancel confirm callback, which acts only on
                // result 0.
                dialog.title("确定不等待\n要更换其他老师吗？").setOnClick(OrderDetailActivityCancelOrderConfirmClick(activity))
            }
            activity.HISTORY_ORDER -> {
                activity.goHistory()
            }
        }
    }
}
