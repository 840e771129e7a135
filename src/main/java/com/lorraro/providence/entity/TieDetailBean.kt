/*
 * Holds the detail of one post together with its replies, each reply's nested DataBean entries and
 * the BIDs of the neighbouring posts. Every equals and hashCode override here delegates to super,
 * so equality stays identity-based throughout. The custom accessors only read and write their
 * backing fields, which behaves like the default accessors.
 */
package com.lorraro.providence.entity

class TieDetailBean {
    var BID: String? = null
    var UID: String? = null
    var DPID: String? = null
    var NickName: String? = null
    var PhotoURL: String? = null
    var Credit: String? = null
    var UserCredit: String? = null
    var Sex: String? = null
    var DOName: String? = null
    var Birth_Address: String? = null
    var Content: String? = null
    var ImagesURL: ArrayList<String>? = null
    var Material: String? = null
    var Birthday: String? = null
    var next_bid: String? = null
    var pre_bid: String? = null
    /**
     * Nullable, yet these three start at 0 rather than null.
     */
    var IsAppoint: Int? = 0
    var IsAppendReply: Int? = 0
    var MemberType: Int? = 0
    var ReadCount: String? = null
    var ReplyNum: String? = null
    var MasteSurplusReplyNumber: String? = null
    var SurplusReplyNumber: String? = null
    var Status: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var DesignatedTeacher: String? = null
    var MasterList: List<CheckChatBean.UinfoBean>? = null
    /**
     * The getter and setter just return and store the backing field, so assignment has no side
     * effects.
     */
    var IsSelf: Int = 0
        get() = field
        set(IsSelf) {
            field = IsSelf
        }
    var IsReply: String? = null
    var baiduaiToken: String? = null
    var replyPlaceholderText: String? = null
    var ReplyList: List<ReplyListBean>? = null
    var IsShowReply: Int = 0
        get() = field
        set(IsShowReply) {
            field = IsShowReply
        }

    /**
     * One reply to the post; Data lists DataBean entries that carry a subset of the same fields.
     */
    class ReplyListBean {
        var PID: String? = null
        var UID: String? = null
        var NickName: String? = null
        var PhotoURL: String? = null
        var Credit: String? = null
        var Utype: String? = null
        var Content: String? = null
        var CreateTime: String? = null
        var FBID: String? = null
        var ImagesURL: String? = null
        var RankName: String? = null
        /**
         * Non-null string that defaults to "0", so readers need no null check.
         */
        var Rank: String = "0"
        var MScore: String? = null
        var IsSelected: String? = null
        var ReplyType: String? = null
        var ok: String? = null
        var voice2textStr: String? = null
        /**
         * Type is inferred as Boolean and starts false.
         */
        var isShowVoiceText = false
        var LikeNum: String? = null //点赞量
        var ReplyTieTotal: String? = null//	回复量
        var Featured: String? = null
        var Data: List<DataBean>? = null
        /**
         * is_cai and is_zan are non-null Ints starting at 0; their accessors only pass the value
         * through.
         */
        var is_cai = 0
            get() = field
            set(is_cai) {
                field = is_cai
            }
        var is_zan = 0
            get() = field
            set(is_zan) {
                field = is_zan
            }

        /**
         * Any.equals compares references, so two replies with the same PID are still unequal;
         * hashCode follows the same identity rule.
         */
        override fun equals(o: Any?): Boolean {
            return super.equals(o)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }

        class DataBean {
            var PID: String? = null
            var UID: String? = null
            var NickName: String? = null
            var PhotoURL: String? = null
            var Credit: String? = null
            var Utype: String? = null
            var Content: String? = null
            var CreateTime: String? = null
            var FBID: String? = null
            var IsSelected: String? = null
            var ReplyType: String? = null
            var LikeNum: String? = null //点赞量
            override fun equals(o: Any?): Boolean {
                return super.equals(o)
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }
    }

    /**
     * Identity equality again: two TieDetailBean objects with identical fields compare unequal.
     */
    override fun equals(o: Any?): Boolean {
        return super.equals(o)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }


}
