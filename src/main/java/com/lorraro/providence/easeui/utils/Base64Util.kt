package com.lorraro.providence.easeui.utils

import android.util.Base64

object Base64Util {
    /** Standard base64 without line breaks, as the speech API expects. */
    @JvmStatic
    fun encode(content: ByteArray): ByteArray = Base64.encode(content, Base64.NO_WRAP)
}
