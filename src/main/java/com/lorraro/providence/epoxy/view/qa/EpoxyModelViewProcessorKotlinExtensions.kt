package com.lorraro.providence.epoxy.view.qa

import com.airbnb.epoxy.ModelCollector

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.qaTopView(modelInitializer: QaTopViewModelBuilder.() -> Unit) {
    // The initializer runs on a fresh model before it is added, so its settings are in place
    // first.
    add(QaTopViewModel_().apply { modelInitializer() })
}
