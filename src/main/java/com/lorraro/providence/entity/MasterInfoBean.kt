/*
 * Holds a master's profile as plain mutable properties, with nested holders for reviews, popup
 * text and products. Almost every field is a nullable String that defaults to null, so readers
 * must handle absent values. The only logic is the CreateTime getter, which cuts a stored
 * timestamp at its first space. MasterInfoBean, ReviewsBean and ProductBean override equals and
 * hashCode only to call the superclass, so they compare by identity.
 */
package com.lorraro.providence.entity

class MasterInfoBean {
    var UID: String? = null
    var VerifyURL: String? = null
    var Torder: String? = null
    var TianGuan: String? = null
    var StrategyWaitTime: String? = null
    var ShareURL: String? = null
    var ShareTitle: String? = null
    var ShareIMG: String? = null
    var ShareDesc: String? = null
    var SettleDate: String? = null
    var Rank: String? = null
    var RankName: String? = null
    var ReplyTieTotal: String? = null
    var Resume: String? = null
    var Summary: String? = null
    var PhotoURL: String? = null
    var MasterBonus: String? = null
    var HiredateStr: String? = null
    var MScore: String? = null
    var Label: List<String>? = null
    var products: ArrayList<ProductBean>? = null
    var IsVerify: String? = null
    var IsOrder: String? = null
    var IsMeet: String? = null
    var IsFans: String? = null
    var IsDisability: String? = null
    var IsBusy: String? = null
    var ImageVideo: String? = null
    var IDphotos: String? = null
    var Featured: String? = null
    var FansNum: String? = null
    var DisabilityPrompt: String? = null
    var Area: String? = null
    var ApplauseRate: String? = null
    var County: String? = null
    var City: String? = null
    var ByName: String? = null
    /**
     * A single ProductBean held apart from the products list.
     */
    var bkBean: ProductBean? = null
    var shareOrder: List<MainBean.ShareBean>? = null
    var BikengAlertContent: String? = null //比肩弹窗人数提示String文案
    var BikengAlertStatus: Boolean = false //比肩弹窗人数提示提示弹窗
    var zhuliNumber: String? = null
    var VoiceIntro: String? = null //语音介绍URL
    var VoiceIntroDuration: String? = null //语音介绍时长 单位：s
    var zhuliInfo: ZhuLiInfo? = null //助力弹窗
    var Prompt: String? = null
    /**
     * Unlike most fields these three are non-null with defaults, so reads need no null check and
     * they cannot be set to null.
     */
    var guarantee_amount: String = "0.00" //比肩保障按钮金额
    var guarantee_exp_time: String = "今" //比肩保障时间
    /**
     * Only 0 and 1 are described; other numbers have no stated meaning.
     */
    var is_guarantee: Int = 0 //比肩保障按钮状态 0 是未开通 1是 已开通
    var Title: String? = null
    var Status: String? = null
    var reviews: List<ReviewsBean>? = null

    class ReviewsBean {
        var Tag: String? = null
        var PhotoURL: String? = null
        var OrderCount: String? = null
        var NickName: String? = null
        var Level: String? = null
        var DRID: String? = null

        /**
         * The type is nullable, so despite the 0 default an assignment can still make this null.
         */
        var IsChoice: Int? = 0//是否显示精选 0 1

        var order_num: Int? = 0//订单数量
        var UID: String? = null
        var DPName: String? = null
        var DOID: String? = null
        // Only the date part before the first space is returned
        var CreateTime: String? = null
            get() {
                // A null field gives field.toString(), which returns the four-letter text "null",
                // not a null reference.
                return if (field != null) {
                    // split on a string with no space yields a one-element list, so the whole
                    // value comes back; "x y z" returns "x", and an empty string returns an empty
                    // string.
                    var temp = field!!.split(" ")
                    temp[0]
                } else {
                    field.toString()
                }
            }
        var Reply: String? = null
        var Content: String? = null
        var MemberType: Int? = 0 //1普通用户, 2 技工

        /**
         * The superclass equals is reference equality, so two reviews with identical fields are
         * still unequal.
         */
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    class ZhuLiInfo {
        var Title: String? = null
        var Content: String? = null
        var ButtonText: String? = null
        var Url: String? = null
        var Explanation: String? = null
    }

    class ProductBean {
        var Amount: String? = null
        var Price: String? = null
        var MUID: String? = null
        var DPName: String? = null
        var DPID: String? = null
        var Discount: String? = null

        var ServiceDuration: String? = null
        var ImageURL: String? = null
        var Resume: String? = null
        /**
         * Non-null selection flag that starts unchecked.
         */
        var isCheck: Boolean = false
        var PScore: String? = null
        var ReductionStatus: Boolean? = false
        var ReductionAmount: Int? = 0 //抵扣金额

        /**
         * Same identity-based comparison as ReviewsBean; products with identical values are not
         * treated as duplicates in sets or maps.
         */
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
