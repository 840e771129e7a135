/*
 * Click handler that opens the master-say list through the fragment's extension, with its activity
 * as context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startMyMasterSayList
import kotlin.jvm.internal.Lambda

//我的大师说列表
internal class MineFragmentMasterSayClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startMyMasterSayList(fragment.mActivity)
    }

}
