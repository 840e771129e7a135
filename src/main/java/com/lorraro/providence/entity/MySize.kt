/*
 * Holds integer width and height, both starting at 0.
 */
package com.lorraro.providence.entity

class MySize {
    var width: Int = 0
    var height: Int = 0
}
