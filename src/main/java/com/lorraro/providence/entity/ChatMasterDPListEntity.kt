/*
 * Describes a listed item through name, price, discount, score, image and resume strings, plus a
 * mutable selection flag.
 */
package com.lorraro.providence.entity

data class ChatMasterDPListEntity(
    var ARName: String?,
    var DPID: String?,
    var DPName: String?,
    var Discount: String?,
    var ImageURL: String?,
    var MUID: String?,
    var OriginalPrice: String?,
    var PScore: String?,
    var Price: String?,
    var Resume: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore it and copy()
     * resets it to false.
     */
    var isSelect: Boolean = false
}
