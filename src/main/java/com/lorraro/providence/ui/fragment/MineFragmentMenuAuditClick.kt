/*
 * Click handler for a menu entry that opens the given menu1 url in a web view unless needAudit is
 * true.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startWebViewActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentMenuAuditClick(
    private val bean: MineBean,
    private val fragment: MineFragment,
    private val menu1: MineBean.MenuListBean.Menu1Bean,
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        if (bean.needAudit()) {
            // In the audit case only a support-contact message is shown, and the early return
            // skips the web view.
            bean.showShortMsg("添加客服微信demo_support01")
            return
        }
        bean.startWebViewActivity(fragment.mActivity, menu1.url)
    }
}
