/*
 * Describes a looked-up user: profile fields, remark name, rank, three order counts, paipan
 * entries with URLs, an order report with tags, and a history of orders with review and reply
 * text.
 */
package com.lorraro.providence.entity

class LookUserInfoBean {
    var UID: String? = null
    var nickName: String? = null
    var remarkName: String? = null
    var photoURL: String? = null
    var sex: String? = null
    var birthday: String? = null
    var lunarBirthday: String? = null
    var birth_Address: String? = null
    var productName: String? = null
    var content: String? = null
    var userRankName: String? = null
    var zxOrderNumber: String? = null
    var spOrderNumber: String? = null
    var zsOrderNumber: String? = null
    /**
     * These three fields use List rather than ArrayList, unlike most beans here, so Kotlin code
     * cannot add to or remove from them.
     */
    var paipan: List<PaipanBean>? = null
    var orderReport: OrderReportBean? = null
    var historyList: List<HistoryBean>? = null

    class PaipanBean {
        var url: String? = null
    }

    class OrderReportBean {
        var RID: String? = null
        var content: String? = null
        var tags: List<String>? = null
    }

    class HistoryBean {
        var DOID: String? = null
        var DPName: String? = null
        var status: String? = null
        var createTime: String? = null
        var reviewsContent: String? = null
        var reviewsReply: String? = null
    }
}
