/*
 * Click handler that branches on the owner's IS_MASTER value: when true it calls startMasterHome
 * with mActivity, otherwise it calls the fragment's goComeInMiniProgram.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.startMasterHome
import kotlin.jvm.internal.Lambda

internal class MineFragmentMasterHomeOrMiniProgramClick(private val owner: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {

    override fun invoke(p1: View) {
        // IS_MASTER is read on every tap, so a change to it applies from the next click on.
        if (owner.IS_MASTER) {
            owner.startMasterHome(owner.mActivity as Context) // 师傅主页
        } else {
            owner.goComeInMiniProgram()
        }
    }
}
