/*
 * Mutable login record whose fields start null except several String fields that default to "0";
 * two nested classes hold credit details and token data, referenced from UserLoginCredit and
 * TokenInfo, which stay null until assigned.
 */
package com.lorraro.providence.entity

class LoginBean {
    var UID: String? = null
    var Source: String? = null
    var NickName: String? = null
    var PhotoURL: String? = null
    var Utype: String?="0"
    var CellPhone: String? = null
    var Email: String? = null
    var Credit: String? = null
    var IsRegister: String? = null
    var ChatCode: String? = null
    var TokenInfo: TokenInfoBean? = null
    var UnpaidOrderNumber: String? = null
    var ActiveOrderNumber: String? = null
    var Status: String?="0"
    var TotalCredit: String?="0"
    var AddCreditMsg: String?="0"
    var UserRank: String?="0"
    var UserLoginCredit: UserLoginCreditBean? = null
    var AddCredit: String?="0"
    /**
     * Nullable Boolean, so an unset value stays null and distinct from false.
     */
    var Faceverify: Boolean? = null
    var Service: String? = null
    var Balance: String? = null
    var App: String? = null
    var openid: String? = null
    var Animal: String? = null

    class UserLoginCreditBean {
        var AddCredit: String? = null
        var TotalCredit: String? = null
        var Url: String? = null
        var ButtonText: String? = null
        var AddCreditMsg:String? = null
    }

    class TokenInfoBean {
        var token: String? = null
        var refresh_token: String? = null
        var old_token: String? = null
        /**
         * Both time fields default to the string "0", not null.
         */
        var expires_time: String?="0"
        var timestamp: String?="0"
    }

}
