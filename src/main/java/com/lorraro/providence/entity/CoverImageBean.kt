/*
 * Holds one nullable path string.
 */
package com.lorraro.providence.entity

class CoverImageBean {
    var path: String? = null
}
