/*
 * Requests payment data for a MainViewModel, choosing the model call by the channel value in the
 * request map. It posts a fresh MainUiModel to liveData, with the converted result in the field
 * for that channel.
 */
package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2

import java.math.BigDecimal
import java.util.HashMap

suspend fun MainViewModel.payMsgRequest(map: HashMap<String, String>){



    // The map is changed in place on the 40080 retry, so the caller's map then holds the wx_app
    // channel and the scaled amount.
    when {
        //快捷支付
        map["channel"] == "fast_pay" -> {
            val bean = mainModel.createQuickPayOrder(map)
            val mainUiModel = MainViewModel.MainUiModel()
            mainUiModel.fastPayResultDataVo = bean?.convertBean<FastPayOrderInfoBean>()
            liveData.value = mainUiModel
        }
        //新版微信支付
        map["channel"] == "ada_wx_lite" -> {
            val bean = mainModel.getPayMsgNew(map)
            val mainUiModel = MainViewModel.MainUiModel()
            mainUiModel.payResultDataVoNew = bean?.convertBean<PayResultDataVo>()
            liveData.value = mainUiModel
            // Removes the pending pay timeout runnable from the main handler once the result is
            // posted; only this branch and the xunhupay branch do so.
            ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        }
        map["channel"] == "xunhupay_wechat" -> {
            val bean = mainModel.hupiPay(map)
            val mainUiModel = MainViewModel.MainUiModel()
            // A null result posts an empty model, as the other branches do.
            when(bean?.errcode){
                //改用 wx_app 渠道重新请求，金额乘以 100
                "40080"->{
                    G_WEBVIEW_PAY_URL = ""
                    G_WEBVIEW_PAY_URL2 = ""

                    map["channel"] = "wx_app"
                    // A missing amount is read as "0". Example: "12.5" times 100 becomes "1250.0",
                    // since the scale of 12.5 carries into the product.
                    map["amount"] = BigDecimal(map["amount"]?:"0").multiply(BigDecimal.valueOf(100)).toString()
                    getPayMsg(map)

                }
                else -> mainUiModel.payResultDataHpj = bean?.convertBean<PayResultDataVo>()
            }
            // On the 40080 path, this still posts a model with payResultDataHpj left null, in
            // addition to the getPayMsg call above.
            liveData.value = mainUiModel
            ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        }
        else -> {
            // Handles every other channel, including a map with no channel key.
            val bean = mainModel.getPayMsg(map)
            val mainUiModel = MainViewModel.MainUiModel()
            mainUiModel.payResultDataVo = bean?.convertBean<PayResultDataVo>()
            liveData.value = mainUiModel
        }
    }

}
