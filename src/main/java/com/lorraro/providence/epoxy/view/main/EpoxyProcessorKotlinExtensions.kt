/*
 * Provides one ModelCollector extension per model type, covering main-screen, rank, chat, share,
 * order-review and story items, for use inside a model-building block. Each function builds a new
 * model, applies the caller's configuration block through that model's builder interface, and adds
 * the result to the collector. Every function here is inline, so the block is copied into the call
 * site instead of being allocated as an object. Models are added in the order these functions are
 * called.
 */
package com.lorraro.providence.epoxy.view.main

import com.airbnb.epoxy.ModelCollector

/**
 * The rank list and click callback both default to null. A block that sets neither gives a strip
 * whose item taps do nothing.
 */
inline fun ModelCollector.homeRankView(modelInitializer: HomeRankViewBuilder.() -> Unit) {
  add(HomeRankView_().apply(modelInitializer))
}

inline fun ModelCollector.itemRank(modelInitializer: ItemRankBuilder.() -> Unit) {
  add(ItemRank_().apply(modelInitializer))
}

/**
 * If idStr is left unset, the rank screen call receives an empty string. If nameStr is left unset,
 * the heading shows the text null.
 */
inline fun ModelCollector.itemRankTopView(modelInitializer: ItemRankTopViewBuilder.() -> Unit) {
  add(ItemRankTopView_().apply(modelInitializer))
}

inline fun ModelCollector.mainAlertView(modelInitializer: MainAlertViewBuilder.() -> Unit) {
  add(MainAlertView_().apply(modelInitializer))
}

inline fun ModelCollector.mainChatView(modelInitializer: MainChatViewBuilder.() -> Unit) {
  add(MainChatView_().apply(modelInitializer))
}

inline fun ModelCollector.mainMasterView(modelInitializer: MainMasterViewBuilder.() -> Unit) {
  add(MainMasterView_().apply(modelInitializer))
}

inline fun ModelCollector.mainNeedAudit(modelInitializer: MainNeedAuditBuilder.() -> Unit) {
  add(MainNeedAudit_().apply(modelInitializer))
}

inline fun ModelCollector.mainScoreView(modelInitializer: MainScoreViewBuilder.() -> Unit) {
  add(MainScoreView_().apply(modelInitializer))
}

/**
 * The new and old master and menu variants are separate model types, so each needs its own builder
 * block and attributes.
 */
inline fun ModelCollector.newMainMasterView(modelInitializer: NewMainMasterViewBuilder.() -> Unit) {
  add(NewMainMasterView_().apply(modelInitializer))
}

inline fun ModelCollector.newMainMenuView(modelInitializer: NewMainMenuViewBuilder.() -> Unit) {
  add(NewMainMenuView_().apply(modelInitializer))
}

inline fun ModelCollector.newShareItemView(modelInitializer: NewShareItemViewBuilder.() -> Unit) {
  add(NewShareItemView_().apply(modelInitializer))
}

inline fun ModelCollector.orderReviewBottomView(modelInitializer: OrderReviewBottomViewBuilder.() -> Unit) {
  add(OrderReviewBottomView_().apply(modelInitializer))
}

inline fun ModelCollector.shareBottomView(modelInitializer: ShareBottomViewBuilder.() -> Unit) {
  add(ShareBottomView_().apply(modelInitializer))
}

inline fun ModelCollector.shareItemShView(modelInitializer: ShareItemShViewBuilder.() -> Unit) {
  add(ShareItemShView_().apply(modelInitializer))
}

inline fun ModelCollector.shareItemView(modelInitializer: ShareItemViewBuilder.() -> Unit) {
  add(ShareItemView_().apply(modelInitializer))
}

/**
 * The story item and story view are separate models, so a block adds each one with its own call.
 */
inline fun ModelCollector.todayStoryItemView(modelInitializer: TodayStoryItemViewBuilder.() ->
    Unit) {
  add(TodayStoryItemView_().apply(modelInitializer))
}

inline fun ModelCollector.todayStoryView(modelInitializer: TodayStoryViewBuilder.() -> Unit) {
  add(TodayStoryView_().apply(modelInitializer))
}
