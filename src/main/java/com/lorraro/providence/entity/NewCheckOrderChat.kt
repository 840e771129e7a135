/*
 * Carries an order's chat setup, with nearly every field nullable, and turns two flag fields into
 * booleans.
 */
package com.lorraro.providence.entity

data class NewCheckOrderChat(
    // 百度AI的Token
    var baiduaiToken: String?,
    // 错误消息
    var chatErrmsg: String?,
    // 当前信息
    var currentInfo: CurrentInfo?,
    // 非法关键词
    var illegalKeyword: List<String>?,
    // 滥用词
    var abuseKeyword: List<String>?,
    // 是否可以聊天
    var isChat: String?,
    // 聊天方式：1微信
    var chatMethod: Int? = null,
    // 订单信息
    var orderInfo: OrderInfo?,
    // 对方信息
    var peerInfo: PeerInfo?,
    // 快捷导航
    var quickNav: List<ChatQuickNavBean>?,
    // 右上角快捷导航
    var upperRightQuickNav: List<ChatQuickNavBean>?,
    // 下滑提醒.
    var scrollReminder: List<String>?,
    // 语音电话信息
    var voiceCallInfo: VoiceCallInfo?,
    var shopMsgCardPayway: String?,
    var RecordChatHistoryNumber: String?,
    var orderFinishGuidance: OrderFinishGuidanceBean?
) {
    /**
     * Only the exact string "1" allows chat, so null, "0" or "true" all give false.
     */
    fun canChat(): Boolean {
        return isChat == "1"
    }

    /**
     * chatMethod defaults to null when omitted, which gives false here.
     */
    fun isWxChatMethod() = chatMethod == 1
}
