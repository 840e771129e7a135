/*
 * Gives Epoxy's ModelCollector one Kotlin DSL function per chat-history row model, so a
 * model-building block can declare a row with a configuration lambda. Every function takes the
 * same path: it creates a new generated model (the class with the trailing underscore), runs the
 * caller's lambda on it through its builder type, then adds it to the collector. Rows reach the
 * collector in the order these functions are called.
 */
package com.lorraro.providence.epoxy.view.message.history

import com.airbnb.epoxy.ModelCollector

/**
 * apply runs the initializer on the new instance before add, so every attribute the lambda sets is
 * already in place when the collector receives the model. The lambda's receiver is the builder
 * type, which the generated model must implement for this call to compile.
 */
fun ModelCollector.chatEvaluateUserItemView(modelInitializer: ChatEvaluateUserItemViewBuilder.() -> Unit) {
  add(ChatEvaluateUserItemView_().apply(modelInitializer))
}

fun ModelCollector.chatGoodsRecvItemView(modelInitializer: ChatGoodsRecvItemViewBuilder.() -> Unit) {
  add(ChatGoodsRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatGoodsSendItemView(modelInitializer: ChatGoodsSendItemViewBuilder.() -> Unit) {
  add(ChatGoodsSendItemView_().apply(modelInitializer))
}

fun ModelCollector.chatImgRecvItemView(modelInitializer: ChatImgRecvItemViewBuilder.() -> Unit) {
  add(ChatImgRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatImgSendItemView(modelInitializer: ChatImgSendItemViewBuilder.() -> Unit) {
  add(ChatImgSendItemView_().apply(modelInitializer))
}

fun ModelCollector.chatRecommendRecvItemView(modelInitializer: ChatRecommendRecvItemViewBuilder.() -> Unit) {
  add(ChatRecommendRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatRecommendSendItemView(modelInitializer: ChatRecommendSendItemViewBuilder.() -> Unit) {
  add(ChatRecommendSendItemView_().apply(modelInitializer))
}

fun ModelCollector.chatRewardRecvItemView(modelInitializer: ChatRewardRecvItemViewBuilder.() -> Unit) {
  add(ChatRewardRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatRewardSendItemView(modelInitializer: ChatRewardSendItemViewBuilder.() -> Unit) {
  add(ChatRewardSendItemView_().apply(modelInitializer))
}

fun ModelCollector.chatSysItemView(modelInitializer: ChatSysItemViewBuilder.() -> Unit) {
  add(ChatSysItemView_().apply(modelInitializer))
}

/**
 * This follows the same create, configure and add sequence as the row functions. A fresh
 * ChatTimestamp_ is built on every call, so calling it twice adds two separate models.
 */
fun ModelCollector.chatTimestamp(modelInitializer: ChatTimestampBuilder.() -> Unit) {
  add(ChatTimestamp_().apply(modelInitializer))
}

fun ModelCollector.chatTxtRecvItemView(modelInitializer: ChatTxtRecvItemViewBuilder.() -> Unit) {
  add(ChatTxtRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatTxtSendItemView(modelInitializer: ChatTxtSendItemViewBuilder.() -> Unit) {
  add(ChatTxtSendItemView_().apply(modelInitializer))
}

fun ModelCollector.chatUserInfoView(modelInitializer: ChatUserInfoViewBuilder.() -> Unit) {
  add(ChatUserInfoView_().apply(modelInitializer))
}

fun ModelCollector.chatVoiceCall(modelInitializer: ChatVoiceCallBuilder.() -> Unit) {
  add(ChatVoiceCall_().apply(modelInitializer))
}

fun ModelCollector.chatVoiceRecvItemView(modelInitializer: ChatVoiceRecvItemViewBuilder.() -> Unit) {
  add(ChatVoiceRecvItemView_().apply(modelInitializer))
}

fun ModelCollector.chatVoiceSendItemView(modelInitializer: ChatVoiceSendItemViewBuilder.() -> Unit) {
  add(ChatVoiceSendItemView_().apply(modelInitializer))
}
