/*
 * Provides a no-argument callback that calls clear() on the given QaProblemDetailActivity and then
 * hides its soft keyboard.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.KeyboardUtils

private class ClearAndHideKeyboard(
    private val activity: QaProblemDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.clear()
        KeyboardUtils.hideSoftInput(activity)
    }
}
