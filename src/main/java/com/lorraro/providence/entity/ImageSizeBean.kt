/*
 * Holds two nullable strings, big and ztm.
 */
package com.lorraro.providence.entity

class ImageSizeBean {
    var big: String? = null
    var ztm: String? = null
}
