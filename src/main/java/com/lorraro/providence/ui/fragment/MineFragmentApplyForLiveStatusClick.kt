/*
 * Click handler on the mine fragment that shows a loading indicator first, then asks the
 * fragment's view model for the live-stream application detail.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.showLoading2
import kotlin.jvm.internal.Lambda

/**
 * 直播申请状态
 */
internal class MineFragmentApplyForLiveStatusClick(private val fragment: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showLoading2()
        fragment.vm?.getLiveApplyDetail()
    }
}
