/*
 * Acts on a selection from the more-actions menu by the item's type code and ignores its position.
 * The codes lead to admin order screens, copying and dialing a phone number, a device-info command
 * message, invite, gift order, the transfer dialog, pinning and the Q&A list. A code without a
 * branch does nothing.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.PhoneUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.dialog.ChatZhuandanDialog
import com.lorraro.providence.dialog.GiftOrderDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startAdminOnlyAftersaleOrderActivity
import com.lorraro.providence.ext.startAdminOnlyGoodsOrderActivity
import com.lorraro.providence.ext.startAdminOnlySubmitResultsActivity
import com.lorraro.providence.ext.startQaProblemList
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyTextView

/**
 * 默认点击的按钮去做相应
 */
internal class ShowMoreItemSelected(private val chatFragment: EaseChatFragment) : Function2<Int, ItemBean, Unit>
{
    override operator fun invoke(position: Int, itemBean: ItemBean)
    {
        when (itemBean.type)
        {
            // Types 0 and 1 open the same after-sale screen and differ only in the boolean flag:
            // false for 0, true for 1.
            0 -> chatFragment.startAdminOnlyAftersaleOrderActivity(
                    chatFragment.mActivity, chatFragment.toChatUsername, false, "adminReturn", "")
            1 -> chatFragment.startAdminOnlyAftersaleOrderActivity(
                    chatFragment.mActivity, chatFragment.toChatUsername, true, "adminReturn", "")
            // Does nothing if the phone bean has been cleared since the menu was built.
            2 -> chatFragment.virtualTelephoneBean?.let {
                ClipboardUtils.copyText(it.getRealPhone())

                if (chatFragment.heIsUser)
                {
                    // For a user peer, the message shows their CellPhone when it is non-empty, and
                    // otherwise the real phone from the bean.
                    chatFragment.showShortMsg("复制成功：${chatFragment.checkBean?.peerInfo?.CellPhone?.takeIf { phone ->
                            phone.isNotEmpty() } ?: it.getRealPhone()}")
                } else
                {
                    chatFragment.showShortMsg("复制成功：${it.getRealPhone()}")
                }
                PhoneUtils.dial(it.getRealPhone())
            }
            3 ->
            {
                chatFragment.startAdminOnlySubmitResultsActivity(
                        chatFragment.mActivity, chatFragment.toChatUsername)
            }
            4 ->
            {
                chatFragment.showShortMsg("拉取中...\n用户离线将无法获取设备信息")

                // 发送透传消息 获取用户设备信息
                val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                val cmdBody = EMCmdMessageBody("getUserDeviceInfo")
                // With online-only delivery, an offline user never receives this command, which
                // the message above warns about.
                cmdBody.deliverOnlineOnly(true)
                message.addBody(cmdBody)
                // The message is addressed to the chat peer, and no reply is awaited here.
                message.to = chatFragment.toChatUsername
                EMClient.getInstance().chatManager().sendMessage(message)
            }
            5 ->
            {
                chatFragment.startAdminOnlyGoodsOrderActivity(
                        chatFragment.mActivity, chatFragment.toChatUsername, "adminReturn")
            }
            // Types 6 and 7 fall back to an empty conversation id when no conversation is loaded.
            6 -> chatFragment.messageViewModel.rushOnLine(
                    chatFragment.conversation?.conversationId() ?: "")
            7 ->
            GiftOrderDialog.getInstance(chatFragment,
                    chatFragment.conversation?.conversationId() ?: "").show()
            8 ->
            {
                val chatZhuandanDialog = ChatZhuandanDialog.getInstance()
                chatZhuandanDialog.showInFragment(chatFragment)
                // The confirm handler is attached after showInFragment, when the dialog is already
                // showing.
                chatZhuandanDialog.setOnClick(EaseChatFragmentAccountReplaceConfirm(chatFragment))
            }
            9 -> chatFragment.setChatTop()
            // The Q&A list title is the text of the fragment's commonTitle view with a suffix
            // appended.
            10 -> chatFragment.startQaProblemList(chatFragment.requireActivity(),
                    "-999",
                    "${chatFragment.view!!.findViewById<MyTextView>(R.id.commonTitle).text}的问答",
                    "1", chatFragment.toChatUsername!!)
        }
    }
}
