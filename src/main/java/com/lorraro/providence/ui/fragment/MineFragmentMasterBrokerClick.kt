/*
 * Click handler that shows a short support-contact message when needAudit is true, and otherwise
 * opens the master broker screen from the fragment's activity.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterBroker
import kotlin.jvm.internal.Lambda

//大师经纪人
internal class MineFragmentMasterBrokerClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(it: View) {
        if (fragment.needAudit()) {
            fragment.showShortMsg("添加客服微信demo_support01")
        } else {
            fragment.startMasterBroker(fragment.mActivity)
        }
    }
}
