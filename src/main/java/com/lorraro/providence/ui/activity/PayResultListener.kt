/*
 * Handles the pay dialog's result. For "DD" orders it shows loading and submits payOrder with
 * master, service, order and coupon data plus a recent source flag; otherwise it needs the payment
 * context's order number and uses z to choose balance payment or getPayMsg.
 */
package com.lorraro.providence.ui.activity

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.showLoading2
import java.util.Date
import java.util.HashMap

internal class PayResultListener(private val activity: MasterActivity):(Boolean)->Unit {


    override fun invoke(z: Boolean) {
        if (TextUtils.equals(activity.payDialog?.getOrderType(), "DD")) {
            activity.showLoading2()
            activity.orderViewModel.payOrder( HashMap<String, String>().apply {
                put("muid", activity.masterId ?: "")
                put("dpid", activity.dpid)
                put("doid", activity.paymentContextBean?.order_no.toString())
                put("unline", "老师在线状态")
                // The coupon id is sent only when the dialog returns one.
                activity.payDialog?.getSelectCouponId()?.let {  put("sbmid", it) }
                if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                    // Forwards the channel that the click handlers stored in
                    // MyConstants.PAY_CHANNEL.
                    put("channel", MyConstants.PAY_CHANNEL.toString())
                }

                // Tag the order with the source the master was seen from within the last day
                val exposureTime =
                    SPUtils.getInstance().getLong(activity.masterId + "_app-exposure")
                val shareTime =
                    SPUtils.getInstance().getLong(activity.masterId + "_app-home-share")
                val share2Time = SPUtils.getInstance()
                    .getLong(activity.masterId + "_app-home-share-detail")
                val todayTime = Date(System.currentTimeMillis())
                // A value of -1 means no timestamp was stored. Dividing the gap by a day's
                // milliseconds truncates, so any gap under 24 hours gives 0: 23 hours is 82800000
                // / 86400000 = 0, while 25 hours gives 1.
                if (exposureTime != -1L) {
                    if (Math.abs((todayTime.time - Date(exposureTime).time) / (24 * 60 * 60 * 1000)) == 0L) {
                        put("msg_flag", "app-exposure")
                    }
                }
                // Checked after exposure, so a same-day home share overwrites its msg_flag; the
                // detail share, checked last, overwrites both.
                if (shareTime != -1L) {
                    if (Math.abs((todayTime.time - Date(shareTime).time) / (24 * 60 * 60 * 1000)) == 0L) {
                        put("msg_flag", "app-home-share")
                    }
                }
                if (share2Time != -1L) {
                    if (Math.abs((todayTime.time - Date(share2Time).time) / (24 * 60 * 60 * 1000)) == 0L) {
                        put("msg_flag", "app-home-share-detail")
                    }
                }
            })

        } else {
            val orderNo = activity.paymentContextBean?.order_no
            // A null or empty order number cannot be paid and shows an error toast instead.
            if (orderNo != null && orderNo.isNotEmpty()) {
                if (z)
                    activity.goPayBalance(orderNo)
                else
                    activity.getPayMsg(orderNo)
            } else {
                ToastUtils.showShort("订单异常，请稍后再试")
            }
        }
    }
}
