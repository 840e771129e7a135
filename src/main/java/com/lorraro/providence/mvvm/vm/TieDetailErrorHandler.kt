/*
 * When invoked, stores the ErrorBean in tieDetailErrorBean on the given MainUiModel, replacing any
 * earlier value.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean

class TieDetailErrorHandler(
    private val model: MainViewModel.MainUiModel
) : (ErrorBean) -> Unit {
    override fun invoke(error: ErrorBean) {
        model.tieDetailErrorBean = error
    }
}
