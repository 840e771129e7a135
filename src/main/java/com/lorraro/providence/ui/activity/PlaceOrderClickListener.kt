/*
 * Main order button handler. It runs the same gates as the check handler plus an online check,
 * logs a consult_order_create analytics event with user, time, price and product name, and then
 * either places the order directly or, for a busy master, shows a CommonDialog whose choice 0
 * places it.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.MyEpoxyRecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

internal class PlaceOrderClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // PAY_CHANNEL is set before every check, so it is updated even when the click is rejected.
        MyConstants.PAY_CHANNEL = activity.payChannel
        // When needAudit is true, dpid is forced to "11" before the checks, so the empty-service
        // check below does not stop the order.
        if (activity.needAudit()) {
            activity.dpid = "11"
        }
        if (activity.needLoginIISuccessCallback()) {
            return
        }
        if (activity.IS_MASTER) {
            activity.showShortMsg("大师身份无法下单")
            return
        }
        if (activity.IS_ADMIN()) {
            activity.showShortMsg("小秘书无法下单")
            return
        }
        // An offline master gets the online alert instead of an order.
        if (!activity.isCanOrder) {
            activity.setMasterOnLineAlert()
            return
        }
        if (activity.dpid.equals("44")) {
            // The !! throws if masterInfo or its alert status is null.
            if (activity.masterInfo?.BikengAlertStatus!!) {
                ToastUtils.showShort(activity.masterInfo?.BikengAlertContent)
                return
            }
        }
        if (activity.dpid.isEmpty()) {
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
        // All values are strings; when selectProduct is null, toString on the null result sends
        // "null" for price and type.
        val map: MutableMap<String, Any?> = HashMap()
        map["user_id"] = activity.G_UID
        map["event_time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        map["product_price"] = activity.selectProduct?.Price.toString()
        map["product_type"] = activity.selectProduct?.DPName.toString()
        MobclickAgent.onEventObject(activity, "consult_order_create", map)
        // A busy master needs confirmation first: PlaceOrderChoiceListener places the order only
        // for choice 0.
        if (activity.isBusy) {
            val instance = CommonDialog.instance
            instance.showInActivity(activity)
            instance.title("当前老师为忙碌状态，请您下单后与老师预约沟通时间")
            instance.setOnClick(PlaceOrderChoiceListener(activity))
        } else {
            activity.placeOrder()
        }
    }
}
