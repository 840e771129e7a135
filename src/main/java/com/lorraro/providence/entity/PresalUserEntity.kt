/*
 * Mutable holder of three nullable strings, each null until assigned.
 */
package com.lorraro.providence.entity

class PresalUserEntity {
    var poid: String? = null
    var uid: String? = null
    var muid: String? = null
}
