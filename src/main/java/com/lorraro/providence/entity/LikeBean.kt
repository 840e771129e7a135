/*
 * Holds tid, num and from strings, plus a nullable Int index.
 */
package com.lorraro.providence.entity

class LikeBean {
    var tid: String? = null
    var num: String? = null
    var from: String? = null
    var index: Int? = null
}
