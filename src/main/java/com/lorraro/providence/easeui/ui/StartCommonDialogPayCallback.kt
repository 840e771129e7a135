/*
 * Handles a dialog button index. Only index 0 acts: it requests a payment context for doid with
 * constant dataType and type values, then dismisses the dialog. Any other index does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import java.util.HashMap

class StartCommonDialogPayCallback(
    private val doid: String,
    private val fragment: EaseConversationListFragment,
    private val instance: BottomHintCommonDialog,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 0){
            fragment.orderDetailViewModel.paymentContext(HashMap<String,String>().apply {
                put("dataType", "25")
                put("extra",  doid)
                put("type", "BM")
            })
            instance.dismiss()
        }
    }
}
