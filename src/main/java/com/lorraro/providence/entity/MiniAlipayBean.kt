/*
 * Holds a single nullable payUrl string.
 */
package com.lorraro.providence.entity

class MiniAlipayBean {
    var payUrl: String? = null
}
