package com.lorraro.providence.entity

class MastersProductItemBean {
    var DPName: String? = null
    var price: String? = null
    var isSelect: String? = null
}
