/*
 * Requests payment parameters for one recharge and publishes them to the view model's liveData.
 * The map's channel value picks which repository call runs. Each branch builds a fresh MasterModel
 * holding only that channel's converted result, so its other fields keep their defaults. Only the
 * ada_wx_lite and xunhupay_wechat branches also cancel the pending payment timeout runnable on the
 * main handler.
 */
package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.convertBean
import java.math.BigDecimal

private class MasterViewModelGetPayMsg constructor(

    private val map: HashMap<String, String>,

    private val viewModel: MasterViewModel,

    ) {

    suspend fun run() {
        val channel = map["channel"]
        if (channel == "fast_pay") {
            // 快速充值下单
            val quickPayOrder =
                viewModel.orderRepository.createQuickPayOrder(map)
            val masterModel = MasterViewModel.MasterModel()
            masterModel.fastPayResultDataVo = quickPayOrder?.convertBean()
            viewModel.liveData.value = masterModel
        } else if (channel == "ada_wx_lite") {
            // 获取新的微信小程序支付参数
            val payMsgNew = viewModel.masterRepository.getPayMsgNew(map)
            val masterModel = MasterViewModel.MasterModel()
            masterModel.payResultDataVoNew = payMsgNew?.convertBean()
            viewModel.liveData.value = masterModel
            ThreadUtils.getMainHandler()
                .removeCallbacks(MyConstants.runnablePayTimeOut)

        } else if (channel == "xunhupay_wechat") {
            // 虎皮椒微信支付

            val payMsgNew = viewModel.orderRepository.hupiPay(map)
            // 返回 40080 时改用 wx_app 渠道（金额换算为分）重新下单
            val masterModel = MasterViewModel.MasterModel()
            // Errcode 40080 starts a second order on the wx_app channel. It reuses the same map,
            // changed in place, so the caller's map changes too.
            if (payMsgNew?.errcode == "40080") {
                viewModel.G_WEBVIEW_PAY_URL = ""
                viewModel.G_WEBVIEW_PAY_URL2 = ""
                // The amount is scaled by 100 with BigDecimal, so "12.5" becomes "1250.0" because
                // the scale is kept. A missing amount becomes "0".
                val fen = BigDecimal(map["amount"] ?: "0").multiply(BigDecimal.valueOf(100))
                map["channel"] = "wx_app"
                map["amount"] = fen.toString()
                viewModel.getPayMsg(map)
            } else {
                masterModel.payResultDataHpj = payMsgNew?.convertBean()
            }
            // This runs on both paths, so after a 40080 retry an empty MasterModel is still
            // published.
            viewModel.liveData.value = masterModel
            ThreadUtils.getMainHandler()
                .removeCallbacks(MyConstants.runnablePayTimeOut)

        } else {
            // 普通充值下单
            val payMsg = viewModel.masterRepository.getPayMsg(map)
            val masterModel = MasterViewModel.MasterModel()
            masterModel.payResultDataVo = payMsg?.convertBean()
            viewModel.liveData.value = masterModel
        }
    }
}

suspend fun getPayMsgBody(map: HashMap<String, String>, viewModel: MasterViewModel) =
    MasterViewModelGetPayMsg(map, viewModel).run()
