/*
 * Click handler that opens the welfare screen through startMyWelfare, with the fragment's activity
 * as context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startMyWelfare
import kotlin.jvm.internal.Lambda

//我的福利
internal class MineFragmentMyWelfareClick(private val fragment: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startMyWelfare(fragment.mActivity)
    }

}
