/*
 * Holds a doid that starts as an empty string and is never null.
 */
package com.lorraro.providence.entity

class CreateOrderVo {
    var doid: String = ""
}
