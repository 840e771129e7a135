/*
 * Returns an AppreciateDialog created from the chat fragment's mActivity each time this provider
 * is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.AppreciateDialog

class AppreciateDialogProvider(private val fragment: EaseChatFragment) : () -> AppreciateDialog {
    override fun invoke(): AppreciateDialog {
        return AppreciateDialog.create(fragment.mActivity)
    }
}
