/*
 * Returns the BuyVoiceDialog obtained through getInstance with the chat fragment's mActivity
 * whenever this provider is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.chat.BuyVoiceDialog

class BuyVoiceDialogProvider(private val fragment: EaseChatFragment) : () -> BuyVoiceDialog {
    override fun invoke(): BuyVoiceDialog {
        return BuyVoiceDialog.getInstance(fragment.mActivity)
    }
}
