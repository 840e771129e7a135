/*
 * Holds two nullable strings, uid and prompt, both null until set.
 */
package com.lorraro.providence.entity

class RobOrderSuccessBean {
    var uid: String? = null
    var prompt: String? = null
}
