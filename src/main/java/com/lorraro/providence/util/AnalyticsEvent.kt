/*
 * Enumerates analytics events, each tied to a fixed id string and grouped by screen: home, post
 * detail, im, find master, mine and vip. Code refers to the constants while id carries the string
 * value, and fromId maps a string back to its constant.
 */
package com.lorraro.providence.util

/**
 * fromId matches id values exactly, so changing one breaks lookups of the old string, while
 * renaming a constant does not.
 */
enum class AnalyticsEvent(val id: String) {
    // 首页
    HOME_SEARCH("app-home-search"),
    HOME_SEARCH_HOT("app-home-searchhot"),
    HOME_RECOMMEND_MASTER("app-home-recommend-masterlist"),
    HOME_RECOMMEND_MORE("app-home-recommend-moremaster"),
    HOME_PRODUCT_MASTER("app-home-product-masterlis"),
    /**
     * Its id uses underscores rather than hyphens and has no app- prefix, and fromId compares the
     * string exactly as written.
     */
    PRODUCT_LIST_RECOMMEND_MASTER("product_list_recommend_master"),
    HOME_RANK_BUY("app-home-rank-buy"),
    HOME_RANK_POPULARITY("app-home-rank-popularity"),
    HOME_SHARE_ORDER("app-home-share-orderlist"),
    HOME_HARE_DETAIL_ORDER("app-home-share-detail-masterdetail"),
    HOME_ALL_SHARE_DETAIL_ORDER("app-home-allshare-detail-masterdetail"),
    HOME_SCROLL("app-home-scroll"),
    HOME_PRODUCT_MASTER_SCROLL("app-home-product-masterlist-scroll"),
    HOME_RECOMMEND_MORE_SCROLL("app-home-recommendmorelist-scroll"),
    HOME_ALL_SHARE_ORDER_LISt("app-home-allshare-orderlist"),

    // 帖子详情
    ASK_DETAIL_MASTER("app-askdetail-masterlist"),
    CONFIDE_DETAIL_MASTER("app-confidederail-masterlist"),
    ASK_DETAIL_AUTHOR("app-askdetail-author-masterlist"),
    CONFIDE_DETAIL_AUTHOR("app-confidederail-author-masterlist"),

    // im
    IM_MASTER_RECOMMEND_PRODUCT("app-im-masterrecommend-product"),
    IM_CHANGE_MASTER("app-im-changemasterlist"),
    IM_APPOINTMENT("appointment"),
    IM_MASTER_DETAIL("app-im-masterdetail"),
    IM_AD_MASTER_DETAIL("app-im-ad-masterdetail"),
    IM_MASTER_INVITE_REWARD("app-im-master-invitereward"),
    IM_USER_REWARD("app-im-userreward"),

    // 找大师
    FIND_MASTER_PICTURE("app-findmaster-picture-recommend"),
    FIND_MASTER_RECOMMEND("app-findmaster-recommendlist"),
    FIND_MASTER_ASSESS("app-findmaster-assesslist"),
    FIND_MASTER_MONEY("app-findmaster-moneylist"),
    FIND_MASTER_PRODUCT("app-findmaster-productlist"),
    FIND_MASTER_SEARCH("app-findmaster-seacher-masterlist"),
    FIND_MASTER_SEARCH_MORE("app-findmaster-seacher-moremasterlist"),
    FIND_MASTER_TAN_AD_MASTER_DETAIL("app-findmaster-tanad-masterdetail"),
    MASTER_DETAIL_USER_REWARD("app-masterdetail-userreward"),

    // 我的
    ME_ATTENTION_MASTER("app-me-attentionmasterlist"),
    ME_ORDER_MASTER("app-me-orderlist-masterdetail"),
    ME_COUPON_MASTER("app-me-bons-masterdetail"),
    ME_ORDER_AGAIN("app-orderlist-again"),

    APP_TODAY_ALLSAY_MASTER("app-todayallsay-masterdetail"),
    APP_ASK_LIST_AD_MASTER("app-asklist-ad-masterdetail"),

    // vip
    VIP_MASTER_LIST("app-vip-masterlist");

    companion object {
        fun fromId(eventId: String): AnalyticsEvent? {
            // Scans all constants in declaration order and returns the first with an equal id, or
            // null. For example "app-vip-masterlist" gives VIP_MASTER_LIST, while
            // "APP-VIP-MASTERLIST" gives null because the comparison is case-sensitive.
            return values().find { it.id == eventId }
        }
    }
}
