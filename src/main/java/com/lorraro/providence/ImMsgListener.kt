package com.lorraro.providence

import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.ext.logImMessageReceived

/** The app-wide IM listener, registered while signed in and removed at sign-out. */
class ImMsgListener private constructor() : EMMessageListener {

    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
        logImMessageReceived("ImMsgListener", messages?.size ?: 0)
    }

    companion object {
        private val listener by lazy { ImMsgListener() }

        @JvmStatic
        fun getInstance(): ImMsgListener = listener
    }
}
