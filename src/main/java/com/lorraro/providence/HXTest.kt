/*
 * Writes one chat conversation's full message history as readable text to the private file
 * chatHistory. init finds the conversation, clears historyList and calls saveObject. On an IO
 * coroutine, saveObject lets query page through the server history into historyList, then writes
 * the entries sorted by time. With no conversation, a placeholder is written instead.
 */
package com.lorraro.providence

import android.content.Context

import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.util.DateUtilsNew

import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HXTest(
    private val context: Context
) {
    /**
     * Cleared by init before each dump and filled page by page by query on the background
     * coroutine.
     */
    private val historyList = ArrayList<EMMessage>()

    /**
     * 获取超级财神会话的历史记录并写入文件
     */
    fun init() {
        val chatManager = EMClient.getInstance().chatManager()
        val userId = "ztm642a11bf61fc5"
        val conversation = chatManager.getConversation(userId.lowercase())
        // 清除之前的缓存
        historyList.clear()
        // A missing conversation becomes an empty id, which saveObject handles as the no-messages
        // case.
        saveObject(context, chatManager, conversation?.conversationId() ?: "")
    }

    /**
     * 分页拉取历史消息，每页满 50 条时继续拉取下一页
     */
    private fun query(chatManager: EMChatManager, conversationId: String, msgId: String? = null) {
        val result =
            chatManager.fetchHistoryMessages(
                conversationId,
                EMConversation.EMConversationType.Chat,
                50,
                msgId
            )
        if (result != null) {
            val data = result.data as List<EMMessage>
            if (data.isNotEmpty()) {
                historyList.addAll(data)
                // Only a full page can have more behind it. For example, 120 messages take pages
                // of 50, 50 and 20, and the short page stops the recursion; exactly 100 needs a
                // third fetch, which returns empty.
                if (data.size == 50) {
                    query(chatManager, conversationId, data.last().msgId)
                }
            }
        }
    }

    private fun saveObject(context: Context, chatManager: EMChatManager, conversationId: String) {
        //开启协程
        GlobalScope.launch(Dispatchers.IO) {
            var fos: FileOutputStream? = null
            var oos: ObjectOutputStream? = null
            try {
                //1.创建文件输出流对象
                fos = context.openFileOutput("chatHistory", Context.MODE_PRIVATE)
                //2.创建对象输出流对象
                oos = ObjectOutputStream(fos)
                //3.写出对象
                if (conversationId.isEmpty()) {
                    //写出字符串类型的数据
                    oos.writeObject("\n")
                    oos.writeObject("暂无消息2")
                } else {
                    query(chatManager, conversationId)
                    var i = 0
                    // sortedBy returns a new list ordered by ascending msgTime, and i numbers the
                    // entries from 0.
                    historyList.sortedBy { it.msgTime }
                        .forEach {
                            val txt = "\n第" + (i++) + "条消息>>>" + it.userName + ">>>${
                                DateUtilsNew.getTimestampString(
                                    Date(it.msgTime)
                                )
                            }>>>" + it.msgId + ">>>>:" + it.body + "."
                            // Raw bytes go straight to fos, after the stream header that the
                            // ObjectOutputStream constructor has already written.
                            fos!!.write(txt.toByteArray())
                        }
                }
            } catch (e: Exception) {
                // Any failure, including a fetch error inside query, ends the dump and keeps
                // whatever was already written.
                e.printStackTrace()
            } finally {
                //4.释放资源
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    oos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
