/*
 * Builds the message screen as Epoxy models in a fixed order: header, tab bar, system notification
 * rows, conversation list with an optional platform-recommended ad block, empty placeholder, then
 * recommended masters. setData stores the conversations, seeds their checkbox state and rebuilds.
 * It may also start a background thread that subscribes to and fetches online presence, writes
 * results into MY_ONLINE_MAP and rebuilds again. Tab clicks change currentClass and rebuild. Row
 * events go to block, which is checked for initialization first. Batch deletion state lives in
 * checkBoxStatusMap.
 */
package com.lorraro.providence.epoxy.controller

import android.annotation.SuppressLint
import android.os.SystemClock
import com.airbnb.epoxy.AsyncEpoxyController
import com.blankj.utilcode.util.ActivityUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.MyConstants.Companion.MY_ONLINE_MAP
import com.lorraro.providence.MyConstants.Companion.NEED_AUDIT
import com.lorraro.providence.MyConstants.Companion.REFRESHONLINESTATUS
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatRecommendMasterBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.epoxy.view.emptyDataView
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.epoxy.view.message.conversationItemView
import com.lorraro.providence.epoxy.view.message.conversationSysView
import com.lorraro.providence.epoxy.view.message.conversationTopItemView
import com.lorraro.providence.epoxy.view.message.masterClassItemView
import com.lorraro.providence.epoxy.view.message.messageUserTabView
import com.lorraro.providence.epoxy.view.message.platformRecommendMasterItemView
import com.lorraro.providence.epoxy.view.message.recommendMasterItemView
import com.lorraro.providence.epoxy.view.message.recommendMasterTitle
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.IS_USER_NOT_INCLUDE_ADMIN
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.ClickIntervalUtil

// 会话列表点击 0
const val MESSAGE_LIST_CLICK = 0
// 会话列表需要刷新信息 1 InfoBean
const val MESSAGE_LIST_NEED_REFRESH_INFO = 1
// 会话列表历史 2
const val MESSAGE_LIST_SEARCH = 2
// 会话列表系统 3
const val MESSAGE_LIST_SYS = 3
// 会话列表上架单（用户） 4
const val MESSAGE_LIST_ON_SALE = 4
// 会话列表系统公告 5
const val MESSAGE_ADMIN = 5
// 会话列表长按 6
const val MESSAGE_LIST_LONG_CLICK = 6
// 会话列表订单自询 7 InfoBean
const val MESSAGE_LIST_ORDER_ZI_XUN = 7
// 会话列表置顶 8
const val MESSAGE_SET_TOP = 8
// 会话列表删除 9
const val MESSAGE_LIST_DELETE = 9
// 会话列表拉黑 10
const val MESSAGE_LIST_BLACK = 10
// 会话列表推送消息 11
const val MESSAGE_LIST_TYPE1 = 11
// 会话列表队员招募消息 12
const val MESSAGE_LIST_TYPE2 = 12
// 会话列表群聊被邀请消息 13
const val MESSAGE_LIST_TYPE3 = 13
// 会话列表群广播 14
const val MESSAGE_LIST_TYPE4 = 14
// 会话列表备注 15
const val MESSAGE_LIST_REMARK = 15
// 置赞 16
const val MESSAGE_LIST_COLLECT = 16

class ConversationController : AsyncEpoxyController() {

    private var mineBean: MineBean? = null
    fun setMineBean(bean: MineBean) {
        this.mineBean = bean
        // Before the first setData the bean is only stored; hasInitialBuild is set only by
        // setData.
        if (hasInitialBuild) {
            requestModelBuild()
        }
    }

    /**
     * Every call site checks isInitialized first, so row events that arrive before setMyBlock are
     * dropped instead of throwing.
     */
    lateinit var block: (Int, EMConversation?) -> Unit
    fun setMyBlock(block: (Int, EMConversation?) -> Unit) {
        this.block = block
    }

    private var recommendBlock: ((MasterListBean.ListBean) -> Unit)? = null
    fun setRecommendMasterClickListener(block: (MasterListBean.ListBean) -> Unit) {
        this.recommendBlock = block
    }

