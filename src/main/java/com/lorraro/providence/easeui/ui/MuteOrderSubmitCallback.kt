/*
 * Handles the mute submission result. On success it shows a message and reruns checkOrderChat, and
 * a false result is silently ignored.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.showShortMsg

internal class MuteOrderSubmitCallback(private val chatFragment: EaseChatFragment) : Function1<@ParameterName(name = "result") Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result) {
            chatFragment.showShortMsg("操作成功")
            chatFragment.checkOrderChat()
        }
    }
}
