/*
 * Takes the mute-order preview bean, which may arrive off the main thread, and opens a bottom
 * dialog on the UI thread. The dialog's confirm button counts down from 3, and taps on it go to
 * MuteOrderConfirmClick.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.entity.MuteOrderBean

internal class MuteOrderReady (private val chatFragment: EaseChatFragment) : Function1<@ParameterName(name = "bean") MuteOrderBean?, Unit> {
    override fun invoke(bean: MuteOrderBean?) {
        chatFragment.mActivity.runOnUiThread {
            // A null bean opens no dialog.
            if (bean == null) return@runOnUiThread
            val dialog = BottomHintCommonDialog.getInstance(chatFragment.mActivity)
            dialog.enableEnterCountDown(3, "确认禁言")
                .setMyBlock(MuteOrderConfirmClick(chatFragment, dialog))
            dialog.show()
            // The dialog is filled in after show(), and a missing title or message becomes empty
            // text.
            dialog.setTitle(bean.title ?: "")
                .setContent(bean.msg ?: "")
                .showRightClose(false)
                .showCancel(true, "取消")
        }
    }
}
