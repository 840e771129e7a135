/*
 * Provides a callback that shows the given activity's soft keyboard when passed true and does
 * nothing when passed false.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.KeyboardUtils

internal class ShowKeyboardOnTrue(
    private val activity: QaProblemDetailActivity
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) KeyboardUtils.showSoftInput(activity)
    }
}
