/*
 * Factory that returns the NewPayDialog from getInstance for the fragment's activity on each call.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.NewPayDialog

internal class EaseChatFragmentPayDialog(private val fragment: EaseChatFragment) :
    () -> NewPayDialog {
    override fun invoke(): NewPayDialog {
        return NewPayDialog.getInstance(fragment.mActivity)
    }
}
