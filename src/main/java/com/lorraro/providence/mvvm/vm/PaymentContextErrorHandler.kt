/*
 * Callable error handler that writes each received ErrorBean into the given model's
 * createOrderField.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean

internal class PaymentContextErrorHandler(private val model: OrderViewModel.Model) :
    (ErrorBean) -> Unit {
    override fun invoke(it: ErrorBean) {
        model.createOrderField = it
    }

}
