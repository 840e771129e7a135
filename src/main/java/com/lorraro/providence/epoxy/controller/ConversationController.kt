package com.lorraro.providence.epoxy.controller

// 会话列表点击 0
const val MESSAGE_LIST_CLICK = 0
// 会话列表需要刷新信息 1 InfoBean
const val MESSAGE_LIST_NEED_REFRESH_INFO = 1
// 会话列表历史 2
const val MESSAGE_LIST_SEARCH = 2
// 会话列表系统 3
const val MESSAGE_LIST_SYS = 3
// 会话列表上架单（用户） 4
const val MESSAGE_LIST_ON_SALE = 4
// 会话列表系统公告 5
const val MESSAGE_ADMIN = 5
// 会话列表长按 6
const val MESSAGE_LIST_LONG_CLICK = 6
// 会话列表订单自询 7 InfoBean
const val MESSAGE_LIST_ORDER_ZI_XUN = 7
// 会话列表置顶 8
const val MESSAGE_SET_TOP = 8
// 会话列表删除 9
const val MESSAGE_LIST_DELETE = 9
// 会话列表拉黑 10
const val MESSAGE_LIST_BLACK = 10
// 会话列表推送消息 11
const val MESSAGE_LIST_TYPE1 = 11
// 会话列表队员招募消息 12
const val MESSAGE_LIST_TYPE2 = 12
// 会话列表群聊被邀请消息 13
const val MESSAGE_LIST_TYPE3 = 13
// 会话列表群广播 14
const val MESSAGE_LIST_TYPE4 = 14
// 会话列表备注 15
const val MESSAGE_LIST_REMARK = 15
// 置赞 16
const val MESSAGE_LIST_COLLECT = 16
