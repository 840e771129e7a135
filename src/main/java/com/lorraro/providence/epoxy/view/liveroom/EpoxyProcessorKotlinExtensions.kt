/*
 * Adds Kotlin builder helpers to Epoxy's ModelCollector, one per live-room item model: each
 * creates a new model, configures it with the caller's block, then adds it to the collector.
 */
package com.lorraro.providence.epoxy.view.liveroom

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.itemViewLiveRoomMessage(modelInitializer: ItemViewLiveRoomMessageBuilder.() -> Unit) =
        add(ItemViewLiveRoomMessage_().apply(modelInitializer))

inline fun ModelCollector.itemViewLiveRoomWelcome(modelInitializer: ItemViewLiveRoomWelcomeBuilder.() -> Unit) =
        add(ItemViewLiveRoomWelcome_().apply(modelInitializer))

inline fun ModelCollector.itemEvenWheat(modelInitializer: ItemEvenWheatBuilder.() -> Unit) =
        add(ItemEvenWheat_().apply(modelInitializer))
