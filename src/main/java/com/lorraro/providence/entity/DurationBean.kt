/*
 * Holds a times value as a nullable string.
 */
package com.lorraro.providence.entity

class DurationBean {
    var times: String? = null
}
