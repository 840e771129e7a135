/*
 * A Serializable record of an id, titles, introduction, images, a pageType and a jumpAddressUrl,
 * all strings.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class EaseActionBean : Serializable {
    var id: String? = null
    var titles: String? = null
    var introduction: String? = null
    var images: String? = null
    var pageType: String? = null
    var jumpAddressUrl: String? = null
}
