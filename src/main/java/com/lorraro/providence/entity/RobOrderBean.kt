/*
 * Holds six nullable string fields, including the counts loginNum and grabNum, all starting null.
 */
package com.lorraro.providence.entity

class RobOrderBean {
    var nickName: String? = null
    var photoURL: String? = null
    var loginNum: String? = null
    var lastTime: String? = null
    var grabNum: String? = null
    var UID: String? = null
}
