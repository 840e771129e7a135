/*
 * Routes taps and long presses from the chat message list back into EaseChatFragment. Avatar taps
 * open a profile page, and a resend goes through a confirm dialog. A long press builds a small
 * popup menu of actions. Copy and forward act directly from the popup, while quote and recall go
 * through onMenuClick. The listener keeps no state of its own and reads the fragment's flags,
 * helper and input menu visibility at each event.
 */
package com.lorraro.providence.easeui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.easeui.widget.EaseChatMessageList
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startEaseMasterLookUserInfoActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ui.activity.SelectSenderActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.blankj.utilcode.util.ClipboardUtils

class EaseChatFragmentMessageListItemClickListener(
    private val chatFragment: EaseChatFragment
) : EaseChatMessageList.MessageListItemClickListener {

    /**User avatar click event.--用户头像*/
    override fun onUserAvatarClick(username: String) {
        // Avatar taps are ignored in audit mode and, below, when the fragment's hasAdmin flag is
        // set.
        if (needAudit()) {
            return
        }
        if (chatFragment.hasAdmin) {
            return
        }
        // A user tapping the peer opens the master page by peer UID, after robChannelSet and
        // setting the pay channel to IM_MASTER_DETAIL; a non-user opens the user-info page for the
        // order's doid.
        if (IS_USER) {
            // Taps on one's own avatar are skipped by comparing with the lowercased G_UID; if
            // G_UID is null the comparison never matches, so every tap proceeds.
            if (username != G_UID?.lowercase()) {
                chatFragment.robChannelSet()
                MyConstants.PAY_CHANNEL = AnalyticsEvent.IM_MASTER_DETAIL
                startMasterActivity(
                    chatFragment.mActivity as Context,
                    chatFragment.checkBean?.peerInfo?.UID ?: ""
                )
            }
        } else {
            if (username != G_UID?.lowercase()) {
                startEaseMasterLookUserInfoActivity(
                    chatFragment.mActivity as Context,
                    chatFragment.doid
                )
            }
        }
    }

    /** 重发消息 */
    override fun onResendClick(message: EMMessage): Boolean {
        // Outgoing messages whose file can't be resent get the tip from resendFailTipForMessage;
        // received messages and resendable ones go to a confirm dialog whose click runs
        // ResendClickAction.
        if (message.direct() == EMMessage.Direct.SEND && !chatFragment.canResendFileMessage(
                message
            )
        ) {
            showShortMsg(chatFragment.resendFailTipForMessage(message))
        } else {
                CommonDialog.instance.apply {
                    showInActivity(chatFragment.mActivity as Activity)
                    title("确认重发该信息？")
                    setOnClick(ResendClickAction(chatFragment, message, this@EaseChatFragmentMessageListItemClickListener))
                }
        }
        return true
    }

    /** 头像的**长**点击事件。 */
    override fun onUserAvatarLongClick(username: String) {
        if(chatFragment.chatFragmentHelper != null){
            chatFragment.chatFragmentHelper?.onAvatarLongClick(username)
        }
    }

    /** 气泡的**长**点击事件。 */
    override fun onBubbleLongClick(v: View, message: EMMessage) {
        // The message is recorded for the context menu before the helper runs. The text popup then
        // opens with empty text, so it offers quote and possibly recall, but no copy or forward.
        chatFragment.setContextMenuMessage(message)
        if(chatFragment.chatFragmentHelper != null){
            chatFragment.chatFragmentHelper?.onMessageBubbleLongClick(message)
        }
        onTextBubbleLongClick(v, message, "")
    }

    private fun isCanRetract(message: EMMessage): Boolean {
        // True while the message is at most 100000 ms old: 90 s after msgTime gives 90000 <=
        // 100000, so recall is offered, while 101 s gives false.
        return System.currentTimeMillis() - message.msgTime <= 100000L
    }

    //文字长点击事件
    override fun onTextBubbleLongClick(v: View, message: EMMessage, finalMsg: String) {
        val messageType = message.getStringAttribute("messageType", "")
        // The popup only appears while the input menu is visible; otherwise the long press just
        // copies finalMsg and shows a toast.
        if (chatFragment.inputMenu?.visibility == View.VISIBLE) {
            val popupWindow = PopupWindow(chatFragment.requireContext())
            val popupWindowView = LayoutInflater.from(chatFragment.requireContext())
                .inflate(com.lorraro.providence.R.layout.chat_select_pop_layout, null)
            val llPop = popupWindowView.findViewById<LinearLayout>(com.lorraro.providence.R.id.ll_Pop)
            val languages: ArrayList<ItemBean> = arrayListOf()
            // Copy needs non-empty text, forward also needs a master, and quote is always listed.
            if (!TextUtils.isEmpty(finalMsg)) {
                if (IS_MASTER){
                    languages.add(ItemBean("转发", 4))
                }
                languages.add(ItemBean("复制", 1))
            }
            languages.add(ItemBean("引用", 2))
            // 撤销只对未超时的消息开放
            if (messageType.isEmpty() || messageType == "2") {
                if (isCanRetract(message)) {
                    languages.add(ItemBean("撤销", 3))
                }
            }
            // Each entry becomes a white, centered TextView. Tapping it closes the popup first.
            // Forward then opens SelectSenderActivity with the message id for a result, copy
            // writes finalMsg to the clipboard, and other types go to onMenuClick.
            languages.forEachIndexed { index, itemBean ->
                val tvPop = TextView(chatFragment.requireContext())
                tvPop.text = itemBean.text
                tvPop.setTextColor(Color.WHITE)
                tvPop.textSize = 13f
                tvPop.gravity = Gravity.CENTER
                tvPop.setPadding(0, 8.dp, 0, 8.dp)
                tvPop.setOnClickListener {
                    popupWindow.dismiss()
                    when (itemBean.type) {
                        4 -> {
                            val intent = Intent(chatFragment.activity, SelectSenderActivity::class.java)
                            intent.putExtra("forward_msg_id", message.msgId)
                            chatFragment.startActivityForResult(intent, 7)
                        }
                        1 -> {
                            Log.e("xxxxx",finalMsg.toString())
                            ClipboardUtils.copyText(finalMsg)
                            ToastUtils.showShort("已复制")
                        }
                        else -> {
                            itemBean.type?.let { onMenuClick(it, message) }
                        }
                    }
                }
                llPop.addView(tvPop)
                // Grey separators go only between entries, so three entries get two lines.
                if (index != languages.size - 1) {
                    val linePop = View(chatFragment.requireContext())
                    linePop.setBackgroundColor(Color.parseColor("#777777"))
                    val param = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0.5.dp
                    )
                    linePop.layoutParams = param
                    llPop.addView(linePop)
                }
            }
            popupWindow.contentView = popupWindowView
            popupWindow.width = 78.dp
            popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            // The popup is fixed at 78dp wide, so an x offset of v.width - 78dp lines its right
            // edge up with the bubble's right edge.
            popupWindow.showAsDropDown(v, v.width - 78.dp, 0)
        } else {
            ClipboardUtils.copyText(finalMsg)
            ToastUtils.showShort("已复制")
        }
    }

    /** 气泡的**短**点击事件。 */
    override fun onBubbleClick(message: EMMessage): Boolean {
        // Without a helper this returns false, reporting the click as not handled.
        return chatFragment.chatFragmentHelper != null && chatFragment.chatFragmentHelper?.onMessageBubbleClick(message) ?: false
    }

    /** 右键菜单项的**点击**回调。  */
    override fun onMenuClick(itemId: Int, message: EMMessage?) {
        // A null message is ignored. Only item 2 (quote, shown in the input through
        // showReferenceModel) and item 3 (recall, run asynchronously with RetractMessageCallback
        // getting the outcome) act here.
        if (message == null) {
            return
        }
        if (itemId == 2) {
            chatFragment.inputPrimary?.showReferenceModel(message)
        }
        if (itemId == 3) {
            //撤回消息
            EMClient.getInstance().chatManager()
                .asyncRecallMessage(message, RetractMessageCallback(chatFragment,message))
        }
    }

    /** 正在发送消息的回调 */
    override fun onMessageInProgress(message: EMMessage) {
        // The send's status updates go to a callback the fragment builds for this message.
        message.setMessageStatusCallback(chatFragment.createMessageStatusCallback(message))
    }

    override fun onReferenceClick(msgId: String) {
        // Tapping a quote scrolls the list to the quoted message by its id.
        chatFragment.scrollToQuotedMessage(msgId)
    }
}
