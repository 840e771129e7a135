/*
 * Shows a bottom hint dialog when given a message, stores that message in the shared title
 * reference, and attaches CommonDialogBlacklistAction so the user's choice can start payment for
 * doid.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import kotlin.jvm.internal.Ref

internal open class CommonDialogMsgHandler(
    private val title: Ref.ObjectRef<String>,
    private val fragment: EaseChatFragment,
    private val doid: String
) : (String) -> Unit {
    override fun invoke(msg: String) {
        // Writes through the shared Ref, so its other holders see msg afterwards.
        title.element = msg
        val dialog =
            BottomHintCommonDialog.getInstance(fragment.mActivity)
        dialog.show()
        dialog.setTitle("禁言/拉黑").setContent(title.element).showRightClose(false)
            .setMyBlock(
                CommonDialogBlacklistAction(
                    fragment,
                    doid,
                    dialog
                )
            )
    }
}
