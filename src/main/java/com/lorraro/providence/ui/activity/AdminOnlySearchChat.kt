/*
 * Searches the stored text of one-to-one chats for whatever is typed into the search field, and
 * lists matching conversations in an Epoxy list. Each text change takes a new sequence id. An
 * empty query clears the list. Any other query starts a background thread that collects
 * conversations that have messages, sorts them newest first, filters them, and builds one bean per
 * conversation whose user name or text messages contain the query. The results are posted on the
 * UI thread only if no newer search has started since. Tapping a result splits its matches into
 * one bean per message and opens the detail activity.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AdminOnlySearchBean
import com.lorraro.providence.epoxy.controller.AdminOnlySearchChatController
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isEaseMultiDeviceConversationId
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import java.util.Collections

class AdminOnlySearchChat : BaseVmActivity<MineViewModel>() {
    val CONVERSATION_TIME_OUT = 1471228928L
    /**
     * Counter bumped on every text change. A finished search publishes only if its captured id
     * still equals this value. For example, typing "a" (id 1) and then "ab" (id 2): if thread 1
     * finishes last, 1 != 2 and its list is dropped.
     */
    private var searchSeq = 0

    override fun onCreateV(bundle: Bundle?) { }

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_only_search_chat
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        sTitle("搜索聊天记录")
        ActivityUtils.getActivityList()
        findViewById<FrameLayout>(R.id.myback).singleClickListener {
            finish()
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        // Runs for a tapped conversation result. It turns each matched message into its own bean
        // that holds only that message, with the message text as searchResultStr and msgTime
        // cleared. The detail screen then counts and lists messages one by one.
        controller.blockFun = {
            val list = ArrayList<AdminOnlySearchBean>()
            it.messages?.forEach { it1 ->
                val bean = AdminOnlySearchBean().apply {
                    searchResultStr = it1.msg
                    ssText = it.ssText
                    messages = arrayListOf(it1)
                    avatar = it.avatar
                    userName = it.userName
                    userId = it.userId
                    msgId = it1.msgId
                    msgTime = null
                }
                list.add(bean)
            }
            ActivityUtils.startActivity(
                Intent(this@AdminOnlySearchChat, AdminOnlySearchChatDetailActivity::class.java).apply {
                    // The ArrayList goes through the Serializable extra overload under "KEY",
                    // which the detail activity reads back with getSerializableExtra.
                    putExtra("KEY", list)
                }
            )
        }
        findViewById<MyTextView>(R.id.cancel).singleClickListener {
        }
        findViewById<MyEditText?>(R.id.admin_only_ss_et)?.apply {
            textChange { it ->
                val searchId = ++searchSeq
                val list = arrayListOf<AdminOnlySearchBean>()
                // The id was already bumped above, so clearing the list here also stops any search
                // still running from overwriting it later.
                if (TextUtils.isEmpty(it)) {
                    controller.setData(list)
                } else {
                    this@AdminOnlySearchChat.showLoading2()
                    // Reading conversations and loading messages from the local database happen
                    // off the main thread. Only the final setData goes back through runOnUiThread.
                    Thread {
                        // 获取所有会话
                        val allConversations = EMClient.getInstance().chatManager().allConversations
                        val sortList: MutableList<Pair<Long, EMConversation>> = ArrayList<Pair<Long, EMConversation>>()
                        // The SDK's conversation map is iterated under its own monitor.
                        // Conversations with no loaded messages are skipped, so lastMessage is
                        // read only for non-empty ones. Each remaining conversation is paired with
                        // its last message time as the sort key.
                        synchronized(allConversations) {
                            for (conversation in allConversations.values) {
                                if (conversation.allMessages.size != 0) {
                                    sortList.add(
                                        Pair<Long, EMConversation>(
                                            conversation.lastMessage.msgTime,
                                            conversation
                                        )
                                    )
                                }
                            }
                        }
                        // If sorting throws, the error is printed and the search goes on with the
                        // list in map order.
                        try {
                            sortConversationByLastChatTime(sortList)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val conversationList: MutableList<EMConversation?> = java.util.ArrayList()
                        val uid = G_UID
                        for (sortItem in sortList) {
                            // 是否是群聊
                            val isGroup = sortItem.second!!.lastMessage.chatType == EMMessage.ChatType.ChatRoom
                            // 过滤掉管理员的会话和自己的会话
                            if (sortItem.second?.conversationId() != MyConstants.ADMIN && sortItem.second?.conversationId()?.lowercase() != uid.lowercase() && sortItem.second?.conversationId() != MyConstants.RECORD_CLASS_USERNAME && !isGroup && !isEaseMultiDeviceConversationId(
                                    sortItem.second?.conversationId()
                                )
                            ) {
                                conversationList.add(sortItem.second)
                            }
                        }
                        conversationList.forEach { conversation ->
                            val data = findHxUserFirstData(conversation!!.conversationId())
                            val bean = AdminOnlySearchBean()
                            bean.userId = conversation.conversationId()
                            bean.userName = data?.name
                            bean.avatar = data?.avatar?.fullImageUrl()
                            bean.ssText = it
                            bean.messages = arrayListOf()
                            // A case-sensitive name match adds a marker entry whose text is "搜索用户"
                            // and whose msgId is the conversation id. This entry counts toward the
                            // result size like a message.
                            if (data?.name?.contains(it) == true) {
                                bean.messages?.add(
                                    AdminOnlySearchBean.AdminOnlySearchMsgBean().also { bean ->
                                        bean.msg = "搜索用户"
                                        bean.msgId = conversation.conversationId()
                                    }
                                )
                            }
                            var saveTime: Long = 0
                            try {
                                // Loads up to 900 stored messages per conversation. Only text
                                // messages whose body contains the query (case-sensitive) are
                                // added. saveTime ends as the time of the last match in iteration
                                // order. An exception stops that conversation's scan but keeps the
                                // matches already added.
                                conversation.loadMoreMsgFromDB("", 900)?.forEach { it2 ->
                                    if (it2.type == EMMessage.Type.TXT) {
                                        // Skips a text-typed message whose body is not an
                                        // EMTextMessageBody.
                                        val messageBody = it2.body as? EMTextMessageBody ?: return@forEach
                                        val msg = messageBody.message
                                        if (msg.contains(it)) {
                                            bean.messages?.add(
                                                AdminOnlySearchBean.AdminOnlySearchMsgBean().also { bean ->
                                                    bean.msg = msg
                                                    bean.msgId = it2.msgId
                                                }
                                            )
                                            saveTime = it2.msgTime
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            val size = bean.messages?.size ?: 0
                            // Conversations with no name match and no message match are left out.
                            // If only the name matched, msgTime stays 0.
                            if (size > 0) {
                                bean.msgTime = saveTime
                                // With one entry, the summary is that entry's text. With three
                                // entries, it reads "3条相关聊天记录".
                                bean.searchResultStr = if (size == 1) bean.messages?.getOrNull(0)?.msg
                                    .orEmpty() else "${size}条相关聊天记录"

                                // Results follow the newest-first conversation order built above.
                                list.add(bean)
                            }
                        }
                        runOnUiThread {
                            // Every finished search hides the loading indicator, including one
                            // whose results are discarded as stale.
                            this@AdminOnlySearchChat.hideLoading2()
                            // Publishes only when this search is still the latest, comparing on
                            // the UI thread where searchSeq is changed.
                            if (searchId == searchSeq) controller.setData(list)
                        }
                    }.start()
                }
            }
        }
    }

    private fun sortConversationByLastChatTime(conversationList: MutableList<Pair<Long, EMConversation>>) {
        // 按最后一条消息时间倒序排列
        Collections.sort(
            conversationList,
            object : Comparator<Pair<Long, EMConversation>> {
                override fun compare(
                    con1: Pair<Long, EMConversation>,
                    con2: Pair<Long, EMConversation>
                ): Int {
                    // Orders in descending time. For example, with con1 at 200 and con2 at 100,
                    // the check 100 > 200 is false, so it returns -1 and con1 comes first.
                    return if (con1.first == con2.first) 0 else if (con2.first > con1.first) 1 else -1
                }
            })
    }

    override fun fetchData() {
    }

    /**
     * Created on first access in initViews. The same instance is attached to the list, receives
     * blockFun, and is fed by setData.
     */
    val controller: AdminOnlySearchChatController by lazy {
        AdminOnlySearchChatController()
    }
}
