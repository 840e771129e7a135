/*
 * An EMCallBack whose success triggers loginEM with the stored user name; progress and error
 * reports are ignored.
 */
package com.lorraro.providence.ext

import com.hyphenate.EMCallBack

/**
 * 环信再次登录回调
 * */
class LoginEMErrorCallBack(
        private val userName: String
) : EMCallBack {

    override fun onProgress(progress: Int, status: String) {

    }

    override fun onError(code: Int, message: String) {

    }

    override fun onSuccess() {
        loginEM(userName)
    }
}
