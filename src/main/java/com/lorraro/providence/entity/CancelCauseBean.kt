package com.lorraro.providence.entity

class CancelCauseBean {
    var title: String? = null
}
