/*
 * Click handler that checks an order before placing it. It stops when login is still needed, when
 * the user is a master or admin, when service "44" has its alert status set, or when no service is
 * chosen, in which case it also scrolls the list to the first section; otherwise it calls
 * placeOrder.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.MyEpoxyRecyclerView

internal class PlaceOrderCheckClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // A true result ends the click here.
        if (activity.needLoginIISuccessCallback()) {
            return
        }
        // PAY_CHANNEL is set only once the login check has passed.
        MyConstants.PAY_CHANNEL = activity.payChannel
        if (activity.IS_MASTER) {
            activity.showShortMsg("大师身份无法下单")
            return
        }
        if (activity.IS_ADMIN()) {
            activity.showShortMsg("小秘书无法下单")
            return
        }
        if (activity.dpid.equals("44")) {
            // The !! throws if masterInfo or its alert status is null.
            if (activity.masterInfo?.BikengAlertStatus!!) {
                ToastUtils.showShort(activity.masterInfo?.BikengAlertContent)
                return
            }
        }
        if (activity.dpid.isNullOrEmpty()) {
            activity.showShortMsg("请选择服务项目")
            try {
                // Scrolls only when the list has more than one child; any exception from the
                // lookup or scroll is swallowed.
                if (activity.findViewById<MyEpoxyRecyclerView>(R.id.recycleView).childCount > 1) {
                    activity.scrollMasterListToSection(0)
                }
            } catch (e: Exception) {
            }

            return
        }
        activity.placeOrder()
    }
}
