/*
 * Holds five nullable strings: mid, avatar, name, score and title.
 */
package com.lorraro.providence.entity

class AdminOnlyRMasterBean {
    var mid: String? = null
    var avatar: String? = null
    var name: String? = null
    var score: String? = null
    var title: String? = null
}
