package com.lorraro.providence.entity

class MasterRewardData {
    var list: ArrayList<ListBean>? = null

    class ListBean {
        var muid: String? = null
        var dpid: String? = null
        var dpName: String? = null
        var price: String? = null
    }
}
