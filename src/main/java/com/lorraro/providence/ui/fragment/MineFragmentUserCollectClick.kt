/*
 * Click handler that calls startUserCollectActivity with the owner's mActivity cast to Context,
 * which throws if mActivity is null.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startUserCollectActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentUserCollectClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        //进入我的收藏
        owner.startUserCollectActivity(owner.mActivity as Context) // 我的收藏
    }
}
