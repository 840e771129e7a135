/*
 * Describes an online course: ids, status, title, price and balance, a thumbnail, images and
 * descriptions, a byName with photo, resume, tags and fan and order counts, and a directory of
 * lessons with media URL, times, an IsFree value and a play count. Both classes are Serializable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class OnLineVideoBean : Serializable {
    var CID: String? = null
    var COID: String? = null
    var MUID: String? = null
    var oid: String? = null
    var status: String? = null
    var title: String? = null
    var price: String? = null
    var balance: String? = null
    var thumbnail: String? = null
    var collegeDesc: String? = null
    var shortDesc: String? = null
    var imagesUrl: ArrayList<String>? = null
    var byName: String? = null
    var photoURL: String? = null
    var resume: String? = null
    var masterTag: ArrayList<String>? = null
    var fansNum: String? = null
    var torder: String? = null
    var featured: String? = null
    var directory: ArrayList<DirectoryBean>? = null

    /**
     * ChatListHistoryBean.InfoBean also uses this class for its directory, so a change here
     * affects both.
     */
    class DirectoryBean : Serializable {
        var KID: String? = null
        var type: String? = null
        var title: String? = null
        var AVUrl: String? = null
        var AVTime: String? = null
        var reallyAVTime: String? = null
        var IsFree: String? = null
        var playNum: String? = null
    }
}
