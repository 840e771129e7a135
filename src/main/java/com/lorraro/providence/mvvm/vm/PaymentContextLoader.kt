/*
 * Loads the payment context and publishes it in a new Model. The configured pay channel is added
 * to the request, and showErrorToast is passed to convertBean.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.convertBean

suspend fun OrderViewModel.paymentContext(map: HashMap<String, String>, showErrorToast: Boolean) {
    // This overwrites any orderChannel the caller set, in the caller's own map.
    map["orderChannel"] = MyConstants.PAY_CHANNEL.toString()
    val bean = repository.paymentContext(map)
    val model: OrderViewModel.Model = OrderViewModel.Model()
    // The error callback holds this same model, so errors are stored on the object that gets
    // posted.
    model.paymentContextBean = bean.convertBean(showErrorToast,
        errorCallback = PaymentContextErrorHandler(model))
    liveData.value = model
}
