/*
 * Shows the pin failure toast, adding the error text after the colon only when it is not blank;
 * the code is ignored.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ToastUtils

object SetChatTopFailureToast : (Int, String?) -> Unit {
    override fun invoke(invokeCode: Int, errorMessage: String?) {
        ToastUtils.showShort(
            if (errorMessage.isNullOrBlank()) {
                "置顶操作失败"
            } else {
                "置顶操作失败：$errorMessage"
            }
        )
    }
}
