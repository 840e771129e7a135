/*
 * Creates a ClassTabLayoutViewModel_, applies the setup block, then adds the model to the
 * collector.
 */
package com.lorraro.providence.epoxy.view.eclass

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.classTabLayoutView(modelInitializer: ClassTabLayoutViewModelBuilder.() -> Unit) {
    val model_ = ClassTabLayoutViewModel_()
    modelInitializer(model_)
    add(model_)
}
