/*
 * Describes one order: ids, product name, status text, money strings, rank, the user's profile
 * with birth data, content with audio, tags, a review, button visibility values and the master's
 * profile. All four classes are Serializable, so the whole object can be serialized as one unit.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class OrderDetailBean : Serializable {
    var DOID: String? = null
    var UID: String? = null
    var MUID: String? = null
    var DPID: String? = null
    var DPName: String? = null
    var status: String? = null
    var statusText: String? = null
    var remindRefund: String? = null
    var createTime: String? = null
    /**
     * amount, planAmount and delayedPrice are strings, so convert them before doing arithmetic.
     */
    var amount: String? = null
    var planAmount: String? = null
    var delayedPrice: String? = null
    var rankTitle: String? = null
    var rankName: String? = null
    var nickName: String? = null
    var photoURL: String? = null
    var sex: String? = null
    var birthday: String? = null
    var lunarBirthday: String? = null
    var birth_Address: String? = null
    var content: String? = null
    var audioTime: String? = null
    var audioURL: String? = null
    var anonymous: String? = null
    var IsModifyName: String? = null
    var reviewAuditResultAmountDesc: String? = null
    var reportTags: ArrayList<String>? = null
    var reviewTags: ArrayList<String>? = null
    /**
     * review, buttonStatus and masterInfo each default to null, so check each one before reading
     * its fields.
     */
    var review: ReviewBean? = null
    var buttonStatus: ButtonStatusBean? = null
    var masterInfo: MasterInfoBean? = null

    /**
     * Holds the review text, an anonymous value as a string, the reply and the reply button's
     * text.
     */
    class ReviewBean : Serializable {
        var content: String? = null
        var anonymous: String? = null
        var reply: String? = null
        var replyBtnText: String? = null
    }

    /**
     * Every isShow field is a nullable string rather than a Boolean.
     */
    class ButtonStatusBean : Serializable {
        var isShowPay: String? = null
        var isShowChat: String? = null
        var isShowDelayedChat: String? = null
        var isShowViewChat: String? = null
        var isShowReivew: String? = null
        var isShowReport: String? = null
        var isShowShare: String? = null
        var isShowDelete: String? = null
        var isShowCancel: String? = null
        var isShowHistoryChat: String? = null
    }

    /**
     * Distinct from LiveRoomInfoBean.MasterInfoBean despite the shared name; this one adds title,
     * rankName, resume, MScore and featured.
     */
    class MasterInfoBean : Serializable {
        var title: String? = null
        var byName: String? = null
        var photoURL: String? = null
        var rankName: String? = null
        var resume: String? = null
        var MScore: String? = null
        var fansNum: String? = null
        var torder: String? = null
        var featured: String? = null
    }
}
