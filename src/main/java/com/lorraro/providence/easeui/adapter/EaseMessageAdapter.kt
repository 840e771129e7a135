/*
 * Maps the messages of a single chat conversation onto ListView rows and keeps the list in step
 * with conversation changes. It reads the messages from the conversation, drops system-source
 * messages for the current sender, and stores the rest in an array. It then maps each message to a
 * numeric view type and to a row presenter, both chosen from the message body type, its
 * "messageType" string attribute and its direction. Refreshes, scrolls, seeks and deletions are
 * queued as Handler messages on the main looper, so every change to the message array runs on the
 * UI thread. A token counter lets a later seek cancel a delayed second jump to the last row.
 */
package com.lorraro.providence.easeui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.easeui.custom.EaseChaInvitationEvaluatePresenter
import com.lorraro.providence.easeui.custom.EaseChaInvitationFeedbackPresenter
import com.lorraro.providence.easeui.custom.EaseChatActionPresenter
import com.lorraro.providence.easeui.custom.EaseChatAdminQAPresenter
import com.lorraro.providence.easeui.custom.EaseChatAdminRMasterPresenter
import com.lorraro.providence.easeui.custom.EaseChatCouponPresenter
import com.lorraro.providence.easeui.custom.EaseChatGoodsPresenter
import com.lorraro.providence.easeui.custom.EaseChatPaypalPayPresenter
import com.lorraro.providence.easeui.custom.EaseChatRewardPresenter
import com.lorraro.providence.easeui.custom.EaseChatShaiDanPresenter
import com.lorraro.providence.easeui.custom.EaseChatSystemPresenter
import com.lorraro.providence.easeui.custom.EaseChatSystemVoiceChatPresenter
import com.lorraro.providence.easeui.custom.EaseChatUserEvaluateKFPresenter
import com.lorraro.providence.easeui.custom.EaseChatUserInfoPresenter
import com.lorraro.providence.easeui.custom.EaseChatVoiceBuySuccessPresenter
import com.lorraro.providence.easeui.model.styles.EaseMessageListItemStyle
import com.lorraro.providence.easeui.utils.EaseCommonUtils
import com.lorraro.providence.easeui.widget.EaseChatMessageList
import com.lorraro.providence.easeui.widget.chatrow.EaseCustomChatRowProvider
import com.lorraro.providence.easeui.widget.presenter.EaseChatBigExpressionPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatCustomPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatFilePresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatImagePresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatLocationPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatRowPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatTextPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatVideoPresenter
import com.lorraro.providence.easeui.widget.presenter.EaseChatVoicePresenter
import com.lorraro.providence.ext.isSystemSourceMessageForSender
import com.lorraro.providence.ext.purgeSystemSourceMessagesForCurrentSender

/**
 * A ListView adapter for one conversation, looked up by toChatUsername and chatType in init. The
 * ListView is held so that the adapter can set the selected row and scroll it itself.
 */
