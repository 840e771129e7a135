/*
 * Click handler from MineFragment that forwards to startTopUpActivity through the fragment's
 * mActivity.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startTopUpActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentZaCoinTopUpClick(private val owner: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // Ignored until mineBean is loaded; opens top-up with 1, where
        // MineFragmentBalanceTopUpClick passes 0.
        if (owner.mineBean == null) {
            return
        }
        // mActivity is cast to Context, so a null mActivity throws instead of opening the screen.
        owner.startTopUpActivity(
            owner.mActivity as Context,
            1
        )
    }
}
