package com.lorraro.providence.entity

class LikeBean {
    var tid: String? = null
    var num: Int? = null
    var from: String? = null
    var index: Int? = null
}
