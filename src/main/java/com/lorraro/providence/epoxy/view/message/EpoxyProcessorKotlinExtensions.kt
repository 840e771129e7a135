package com.lorraro.providence.epoxy.view.message

import com.airbnb.epoxy.ModelCollector

/**
 * Generated file. Do not edit!
 */
fun ModelCollector.adminRemarkItemView(modelInitializer: AdminRemarkItemViewBuilder.() -> Unit) {
  AdminRemarkItemView_().apply {
    modelInitializer()
    this@adminRemarkItemView.add(this)
  }
}

fun ModelCollector.adminSearchChatItemView(modelInitializer: AdminSearchChatItemViewBuilder.() -> Unit) {
  AdminSearchChatItemView_().apply {
    modelInitializer()
    this@adminSearchChatItemView.add(this)
  }
}

fun ModelCollector.adminSearchUserItemView(modelInitializer: AdminSearchUserItemViewBuilder.() -> Unit) {
  AdminSearchUserItemView_().apply {
    modelInitializer()
    this@adminSearchUserItemView.add(this)
  }
}

fun ModelCollector.blockManagementItemView(modelInitializer: BlockManagementItemViewBuilder.() -> Unit) {
  BlockManagementItemView_().apply {
    modelInitializer()
    this@blockManagementItemView.add(this)
  }
}

fun ModelCollector.chatManageReplyItemView(modelInitializer: ChatManageReplyItemViewBuilder.() -> Unit) {
  ChatManageReplyItemView_().apply {
    modelInitializer()
    this@chatManageReplyItemView.add(this)
  }
}

fun ModelCollector.chatSortReplyItemView(modelInitializer: ChatSortReplyItemViewBuilder.() -> Unit) {
  ChatSortReplyItemView_().apply {
    modelInitializer()
    this@chatSortReplyItemView.add(this)
  }
}

fun ModelCollector.conversationItemView(modelInitializer: ConversationItemViewBuilder.() -> Unit) {
  ConversationItemView_().apply {
    modelInitializer()
    this@conversationItemView.add(this)
  }
}

fun ModelCollector.conversationSysView(modelInitializer: ConversationSysViewBuilder.() -> Unit) {
  ConversationSysView_().apply {
    modelInitializer()
    this@conversationSysView.add(this)
  }
}

fun ModelCollector.conversationTopItemView(modelInitializer: ConversationTopItemViewBuilder.() -> Unit) {
  ConversationTopItemView_().apply {
    modelInitializer()
    this@conversationTopItemView.add(this)
  }
}

fun ModelCollector.insideAdminGroupItemView(modelInitializer: InsideAdminGroupItemViewBuilder.() -> Unit) {
  InsideAdminGroupItemView_().apply {
    modelInitializer()
    this@insideAdminGroupItemView.add(this)
  }
}

fun ModelCollector.masterClassItemView(modelInitializer: MasterClassItemViewBuilder.() -> Unit) {
  MasterClassItemView_().apply {
    modelInitializer()
    this@masterClassItemView.add(this)
  }
}

fun ModelCollector.messageUserTabView(modelInitializer: MessageUserTabViewBuilder.() -> Unit) {
  MessageUserTabView_().apply {
    modelInitializer()
    this@messageUserTabView.add(this)
  }
}

fun ModelCollector.openLuckGoodsItemView(modelInitializer: OpenLuckGoodsItemViewBuilder.() -> Unit) {
  OpenLuckGoodsItemView_().apply {
    modelInitializer()
    this@openLuckGoodsItemView.add(this)
  }
}

fun ModelCollector.platformRecommendMasterItemView(modelInitializer: PlatformRecommendMasterItemViewBuilder.() -> Unit) {
  PlatformRecommendMasterItemView_().apply {
    modelInitializer()
    this@platformRecommendMasterItemView.add(this)
  }
}

fun ModelCollector.recommendMasterItemView(modelInitializer: RecommendMasterItemViewBuilder.() -> Unit) {
  RecommendMasterItemView_().apply {
    modelInitializer()
    this@recommendMasterItemView.add(this)
  }
}

fun ModelCollector.recommendMasterTitle(modelInitializer: RecommendMasterTitleBuilder.() -> Unit) {
  RecommendMasterTitle_().apply {
    modelInitializer()
    this@recommendMasterTitle.add(this)
  }
}

fun ModelCollector.recommendTitle(modelInitializer: RecommendTitleBuilder.() -> Unit) {
  RecommendTitle_().apply {
    modelInitializer()
    this@recommendTitle.add(this)
  }
}

fun ModelCollector.returnBalanceItemView(modelInitializer: ReturnBalanceItemViewBuilder.() -> Unit) {
  ReturnBalanceItemView_().apply {
    modelInitializer()
    this@returnBalanceItemView.add(this)
  }
}

fun ModelCollector.selectReceiverView(modelInitializer: SelectReceiverViewBuilder.() -> Unit) {
  SelectReceiverView_().apply {
    modelInitializer()
    this@selectReceiverView.add(this)
  }
}

fun ModelCollector.sendActionItemView(modelInitializer: SendActionItemViewBuilder.() -> Unit) {
  SendActionItemView_().apply {
    modelInitializer()
    this@sendActionItemView.add(this)
  }
}

fun ModelCollector.specialOfferItemView(modelInitializer: SpecialOfferItemViewBuilder.() -> Unit) {
  SpecialOfferItemView_().apply {
    modelInitializer()
    this@specialOfferItemView.add(this)
  }
}

fun ModelCollector.sysNotificationItemView(modelInitializer: SysNotificationItemViewBuilder.() -> Unit) {
  SysNotificationItemView_().apply {
    modelInitializer()
    this@sysNotificationItemView.add(this)
  }
}

fun ModelCollector.updateMasterItemView(modelInitializer: UpdateMasterItemViewBuilder.() -> Unit) {
  UpdateMasterItemView_().apply {
    modelInitializer()
    this@updateMasterItemView.add(this)
  }
}
