/*
 * Handles the urge-reply dialog's result. Index 0 hides the menu, shows loading, posts an
 * urge-reply request with the order's DOID and dismisses the dialog. Index 1 only hides the menu,
 * and any other value does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.ext.showLoading2

class UrgeReplyDialogAction(
        private val fragment: EaseChatFragment,
        private val dialog: BottomHintCommonDialog) : (Int) -> Unit {
    override fun invoke(it: Int) {
        when (it) {
            0 -> {
                fragment.hideMenu()
                fragment.showLoading2()
                // If checkBean, orderInfo or DOID is null, nothing is posted and the dialog is not
                // dismissed.
                fragment.checkBean?.orderInfo?.DOID?.let { doid ->
                    val map = HashMap<String, String>()
                    map["doid"] = doid
                    fragment.messageViewModel.postUrgeReply(map)
                    dialog.dismiss()
                }
            }
            1 -> {
                fragment.hideMenu()
            }
        }
    }
}
