package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.startAllEClassActivity
import kotlin.jvm.internal.Lambda

//我的e课
internal class MineFragmentEClassClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(it: View) {
        // Only a master whose MasterIsLegal is exactly "1" gets the plain call; others pass null
        // and true.
        if (fragment.IS_MASTER && fragment.MasterIsLegal == "1") {
            fragment.startAllEClassActivity(fragment.mActivity)
        } else {
            fragment.startAllEClassActivity(fragment.mActivity, null, true)
        }
    }


}
