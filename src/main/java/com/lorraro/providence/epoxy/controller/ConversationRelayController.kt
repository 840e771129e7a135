/*
 * Builds one conversation item model per conversation in the current list and wires each item to
 * the outer click callback, the shared online-status map and a per-conversation checkbox state.
 * checkBoxStatusMap is the selection state shared by all items: each checkbox toggle writes into
 * it and hands the whole map to the check listener, and switching batch mode resets it. Assigning
 * data stores the list, seeds checkbox entries and, via clickIntervalUtil, requests a rebuild.
 * When MyConstants.REFRESHONLINESTATUS is set, it also fetches presence in groups of 100 ids,
 * writes the results into MyConstants.MY_ONLINE_MAP and rebuilds again.
 */
package com.lorraro.providence.epoxy.controller

import android.os.SystemClock
import com.airbnb.epoxy.AsyncEpoxyController
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.epoxy.view.message.ConversationItemView_
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.ClickIntervalUtil

class ConversationRelayController : AsyncEpoxyController() {
    lateinit var block: (Int, EMConversation) -> Unit
    fun setMyBlock(block: (Int, EMConversation) -> Unit) {
        this.block = block
    }

    override fun buildModels() {
        conversationList?.let {
            it.forEach { conversation ->
                ConversationItemView_()
                    .id(conversation.conversationId())
                    .messageViewModel(messageViewModel)
                    .bean(conversation)
                    .extBean(MyConstants.MY_ONLINE_MAP[conversation.conversationId()])
                    .myBlock { i, emConversation ->
                        if (this::block.isInitialized)
                            // Forwarded only after setMyBlock has assigned block, since reading an
                            // unassigned lateinit property would throw; item clicks before that
                            // are dropped.
                            block.invoke(i, emConversation)
                    }
                    .batchDeletionMode(isBatchDeletionMode)
                    .apply {
                        // A missing entry counts as unchecked; otherwise the pair's second value
                        // is the checked flag.
                        val bbb = checkBoxStatusMap[conversation.conversationId()]
                        if (null == bbb) checked(false)
                        else checked(bbb.second)
                    }
                    .checkedBoxListener { b, bean ->
                        checkBoxStatusMap[bean.conversationId()] = Pair(bean, b)
                        // The listener gets the whole map on every toggle, not just the changed
                        // entry.
                        checkStatusListener?.invoke(checkBoxStatusMap)
                    }.addTo(this)
            }
        }
    }


    var messageViewModel: MessageViewModel? = null

    private var checkStatusListener: ((Map<String, Pair<EMConversation, Boolean>>) -> Unit)? =
        null
    /**
     * Keyed by conversation id; each value pairs the conversation with its checked flag.
     */
    val checkBoxStatusMap: MutableMap<String, Pair<EMConversation, Boolean>> = HashMap()
    /**
     * Its setter clears the map and re-seeds every current conversation as unchecked, so any
     * change of mode drops earlier selections.
     */
    var isBatchDeletionMode = true
        set(value) {
            field = value
            //初始化map
            checkBoxStatusMap.clear()
            conversationList?.forEach {
                checkBoxStatusMap[it.conversationId()] = Pair(it, false)
            }
        }

    fun setCheckStatusListener(block: ((Map<String, Pair<EMConversation, Boolean>>) -> Unit)?) {
        this.checkStatusListener = block
    }

    val clickIntervalUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ClickIntervalUtil()
    }

    private var conversationList: MutableList<EMConversation>? = ArrayList()

    /**
     * Example: 250 items with groupSize 100 gives num = (250 + 99) / 100 = 3, with ranges [0,100),
     * [100,200) and [200,250). The groups are subList views of messagesList. An empty list gives
     * no groups, and a groupSize of 0 throws ArithmeticException.
     */
    fun splitList(messagesList: List<EMConversation>, groupSize: Int): List<List<EMConversation>> {
        val length = messagesList.size
        // 计算可以分成多少组
        val num = (length + groupSize - 1) / groupSize
        val newList = ArrayList<List<EMConversation>>(num)
        for (i in 0 until num) {
            // 开始位置
            val fromIndex = i * groupSize
            // 结束位置
            val toIndex = if (((i + 1) * groupSize) < length) ((i + 1) * groupSize) else length
            newList.add(messagesList.subList(fromIndex, toIndex))
        }
        return newList
    }

    var data: MutableList<EMConversation>?
        get() = conversationList
        set(value) {
            conversationList = value
            value?.forEach {
                // Conversations already in the map keep their checked state; new ones start
                // unchecked.
                if (!checkBoxStatusMap.containsKey(it.conversationId()))
                    checkBoxStatusMap[it.conversationId()] = Pair(it, false)
            }
            clickIntervalUtil.intervalExe {
                synchronized("111111111111111") {
                    requestModelBuild()
                }
                // The flag is cleared before fetching, so one raised flag leads to a single round
                // of presence requests.
                if (MyConstants.REFRESHONLINESTATUS) {
                    MyConstants.REFRESHONLINESTATUS = false
                    value?.let {
                        val bbb = splitList(it, 100)
                        bbb.forEach { group ->
                            SystemClock.sleep(100)
                            val list = mutableListOf<String>()
                            group.forEach {
                                list.add(it.conversationId())
                            }
                    EMClient.getInstance().presenceManager()
                        .fetchPresenceStatus(list, object : EMValueCallBack<List<EMPresence?>?> {
                            override fun onSuccess(presences: List<EMPresence?>?) {
                                presences?.forEach {
                                    var isOnline = false
                                    // A presence counts as online if any of its status entries has
                                    // the value 1.
                                    it?.statusList?.entries?.forEach {
                                        if (it.value == 1)
                                            isOnline = true
                                    }
                                    val onLineStatusBean = OnLineStatusBean()
                                    onLineStatusBean.uid = it?.publisher
                                    onLineStatusBean.onLineStatus = isOnline
                                    MyConstants.MY_ONLINE_MAP[onLineStatusBean.uid?:""] = onLineStatusBean
                                }
                                // Rebuilding lets each item read its updated entry from
                                // MY_ONLINE_MAP through extBean.
                                requestModelBuild()
                            }

                            // On failure nothing is written, so items keep whatever status the map
                            // already held.
                            override fun onError(error: Int, errorMsg: String) {
                            }
                        })
                        }
                    }
                }
            }
        }
}
