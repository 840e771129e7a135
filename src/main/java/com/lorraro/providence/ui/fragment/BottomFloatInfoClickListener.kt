/*
 * Click handler for the bottom float that does nothing when the Modal's Url is null. A String Url
 * goes to goNextPage, and a Number is cut to an Int string (12.0 gives "12") for goJumpPage, with
 * the order number or an empty string; any other type does nothing.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.view.View
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.goNextPage

/*点击 首页 弹窗*/
class BottomFloatInfoClickListener(private val infoBean: Modal, private val fragment: NewMainFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val url = infoBean.Url ?: return
        if (url is String) {
            (fragment.mActivity as Activity).goNextPage(url)
        } else if (url is Number) {
            (fragment.mActivity as Activity).goJumpPage(url.toInt().toString(), infoBean.OrderInfo?.order_no ?: "")
        }
    }
}
