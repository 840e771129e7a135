/*
 * Click handler that navigates to the URL held by the bean's LittleTip through the activity's
 * goNextPage.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.goNextPage
import kotlin.jvm.internal.Lambda

/**
 * 小提示点击
 */
internal class MineFragmentLittleTipClick(
    private val bean: MineBean,
    private val fragment: MineFragment,
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        // Nothing happens when either LittleTip or its Url is null.
        bean.LittleTip?.let { littleTip ->
            littleTip.Url?.let { url ->
                fragment.mActivity.goNextPage(url)
            }
        }

    }
}
