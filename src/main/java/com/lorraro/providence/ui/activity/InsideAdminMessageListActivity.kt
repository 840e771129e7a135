/*
 * Lists internal group conversations from the Hyphenate chat SDK in an Epoxy list. fetchData
 * starts a worker thread and reads system info through getSystemInfoData. When that info has an
 * AllServiceGID, it builds up to two SysNotificationEntity rows from that group's conversation and
 * hands them to the controller on the UI thread. A message listener, added in onCreateV and
 * removed in onDestroy, refetches on incoming messages. The toolbar action marks every group
 * conversation as read and then refetches. Tapping a row opens group chat using the row's extraStr
 * as the group id.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMMessageListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCursorResult
import com.hyphenate.chat.EMGroup
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.epoxy.controller.InsideAdminGroupController
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startGroupChatActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView

class InsideAdminMessageListActivity : BaseActivity() {
    private val controller by lazy { InsideAdminGroupController() }

    override fun initViews() {
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        controller.setBlock {
            // extraStr is set to AllServiceGID in fetchData, and a null value falls back to an
            // empty string.
            startGroupChatActivity(this, it.extraStr ?: "")
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("内部消息")
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text = "全部已读"
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            // Clears unread counts for each group the group manager returns, so the refetch below
            // computes isRead as "1" in dealBean.
            EMClient.getInstance().groupManager().allGroups.forEach {
                //获取此群的会话
                val conversation = EMClient.getInstance().chatManager().getConversation(it.groupId)
                //指定会话消息未读数清零
                conversation?.markAllMessagesAsRead()
            }

            fetchData()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sys_notification


    override fun onCreateV(savedInstanceState: Bundle?) {
        // This must be paired with removeMessageListener in onDestroy, so the chat manager stops
        // calling back into this activity after it is gone.
        EMClient.getInstance()?.chatManager()?.addMessageListener(listener)
    }

    /**
     * Any received message triggers a full refetch, and fetchData does that work on its own
     * thread.
     */
    private val listener = EMMessageListener {
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EMClient.getInstance()?.chatManager()?.removeMessageListener(listener)
    }

    override fun fetchData() {
        // This list is filled inside the getSystemInfoData callback and handed to the controller
        // once that call returns, so only entries added by then are shown.
        val list = ArrayList<SysNotificationEntity>()
        Thread {
            getSystemInfoData {
                // When AllServiceGID is null or empty, no row is built here or below, and the list
                // stays empty.
                if (!it.AllServiceGID.isNullOrEmpty()) {
                    val allGroups = EMClient.getInstance().groupManager().allGroups
                    var allGroup: EMGroup? = null
                    // Scans the local groups for the one whose id matches AllServiceGID. The
                    // member fetch for each group, with a null cursor and a page size of 60, only
                    // writes to the log.
                    allGroups.forEach { group ->
                        if (group.groupId == it.AllServiceGID) {
                            allGroup = group
                        }
                        LogUtils.e("本地群-----", "${group.groupId} ${group.groupName} (${group.memberCount}人)")
                        //获取群成员
                        EMClient.getInstance().groupManager().asyncFetchGroupMembers(group.groupId, null, 60, object : EMValueCallBack<EMCursorResult<String>> {
                            override fun onSuccess(p0: EMCursorResult<String>?) {
                                LogUtils.e("本地群人-----", GsonUtils.toJson(p0?.data))
                            }

                            override fun onError(p0: Int, p1: String?) {
                            }

                        })
                    }
                    // If no local group matches, the lambda returns early, so neither row is
                    // added.
                    allGroup ?: return@getSystemInfoData
                    val group = allGroup
                    //消息转换
                    val conversation = EMClient.getInstance().chatManager().getConversation(group?.groupId, EMConversation.EMConversationType.GroupChat, true)
                    val entity = dealBean(conversation)
                    entity.extraStr = it.AllServiceGID
                    entity.title = "内部沟通群"
                    list.add(entity)
                }
                // Builds a second row from the same AllServiceGID conversation under a different
                // title, so both rows share its unread state and last message.
                if (!it.AllServiceGID.isNullOrEmpty()) {
                    val conversation = EMClient.getInstance().chatManager().getConversation(it.AllServiceGID, EMConversation.EMConversationType.GroupChat, true)
                    val entity = dealBean(conversation)
                    entity.extraStr = it.AllServiceGID
                    entity.title = "用户客服群"
                    list.add(entity)
                }
            }

            // The controller is updated on the main thread because this block runs on the worker
            // thread.
            runOnUiThread {
                controller.setData(list)
            }
        }.start()

    }

    /**
     * isRead is "1" when there are no unread messages and "0" otherwise. content holds the last
     * message's text only when that message has a text body and no non-empty messageType
     * attribute. Example: with 3 unread messages and a last text "hi" with no messageType, the
     * result is isRead "0" and content "hi".
     */
    private fun dealBean(conversation: EMConversation): SysNotificationEntity {
        val entity = SysNotificationEntity()
        val lastMessage = conversation.lastMessage
        entity.isRead = if (conversation.unreadMsgCount == 0) "1" else "0"
        entity.content = if (lastMessage != null && lastMessage.body is EMTextMessageBody) {
            val value = lastMessage?.getStringAttribute("messageType", "")
            if (!value.isNullOrEmpty()) {
                ""
            } else {
                (lastMessage.body as EMTextMessageBody).message
            }
        } else {
            ""
        }
        // A conversation with no messages gets the current time, so the row still has a timestamp.
        entity.createTime = conversation.lastMessage?.msgTime ?: System.currentTimeMillis()
        return entity
    }
}
