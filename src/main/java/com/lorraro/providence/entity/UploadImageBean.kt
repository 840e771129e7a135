package com.lorraro.providence.entity

/**
 * Answer of the image host: errcode "200" on success, data a path string or an object of sizes.
 */
class UploadImageBean {
    var errcode: String? = null
    var errmsg: String? = null
    var data: Any? = null
}
