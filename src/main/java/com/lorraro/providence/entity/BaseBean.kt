package com.lorraro.providence.entity

/**
 * Envelope of every API answer: errcode "200" means success, errmsg the server's message.
 */
class BaseBean<T> {
    var errcode: String? = null
    var errmsg: String? = null
    var data: T? = null
}
