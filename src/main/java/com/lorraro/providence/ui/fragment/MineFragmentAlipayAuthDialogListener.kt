/*
 * Receives the integer result of the Alipay authorization dialog and calls startAliAuthActivity
 * with mActivity as the Context.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import com.lorraro.providence.ext.startAliAuthActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentAlipayAuthDialogListener(private val owner: MineFragment) : Lambda<Unit>(1),
    (Int?) -> Unit {

    override fun invoke(p1: Int?) {
        // Only the value 0 proceeds; null and every other value do nothing.
        if (p1 == 0) {
                owner.startAliAuthActivity(owner.mActivity as Context)
        }
    }
}
