/*
 * Supplies the pay dialog for the fragment's activity, returning whatever PayDialog.getInstance
 * gives, which may be null.
 */
package com.lorraro.providence.ui.fragment

import com.lorraro.providence.dialog.PayDialog

internal class PayDialogLambda(private val fragment: NewMainFragment) : () -> PayDialog? {
    override fun invoke(): PayDialog? {
        return PayDialog.getInstance(fragment.mActivity)
    }
}
