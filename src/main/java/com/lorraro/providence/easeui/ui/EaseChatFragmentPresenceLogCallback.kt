/*
 * Callback for a presence subscription that ignores successful results and only logs failures with
 * the error code and message.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMPresence

class EaseChatFragmentPresenceLogCallback : EMValueCallBack<List<EMPresence>> {
    override fun onSuccess(value: List<EMPresence>?) {
    }

    override fun onError(error: Int, errorMsg: String) {
        LogUtils.e("ChatFragment", "subscribePresences failed: $error---$errorMsg")
    }
}
