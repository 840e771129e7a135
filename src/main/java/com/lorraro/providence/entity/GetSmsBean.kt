/*
 * Holds one mutable, nullable SMS code string that stays null until set.
 */
package com.lorraro.providence.entity

class GetSmsBean {
    var smscode: String? = null
}
