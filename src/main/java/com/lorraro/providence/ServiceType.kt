package com.lorraro.providence

/** The kind of purchase, reported with the "service_purchase" analytics event. */
enum class ServiceType(val value: String) {
    CONSULT("咨询"),
    RECHARGE("充值"),
    ASK("提问"),
    GOODS("商品"),
    VIP("会员"),
    REWARD("打赏")
}
