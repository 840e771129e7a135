/*
 * Holds an Int sid, zero until set, and a nullable message.
 */
package com.lorraro.providence.entity

class StoreSpecialtyCreateBean {
    var sid: Int = 0
    var message: String? = null
}
