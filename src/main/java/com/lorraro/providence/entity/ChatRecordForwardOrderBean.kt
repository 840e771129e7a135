/*
 * Mutable pair of nullable doid and uid strings, compared by identity since equals is not
 * overridden.
 */
package com.lorraro.providence.entity

class ChatRecordForwardOrderBean {

    var doid: String? = null
    var uid: String? = null
}
