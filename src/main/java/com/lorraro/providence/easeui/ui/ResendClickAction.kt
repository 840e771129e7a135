/*
 * Handles the choice from a resend prompt for a message. Only choice 0 acts. A file message that
 * the fragment refuses to resend gets its failure tip as a toast instead of being sent.
 */
package com.lorraro.providence.easeui.ui

import com.hyphenate.chat.EMMessage
import com.lorraro.providence.ext.showShortMsg

class ResendClickAction(
    private val fragment: EaseChatFragment,
    private val message: EMMessage,
    private val listener: EaseChatFragmentMessageListItemClickListener
) : (Int?) -> Unit {
    override fun invoke(dialogId: Int?) {
        if (dialogId == 0) {
            if (!fragment.canResendFileMessage(message)) {
                val errorTip = fragment.resendFailTipForMessage(message)
                listener.showShortMsg(errorTip)
                return
            }
            // The status goes back to CREATE before sendMessage, so the message is sent again as a
            // new send.
            message.status = EMMessage.Status.CREATE
            fragment.sendMessage(message)
        }
    }
}
