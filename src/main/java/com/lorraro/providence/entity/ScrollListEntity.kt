/*
 * Holds eight nullable string fields, among them color and bg_color, which are kept as text rather
 * than parsed color values.
 */
package com.lorraro.providence.entity

class ScrollListEntity {
    var muid: String? = null
    var did: String? = null
    var url: String? = null
    var m_photo: String? = null
    var content: String? = null
    var color: String? = null
    var bg_color: String? = null
    var buttonText: String? = null
}
