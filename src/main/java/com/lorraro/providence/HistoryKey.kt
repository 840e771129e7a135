package com.lorraro.providence

/**
 * 历史消息记录中的消息类型 key
 */
object HistoryKey {
    const val MESSAGE_KEY_SYS = "system" // 系统消息
    const val MESSAGE_KEY_TEXT = "txt" // 普通文字消息
    const val MESSAGE_KEY_ORDER = "goods" // 订单消息
    /**
     * Orders have both a string key ("goods") and a numeric type ("10000"); check which one is
     * being compared.
     */
    const val MESSAGE_KEY_ORDER_MSG_TYPE = "10000" // 订单消息
    const val MESSAGE_KEY_REWARD = "reward" // 打赏消息
    const val MESSAGE_KEY_IMAGE = "img" // 图片消息
    const val MESSAGE_KEY_AUDIO = "audio" // 音频消息
    const val MESSAGE_KEY_USERINFO = "userinfo" // 用户信息
    const val MESSAGE_KEY_APPOINTMENT = "appointment" // 预约通知消息
    const val MESSAGE_KEY_RECOMMEND = "tuijianfuwu" // 推荐服务
    const val MESSAGE_KEY_VOICE_CALL = "voicecall" // 语音、聊天开启通知
    const val MESSAGE_KEY_EVALUATION = "evaluation" // 评价

}
