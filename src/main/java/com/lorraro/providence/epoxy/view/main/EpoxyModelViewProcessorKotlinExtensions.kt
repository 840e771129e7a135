/*
 * Lets a model-building block add each main-screen model by calling a function named after it.
 * Each function creates a fresh model, runs the caller's block on it through that model's builder
 * type, then adds the configured model to the collector. Because the block runs before add, every
 * attribute set in it is already in place when the collector receives the model.
 */
package com.lorraro.providence.epoxy.view.main

import com.airbnb.epoxy.ModelCollector

/**
 * Unlike most of its siblings, this function is not inline, so the block is passed as a function
 * object rather than copied into the caller.
 */
fun ModelCollector.mainAskView(modelInitializer: MainAskViewModelBuilder.() -> Unit) {
  add(MainAskViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainBannerView(modelInitializer: MainBannerViewModelBuilder.() ->
    Unit) {
  add(MainBannerViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainListView(modelInitializer: MainListViewModelBuilder.() -> Unit) {
  add(MainListViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainMenuView(modelInitializer: MainMenuViewModelBuilder.() -> Unit) {
  add(MainMenuViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainMoreView(modelInitializer: MainMoreViewModelBuilder.() -> Unit) {
  add(MainMoreViewModel_().apply(modelInitializer))
}

fun ModelCollector.mainRecommendMasterView(modelInitializer: MainRecommendMasterViewModelBuilder.() -> Unit) {
  add(MainRecommendMasterViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainTopMenuView(modelInitializer: MainTopMenuViewModelBuilder.() ->
    Unit) {
  add(MainTopMenuViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.mainTopView(modelInitializer: MainTopViewModelBuilder.() -> Unit) {
  add(MainTopViewModel_().apply(modelInitializer))
}

inline fun ModelCollector.newMainMoreView(modelInitializer: NewMainMoreViewModelBuilder.() ->
    Unit) {
  add(NewMainMoreViewModel_().apply(modelInitializer))
}
