package com.lorraro.providence.entity

/**
 * One spot of the guide overlay: its rectangle on screen, the hint and a title.
 */
class ZYBean {
    var left: Float = 0f
    var top: Float = 0f
    var right: Float = 0f
    var bottom: Float = 0f
    var hint: String? = null
    var title: String? = null
}
