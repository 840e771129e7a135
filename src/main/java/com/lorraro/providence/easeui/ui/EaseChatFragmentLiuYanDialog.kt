/*
 * Factory that returns the LiuYanDialog from getInstance for the fragment's activity each time it
 * is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.LiuYanDialog

internal class EaseChatFragmentLiuYanDialog(private val fragment: EaseChatFragment) :
    () -> LiuYanDialog {
    override fun invoke(): LiuYanDialog {
        return LiuYanDialog.getInstance(fragment.mActivity)
    }
}
