/*
 * Wraps one optional payload, which stays null until something assigns it.
 */
package com.lorraro.providence.entity

class RecordFirstChatEntity {
    var payload: Payload? = null
}
