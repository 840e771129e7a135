/*
 * Describes a live room: room and chat room ids, theme, start date, notices, income, the share
 * title, text, URL and image, the master's profile and a list of LianMai entries. All three
 * classes are Serializable, and Java serialization needs every field to be serializable too, so a
 * new nested type must also implement Serializable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class LiveRoomInfoBean : Serializable {
    var LID: String? = null
    var chatRoomID: String? = null
    var chatRoomNum: String? = null
    var isFans: String? = null
    var theme: String? = null
    var startDate: String? = null
    var notice: String? = null
    var conclusions: String? = null
    var systemReminder: String? = null
    var totalIncome: String? = null
    var shareTitle: String? = null
    var shareDesc: String? = null
    var shareURL: String? = null
    var shareIMG: String? = null
    var masterInfo: MasterInfoBean? = null
    var lianMaiList: ArrayList<LianMaiListBean>? = null

    /**
     * Keeps fansNum and torder as strings; masterTag is a nullable list of tag strings.
     */
    class MasterInfoBean : Serializable {
        var UID: String? = null
        var intUid: String? = null
        var byName: String? = null
        var masterHeaderUrl: String? = null
        var fansNum: String? = null
        var torder: String? = null
        var masterTag: ArrayList<String>? = null
    }

    /**
     * LiveRoomEventBusBean also uses this class for its lianmaiBean, so a change here affects
     * both.
     */
    class LianMaiListBean : Serializable {
        var UID: String? = null
        var LOID: String? = null
        var nickName: String? = null
        var photoURL: String? = null
        var masterPhoneURL: String? = null
        var liveTime: String? = null
        var status: String? = null
    }
}