    private var platformRecommendBlock: ((MineBean.TuiMasterListBean) -> Unit)? = null
    fun setPlatformRecommendClickListener(block: (MineBean.TuiMasterListBean) -> Unit) {
        this.platformRecommendBlock = block
    }

    private var platformRecommendExposeBlock: (() -> Unit)? = null
    fun setPlatformRecommendExposeListener(block: () -> Unit) {
        this.platformRecommendExposeBlock = block
    }

    interface OnControllerBlock {
        fun onBannerItemClick(url: String)
        fun onDescClick(desc: String)
    }

    private var controllerBlock: OnControllerBlock? = null
    fun setControllerBlock(block: OnControllerBlock?) {
        this.controllerBlock = block
    }

    var messageViewModel: MessageViewModel? = null

    private var hasInitialBuild: Boolean = false

    override fun buildModels() {
        // Number of conversations, or 0 for a null list; used below to decide where the ad goes.
        var isNoData = conversationList?.size ?: 0
        // In audit mode, a user on tab 5 is moved back to tab 1 with all messages shown, before
        // any tab view reads currentClass.
        if (NEED_AUDIT && IS_USER && 5 == currentClass) {
            currentClass = 1
            showAllMessage = true
        }

        // The header is added first on every build, whatever tab is selected.
        conversationTopItemView {
            id("conversationTopItemView")
            mineBean(mineBean)
            unReadMsgNum(adminBean?.unreadMsgCount)
            bannerItemCLick { url ->
                controllerBlock?.onBannerItemClick(url)
            }
            descClick { desc ->
                controllerBlock?.onDescClick(desc)
            }
        }//顶部广告

        // IS_MASTER and IS_USER are checked separately, so each tab view depends only on its own
        // flag.
        if (IS_MASTER) {
            masterClassItemView {
                id("masterClassItemView")
                block { i ->
                    currentClass = i
                    // The rebuild is requested before blockMasterClass is told about the new tab.
                    requestModelBuild()
                    blockMasterClass?.invoke(i)
                }
                current(currentClass)
                unRead0(unread0)
                unRead1(unread1)
                unRead2(unread2)
                unRead3(unread3)
                unRead4(unread4)
                unRead5(unread5)
            }
        }
        if (IS_USER) {
            messageUserTabView {
                id("messageUserTabView")
                current(currentClass)
                block {
                    currentClass = it
                    // Only tab 1 shows all messages; any other tab hides the system rows, the
                    // spacer and the ad.
                    showAllMessage = it == 1
                    requestModelBuild()
                    blockMasterClass?.invoke(currentClass)
                }
            }
        }

        if (showAllMessage && IS_USER) {
            //系统消息
            sysNotification?.let { map ->
                conversationSysView {
                    id("messageSysView")
                    itemType(1)
                    // The as? casts turn a missing or wrongly typed count or lastMsg into null
                    // instead of failing.
                    msgCount(map["count"] as? Int)
                    lastMsg((map["lastMsg"] as? String))
                    myBlock { type, _ ->
                        if (this@ConversationController::block.isInitialized) {
                            // System rows have no conversation, so null is passed with the type
                            // the view reports.
                            this@ConversationController.block.invoke(type, null)
                        }
                    }
                }
            }
            yhNotification?.let { map ->
                conversationSysView {
                    id("yhNotification")
                    itemType(2)
                    msgCount(map["count"] as? Int)
                    lastMsg((map["lastMsg"] as? String))
                    myBlock { type, _ ->
                        if (this@ConversationController::block.isInitialized) {
                            this@ConversationController.block.invoke(type, null)
                        }
                    }
                }
            }

            spaceView {
                id("spaceView")
                viewHeight(7.dp)
                color("#F6F6FB")
            }//分隔栏，7dp高，#F6F6FB颜色
        }
        //平台推荐大咖广告
        val platformRecommendList = if (showAllMessage && IS_USER) {
            // A list that becomes empty after filtering out nulls counts as no ad.
            mineBean?.TuiMasterList?.filterNotNull()?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        val adInsertPosition = 1 //消息不少于3条时，广告插入到该位置的会话之后
        // Worked example: with 5 conversations the ad follows index 1, the second row; with 2 it
        // is appended after the last row; with 0 it is added right here, before the empty
        // placeholder. With no ad list both flags are false and nothing is inserted.
        val isMsgInsertPosition = !(platformRecommendList == null || isNoData < 3)
        val isMsgInsertEnd = !(platformRecommendList == null || isNoData >= 3)
        if (isMsgInsertEnd && isNoData == 0 ) { //没有消息时直接添加广告
            platformRecommendList?.let { list ->
                addPlatformRecommendAd(list = list)
            }
        }
        // 回话列表
        conversationList?.forEachIndexed { index, eMConversation ->
            eMConversation?.let {
                // 紧挨广告的会话项不显示分割线：
                // 条件1：isMsgInsertPosition && index == adInsertPosition 条件2：isMsgInsertEnd && index == isNoData-1
                val isShowDivider = !(
                        (isMsgInsertPosition && index == adInsertPosition)
                                || (isMsgInsertEnd && index == isNoData - 1))
                // The id is the conversation ID, so rows keep their identity across rebuilds even
                // when the order changes.
                conversationItemView {
                    id(it.conversationId())
                    messageViewModel(messageViewModel)
                    bean(it)
                    // Online status is read from the shared MY_ONLINE_MAP, which the presence
                    // fetch in setData and setDataRefresh fill.
                    extBean(MY_ONLINE_MAP[it.conversationId()])
                    showDivider(isShowDivider)
                    myBlock { item, eMConversation ->
                        if (this@ConversationController::block.isInitialized) {
                            this@ConversationController.block.invoke(item, eMConversation)
                        }
                    }
                    batchDeletionMode(this@ConversationController.isBatchDeletionMode)
                    // Conversations missing from checkBoxStatusMap are shown unchecked.
                    checkBoxStatusMap[it.conversationId()]?.let { pair ->
                        checked(pair.second)
                    } ?: run {
                        checked(false)
                    }
                    // The listener only records the choice in the map and requests no rebuild;
                    // later builds read the state back from the map.
                    checkedBoxListener { isChecked, checkedBean ->
                        checkBoxStatusMap[checkedBean.conversationId()] =
                            Pair(first = checkedBean, second = isChecked)
                    }
                }
            }
            if (isMsgInsertPosition && index == adInsertPosition) { //消息不少于3条时，在第2条会话之后插入广告
                platformRecommendList?.let {list ->
                    addPlatformRecommendAd(list = list)
                }
            }
        }
        if (isMsgInsertEnd && isNoData > 0) { //结尾
            platformRecommendList?.let { list ->
                addPlatformRecommendAd(list = list)
            }
        }
        // The text and button depend on whether tab 5 is selected, and the button shows only for
        // users.
        if (conversationList.isNullOrEmpty()) {
            emptyDataView {
                id("emptyDataView")
                contentStr(if (currentClass == 5) "暂无语音伴聊订单" else "暂无消息记录")
                showEmptyBtn(currentClass == 5 && IS_USER)
                btnCallback{
                    startWebViewActivity(ActivityUtils.getTopActivity(),"https://h5.app.example/accompanyVoiceChat",)
                }
                resId(R.mipmap.xx_zw)
            }
        }


        recommendMasterList?.let { list ->
            if (list.isNotEmpty()) {
                // Any exception while adding the title or items is caught and ignored, and the
                // models already added stay in place.
                try {
                    if (IS_USER_NOT_INCLUDE_ADMIN) {
                        recommendMasterTitle {
                            // The id comes from the current time, so the title gets a new id on
                            // every build.
                            id("${System.currentTimeMillis()}")
                            chatListSize(conversationList?.size)
                            msgText("${rBean?.title}")
                        }
                        recommendMasterList?.forEachIndexed { index, bean ->
                            recommendMasterItemView {
                                id("${index}${"bean"}")
                                itemBean(bean)
                                click {
                                    recommendBlock?.invoke(it)
                                }
                            }
                        }
                    }
                } catch (t: Exception) {

                }
            }
        }
    }

    /** 添加平台推荐大咖广告项 */
    private fun addPlatformRecommendAd(list: List<MineBean.TuiMasterListBean>) {
        // Ids combine UID and index, so the same master appearing twice still gets distinct ids.
        list.forEachIndexed { index, item ->
            platformRecommendMasterItemView {
                id("platformRecommendMaster_${item.UID}_${index}")
                itemBean(item)
                // 仅首项上报曝光
                reportExpose(index == 0)
                click {
                    platformRecommendBlock?.invoke(it)

                }
                // The expose callback carries no item, so the receiver cannot tell which ad was
                // exposed.
                onExpose {
                    platformRecommendExposeBlock?.invoke()
                }
            }
        }
    }

    // 各 Tab 的未读消息数
    var unread0 = 0
    /**
     * Only the master tab view reads these counts; they are written from outside and zeroed by
     * resetMessageTabOnAccountSwitch.
     */
    var unread1 = 0
    var unread2 = 0
    var unread3 = 0
    var unread4 = 0
    var unread5 = 0
    /**
     * The initial value is computed when the controller is created; resetMessageTabOnAccountSwitch
     * applies the same rule again.
     */
    var currentClass: Int = if (!IS_MASTER) 1 else 0//大咖 默认是0 用户是1

    private var conversationList: MutableList<EMConversation>? = arrayListOf()

    fun clear() {
        // A new empty list is assigned instead of clearing, so a list passed earlier to setData is
        // left untouched.
        conversationList = arrayListOf()
        requestModelBuild()
    }

    var blockMasterClass: ((Int) -> Unit)? = null

    /** 切换账号时恢复消息列表默认 Tab（大咖 Tab0 / 用户全部信息 Tab1）并清空未读数 */
    fun resetMessageTabOnAccountSwitch() {
        // No rebuild is requested here; the new tab and cleared counts show on the next build.
        currentClass = if (!IS_MASTER) 1 else 0
        showAllMessage = true
        unread0 = 0
        unread1 = 0
        unread2 = 0
        unread3 = 0
        unread4 = 0
        unread5 = 0
    }

    var isBatchDeletionMode = false
        set(value) {
            field = value
            // Any assignment, even of the same value, drops all check marks and re-seeds every
            // current conversation as unchecked.
            checkBoxStatusMap.clear()
            conversationList?.forEach {
                checkBoxStatusMap[it.conversationId()] = Pair(first = it, second = false)
            }
        }

    // 在EpoxyController中定义一个Map来存储CheckBox的状态
    val checkBoxStatusMap: MutableMap<String, Pair<EMConversation, Boolean>> = mutableMapOf()

    /**
     * Splits the list into consecutive chunks of at most groupSize, for example 250 items with
     * size 100 give 0–100, 100–200 and 200–250. The chunks are subList views of the input, and
     * groupSize must be positive because it is a divisor.
     */
    fun splitList(messagesList: List<EMConversation>, groupSize: Int): List<List<EMConversation>> {
        val totalSize = messagesList.size
        val numGroups = (totalSize + groupSize - 1) / groupSize // 计算需要的组数

        return (0 until numGroups).map { groupIndex ->
            val startIndex = groupIndex * groupSize
            val endIndex = minOf((groupIndex + 1) * groupSize, totalSize)
            messagesList.subList(startIndex, endIndex)
        }
    }

    /**
     * setData and setDataRefresh both run their work through this same instance's intervalExe.
     */
    val clickIntervalUtil: ClickIntervalUtil by lazy { ClickIntervalUtil() }
    var showAllMessage = true//用户tab：true 代表所有信息Tab（currentClass == 1）

    var refreshOnLineStatus = true

    @SuppressLint("CheckResult")
    fun setData(
        conversationList: MutableList<EMConversation>?,
        refreshPresence: Boolean = true
    ) {
        // The list is kept by reference, and deleteItem later removes from this same object.
        this.conversationList = conversationList
        conversationList?.forEach {
            // Existing entries are kept, so check marks survive a data refresh.
            if (!checkBoxStatusMap.containsKey(it.conversationId())) {
                checkBoxStatusMap[it.conversationId()] = Pair(first = it, second = false)
            }
        }
        // Marks that the first build has happened and requests it under the same lock object that
        // setDataRefresh uses.
        synchronized("111111111111111") {
            hasInitialBuild = true
            requestModelBuild()
        }
        // Callers pass false to rebuild without touching presence.
        if (!refreshPresence) return
        // The shared flag is cleared at the start of the intervalExe block, so later setData calls
        // skip the presence work until it is set true again.
        if (REFRESHONLINESTATUS) {
            clickIntervalUtil.intervalExe {
                REFRESHONLINESTATUS = false
                // The thread works on a copy, so changes to the live list while it runs do not
                // affect the batches.
                conversationList?.toList()?.let { snapshot ->
                    if (snapshot.isEmpty()) return@intervalExe
                    Thread {
                        try {
                            // Subscriptions go out in batches of 100 IDs with a 100 ms pause
                            // between them; for example, 230 conversations give calls of 100, 100
                            // and 30.
                            val splitList = splitList(snapshot, 100)
                            splitList.forEach { items ->
                                EMClient.getInstance().presenceManager()
                                    .subscribePresences(items.map { it.conversationId() }, 86400, object : EMValueCallBack<List<EMPresence>> {
                                        override fun onSuccess(value: List<EMPresence>?) {
                                        }

                                        override fun onError(error: Int, errorMsg: String) {
                                        }
                                    })
                                SystemClock.sleep(100);
                            }
                            val userIdList = snapshot.map { it.conversationId() }
                            // The status fetch sends all IDs in one call, without batching.
                            EMClient.getInstance().presenceManager().fetchPresenceStatus(ArrayList(userIdList), object : EMValueCallBack<List<EMPresence>?>{
                                override fun onSuccess(value: List<EMPresence>?) {
                                    value?.forEach {
                                        // A user counts as online if any entry in its statusList
                                        // has value 1.
                                        var isOnline = false
                                        it?.statusList?.forEach {
                                            if(it.value == 1) isOnline = true
                                        }
                                        val onLine = OnLineStatusBean().apply {
                                            uid = it?.publisher
                                            onLineStatus = isOnline
                                        }
                                        MY_ONLINE_MAP[onLine.uid ?: ""] = onLine
                                    }
                                    // Rebuilds once, after every returned status has been stored.
                                    requestModelBuild()
                                }

                                override fun onError(error: Int, errorMsg: String) {

                                }
                            })
                        } catch (e: java.lang.Exception) {
                            // An exception from splitting or the SDK calls is printed, and the
                            // rest of this refresh is skipped.
                            e.printStackTrace()
                        }
                    }.start()
                }
            }
        }
    }

    fun setDataRefresh(ob: OnLineStatusBean?) {
        conversationList = conversationList
        clickIntervalUtil.intervalExe {
            // Stores the single status in the shared map that each row reads through extBean.
            MY_ONLINE_MAP[ob?.uid ?: ""] = ob
            synchronized("111111111111111") {
                requestModelBuild()
            }
        }
    }

    fun getData(): List<EMConversation>? {
        // Returns the live list, not a copy.
        return conversationList
    }

    fun deleteItem(item: EMConversation?) {
        // Does nothing when the list or the item is null; otherwise removes the row and its check
        // state, then rebuilds.
        if (conversationList != null && item != null) {
            conversationList?.remove(item)
            checkBoxStatusMap.remove(item.conversationId())
            requestModelBuild()
        }
    }

    private var rBean: ChatRecommendMasterBean? = null
    private var recommendMasterList: ArrayList<MasterListBean.ListBean>? = null

    fun setRecommendMaster(
        rBean: ChatRecommendMasterBean?,
        list: ArrayList<MasterListBean.ListBean>?
    ) {
        if ((list != null && list.size == 0)) {
        }
    }


    var sysNotification: Map<String, Any?>? = null
    var yhNotification: Map<String, Any?>? = null
    fun setNotification(type: Int, map: Map<String, Any?>) {
        // Types other than 1 and 2 are ignored. No rebuild is requested, and buildModels reads
        // "count" as Int and "lastMsg" as String from the map.
        when (type) {
            1 -> this.sysNotification = map
            2 -> this.yhNotification = map
        }
    }

    private var adminBean: EMConversation? = null
    fun refreshHeadAndMessage(conversation: EMConversation?) {
        // Only this conversation's unread count is used, shown in the header on the next build.
        adminBean = conversation
    }
}
