/*
 * Reacts to a choice in the bottom hint dialog: index 0 starts a payment request for doid through
 * the order detail view model and then closes the dialog.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import java.util.HashMap

internal open class CommonDialogBlacklistAction(
    private val fragment: EaseChatFragment,
    private val doid: String,
    private val dialog: BottomHintCommonDialog
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Any index other than 0 does nothing, and the dialog stays open.
        if (i == 0) {//确定支付
            fragment.appInstance().payPageSign = "PAY_BLACK_LIST"
            val map = HashMap<String, String>()
            map["dataType"] = "25"
            map["extra"] = doid
            map["type"] = "BM"
            fragment.orderDetailViewModel.paymentContext(map)

            dialog.dismiss()
        }
    }
}
