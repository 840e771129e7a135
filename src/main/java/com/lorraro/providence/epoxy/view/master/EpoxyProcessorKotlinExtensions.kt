package com.lorraro.providence.epoxy.view.master

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.adminOnlyMasterListItemView(modelInitializer: AdminOnlyMasterListItemViewBuilder.() -> Unit) {
    // The initializer runs on the new model before add, so the collector receives it fully
    // configured; this compiles only because AdminOnlyMasterListItemView_ is a subtype of
    // AdminOnlyMasterListItemViewBuilder.
    add(AdminOnlyMasterListItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterEvaluateItemShView(modelInitializer: MasterEvaluateItemShViewBuilder.() -> Unit) {
    // Each call builds a separate model instance, so calling this twice adds two models.
    add(MasterEvaluateItemShView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterEvaluateItemView(modelInitializer: MasterEvaluateItemViewBuilder.() -> Unit) {
    // Settings from the builder block are applied before the model reaches the collector.
    add(MasterEvaluateItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterEvaluateTitleView(modelInitializer: MasterEvaluateTitleViewBuilder.() -> Unit) {
    // Because the function is inline, the builder lambda is inlined at the call site.
    add(MasterEvaluateTitleView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterEventTitle(modelInitializer: MasterEventTitleBuilder.() -> Unit) {
    // An empty builder block still adds a model with its default values.
    add(MasterEventTitle_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterEventView(modelInitializer: MasterEventViewBuilder.() -> Unit) {
    // The model is added even if the builder block sets nothing.
    add(MasterEventView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterInsightListView(modelInitializer: MasterInsightListViewBuilder.() -> Unit) {
    // The builder block configures a fresh model; nothing is shared between calls.
    add(MasterInsightListView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterIntroduceBottomView(modelInitializer: MasterIntroduceBottomViewBuilder.() -> Unit) {
    add(MasterIntroduceBottomView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterIntroduceView(modelInitializer: MasterIntroduceViewBuilder.() -> Unit) {
    add(MasterIntroduceView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterListItemView(modelInitializer: MasterListItemViewBuilder.() -> Unit) {
    // The model is configured inside apply, so it is never added half-built.
    add(MasterListItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterListTopBannerView(modelInitializer: MasterListTopBannerViewBuilder.() -> Unit) {
    add(MasterListTopBannerView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterQualification(modelInitializer: MasterQualificationBuilder.() -> Unit) {
    add(MasterQualification_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterSayBanner(modelInitializer: MasterSayBannerBuilder.() -> Unit) {
    add(MasterSayBanner_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.masterTimeOverItemView(modelInitializer: MasterTimeOverItemViewBuilder.() -> Unit) {
    add(MasterTimeOverItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.newMasterListItemView(modelInitializer: NewMasterListItemViewBuilder.() -> Unit) {
    // The initializer runs once, on this call's new model only.
    add(NewMasterListItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.newMasterTopListItemView(modelInitializer: NewMasterTopListItemViewBuilder.() -> Unit) {
    add(NewMasterTopListItemView_().apply { modelInitializer() })
}

/**
 * Extension creator for the [com.airbnb.epoxy.ModelCollector]
 */
inline fun com.airbnb.epoxy.ModelCollector.vipMasterListItemView(modelInitializer: VipMasterListItemViewBuilder.() -> Unit) {
    // Models are added in call order, one per call.
    add(VipMasterListItemView_().apply { modelInitializer() })
}
