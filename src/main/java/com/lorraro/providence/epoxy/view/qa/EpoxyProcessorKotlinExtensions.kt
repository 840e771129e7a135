package com.lorraro.providence.epoxy.view.qa

import com.airbnb.epoxy.ModelCollector

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.bannerImgView(modelInitializer: BannerImgViewBuilder.() -> Unit) {
    // The block must set block before the item is clicked, because it is lateinit. Leaving
    // onExpose null skips exposure tracking.
    add(BannerImgView_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.myTalkingItem(modelInitializer: MyTalkingItemBuilder.() -> Unit) {
    // Each call builds a new model, and settings in the block apply to that model only.
    add(MyTalkingItem_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.qaAskTvView(modelInitializer: QaAskTvViewBuilder.() -> Unit) {
    // The initializer runs before add, so the collector receives a fully set model.
    add(QaAskTvView_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.qaHotMasterItem(modelInitializer: QaHotMasterItemBuilder.() -> Unit) {
    // Each call adds one new model, and settings in the block apply only to it.
    add(QaHotMasterItem_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.qaProblemItem(modelInitializer: QaProblemItemBuilder.() -> Unit) {
    // Settings from the block are applied before the model is added.
    add(QaProblemItem_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.qaTabLayout(modelInitializer: QaTabLayoutBuilder.() -> Unit) {
    // A fresh model is made per call, so nothing carries over between calls.
    add(QaTabLayout_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.talkingDetailTopView(modelInitializer: TalkingDetailTopViewBuilder.() -> Unit) {
    // The initializer configures the model before the collector receives it.
    add(TalkingDetailTopView_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.talkingReplyItem(modelInitializer: TalkingReplyItemBuilder.() -> Unit) {
    // Each call adds one new model, set up by the block first.
    add(TalkingReplyItem_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.tieDetailTopView(modelInitializer: TieDetailTopViewBuilder.() -> Unit) {
    // The block runs on a new instance before add, and no state is shared between calls.
    add(TieDetailTopView_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.tieItem(modelInitializer: TieItemBuilder.() -> Unit) {
    // Settings from the block apply only to this newly created model.
    add(TieItem_().apply { modelInitializer() })
}

/**
 * Kotlin DSL extension to make it easier to build your epoxy controller without writing your own
 * extension functions.
 *
 * This should be used internally and in small sample apps only. when you create a library or module,
 * you should write a custom extension within your module for your models.
 */
fun ModelCollector.tieMasterItem(modelInitializer: TieMasterItemBuilder.() -> Unit) {
    // The model is fully set by the initializer before it is added.
    add(TieMasterItem_().apply { modelInitializer() })
}
