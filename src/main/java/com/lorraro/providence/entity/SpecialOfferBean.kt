/*
 * Holds thirteen nullable string fields. Flags such as isEnd and pageType are text too, so
 * comparisons must be made on strings.
 */
package com.lorraro.providence.entity

class SpecialOfferBean {
    var id: String? = null
    var mid: String? = null
    var source: String? = null
    var url: String? = null
    var title: String? = null
    var titles: String? = null
    var summary: String? = null
    var introduction: String? = null
    var photoUrl: String? = null
    var images: String? = null
    var isEnd: String? = null
    var pageType: String? = null
    var jumpAddressUrl: String? = null
}
