/*
 * Gives Epoxy controllers DSL helpers: each creates the generated model, runs the caller's lambda
 * on it to set its attributes, then adds it to the collector.
 */
package com.lorraro.providence.epoxy.view.main.hwonly

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.hwBanner(modelInitializer: HwBannerBuilder.() -> Unit) {
    add(HwBanner_().apply { modelInitializer() })
}

inline fun ModelCollector.hwBannerFreeNew(modelInitializer: HwBannerFreeNewBuilder.() -> Unit) {
    add(HwBannerFreeNew_().apply { modelInitializer() })
}

inline fun ModelCollector.hwMenu(modelInitializer: HwMenuBuilder.() -> Unit) {
    add(HwMenu_().apply { modelInitializer() })
}
