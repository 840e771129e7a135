/*
 * Describes one date entry; its date parts and status are strings, and time is a nullable list of
 * strings.
 */
package com.lorraro.providence.entity

class SubscribeAskBean {
    var date: String? = null
    var day: String? = null
    var month: String? = null
    var status: String? = null
    var schedule: String? = null
    var current: String? = null
    var time: ArrayList<String>? = null
}
