/*
 * Holds one nullable type string and nothing else.
 */
package com.lorraro.providence.entity

class CommonBusBean {
    var type: String? = null
}
