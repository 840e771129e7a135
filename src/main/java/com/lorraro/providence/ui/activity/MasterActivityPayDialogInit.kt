/*
 * Factory that obtains a NewPayDialog for the captured activity from NewPayDialog.getInstance each
 * time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.NewPayDialog

internal class MasterActivityPayDialogInit(
    private val activity: MasterActivity,
) : () -> NewPayDialog {
    override fun invoke(): NewPayDialog {
        return NewPayDialog.getInstance(activity)
    }
}
