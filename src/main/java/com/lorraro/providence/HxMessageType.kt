/*
 * Holds the keys and codes used to tag chat messages and size their views. Most entries are
 * constants, the widths come from getDp, and the var entries can be reassigned by any caller.
 * Digit codes such as "1" and "2" repeat across groups, so a code is meaningful only together with
 * the key it is stored under.
 */
package com.lorraro.providence

import com.lorraro.providence.ext.getDp

object HxMessageType {
    /**
     * Scrollview 弹性效果
     */
    val maxWidth: Int by lazy { getDp(200) }
    val minWidth: Int by lazy { getDp(70) }
    /**
     * Set eagerly when the object loads, it reads both lazy widths, so getDp runs at that point;
     * the value is getDp(200) minus getDp(70).
     */
    val springWidth: Int = maxWidth - minWidth
    val maxTime: Int = 60

    /**
     * 订单请用 orderID
     */
    const val ORDER_ID = "orderID"

    /**
     *  环信 补丁（样式控制）key
     */

    const val TYPE = "messageType"
    const val VIEW_TYPE_COUNT = 60

    /**
     *  header -》下拉刷新头信息，服务器时间
     */

    const val UPDATE_DATE: String = "createDateTime"

    /**
     * 引用信息
     */
    const val REFER_OBJ: String = "referObj"
    const val REFER_MSG_ID: String = "referMsgId"

    const val MESSAGE_SYSTEM = "7"//用户评价系统消息需要展现的item

    /**
     * This is a different code from MESSAGE_TYPE_INVITATION_EVALUATE "8" despite the shared first
     * digit, so codes must be compared as whole strings.
     */
    const val MESSAGE_USER_EVALUATE_KF = "8000"//用户进入超级财神评价页面
    /**
     * 环信key
     */
    const val AVATAR_URL: String = "avatar_url"
    const val NICKNAME: String = "nickname"
    const val MESSAGE_STATUS: String = "messageStatus"
    const val MESSAGE_STATUS_NORMAL: String = "1"
    const val MESSAGE_ACTION: String = "messageAction"
    const val MESSAGE_TYPE_ACTION: String = "2"
    const val MESSAGE_TYPE_GOODS: String = "0"//客服订单消息 前缀
    const val MESSAGE_TYPE_COUPON: String = "3"
    const val HX_COUPON = "发送了优惠券"
    /**
     * Unlike the const keys around them, these two are var, so both the key name and its value can
     * change at run time.
     */
    var AV_MESSAGE_HISTORY_HAS_KEY: String = "history"
    var AV_MESSAGE_HISTORY_HAS = "1"
    const val U_TYPE = "uType"
    const val U_TYPE_OLD = "user_type"
    /**
     * 客服发送评价消息 8 系统消息
     */
    const val MESSAGE_TYPE_INVITATION_EVALUATE = "8"
    const val HX_INVITATION_EVALUATE_CONTENT = "发送了邀请评价消息"
    const val HX_INVITATION_FEEDBACK_CONTENT = "发送了邀请反馈消息"
    const val HX_INVITE_FEEDBACK = "17"
    const val MESSAGE_INFORMATION = "16"//高级版本消息
    /**
     * 客服发送大神预约提问消息 9
     */
    const val MESSAGE_TYPE_SUBSCRIBE_ASK = "9"
    const val MESSAGE_TYPE_SUBSCRIBE_ASK_CANCEL = "cancel_ask"
    const val HX_SUBSCRIBE_ASK_CONTENT = "发送了预约沟通消息"

    /**
     * 点击超级财神编号显示用户个人信息
     */
    const val MESSAGE_TYPE_USER_INFO_SHOW = "10"

    /**
     * 取消订单 5
     */
    const val MESSAGE_TYPE_CANCEL_ORDER = "5"

    /**
     * 延时沟通询问 15
     */
    const val MESSAGE_DELAY_CHAT = "15"
    const val HX_DELAY_CHAT_CONTENT = "发送了延时沟通申请"

    /**
     * 用户端开启语音/聊天 11
     */
    const val START_VOICE_CHAT = "11"

    /**
     * 补偿， 客服发送赔偿消息 6
     */
    const val MESSAGE_TYPE_COMPENSATION = "6"
    const val HX_COMPENSATION_CONTENT = "发送了邀请赞赏消息"

    /**
     * 大神只能有2个消息
     */
    const val MESSAGE_ADMIN_ONLY_R_MASTER = "12"
    /**
     * These are names rather than digit codes, so they cannot match the numeric type values.
     */
    const val MESSAGE_ADMIN_QA_CLICK = "MESSAGE_ADMIN_QA_CLICK"
    const val MESSAGE_TYPE_CANCEL_CANCEL_BTN_CLICK = "cancel_master_order";

    const val MESSAGE_ADMIN_QA = "13"


    /**
     * 客服主动转人工消息
     */
    const val HX_RECOMMENDED_SERVICE = "18"
    const val HX_RECOMMENDED_ORDER = "19"
    /**
     * 打赏接收红包消息
     */
    const val HX_RECEIVE_REWARD = "20"
    const val HX_REWARD_SHARE = "21" //红包分享消息卡片


    /**
     * 语音购买成功
     */
    const val HX_BUY_VOICE_SUCCESS = "22"

    /**
     * paypal支付
     */
    const val HX_PAYPAL_PAY = "23"

    /**
     * 大神撤单
     */
    const val HANDLE_MASTER_CANCEL = "masterCancel"

    /**
     * 大神抵扣道具使用下单消息卡片
     */
    const val HANDLE_MASTER_DEDUCE = "masterDeduce"


    /**
     * 更换老师消息
     */
    const val HX_CANCEL_CONTENT = "发送了更换老师消息"


    /**
    * 直播间个人信息卡片发送
    *
    * */
    var LIVE_ROOM_NORMAL_MESSAGE = "1"
    /**
     * LIVE_ROOM_SYS_TYPE names the key, and its values "1" and "2" reuse the digits of the two
     * live-room message codes, so the key being read decides which meaning applies.
     */
    var LIVE_ROOM_NORMAL_SYS_MESSAGE = "2"
    var LIVE_ROOM_SYS_TYPE = "sysType"
    var LIVE_ROOM_SYS_JOIN = "1"
    var LIVE_ROOM_SYS_GIFT = "2"
    var LIVE_ROOM_IS_MASTER = "isMaster"

}
