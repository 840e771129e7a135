/*
 * Holds integer money and times values, plus a check flag that starts false.
 */
package com.lorraro.providence.entity

class AddTimesBean(var money: Int, var times: Int) {
    var check: Boolean = false
}
