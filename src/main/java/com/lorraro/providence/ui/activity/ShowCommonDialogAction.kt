/*
 * Stores the given message in the shared title ref and shows the shared CommonDialog in the
 * activity with fixed texts. The dialog's click is wired to a CreateOrderAction for the stored id.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.CommonDialog
import kotlin.jvm.internal.Ref

internal class ShowCommonDialogAction(
    private val title: Ref.ObjectRef<String>,
    private val activity: MasterSayDetailActivity,
    private val doid: String
) : (String) -> Unit {
    override fun invoke(msg: String) {
        // Writing the ref lets other holders of the same ref read the latest message.
        title.element = msg
        val dialog = CommonDialog.instance
        dialog.showInActivity(activity)
        dialog.titleTop("拉黑")
        dialog.title(title.element)
        dialog.enterText("确定")
        dialog.cancelText("取消")
        // CreateOrderAction acts only when the dialog passes it 0.
        dialog.setOnClick(CreateOrderAction(doid, activity))
    }

}