class EaseMessageAdapter(
        private val context: Context,
        private val toChatUsername: String,
        chatType: Int,
        private val listView: ListView
) : BaseAdapter() {

    /**
     * Passed unchanged to every presenter's setup call in getView. It stays null until
     * setItemStyle is called.
     */
    private var itemStyle: EaseMessageListItemStyle? = null

    /**
     * The array that backs the rows. It stays null until the first apply or retract, and getCount
     * then reports 0. It is replaced as a whole, never changed in place, so any reference held by
     * a listener keeps the old contents.
     */
    var messages: Array<EMMessage>? = null

    var otherBubbleBg: Drawable? = null
        private set
    var myBubbleBg: Drawable? = null
        private set

    private var customRowProvider: EaseCustomChatRowProvider? = null

    /**
     * Assigned once in init and used for purging, reading, marking messages read and building
     * image presenters.
     */
    private val conversation: EMConversation
    /**
     * Bound to the main looper in init. Every refresh, selection, seek and retract request becomes
     * a message or runnable on this handler, so they run in the order they were queued.
     */
    var handler: Handler
    var isShowAvatar: Boolean = false
        private set

    /**
     * Called with the newly built array only when applyFilteredMessages runs with
     * notifyLoadComplete set, that is, from MESSAGE_REFRESH_LIST_OK, refreshSelectLast and
     * refreshSelectLastAnim, but not from a seek.
     */
    var msgLoadCompleteListener: ((Array<EMMessage>) -> Unit)? = null

    /**
     * Forwarded to each presenter in getView, so a change takes effect as rows are bound again.
     */
    private var itemClickListener: EaseChatMessageList.MessageListItemClickListener? = null
    var isShowUserNick: Boolean = false
        private set
    var itemTypeCount: Int = 0

    /**
     * A generation counter. Each selectLastMessage call and each refreshSeekTo call increments it,
     * and the deferred second selection runs only if the value has not moved since it was
     * scheduled.
     */
    private var selectLastToken: Int = 0


    /**
     * Rebuilds the message array from the conversation, marks everything read and redraws. It can
     * be called from any thread; off the main thread it re-posts itself with the same flag and
     * returns at once.
     */
    fun applyFilteredMessages(notifyLoadComplete: Boolean = false) {
        // The array and notifyDataSetChanged must only be touched on the UI thread, so a call from
        // a background thread is bounced to the main-looper handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { applyFilteredMessages(notifyLoadComplete) }
            return
        }
        // The purge runs first, and then the same predicate filters the array, so any matching
        // message still in allMessages is also kept out of the rows.
        conversation.purgeSystemSourceMessagesForCurrentSender()
        // A fresh array is built each time. Its order follows conversation.allMessages, and row
        // positions are indexes into it.
        messages = conversation.allMessages.filterNot { it.isSystemSourceMessageForSender() }.toTypedArray()
        // Every message in the conversation is marked read, whether or not it passed the filter.
        conversation.markAllMessagesAsRead()
        notifyDataSetChanged()
        // The listener is invoked after notifyDataSetChanged, so it sees an adapter that already
        // reflects the new array.
        if (notifyLoadComplete) {
            messages?.let { msgLoadCompleteListener?.invoke(it) }
        }
    }

    /**
     * Requests a plain rebuild without moving the selection. Repeated calls before the handler
     * runs collapse into one queued rebuild.
     */
    fun refresh() {
        // If a refresh is already waiting in the queue, it will read the latest conversation state
        // when it runs, so a second one would only rebuild twice.
        if (handler.hasMessages(MESSAGE_REFRESH_LIST_OK)) {
            return
        }
        val msg = handler.obtainMessage(MESSAGE_REFRESH_LIST_OK)
        handler.sendMessage(msg)
    }

    /**
     * Rebuilds the list and jumps to the last row. Any pending refresh, selection, seek or retract
     * is removed first, so a stale request cannot reorder or scroll the list after this one.
     */
    fun refreshSelectLast() {
        // A dropped retract does not lose data here, because the posted runnable rebuilds the
        // array from the conversation itself.
        handler.removeMessages(MESSAGE_REFRESH_LIST_OK)
        handler.removeMessages(MESSAGE_SELECT_LAST)
        handler.removeMessages(MESSAGE_SEEK_TO)
        handler.removeMessages(MESSAGE_RETRACT)
        // Runs as one runnable, so the selection always sees the array that was just rebuilt, not
        // the previous one.
        handler.post {
            applyFilteredMessages(true)
            selectLastMessage()
        }
        // 延迟再滚动到底部一次
        handler.sendEmptyMessageDelayed(MESSAGE_SELECT_LAST, 200)
    }

    /**
     * Rebuilds the list and then smooth-scrolls to the end through handler code 999 after 100 ms.
     * Unlike refreshSelectLast, it leaves any pending MESSAGE_SELECT_LAST or MESSAGE_SEEK_TO in
     * the queue.
     */
    fun refreshSelectLastAnim() {
        handler.removeMessages(MESSAGE_REFRESH_LIST_OK)
        handler.removeMessages(MESSAGE_RETRACT)
        // Removing an earlier 999 first means that rapid calls end in a single smooth scroll, 100
        // ms after the last call.
        handler.removeMessages(999)
        handler.post {
            applyFilteredMessages(true)
        }
        // The scroll is delayed so that it happens after the posted rebuild, which is queued ahead
        // of it.
        handler.sendEmptyMessageDelayed(999, 100)
    }

    /**
     * 跳到指定位置
     */
    fun refreshSeekTo(position: Int) {
        // Bumping the token makes any deferred second selection from selectLastMessage that is
        // already scheduled do nothing, so it cannot pull the list back to the bottom after the
        // seek.
        selectLastToken++
        handler.removeMessages(MESSAGE_SELECT_LAST)
        handler.removeMessages(MESSAGE_REFRESH_LIST_OK)
        handler.removeMessages(MESSAGE_SEEK_TO)
        val msg = handler.obtainMessage(MESSAGE_SEEK_TO)
        msg.arg1 = position
        handler.sendMessage(msg)
    }

    /**
     * 列表选到最后一条
     */
    private fun selectLastMessage() {
        // Claims a new generation. A later call to this method or to refreshSeekTo invalidates the
        // deferred follow-up below.
        val token = ++selectLastToken
        val lastIndex = (messages?.size ?: 0) - 1
        // With an empty or null array, lastIndex is -1 and nothing is selected. No follow-up is
        // scheduled either.
        if (lastIndex < 0) return
        // Selects immediately, then posts to the list's queue to select again once layout has run,
        // using whatever the array holds at that time.
        listView.setSelection(lastIndex)
        // 二次跟进：若期间没有新的选中请求，再按当前数据选中最后一条
        listView.post {
            // Example: this call took token 4, and refreshSeekTo ran before the post fired, so
            // selectLastToken is now 5 and the second jump is skipped.
            if (token != selectLastToken) return@post
            val finalIndex = (messages?.size ?: 0) - 1
            if (finalIndex >= 0) listView.setSelection(finalIndex)
        }
    }

    /**
     * Returns null when there is no array or the position is at or past its end. Callers such as
     * getItemViewType and createChatRowPresenter handle null.
     */
    override fun getItem(position: Int): EMMessage? {
        return if (messages != null && position < messages!!.size)  messages?.get(position) else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return messages?.size ?: 0
    }

    /**
     * The total must cover every value that getItemViewType can return other than -1, including
     * custom provider types after their offset of 59.
     */
    override fun getViewTypeCount(): Int {
        // ListView needs every view type within [0, count). That is 39 + 20 + 1 = 60 built-in
        // slots (the highest built-in constant is 53), plus the provider's count: with 3 custom
        // types the total is 63.
        return 39 + 20 + 1 + (if (customRowProvider != null && customRowProvider!!.customChatRowTypeCount > 0)
            customRowProvider!!.customChatRowTypeCount
        else
            0)
    }

    /**
     * Resolves a row's recycling bucket. Provider types come first, then TXT messages by their
     * "messageType" attribute and direction, then the other body types by direction. A null item
     * or an unmatched type gives -1, which AdapterView treats as a type whose views are not
     * recycled. CUSTOM body messages land there as well.
     */
    override fun getItemViewType(position: Int): Int {
        // 获取item数据实体
        val item = getItem(position) ?: return -1
        // 用Presenter模式根据数据获取View Type，如果是自定义的View Type，不能和已存在的type重复
        if (customRowProvider != null && customRowProvider!!.getCustomChatRowType(item) > 0)
            // Custom types are offset by 59. The provider's value, plus 59, must stay below the
            // total from getViewTypeCount.
            return customRowProvider!!.getCustomChatRowType(item) + 59
        // For TXT messages, a known "messageType" value returns from inside the when. Any other
        // value, including a missing one that reads as "", falls through to the big-expression or
        // plain-text check below.
        if (item.type == EMMessage.Type.TXT) {
            // Types "7", "10", "11" and "8000" map to one type whatever the direction. The other
            // listed values split into a send type and a receive type.
            val messageType = item.getStringAttribute("messageType", "")
            when (messageType) {
                "0" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_TYPE_RECV_ORDER
                    else
                        MESSAGE_TYPE_SENT_ORDER
                }
                "2" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_RECV_ACTION
                    else
                        MESSAGE_SEND_ACTION
                }
                "3" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_RECV_COUPON
                    else
                        MESSAGE_SEND_COUPON
                }
                "5" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_TYPE_RECV_CANCEL
                    else
                        MESSAGE_TYPE_SEND_CANCEL
                }
                "6" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_COMPENSATION_RECV
                    else
                        MESSAGE_COMPENSATION_SEND
                }
                "7" -> {
                    return MESSAGE_TYPE_SYSTEM
                }
                "8" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_INVITATION_RECV_EVALUATE
                    else
                        MESSAGE_INVITATION_SENT_EVALUATE
                }
                "9" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_SUB_ASK_RECV
                    else
                        MESSAGE_SUB_ASK_SEND
                }
                "10" -> {
                    return MESSAGE_USER_INFO_SHOW
                }
                "11" -> {
                    return MESSAGE_START_VOICE_CHAT
                }
                "12" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_ADMIN_RMASTER_RECV
                    else
                        MESSAGE_ADMIN_RMASTER_SEND
                }
                "13" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_ADMIN_QA_RECV
                    else
                        MESSAGE_ADMIN_QA_SEND
                }
                "15" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_DELAY_CHAT_RECV
                    else
                        MESSAGE_DELAY_CHAT_SEND
                }
                "16" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_INFORMATION_CHAT_RECV
                    else
                        MESSAGE_INFORMATION_CHAT_SEND
                }
                "17" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_INVITE_FEEDBACK_RECV
                    else
                        MESSAGE_INVITE_FEEDBACK_SEND
                }
                "18" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_RECOMMENDED_SERVICE_RECV
                    else
                        MESSAGE_RECOMMENDED_SERVICE_SEND
                }
                "19" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_RECOMMENDED_ORDER_RECV
                    else
                        MESSAGE_RECOMMENDED_ORDER_SEND
                }
                "20" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_REWARD_RECV
                    else
                        MESSAGE_REWARD_SEND
                }
                "21" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_REWARD_SHARE_RECV
                    else
                        MESSAGE_REWARD_SHARE_SEND
                }
                "22" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_VOICE_CHAT_ASK_RECV
                    else
                        MESSAGE_VOICE_CHAT_ASK_SEND
                }
                "23" -> {
                    return if (item.direct() == EMMessage.Direct.RECEIVE)
                        MESSAGE_PAYPAL_PAY_RECV
                    else
                        MESSAGE_PAYPAL_PAY_SEND
                }
                "8000" -> {
                    return MESSAGE_USER_EVALUATE_KF
                }

            }

            // Example: a received TXT message with no "messageType" attribute and
            // em_is_big_expression true gives MESSAGE_TYPE_RECV_EXPRESSION (13).
            if (item.getBooleanAttribute("em_is_big_expression", false)) {
                return if (item.direct() != EMMessage.Direct.RECEIVE)
                    MESSAGE_TYPE_SENT_EXPRESSION
                else
                    MESSAGE_TYPE_RECV_EXPRESSION
            } else {
                return if (item.direct() != EMMessage.Direct.RECEIVE)
                    MESSAGE_TYPE_SENT_TXT
                else
                    MESSAGE_TYPE_RECV_TXT
            }
        } else if (item.type == EMMessage.Type.IMAGE) {
            return if (item.direct() == EMMessage.Direct.RECEIVE)
                MESSAGE_TYPE_RECV_IMAGE
            else
                MESSAGE_TYPE_SENT_IMAGE

        } else if (item.type == EMMessage.Type.LOCATION) {
            return if (item.direct() == EMMessage.Direct.RECEIVE)
                MESSAGE_TYPE_RECV_LOCATION
            else
                MESSAGE_TYPE_SENT_LOCATION
        } else if (item.type == EMMessage.Type.VOICE) {
            return if (item.direct() == EMMessage.Direct.RECEIVE)
                MESSAGE_TYPE_RECV_VOICE
            else
                MESSAGE_TYPE_SENT_VOICE
        } else if (item.type == EMMessage.Type.VIDEO) {
            return if (item.direct() == EMMessage.Direct.RECEIVE)
                MESSAGE_TYPE_RECV_VIDEO
            else
                MESSAGE_TYPE_SENT_VIDEO

        } else if (item.type == EMMessage.Type.FILE) {
            return if (item.direct() == EMMessage.Direct.RECEIVE)
                MESSAGE_TYPE_RECV_FILE
            else
                MESSAGE_TYPE_SENT_FILE
        } else {
            // 不能识别的消息类型
            return -1
        }
    }

    /**
     * Builds the presenter that creates and binds a new row. It mirrors getItemViewType's
     * branching, because a recycled row is reused only within the same view type and its presenter
     * is taken back from the view's tag. A provider row wins over the built-in ones.
     */
    private fun createChatRowPresenter(message: EMMessage?, position: Int): EaseChatRowPresenter? {
        if(message == null) return null
        // The provider is asked twice, once to test and once to return. Its result for the same
        // message and position is assumed to be the same both times.
        if (customRowProvider != null
                && customRowProvider!!.getCustomChatRow(message, position, this) != null) {
            return customRowProvider!!.getCustomChatRow(message, position, this)
        }
        LogUtils.d(tag, "message's type = ${message.type}")
        var presenter: EaseChatRowPresenter? = null
        when (message.type) {
            EMMessage.Type.TXT -> {
                // For TXT messages the chosen presenter is returned directly. If reading the
                // attribute or building the presenter throws, the exception is swallowed and the
                // method returns the still-null presenter.
                try {
                    val messageType = message.getStringAttribute("messageType", "")

                    return when (messageType) {
                        "0" -> {
                            EaseChatGoodsPresenter()
                        }
                        "2" -> {
                            EaseChatActionPresenter()
                        }
                        "5" -> {
                            EaseChaInvitationEvaluatePresenter()
                        }
                        "6" -> {
                            EaseChaInvitationEvaluatePresenter()
                        }
                        "9" -> {
                            EaseChaInvitationEvaluatePresenter()
                        }
                        "8" -> {
                            EaseChaInvitationEvaluatePresenter()
                        }
                        "7" -> {
                            EaseChatSystemPresenter()
                        }
                        "3" -> {
                            // 优惠券消息
                            EaseChatCouponPresenter()
                        }
                        "10" -> {
                            EaseChatUserInfoPresenter()
                        }
                        "11" -> {
                            EaseChatSystemVoiceChatPresenter()
                        }
                        "12" -> {
                            EaseChatAdminRMasterPresenter()
                        }
                        "13" -> {
                            EaseChatAdminQAPresenter()
                        }
                        "16" -> {
                            EaseChaInvitationEvaluatePresenter() // 信息卡片
                        }
                        "17" -> {
                            EaseChaInvitationFeedbackPresenter() //反馈
                        }
                        "18" -> {
                            EaseChaInvitationEvaluatePresenter()
                        }
                        "19" -> {
                            EaseChaInvitationEvaluatePresenter() //订单撮合
                        }
                        "20" -> {
                            EaseChatRewardPresenter() //打赏
                        }
                        "21" -> {
                            EaseChatShaiDanPresenter() //打赏 分享
                        }
                        "22" -> {
                            EaseChatVoiceBuySuccessPresenter() //语音通话
                        }
                        "23" -> {
                            EaseChatPaypalPayPresenter() //paypal 支付
                        }
                        "8000" -> {
                            EaseChatUserEvaluateKFPresenter()
                        }
                        else -> {
                            // The fallback for unlisted "messageType" values uses the same
                            // em_is_big_expression test as getItemViewType, so the presenter
                            // agrees with the expression or text type chosen there.
                            if (message.getBooleanAttribute("em_is_big_expression", false)) {
                                EaseChatBigExpressionPresenter()
                            } else {
                                EaseChatTextPresenter()
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }
            // Non-text types store the presenter and reach the common return below. Unlisted body
            // types return null.
            EMMessage.Type.LOCATION -> presenter = EaseChatLocationPresenter()
            EMMessage.Type.FILE -> presenter = EaseChatFilePresenter()
            EMMessage.Type.IMAGE -> presenter = EaseChatImagePresenter(conversation)
            EMMessage.Type.VOICE -> presenter = EaseChatVoicePresenter()
            EMMessage.Type.VIDEO -> presenter = EaseChatVideoPresenter()
            // CUSTOM body messages get a presenter here, while getItemViewType gives them -1.
            EMMessage.Type.CUSTOM -> presenter = EaseChatCustomPresenter()
            else -> {
            }
        }

        return presenter
    }

    /**
     * 创建（getItemViewType）或者重用（ConvertView）的时候会被调用。
     * 在这个方法里面，根据item数据实体（即EMMessage），设置item view的内容。多种格式的viewType，进行多种格式的内容设置。
     *
     *
     * 绘制item最终由presenter完成
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var mConvertView = convertView
        val message = getItem(position)
        val childInterface: EaseChatRowPresenter?
        // 创建（getItemViewType）或者重用（ConvertView）的时候会被调用。
        if (mConvertView == null) {
            // 初始化chat row的presenter
            childInterface = createChatRowPresenter(message, position)
            // A new row is built only when no view can be recycled. The presenter is kept in the
            // view's tag, so that a later getView with this view skips creation and only binds.
            if (childInterface != null) {
                // 创建一条新的EaseChatRow
                mConvertView = childInterface.createChatRow(context, message, position, this)
                // 把presenter存到tag中，重用时取出
                mConvertView!!.tag = childInterface
            } else {
                // No presenter could be chosen for this message, so the convertView, which is null
                // on this path, is returned without setup.
                return mConvertView
            }
        } else {
            // Recycled views come from the same view type bucket, so the tag holds the presenter
            // that built this kind of row.
            childInterface = mConvertView.tag as EaseChatRowPresenter
        }
        // 每次getView都会调用ChatRowPresenter.setup
        childInterface?.setup(message, position, itemClickListener, itemStyle)
        return mConvertView
    }

    fun setItemStyle(itemStyle: EaseMessageListItemStyle?) {
        this.itemStyle = itemStyle
    }

    /**
     * 设置消息点击事件
     * @param listener
     */
    fun setItemClickListener(listener: EaseChatMessageList.MessageListItemClickListener?) {
        itemClickListener = listener
    }

    fun setCustomChatRowProvider(rowProvider: EaseCustomChatRowProvider?) {
        customRowProvider = rowProvider
    }
    /**
     * 把消息在adapter中删除
     * @param msg
     */
    fun deleteMsg(msg: EMMessage) {
        val data = handler.obtainMessage(MESSAGE_RETRACT)
        data.obj = msg.msgId
        handler.sendMessage(data)
    }

    /**
     * The view-type constants are row kinds returned by getItemViewType. The last four values, 0
     * to 3, are separate handler message codes; they share numbers with some view types but are
     * only compared with Message.what.
     */
    companion object {
        private val tag: String = "msg"
        private val MESSAGE_SUB_ASK_SEND: Int = 21
        private val MESSAGE_SUB_ASK_RECV: Int = 22
        private val MESSAGE_START_VOICE_CHAT: Int = 53
        private val MESSAGE_COMPENSATION_SEND: Int = 23
        private val MESSAGE_COMPENSATION_RECV: Int = 24
        private val MESSAGE_USER_INFO_SHOW: Int = 25
        private val MESSAGE_ADMIN_RMASTER_SEND: Int = 26
        private val MESSAGE_ADMIN_RMASTER_RECV: Int = 27
        private val MESSAGE_DELAY_CHAT_SEND: Int = 31
        private val MESSAGE_DELAY_CHAT_RECV: Int = 32
        private val MESSAGE_INFORMATION_CHAT_SEND: Int = 33
        private val MESSAGE_INFORMATION_CHAT_RECV: Int = 34
        private val MESSAGE_RECOMMENDED_SERVICE_SEND: Int = 39
        private val MESSAGE_RECOMMENDED_SERVICE_RECV: Int = 40
        private val MESSAGE_INVITE_FEEDBACK_SEND:Int = 41
        private val MESSAGE_INVITE_FEEDBACK_RECV:Int = 42
        private val MESSAGE_RECOMMENDED_ORDER_SEND: Int = 43
        private val MESSAGE_RECOMMENDED_ORDER_RECV: Int = 44
        private val MESSAGE_REWARD_RECV: Int = 45
        private val MESSAGE_REWARD_SEND: Int = 46
        private val MESSAGE_REWARD_SHARE_RECV: Int = 47
        private val MESSAGE_REWARD_SHARE_SEND: Int = 48
        private val MESSAGE_VOICE_CHAT_ASK_SEND: Int = 49
        private val MESSAGE_VOICE_CHAT_ASK_RECV: Int = 50
        private val MESSAGE_PAYPAL_PAY_SEND: Int = 51
        private val MESSAGE_PAYPAL_PAY_RECV: Int = 52
        private val MESSAGE_INVITATION_SENT_EVALUATE: Int = 18
        private val MESSAGE_INVITATION_RECV_EVALUATE: Int = 19
        private val MESSAGE_ADMIN_QA_SEND: Int = 28
        private val MESSAGE_ADMIN_QA_RECV: Int = 29
        private val MESSAGE_USER_EVALUATE_KF: Int = 30
        private val MESSAGE_TYPE_RECV_LOCATION: Int = 4
        /** 文本消息 */
        private val MESSAGE_TYPE_RECV_TXT = 0
        private val MESSAGE_TYPE_SENT_TXT = 1

        private val MESSAGE_SEND_ACTION = 35
        private val MESSAGE_RECV_ACTION = 36

        private val MESSAGE_SEND_COUPON = 37
        private val MESSAGE_RECV_COUPON = 38

        /** 订单消息  */
        private val MESSAGE_TYPE_RECV_ORDER = 15
        private val MESSAGE_TYPE_SENT_ORDER = 14

        private val MESSAGE_TYPE_SEND_CANCEL = 16
        private val MESSAGE_TYPE_RECV_CANCEL = 20

        /** 图片消息  */
        private val MESSAGE_TYPE_RECV_IMAGE = 5
        private val MESSAGE_TYPE_SENT_IMAGE = 2

        /** 位置消息  */
        private val MESSAGE_TYPE_SENT_LOCATION = 3

        /** 语音消息  */
        private val MESSAGE_TYPE_RECV_VOICE = 7
        private val MESSAGE_TYPE_SENT_VOICE = 6

        /** 视频消息  */
        private val MESSAGE_TYPE_RECV_VIDEO = 9
        private val MESSAGE_TYPE_SENT_VIDEO = 8

        /** 文件消息  */
        private val MESSAGE_TYPE_RECV_FILE = 11
        private val MESSAGE_TYPE_SENT_FILE = 10

        /** 大表情  */
        private val MESSAGE_TYPE_RECV_EXPRESSION = 13
        private val MESSAGE_TYPE_SENT_EXPRESSION = 12

        private val MESSAGE_TYPE_SYSTEM = 17

        /**
         * Handled by a full rebuild that also notifies msgLoadCompleteListener. refresh() uses it
         * to coalesce requests.
         */
        private val MESSAGE_REFRESH_LIST_OK = 0

        /** 选择最底部  */
        private val MESSAGE_SELECT_LAST = 1

        /**
         * arg1 carries the target row. It is clamped to the rebuilt array's range when handled.
         */
        private val MESSAGE_SEEK_TO = 2

        /**
         * obj carries the msgId string of the message to remove from the displayed array.
         */
        private val MESSAGE_RETRACT = 3
    }

    /**
     * Looks up the conversation and creates the main-looper handler that runs all queued list
     * work. This runs after the property initializers, so conversation is set before any method
     * can use it.
     */
    init {
        // The trailing true asks the chat manager to create the conversation if none exists yet,
        // so conversation is never null here.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true)

        // Because this handler uses the main looper, all of its cases change messages and the
        // ListView on the UI thread, the same thread applyFilteredMessages forces.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // The only queued path that notifies the load-complete listener.
                    MESSAGE_REFRESH_LIST_OK -> applyFilteredMessages(notifyLoadComplete = true)
                    MESSAGE_SELECT_LAST -> selectLastMessage()
                    // Rebuilds without notifying the listener, then selects the requested row.
                    // Example: arg1 = 50 with 10 messages is clamped to index 9, and a negative
                    // arg1 becomes 0.
                    MESSAGE_SEEK_TO -> {
                        applyFilteredMessages()
                        val seekPos = msg.arg1
                        val total = messages?.size ?: 0
                        // With an empty array the rebuild still happens, but no selection is made.
                        if (total > 0) listView.setSelection(seekPos.coerceIn(0, total - 1))
                    }
                    // Removes the message only from the in-memory array, not from the
                    // conversation. A later rebuild from the conversation decides whether it shows
                    // again. If the array is still null, the request is dropped.
                    MESSAGE_RETRACT -> {
                        val oldMsgs = messages
                        if (oldMsgs != null) {
                            val oldMsgsList = oldMsgs.toMutableList()
                            val retractedMsgId = msg.obj as String

                            // All entries with the matching msgId are dropped. An id that is not
                            // present leaves the contents unchanged, but the array is still
                            // replaced and the list still redrawn.
                            messages = oldMsgsList.filter { it.msgId != retractedMsgId }.toTypedArray()

                            notifyDataSetChanged()
                        }
                    }
                    // Queued only by refreshSelectLastAnim. It animates to the last row, or does
                    // nothing when the array is null or empty.
                    999 -> {
                        if (messages == null || (messages?.size ?: 0) <= 0) {
                            return
                        }
                        listView.smoothScrollToPosition((messages?.size ?: 0) - 1)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
