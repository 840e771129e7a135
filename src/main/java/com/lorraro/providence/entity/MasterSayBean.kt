/*
 * Holds one post's content, author, share and counter fields as mutable, mostly nullable strings,
 * plus attached banners, goods and a reward layer; two helpers read its string flags as booleans.
 */
package com.lorraro.providence.entity

open class MasterSayBean {
    var Content: String? = null
    var UID: String? = null
    var NickName: String? = null
    var RankName: String? = null
    var Title: String? = null
    var NTID: String? = null
    var PhotoURL: String? = null
    var CreateTime: String? = null
    var IsTop: String? = null
    var IsFollow: String? = null
    var ReplyNum: String? = null
    var ViewNum: String? = null
    var IsHot: String? = null
    var IsTui: String? = null
    var CollectNum: String? = null
    var NTName: String? = null
    var ShareURL: String? = null
    var ShareDesc: String? = null
    var ShareImage: String? = null
    var ShareTitle: String? = null
    var Summary: String? = null
    var MasterTag: ArrayList<String>? = null

    var MUID: String? = null
    var TID: String? = null
    var ImageURL: ArrayList<String>? = null
    var IsLike: String = "0"
    var DataType: Int? = 0

    /**
     * 大师+1 用户送礼数
     */
    var MasterBonus: String? = null

    override fun toString(): String {
        return super.toString()
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Equality, hashing and toString fall back to Any, so two beans with identical fields are
     * unequal unless they are the same object.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /**
     * 是否关注这个大师
     */
    fun isFollowMaster(): Boolean {
        // True for any value except "0", including null, so an unset flag counts as followed.
        return IsFollow != "0"
    }

    /**
     * 是否点赞
     */
    fun isLike(): Boolean {
        // Only an exact "1" counts, so the "0" default reads false.
        return IsLike == "1"
    }

    var banner: ArrayList<SystemInfoBean.BannerBean>? = null
    var goods: ArrayList<StoreGoodsDetailBean.GoodsBean>? = null
    var BannerInfo: UserRewardLayerBean? = null
}
