/*
 * Mutable user record whose fields all start null; Rank is a String while UserRank is an Int.
 */
package com.lorraro.providence.entity

class UserInfoBean {
     var Birthday: String? = null
     var NickName: String? = null
     var PhotoURL: String? = null
     var Rank: String? = null
     var RemarkName: String? = null
     var Utype: String? = null
     var UID: String? = null
     var UserRank: Int? = null
}
