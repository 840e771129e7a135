/*
 * Adds a SpaceViewModel_ to a model collector after the caller's builder block has configured it.
 */
package com.lorraro.providence.epoxy.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.spaceView(modelInitializer: SpaceViewModelBuilder.() -> Unit): Unit{
val model = SpaceViewModel_()
modelInitializer(model)
add(model)
}
