/*
 * Mutable holder of five nullable strings; isAnniversary and isBirthday are strings, not booleans.
 */
package com.lorraro.providence.entity

class UserBirthdayGiftsBean {
    var  isAnniversary : String? = null
    var  isBirthday : String? = null
    var sid: String? = null
    var poid: String? = null
    var muid: String? = null
}
