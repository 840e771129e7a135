package com.lorraro.providence.entity

class StoreSpecialtyCreateBean {
    var sid: String? = null
    var message: String? = null
}
