/*
 * Groups batch payment values, all held as strings that default to empty instead of null.
 */
package com.lorraro.providence.entity

class BatchPayInfo {
    var soid: String = ""
    var total_money: String = ""
    var batch_amount: String = ""
    var batch_state: String = ""
    var amount_sh: String = ""
    var max: String = ""
    var min: String = ""
    var tip: String = ""
}
