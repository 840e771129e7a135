/*
 * Supplies the pay dialog on demand by returning NewPayDialog.getInstance for the order detail
 * activity; the result may be null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.NewPayDialog

class OrderDetailActivityPayDialogProvider(private val activity: OrderDetailActivity) : () -> NewPayDialog? {
    override fun invoke(): NewPayDialog? {
        return NewPayDialog.getInstance(activity)
    }
}
