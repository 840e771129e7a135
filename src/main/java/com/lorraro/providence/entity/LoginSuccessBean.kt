/*
 * Wraps the login result as one optional LoginBean field.
 */
package com.lorraro.providence.entity

class LoginSuccessBean (
        var loginBean:LoginBean?=null
    ) {

}
