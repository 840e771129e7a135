/*
 * Click handler that opens the top-up screen through startTopUpActivity, passing mActivity as the
 * Context and 0 as the second argument.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startTopUpActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentBalanceTopUpClick(private val owner: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // Taps are ignored while mineBean is still null.
        if (owner.mineBean == null) {
            return
        }
        owner.startTopUpActivity(
            owner.mActivity as Context,
            0
        )
    }
}
