package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startQaProblemList
import kotlin.jvm.internal.Lambda

internal class MineFragmentMyQaHwClick(private val owner: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    /**
     * Same call and arguments as MineFragmentMyQaClick, so both views open the same list.
     */
    override fun invoke(p1: View) {
        owner.startQaProblemList(
            owner.mActivity as Context,
            "-999",
            "我的问答",
            "1"
        ) // 我的问答列表
    }
}
