/*
 * A Serializable news entry: NID, title, image URL, read count and creation time, all strings.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class NewsItemBean : Serializable {
    var NID: String? = null
    var title: String? = null
    var imageURL: String? = null
    var readCount: String? = null
    var createTime: String? = null
}
