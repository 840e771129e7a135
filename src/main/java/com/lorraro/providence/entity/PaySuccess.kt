/*
 * Records a finished payment by a platform string and a from string, which tells where the payment
 * started. Both strings are non-null and start empty. Companion constants supply the channel and
 * source values, and each constant holds its own name as its value, with one exception. PAY_H5 is
 * set to PAY_GOODS_ORDER, so an H5 success and a goods-order success carry the same string and
 * cannot be told apart by value.
 */
package com.lorraro.providence.entity

class PaySuccess {
    /**
     * Starts as an empty string until it is assigned, so an unset platform matches none of the
     * constants.
     */
    var platform: String = ""
    var from: String = ""//哪里跳转过来的
    companion object {
        /**
         * WX, ALI and YE are compile-time string constants, so values are compared by content, not
         * by identity.
         */
        const val WX = "WX"
        const val ALI = "ALI"
        const val YE = "YE"
        /**
         * The constants that follow name the source screens that can be stored in from.
         */
        const val PAY_GOODS_ORDER="PAY_GOODS_ORDER"//商品 支付完成
        const val PAY_TOP_UP="PAY_TOP_UP"//充值 支付完成
        const val PAY_RECOMMEND_SERVICE="PAY_RECOMMEND_SERVICE"//佣金设置 支付完成
        const val PAY_ASK="PAY_ASK"//偷偷问支付完成
        const val PAY_APPRECIATE = "PAY_APPRECIATE" //欣赏
        const val PAY_HOME_POP_UP = "PAY_HOME_POP_UP" //首页弹窗支付成功
        const val PAY_BLACK_LIST = "PAY_BLACK_LIST" //加入黑名单
        const val PAY_HIDE_COMMENT_OF_MASTER_DETAIL = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL" // 大师详情隐藏评论

        /**
         * 快速延时聊天支付成功
         */
        const val PAY_QUICK_DELAY_CHAT = "PAY_QUICK_DELAY_CHAT"

        /**
         * 订单详情支付成功
         */
        const val PAY_GOODS_ORDER_DETAIL = "PAY_GOODS_ORDER_DETAIL"

        /**
         * 订单列表支付成功
         */
        const val PAY_ORDER_LIST = "PAY_ORDER_LIST"

        /**
         * 我的-立即大师提升排名
         */
        const val PAY_MASTER_REFRESH_RANKING = "PAY_MASTER_REFRESH_RANKING"

        /**
         * 我的-立即大师增加可回复次数
         */
        const val PAY_MASTER_ADD_REPLY_TIMES = "PAY_MASTER_ADD_REPLY_TIMES"

        /**
         * 商详中的中控
         */
        const val PAY_ORDER = "PAY_ORDER"

        /**
         * h5-支付成功
         */
        const val PAY_H5 = PAY_GOODS_ORDER // 支付成功

        /**
         * 商详-七天专家问诊
         */
        const val PAY_VOICE_CHAT_RENEW = "PAY_VOICE_CHAT_RENEW"

        /**
         * 中医工作室
         */
        const val PAY_TCM_DETAIL = "PAY_TCM_DETAIL"

        /**
         * 商详-福利
         */
        const val PAY_Wel = "PAY_Wel"
        /**
         * 商详-福利优惠券
         */
        const val PAY_WelCou = "PAY_WelCou"
        /**
         * 商详-福利红包
         */
        const val PAY_WelRED = "PAY_WelRED"

        // 线上课
        const val PAY_ONLINE_CLASS = "PAY_ONLINE_CLASS"

        // 活动报名支付
        const val ACTIVITY_ORDER = "ACTIVITY_ORDER"
    }
}
