/*
 * Saves the received message into the shared title reference and shows a bottom hint dialog with
 * that message as its content. The dialog's button choice goes to StartCommonDialogPayCallback,
 * which gets this same instance so it can dismiss it.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import kotlin.jvm.internal.Ref

class StartCommonDialogCallback(
    private val title: Ref.ObjectRef<String>,
    private val fragment: EaseConversationListFragment,
    private val doid: String
) : (String) -> Unit {
    override fun invoke(msg: String) {
        title.element = msg
        val instance = BottomHintCommonDialog.getInstance(fragment.mActivity)
        instance.show()
        instance.setTitle("拉黑").setContent(title.element).showRightClose(false)
            .setMyBlock(StartCommonDialogPayCallback(doid, fragment, instance))
    }
}
