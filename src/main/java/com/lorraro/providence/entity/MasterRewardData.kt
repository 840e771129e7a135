/*
 * Holds a photo, a byName, an Int minimum reward amount and a list of priced entries with muid,
 * dpid and dpName.
 */
package com.lorraro.providence.entity

class MasterRewardData {
    var photoURL: String? = null
    var byName: String? = null
    var miniMinrewardAmount: Int? = null
    var list: ArrayList<ListBean>? = null

    class ListBean {
        var muid: String? = null
        var dpid: String? = null
        var dpName: String? = null
        var price: String? = null
    }
}
