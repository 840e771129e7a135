/*
 * Gives builder-style DSL helpers, one per Epoxy model class, for use on any ModelCollector. Each
 * helper creates a new model, runs the caller's block on it through that model's builder
 * interface, and only then adds it. Because of that order, the model is fully configured when the
 * collector receives it. Each helper is inline, so the block is expanded at the call site and no
 * lambda object is created.
 */
package com.lorraro.providence.epoxy.view.eclass

import com.airbnb.epoxy.ModelCollector

/**
 * The builder interface limits the block to the setters of this model; the same pattern repeats
 * for every helper below.
 */
inline fun ModelCollector.askAnyThingItemView(modelInitializer: AskAnyThingItemViewBuilder.() -> Unit) {
    val view_ = AskAnyThingItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.freeStudyItemView(modelInitializer: FreeStudyItemViewBuilder.() -> Unit) {
    val view_ = FreeStudyItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.imagesItemView(modelInitializer: ImagesItemViewBuilder.() -> Unit) {
    val view_ = ImagesItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.introClassItemView(modelInitializer: IntroClassItemViewBuilder.() -> Unit) {
    val view_ = IntroClassItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.masterIDetailViewHotTv(modelInitializer: MasterIDetailViewHotTvBuilder.() -> Unit) {
    val tv_ = MasterIDetailViewHotTv_()
    modelInitializer(tv_)
    add(tv_)
}

inline fun ModelCollector.masterIDetailViewShareAndRead(modelInitializer: MasterIDetailViewShareAndReadBuilder.() -> Unit) {
    val read_ = MasterIDetailViewShareAndRead_()
    modelInitializer(read_)
    add(read_)
}

inline fun ModelCollector.masterSayDetailReplyItem(modelInitializer: MasterSayDetailReplyItemBuilder.() -> Unit) {
    val item_ = MasterSayDetailReplyItem_()
    modelInitializer(item_)
    add(item_)
}

inline fun ModelCollector.nextClassInfoItemView(modelInitializer: NextClassInfoItemViewBuilder.() -> Unit) {
    val view_ = NextClassInfoItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.onLineCourseView(modelInitializer: OnLineCourseViewBuilder.() -> Unit) {
    val view_ = OnLineCourseView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.onLineMp3ItemView(modelInitializer: OnLineMp3ItemViewBuilder.() -> Unit) {
    val view_ = OnLineMp3ItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.onLineVideoDetailTopView(modelInitializer: OnLineVideoDetailTopViewBuilder.() -> Unit) {
    val view_ = OnLineVideoDetailTopView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.onLineVideoItemView(modelInitializer: OnLineVideoItemViewBuilder.() -> Unit) {
    val view_ = OnLineVideoItemView_()
    modelInitializer(view_)
    add(view_)
}

inline fun ModelCollector.recordVideoItemView(modelInitializer: RecordVideoItemViewBuilder.() -> Unit) {
    val view_ = RecordVideoItemView_()
    modelInitializer(view_)
    add(view_)
}
