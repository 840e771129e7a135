package com.lorraro.providence.entity

/**
 * A time as the server sends it: display text and the raw value to format.
 */
class MasterCollectCreateTimeBean {
    var text: String? = null
    var format: String? = null
}
