/*
 * Callback for a Hyphenate silent-mode read that only logs: success writes a fixed message without
 * reading the result, and failure logs the error code and message.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMSilentModeResult

/** Result of reading the account's do-not-disturb setting. */
class SilentModeCallback : EMValueCallBack<EMSilentModeResult> {
    override fun onSuccess(value: EMSilentModeResult?) {
        LogUtils.e("SilentMode", "loaded")
    }

    override fun onError(error: Int, errorMsg: String?) {
        LogUtils.e("SilentMode", "$error $errorMsg")
    }
}
