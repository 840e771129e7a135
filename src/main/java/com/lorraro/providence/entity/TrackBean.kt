/*
 * Holds one nullable out_uid string, null until set.
 */
package com.lorraro.providence.entity

class TrackBean {
    var out_uid: String? = null
}
