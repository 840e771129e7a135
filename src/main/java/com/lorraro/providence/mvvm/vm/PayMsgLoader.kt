/*
 * Requests payment data for an order, choosing the repository call by the map's "channel" value,
 * and publishes the converted result in a new Model through liveData. Every branch removes the
 * pending pay-timeout runnable from the main handler. Only fast_pay and the default path also set
 * payTimeOutStatus to 1.
 */
package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.convertBean
import java.math.BigDecimal

suspend fun OrderViewModel.getPayMsg(map: HashMap<String, String>) {
    // A null or missing channel matches none of these branches and falls through to the generic
    // getPayMsg request.
    if (map["channel"].equals("fast_pay")) {
        val bean = repository.createQuickPayOrder(map)
        val model: OrderViewModel.Model = OrderViewModel.Model()
        model.fastPayResultDataVo = bean?.convertBean()
        liveData.value = model
        //当要开始支付了，就停止更新定时器
        MyConstants.payTimeOutStatus = 1
        ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        return

    } else if (map["channel"].equals("ada_wx_lite")) {
        val bean = repository.hupiPay(map)
        val model: OrderViewModel.Model = OrderViewModel.Model()
        model.payResultDataVoNew = bean?.convertBean()
        liveData.value = model
        ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        return
    } else if (map["channel"].equals("xunhupay_wechat")) {
        val bean = repository.hupiPay(map)
        val model: OrderViewModel.Model = OrderViewModel.Model()
        // Error code 40080 retries the same order as wx_app. Both webview pay URLs are cleared
        // first. The amount is scaled by 100, for example "12.5" becomes "1250.0", and a missing
        // amount becomes "0". The caller's map is changed in place.
        if (bean != null && bean.errcode.equals("40080")) {
            G_WEBVIEW_PAY_URL = ""
            G_WEBVIEW_PAY_URL2 = ""
            val money = BigDecimal(map["amount"] ?: "0")
            map["channel"] = "wx_app"
            map["amount"] = money.multiply(BigDecimal.valueOf(100)).toString()
            getPayMsg(map)
        } else {
            model.payResultDataHpj = bean?.convertBean()
        }
        // On the 40080 path this posts the still-empty model after the retry has already published
        // its own.
        liveData.value = model
        ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        return
    }

    // Any channel not handled above, including wx_app on retry, ends up here.
    val bean = repository.getPayMsg(map)
    val model: OrderViewModel.Model = OrderViewModel.Model()
    model.payResultDataVo = bean?.convertBean()
    liveData.value = model
    //当要开始支付了，就停止更新定时器
    MyConstants.payTimeOutStatus = 1
    ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
}
