/*
 * Returns AppreciateDialog.create for the held MasterActivity whenever this function object is
 * invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.AppreciateDialog

internal class AppreciateDialogProvider(private val activity: MasterActivity) : () -> AppreciateDialog{

    override fun invoke() = AppreciateDialog.create(activity)
}
