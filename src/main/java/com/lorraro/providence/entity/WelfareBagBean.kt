/*
 * Holds one record with name, photo, rule and share texts, a nested MasterInfoBean, and two
 * nullable lists of RequirementBean and MasterPurchasedListBean entries. Number types are mixed:
 * type and redPacketInfoType are nullable Ints, isAttend and redPacketNumber are Ints that start
 * at zero, and remainNumber, number and amountValue are strings.
 */
package com.lorraro.providence.entity

class WelfareBagBean {
    var ID: String? = null
    var UID: String? = null
    var type: Int? = null
    var redPacketInfoType: Int? = null
    var isAttend: Int = 0
    var redPacketNumber: Int = 0
    var remainNumber: String? = null
    var number: String? = null
    var amountValue: String? = null
    var buttonText: String? = null
    var nextRedPacketId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var byName: String? = null
    var photoURL: String? = null
    var resume: String? = null
    var ruleText: String? = null
    var shareTitle: String? = null
    var shareDesc: String? = null
    var shareIMG: String? = null
    var registerShare: String? = null
    var masterInfo: MasterInfoBean? = null
    var requirement: ArrayList<RequirementBean>? = null
    var purchasedList: ArrayList<MasterPurchasedListBean>? = null

    class MasterInfoBean {
        var UID: String? = null
        var byName: String? = null
        var photoURL: String? = null
        var resume: String? = null
    }

    class RequirementBean {
        var ID: String? = null
        var title: String? = null
        /**
         * A string flag, not a Boolean, so checks must compare its text.
         */
        var isComplete: String? = null
    }

    class MasterPurchasedListBean {
        var ID: String? = null
        var UID: String? = null
        var type: Int? = null
        var byName: String? = null
        var nickName: String? = null
        var photoURL: String? = null
        var amountValue: String? = null
    }
}
