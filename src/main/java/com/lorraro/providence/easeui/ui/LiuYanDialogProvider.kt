/*
 * Fetches a LiuYanDialog for the fragment's activity only when invoked, so the lookup waits until
 * a caller needs it.
 */
package com.lorraro.providence.easeui.ui

import android.content.Context
import com.lorraro.providence.dialog.LiuYanDialog

/**
 * 留言对话框延迟获取器
 */
internal class LiuYanDialogProvider(
    private val fragment: EaseChatFragment
) : () -> LiuYanDialog {
    override fun invoke(): LiuYanDialog = LiuYanDialog.getInstance(fragment.mActivity as Context)
}
