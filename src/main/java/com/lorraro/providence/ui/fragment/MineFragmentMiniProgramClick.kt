package com.lorraro.providence.ui.fragment

import android.view.View
import kotlin.jvm.internal.Lambda

internal class MineFragmentMiniProgramClick(private val owner :MineFragment ):Lambda<Unit>(1),(View)->Unit{
    override fun invoke(p1: View) {
        // Always goes to goComeInMiniProgram, unlike MineFragmentMasterHomeOrMiniProgramClick, which
        // checks IS_MASTER first.
        owner.goComeInMiniProgram()
    }

}
