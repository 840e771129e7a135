/*
 * Routes a payment request by its "channel" entry to a repository call and posts the converted
 * result in a new GoodsViewModel.Model on the view model's liveData. The ada_wx_lite and
 * xunhupay_wechat branches also remove MyConstants.runnablePayTimeOut from the main handler once a
 * response arrives.
 */
package com.lorraro.providence.mvvm.vm

import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.convertBean
import java.math.BigDecimal

internal class PayMsgTask(
    private val map: HashMap<String, String>,
    private val viewModel: GoodsViewModel
) {
    suspend fun run() {
        // Conditions are checked in order; a missing or unknown channel falls through to the
        // getPayMsg branch.
        when {
            map["channel"] == "fast_pay" -> {
                val result = viewModel.orderRepository.createQuickPayOrder(map)
                val model = GoodsViewModel.Model()
                model.fastPayResultDataVo = result?.convertBean<FastPayOrderInfoBean>()
                viewModel.liveData.value = model
            }
            map["channel"] == "ada_wx_lite" -> {
                val result = viewModel.repository.getPayMsgNew(map)
                val model = GoodsViewModel.Model()
                model.payResultDataVoNew = result?.convertBean<PayResultDataVo>()
                viewModel.liveData.value = model
                ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
            }
            map["channel"] == "xunhupay_wechat" -> {
                val result = viewModel.orderRepository.hupiPay(map)
                val model = GoodsViewModel.Model()
                // A null result or any errcode other than "40080" stores the converted result in
                // payResultDataHpj.
                if (result != null && result.errcode.equals("40080")) {
                    // Retry through the wx_app channel with the amount multiplied by 100
                    viewModel.G_WEBVIEW_PAY_URL = ""
                    viewModel.G_WEBVIEW_PAY_URL2 = ""
                    // A missing amount is read as "0"; for example "12.5" times 100 becomes
                    // "1250.0", since the product keeps the input's scale.
                    val price = BigDecimal(map["amount"] ?: "0")
                    // The caller's map is changed in place, so after this branch it carries wx_app
                    // and the scaled amount.
                    map["channel"] = "wx_app"
                    map["amount"] = price.multiply(BigDecimal.valueOf(100)).toString()
                    viewModel.getPayMsg(map)
                } else {
                    model.payResultDataHpj = result?.convertBean<PayResultDataVo>()
                }
                // On the retry path the posted Model has every payment field left null.
                viewModel.liveData.value = model
                ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)

            }
            else -> {
                val result = viewModel.repository.getPayMsg(map)
                val model = GoodsViewModel.Model()
                model.payResultDataVo = result?.convertBean<PayResultDataVo>()
                viewModel.liveData.value = model
            }
        }
    }
}
