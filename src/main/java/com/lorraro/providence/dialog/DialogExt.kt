/*
 * Shows the shared CommonDialog as a non-cancelable confirm prompt, titled from
 * G_DELETE_REVIEW_INFO or a fixed fallback message.
 */
package com.lorraro.providence.dialog

import android.app.Activity
import com.lorraro.providence.ext.G_DELETE_REVIEW_INFO

fun Activity.showHideCommentDialogFormMaster(confirm:() -> Unit) {
    CommonDialog.instance.run {
        showInActivity(this@showHideCommentDialogFormMaster)

        val reviewInfo = G_DELETE_REVIEW_INFO
        val title = reviewInfo?.title ?: "付费订单金额，将隐藏当前评价"

        title(title)
        cancelable(false)
        enterText("确定")
        cancelText("取消")
        setOnClick {
            // Only 0 runs confirm. Any other value is ignored.
            when (it) {
                0 -> {
                    confirm.invoke()
                }
            }
        }
    }
}
