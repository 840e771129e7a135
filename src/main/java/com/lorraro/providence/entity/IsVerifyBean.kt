/*
 * Holds isVerify as a nullable string, not a Boolean.
 */
package com.lorraro.providence.entity

class IsVerifyBean {
    var isVerify: String? = null
}
