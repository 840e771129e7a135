/*
 * Holds the chat-check result as mutable, nullable properties, with nested OinfoBean, UinfoBean,
 * FromInfoClass, AgoraInfoBean, VoiceCallPriceBean and ReplyBean types for the grouped data. Most
 * flags and codes are stored as strings, so callers compare them against string codes, as canChat
 * does with status and donameText does with doname_rel. No method here changes any state; values
 * are assigned from outside and then read.
 */
package com.lorraro.providence.entity

import java.io.Serializable
import java.util.ArrayList

class CheckChatBean {
    var status: String? = null
    var errmsg: String? = null
    var hint: String? = null
    var open: String? = null
    var orderSourceName: String? = null
    var userRankName: String? = null
    var serviceWeCom: String? = null
    var bottomButtonText: String? = null
    var carouselArr: List<String>? = null
    var reply: ArrayList<ReplyBean>? = null
    var oinfo: OinfoBean? = null
    var uinfo: UinfoBean? = null
    var fromInfo: FromInfoClass? = null
    var baiduaiToken: String? = null
    var abuseKeyword: List<String>? = null
    var illegalKeyword: List<String>? = null
    var fromUtype: String? = null
    /**
     * These Int fields start at 0 rather than null, unlike the String fields above them.
     */
    var is_give_voice = 0
    var shopMsgCardPayway = 0
    var MinrewardDescribe: String? = null
    var MiniMinrewardAmount = 0


    /**
     * 是否允许聊天
     */
    fun canChat(): Boolean {
        // True only when status is exactly the string "1"; a null status or any other code such as
        // "0" gives false, so a freshly created bean does not allow chat.
        return status == "1"
    }

    class FromInfoClass {
        var UserOrderNumber: String? = null
        var UserRank: String? = null
        var CellPhone: String? = null
        var UID: String? = null
        var Utype: String? = null
        var ServiceWeChat: String? = null
        var ServiceTelephone: String? = null
        var PhotoURL: String? = null
        var NickName: String? = null
        var DeviceModel: String? = null
    }

    class UinfoBean {
        var Title: String? = null
        var Resume: String? = null
        var Featured: String? = null
        var MScore: String? = null
        var ByName: String? = null

        var UID: String? = null
        var Torder: String? = null
        var RankName: String? = null
        var PhotoURL: String? = null
        var IsFans: String? = null
        var FansNum: String? = null
        var ReplyTieTotal: String? = null
        var MasterTag: List<String>? = null
    }

    class OinfoBean {
        var CurrentAgoraInfo: AgoraInfoBean? = null
        var OtherAgoraInfo: AgoraInfoBean? = null

        var Status: String? = null
        var IsVoicecall: String? = null
        var IsConfirm: String? = null
        var UID: String? = null
        var CreateTime: String? = null
        var DOName: String? = null
        var Birth_Address: String? = null
        var Amount: String? = null
        var Sex: String? = null
        var SexStr: String? = null
        var Birthday: String? = null
        var doname_rel: String? = null
        var IsReviews: String? = null
        var IsShare: String? = null
        var DOID: String? = null
        var Now_Address: String? = null
        /**
         * DPID is the only non-null number in OinfoBean and defaults to 0.
         */
        var DPID: Int = 0
        var ExpireTimeStr: String? = null
        var OrderSource: String? = null
        var VoiceDuration: String? = null
        var VoicecallPriceList: ArrayList<VoiceCallPriceBean>? = null

        // 服务对象
        var donameText: String
            get() {
                // Maps doname_rel codes to display labels, for example "10" to 自己 (self), "40" to
                // 父母 (parents) and "0" to 未知 (unknown); null or any unlisted code falls through to
                // else and yields an empty string, never null.
                return when (doname_rel) {
                    "0" -> {
                        "未知"
                    }
                    "10" -> {
                        "自己"
                    }
                    "20" -> {
                        "伴侣"
                    }
                    "30" -> {
                        "朋友"
                    }
                    "40" -> {
                        "父母"
                    }
                    "50" -> {
                        "其他"
                    }
                    else -> {
                        ""
                    }
                }
            }
            set(value) {}
    }

    /**
     * OinfoBean holds two of these, CurrentAgoraInfo and OtherAgoraInfo, and each carries its own
     * channel name, uid and token strings.
     */
    class AgoraInfoBean {
        var ChannelName: String? = null
        var IntUid: String? = null
        var Token: String? = null
        var UID: String? = null
    }

    /**
     * Serializable like ReplyBean, while the enclosing CheckChatBean is not, so only these nested
     * values can go through Java serialization on their own.
     */
    class VoiceCallPriceBean : Serializable {
        var Title: String? = null
        var Price: String? = null
        var Duration: String? = null
    }

    class ReplyBean : Serializable {
        var Status: String? = null
        var UID: String? = null
        var UpdateTime: String? = null
        var SortValue: String? = null
        var CreateTime: String? = null
        var ID: String? = null
        var Content: String? = null
        var Category: String? = null

        /**
         * Starts false for each new reply and is not among the data fields above; nothing in this
         * class sets it.
         */
        var isOpen = false

        override fun hashCode(): Int {
            return super.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return false
        }
    }
}
