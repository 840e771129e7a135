/*
 * Holds five nullable strings; credit and status are also kept as text.
 */
package com.lorraro.providence.entity

class TaskBean {
    var ID: String? = null
    var TID: String? = null
    var title: String? = null
    var credit: String? = null
    var status: String? = null
}
