/*
 * Holds a title and a msg, both nullable strings.
 */
package com.lorraro.providence.entity

class MuteOrderBean {
    var title: String? = null
    var msg: String? = null
}
