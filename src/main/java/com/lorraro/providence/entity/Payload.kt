/*
 * Mutable holder of five nullable fields, each null until assigned.
 */
package com.lorraro.providence.entity

class Payload {
    var bodies: Bodies? = null
    var doid: String? = null
    var from: String? = null
    var msg_id: String? = null
    var to: String? = null
}
