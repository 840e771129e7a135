/*
 * After a successful payment, reloads master info through the activity's vm. When the order type
 * is "DD", it opens PayResultActivity with orderId, then dismisses the dialog.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent

internal class MasterActivityPaySuccessAction(
    private val activity: MasterActivity,
) : () -> Unit {
    override fun invoke() {
        activity.vm?.getMasterInfo(activity.masterId, activity.key)
        val payDialog = activity.payDialog
        // A null payDialog makes this comparison false, so no result screen opens.
        if (payDialog?.getOrderType() == "DD") {
            val mIntent = Intent(activity, PayResultActivity::class.java)
            mIntent.putExtra("order_no", activity.orderId)
            activity.startActivity(mIntent)
        }
        activity.payDialog?.dismiss()
    }
}
