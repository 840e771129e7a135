// Stand-in for QuickLogin of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

class QuickLogin private constructor() {
    class UserInfo(val loginId: String?)

    fun isLogin(): Boolean = false

    fun getUserInfo(): UserInfo? = null

    companion object {
        private val instance = QuickLogin()

        @JvmStatic
        fun getInstance(): QuickLogin = instance
    }
}
