/*
 * Click handler that opens the question-and-answer list through startQaProblemList with the fixed
 * strings "-999", "我的问答" and "1", in that order.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startQaProblemList
import kotlin.jvm.internal.Lambda

internal class MineFragmentMyQaClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        // MineFragmentMyQaHwClick passes identical arguments, so both entries stay identical only
        // if edits are made in both places.
        owner.startQaProblemList(
            owner.mActivity as Context,
            "-999",
            "我的问答",
            "1"
        ) // 我的问答列表
    }
}
