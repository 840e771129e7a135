/*
 * Lets the user pick one or more chat conversations to forward a message to, and returns the
 * picked conversation ids to the caller. initViews reads the forward_msg_id extra, styles the
 * confirm button and binds the ConversationRelayController to the list, then calls refresh.
 * refresh posts MSG_REFRESH to the handler, which runs loadConversationListAsync and hands its
 * result to controller.data. Loading runs on a background thread: it takes every conversation that
 * has a last message, sorts them newest first and filters them. The loadComplete flag keeps a
 * second load from starting while one is still running.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.UserInfoBeanNew
import com.lorraro.providence.epoxy.controller.ConversationRelayController
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.isEaseMultiDeviceConversationId
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.ClickIntervalUtil
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import java.io.Serializable
import java.util.Collections

class SelectSenderActivity : BaseVmActivity<MessageViewModel>() {

    companion object {
        /**
         * The `what` code used to post and detect a refresh request on handler.
         */
        private const val MSG_REFRESH = 2
    }

    val CONVERSATION_TIME_OUT = 20 * 24 * 60 * 60 * 1000L
    var currentInputContent: String = ""
    var type = 1
    val SAVE_USER_CHAT_COUNT = 2000
    val SAVE_MASTER_CHAT_COUNT = 2000
    var currentPage = 1
    val SAVE_ADMIN_CHAT_COUNT = 2000
    val controller: ConversationRelayController by lazy {
        ConversationRelayController()
    }

    private val commonRightTv: MyTextView
        get() = findViewById(R.id.commonRightTv)

    private val recycler_view: MyEpoxyRecyclerView
        get() = findViewById(R.id.recycler_view)

    override fun createVm() = MessageViewModel()

    override fun initViews() {
        sTitle("转发到")

        // If the extra is missing, getStringExtra returns null and Kotlin's toString turns it into
        // the text "null" rather than an empty string.
        forward_msg_id = intent.getStringExtra("forward_msg_id").toString()
        commonRightTv.visible()
        commonRightTv.text = "确定"
        commonRightTv.setPadding(15.getDp(), 0, 15.getDp(), 0)
        commonRightTv.textSize = 12f
        val params = commonRightTv.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, params.topMargin, 15.getDp(), params.bottomMargin)
        params.height = 24.getDp()
        commonRightTv.layoutParams = params
        // Starts with the gray background, because nothing is selected yet; here true means "no
        // selection".
        setCommonRightTvBg(true)
        commonRightTv.setTextColor(Color.parseColor("#FFFFFF"))
        commonRightTv.singleClickListener {
            val selectedConversationIdList = ArrayList<String>()
            // Snapshots the controller's selection state and data at click time; every listed
            // conversation id must have an entry in the map, or the `!!` throws.
            checkBoxStatusMap = controller.checkBoxStatusMap
            conversationList = controller.data!!
            conversationList.forEach {
                if (checkBoxStatusMap[it.conversationId()]?.second!!) {
                    selectedConversationIdList.add(it.conversationId())
                }
            }
            if (selectedConversationIdList.isEmpty()) {
                ToastUtils.showShort("请选择要转发的会话")
                return@singleClickListener
            }
            val intent = Intent()
            // ArrayList is Serializable, so the whole id list travels as one extra under
            // "relayList", alongside the forward id.
            intent.putExtra("relayList", selectedConversationIdList as Serializable?)
            intent.putExtra("forward_msg_id", forward_msg_id)
            setResult(RESULT_OK, intent)
            finish()
        }

        recycler_view.setControllerAndBuildModels(controller)

        controller.setCheckStatusListener {
            // Passes true, which gives the gray background, only when no entry in the map has its
            // checked flag set; any checked entry switches to the main-color background.
            setCommonRightTvBg(it.values.find { item -> item.second } == null)
        }

        // Callback type 0 with a conversation opens that chat directly with the forward id; any
        // exception from the launch is swallowed and the picker stays open.
        controller.setMyBlock { type, it ->
            if (type == 0 && it != null) {
                try {
                    startChatActivity(
                        this,
                        it.conversationId(),
                        forward_msg_id = forward_msg_id
                    )
                } catch (ignored: Exception) {
                }
            }
        }

        refresh()
    }

    /**
     * isSelect true means nothing is selected and shows the gray button; false shows the
     * main-color button.
     */
    private fun setCommonRightTvBg(isSelect: Boolean) {
        if (isSelect) {
            commonRightTv.setBackgroundResource(R.drawable.round5_gray_b9)
        } else {
            commonRightTv.setBackgroundResource(R.drawable.main_color_btn_round5)
        }
    }

    override fun fetchData() {
    }

    override fun getLayoutId() = R.layout.activity_select_relay

    override fun onCreateV(savedInstanceState: Bundle?) {
    }


    protected var conversationList: List<EMConversation> = ArrayList()
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage, and with it the start of each load, runs there.
     */
    protected var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH) {
                loadConversationListAsync {
                    controller.data = it
                }
            }
        }
    }

    /**
     * Maps a conversation id to the conversation and whether its checkbox is ticked; it is
     * replaced from the controller on each confirm click.
     */
    var checkBoxStatusMap: Map<String, Pair<EMConversation, Boolean>> = HashMap()
    var forward_msg_id = ""
    val clickIntervalUtil: ClickIntervalUtil by lazy {
        ClickIntervalUtil()
    }


    /**
     * Evaluated once at construction and re-read on every refresh, so the admin-pinning rule uses
     * the current status.
     */
    var isMeAdmin: Boolean = IS_ADMIN()


    var currentUserRank = 1

    /**
     * 刷新消息列表
     */
    fun refresh() {

        this.isMeAdmin = IS_ADMIN()
        try {
            // Skips posting while a refresh is already queued, so repeated refresh calls collapse
            // into one load.
            if (ActivityUtils.isActivityAlive(this) && !handler.hasMessages(MSG_REFRESH)) {
                handler.sendEmptyMessage(MSG_REFRESH)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    var loadComplete = true

    // Loads the conversation list on a background thread and hands the filtered list to block
    protected fun loadConversationListAsync(block: (MutableList<EMConversation>) -> Unit) {
        clickIntervalUtil.intervalExe {
            // Only one load thread at a time; a request made while loadComplete is false is
            // dropped, not queued.
            if (loadComplete) {
                loadComplete = false
                val activity = this
                Thread {
                    // get all conversations
                    val allConversations = EMClient.getInstance().chatManager().allConversations
                    // avoid list conflict. clone to a new list.
                    val array: MutableList<android.util.Pair<Long, EMConversation>> = ArrayList()
                    // keep time for sort
                    synchronized(allConversations) {
                        // Conversations with no last message are left out, since there is no time
                        // to sort by.
                        for (conversation in allConversations.values) {
                            if (conversation.lastMessage != null) {
                                array.add(
                                    android.util.Pair(
                                        conversation.lastMessage.msgTime,
                                        conversation
                                    )
                                )
                            }
                        }
                    }
                    // sort - 筛选

                    try {
                        // If sorting throws, the list keeps the map's iteration order and loading
                        // continues.
                        sortConversationByLastChatTime(array)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    //申明一个 手动会话列表
                    val nArray: MutableList<EMConversation> = ArrayList()
                    val g_uid = activity.G_UID

                    val tArray: MutableList<EMConversation> = ArrayList()
                    var showUnReadAdmin:EMConversation? = null
                    var type = 1
                    val is_MASTER = activity.IS_MASTER

                    // Splits the sorted list: ordinary one-to-one chats go to nArray, group chats
                    // go to tArray, and the rest are skipped.
                    for (conversation in array) {
                        if (is_MASTER) {
                            var avatar =
                                findHxUserFirstData("new"+conversation.second?.conversationId())?.avatar
                                    ?: ""
                            // The cached user entry's avatar field is parsed as UserInfoBeanNew
                            // JSON; a missing entry yields an empty string before parsing.
                            val uibn = GsonUtils.fromJson(avatar, UserInfoBeanNew::class.java)
                            if (uibn != null) {
                                val userRank = uibn.userRank
                                if (userRank!=null){
                                    val toIntOrNull = userRank.toIntOrNull()
                                    if (toIntOrNull != null) {
                                        type = toIntOrNull
                                    }
                                }
                            }
                        }


                        // Chat rooms and group chats both count as groups and are never offered as
                        // forward targets.
                        var isGroup = conversation.second.lastMessage.chatType == EMMessage.ChatType.ChatRoom
                                ||
                                conversation.second.lastMessage.chatType === EMMessage.ChatType.GroupChat
                        // 自己
                        if (conversation.second?.conversationId() == MyConstants.ADMIN
                            || conversation.second?.conversationId()
                                ?.lowercase() == g_uid.lowercase()
                            || conversation.second?.conversationId() == MyConstants.RECORD_CLASS_USERNAME
                            || isGroup
                            || isEaseMultiDeviceConversationId(conversation.second?.conversationId())
                        ) {
                            // The ADMIN conversation is held back instead of listed in order, but
                            // only when the current user is not an admin.
                            if (conversation.second?.conversationId() == MyConstants.ADMIN) {
                                if (!activity.isMeAdmin) {
                                    showUnReadAdmin = conversation.second
                                }
                            }
                            if (isGroup) {
                                tArray.add(conversation.second)
                            }
                            continue
                        }
                        nArray.add(conversation.second)
                    }

                    // For non-admin users, reading the list marks every group conversation as
                    // fully read, even though groups are not shown here.
                    for (conversation in tArray) {
                        if (!activity.IS_ADMIN()) {
                            conversation.markAllMessagesAsRead()
                        }
                    }

                    if (showUnReadAdmin!=null) {
                        // Pins the held-back ADMIN conversation to the top, ahead of the
                        // time-sorted chats.
                        nArray.add(0, showUnReadAdmin)
                    }

                    // The callback runs on this background thread, not on the thread that posted
                    // the refresh.
                    block.invoke(nArray)

                    // Cleared only after the callback returns, so the next refresh can start a new
                    // load.
                    activity.loadComplete = true

                }.start()
            }
        }
    }

    /**
     * Sorts newest first by last-message time: for times 100 and 200, compare(100, 200) sees con2
     * > con1 and returns 1, so 200 comes first; equal times return 0 and keep their order.
     */
    private fun sortConversationByLastChatTime(conversationList: MutableList<android.util.Pair<Long, EMConversation>>) {
        Collections.sort(conversationList, Comparator { con1, con2 ->
            when {
                con1.first == con2.first -> 0
                con2.first > con1.first -> 1
                else -> -1
            }
        })
    }
}
