/*
 * Wraps a MasterModel in a function object that, when called with an ErrorBean, stores it as the
 * model's errorBean, replacing any earlier one.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.mvvm.vm.MasterViewModel.MasterModel

internal class MasterViewModelAppreciatesDetailMBean constructor(

    private val model: MasterModel,

    ) :
    (ErrorBean) -> Unit {
    override fun invoke(it: ErrorBean) {
        model.errorBean = it
    }

}

fun appreciatesDetailMBean(model: MasterModel): (ErrorBean) -> Unit = MasterViewModelAppreciatesDetailMBean(model)
