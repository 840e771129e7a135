/*
 * Handles a tap in the mute-order dialog. Only index 0 proceeds, submitting a mute request for the
 * current chat's doid with MuteOrderSubmitCallback as the result handler.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.ext.showShortMsg

internal class MuteOrderConfirmClick (
    private val chatFragment: EaseChatFragment,
    private val dialog: BottomHintCommonDialog
) : Function1<@ParameterName(name = "index") Int, Unit> {
    override fun invoke(index: Int) {
        if (index != 0) return
        val doid = chatFragment.currentChatDoid
        // An empty doid stops here with only a message, and the dialog stays open.
        if (doid.isEmpty()) {
            chatFragment.showShortMsg("订单信息获取失败")
            return
        }
        dialog.dismiss()
        chatFragment.messageViewModel.submitMuteOrder(hashMapOf("doid" to doid), MuteOrderSubmitCallback(chatFragment))
    }
}
