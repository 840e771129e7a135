/*
 * Reads the IM client's conversations, sorts them and feeds them to an Epoxy controller. The
 * controller renders the rows and reports row events back through blocks, which onItemAction and
 * showItemMenu turn into navigation, pinning, deletion or blocking. The list reloads on creation,
 * on each show, on a resume after a marked server sync, at the end of a server sync, on an account
 * switch and on a true block status. Each load clears infoAsked, so peer-info requests are
 * deduplicated only between two loads.
 */
package com.lorraro.providence.easeui.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseFragment
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.epoxy.controller.ConversationController
import com.lorraro.providence.epoxy.view.message.ConversationItemView_
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_USER_NOT_INCLUDE_ADMIN
import com.lorraro.providence.ext.deleteConversationAndUnpin
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isConversationPinned
import com.lorraro.providence.ext.isEaseMultiDeviceConversationId
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startSpecialOfferActivity
import com.lorraro.providence.ext.toggleConversationPin
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.activity.InsideAdminMessageListActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.SysNotificationActivity
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Messages tab: every IM conversation, pinned ones first, then by last message. Tap opens the chat, a long
 * press offers pin, delete and block; the toolbar marks all read and switches batch deletion.
 * Conversation item blocks: 0 open, 1 peer's info not cached, 6 long press; system rows: 3 notices, 4 offers / to-do.
 */
class EaseConversationListFragment : BaseFragment() {
    val controller = ConversationController()
    val messageViewModel: MessageViewModel by lazy { MessageViewModel() }
    val orderDetailViewModel: OrderViewModel by lazy { OrderViewModel() }
    private val mineViewModel by lazy(MineViewModelFactory)
    /**
     * Created from mActivity on first use, which happens in initViews when the quick-pay listener
     * is set.
     */
    private val payDialog: NewPayDialog by lazy { NewPayDialog.getInstance(mActivity) }

    /** Mirrors isHidden as last seen by onHiddenChanged. */
    var hidden = false
    /**
     * Set by markPendingRefreshAfterServerSync and cleared by the next onResume, which then loads
     * once. Several marks before one resume still give a single load.
     */
    private var pendingRefreshAfterServerSync = false
    /**
     * Handed to LoadOnceAction in onCreateV. While its element is false,
     * onConversationServerSyncFinished loads even after a failed sync.
     */
    private val loadedOnce = Ref.BooleanRef()
    /** Peers whose info was asked for since the last load: rows rebind on every build and ask again. */
    private val infoAsked = HashSet<String>()

    override fun getLayoutId(): Int = R.layout.ease_fragment_conversation_list

    override fun initViews() {
        val v = requireView()
        v.findViewById<MyTextView>(R.id.commonTitle)?.text = "消息"
        v.findViewById<MyEpoxyRecyclerView>(R.id.conversation_list)?.setController(controller)
        controller.messageViewModel = messageViewModel
        // Row events arrive as a type and a conversation and go to onItemAction.
        controller.setMyBlock { type, conversation -> onItemAction(type, conversation) }
        controller.blockMasterClass = { load() }
        controller.setRecommendMasterClickListener { item -> needLoginIISuccessCallback(ConfirmOrderAction(this, item)) }
        controller.setPlatformRecommendClickListener { item -> startMasterActivity(mActivity, item.UID ?: "") }
        controller.setControllerBlock(object : ConversationController.OnControllerBlock {
            override fun onBannerItemClick(url: String) = mActivity.goNextPage(url)
            override fun onDescClick(desc: String) {
                BottomHintCommonDialog.getInstance(mActivity).apply { show(); setTitle("说明").setContent(desc).showCancel(false) }
            }
        })
        v.findViewById<View>(R.id.search_chat_btn)?.apply {
            if (IS_ADMIN()) visible() else gone()
            singleClickListener(block = ShowSearchChatBtnClick(this@EaseConversationListFragment))
        }
        v.findViewById<MyTextView>(R.id.commonRightTv)?.apply {
            visible()
            text = "全部已读"
            singleClickListener {
                BottomHintCommonDialog.getInstance(mActivity).apply {
                    show()
                    setTitle("全部已读").setContent("确定将全部消息标为已读吗？").showRightClose(false)
                    // Every button index goes to ToolbarSelectedCallback, and only index 0 also
                    // dismisses the dialog here.
                    setMyBlock { ToolbarSelectedCallback(this@EaseConversationListFragment)(it); if (it == 0) dismiss() }
                }
            }
        }
        v.findViewById<View>(R.id.batch_delete_cancel)?.singleClickListener { switchBatchDeletion(false) }
        v.findViewById<View>(R.id.batch_delete_confirm)?.singleClickListener { batchDelete() }
        payDialog.setQuickPayCheckListener(QuickPayCallback(this))
    }

    override fun initObserver() {
        mineViewModel.liveData.observe(this) { model ->
            model.mineBean?.let { bean ->
                controller.setMineBean(bean)
                // Only a MainActivity host receives the grab-order entrance. A null
                // GrabOrderEntrance or any other host skips it.
                bean.GrabOrderEntrance?.let { (mActivity as? MainActivity)?.initGrabbingRoom(it) }
            }
        }
        orderDetailViewModel.liveData.observe(this) { model ->
            model.paymentContextBean?.let {
                hideLoading2()
                payDialog.show()
                payDialog.setPaymentContext(it)
            }
        }
        // Reloads only when blackStoreStatus is true; false or null changes nothing.
        messageViewModel.liveData.observe(this) { model ->
            if (model.blackStoreStatus == true) load()
        }
    }

    override fun fetchData() {}

    override fun onCreateV(savedInstanceState: Bundle?) {
        LoadOnceAction(loadedOnce) { load() }.invoke()
        refreshGrabOrderEntrance()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefreshAfterServerSync) {
            pendingRefreshAfterServerSync = false
            load()
        }
    }

    override fun onShow(show: Boolean) {
        hidden = !show
        // Every show reloads, so the list is rebuilt from the IM client each time the tab comes
        // back.
        if (show) load()
    }

    /** Reads the conversations from the IM client and shows them. */
    fun load() {
        // Resets the request dedup, so rows whose peer info is still missing may ask again after
        // this load.
        infoAsked.clear()
        // Drops multi-device conversations and those with no messages. Pinned ones come first,
        // because true ranks above false when descending, then the newest last message; a missing
        // last message counts as time 0. Example: pinned A at 100, unpinned B at 300 and unpinned
        // C at 200 give A, B, C.
        val list = EMClient.getInstance().chatManager().allConversations.values
            .filter { !isEaseMultiDeviceConversationId(it.conversationId()) && it.allMsgCount > 0 }
            .sortedWith(compareByDescending<EMConversation> { isConversationPinned(it) }.thenByDescending { it.lastMessage?.msgTime ?: 0L })
        HandleMessageCallback(this).invoke(list)
    }

    fun refresh(incrementalConversationIds: Collection<String>?) {
        // The ids are not read; each call reloads the whole list.
        load()
    }

    fun markPendingRefreshAfterServerSync() {
        pendingRefreshAfterServerSync = true
    }

    fun onConversationServerSyncFinished(synced: Boolean) {
        // Loads after a successful sync, or after a failed one if the list was never loaded.
        if (synced || !loadedOnce.element) load()
    }

    fun refreshOnLineStatus(bean: OnLineStatusBean?) {
        controller.setDataRefresh(bean)
    }

    fun refreshGrabOrderEntrance() {
        // The observer in initObserver applies the mine bean, including GrabOrderEntrance,
        // whenever mineViewModel.liveData changes.
        mineViewModel.getMessageData(false)
    }

    fun onAccountSwitchRefresh() {
        // Order: reset the tab state, clear the controller, then load the new account's
        // conversations and refresh the entrance.
        controller.resetMessageTabOnAccountSwitch()
        controller.clear()
        load()
        refreshGrabOrderEntrance()
    }

    /**
     * Returns a new list, so callers may change it without touching the controller. Returns null
     * when the controller has no data.
     */
    fun getChatList(): MutableList<EMConversation>? = controller.getData()?.toMutableList()

    /** Fetches names and avatars of peers not yet cached nor asked for since the last load. */
    fun onConversationListLoaded(conversationList: List<EMConversation>) {
        // infoAsked.add runs only for uncached peers and returns false for ids already asked. So a
        // peer listed twice, or seen again before the next load, is requested once. Example: ids a
        // (cached), b, b give [b].
        val ids = conversationList.map { it.conversationId() }.filter { findHxUserFirstData(it) == null && infoAsked.add(it) }
        if (ids.isEmpty()) return
        // Runs on the IO dispatcher in the view's lifecycle scope, so it is cancelled when the
        // view is destroyed. The empty block ignores completion.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RefreshConversationUserInfosCoroutine(ids, this@EaseConversationListFragment) {}.invoke()
        }
    }

    /** A second tap on the tab scrolls to the next conversation with unread messages. */
    fun navigationBarDoubleClick() {
        val recycler = view?.findViewById<MyEpoxyRecyclerView>(R.id.conversation_list) ?: return
        val models = controller.adapter.copyOfModels
        val first = (recycler.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        fun unread(i: Int) = ((models[i] as? ConversationItemView_)?.bean()?.unreadMsgCount ?: 0) > 0
        // Searches after the first visible row, then wraps to the top, and returns if nothing is
        // unread; rows that are not conversation items count as read. Example: with row 2 first
        // visible and unread rows at 1 and 5, it picks 5; with only row 1 unread, it picks 1.
        val next = (first + 1 until models.size).firstOrNull(::unread) ?: (0 until models.size).firstOrNull(::unread) ?: return
        (recycler.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.scrollToPositionWithOffset(next, 0)
    }

    fun switchBatchDeletion(on: Boolean) {
        controller.isBatchDeletionMode = on
        view?.findViewById<View>(R.id.batch_delete_layout)?.apply { if (on) visible() else gone() }
        controller.requestModelBuild()
    }

    private fun batchDelete() {
        // The map values are pairs: the second is the checked flag and the first is the
        // conversation to delete.
        val selected = controller.checkBoxStatusMap.values.filter { it.second }.map { it.first }
        if (selected.isEmpty()) {
            switchBatchDeletion(false)
            return
        }
        // The counter starts at the number of checked conversations. It is shared, with
        // unpinFailed, by every callback of this batch.
        val remaining = Ref.IntRef().apply { element = selected.size }
        val unpinFailed = Ref.BooleanRef()
        selected.forEach {
            deleteConversationAndUnpin(it, true, BatchDeleteCallback(this, it, remaining, unpinFailed), UnpinFailedCallback(unpinFailed))
        }
    }

    private fun onItemAction(type: Int, conversation: EMConversation?) {
        // Types other than 0, 1, 3, 4 and 6 are ignored, as are types 0, 1 and 6 without a
        // conversation.
        when (type) {
            0 -> conversation?.let { startChatActivity(mActivity, it.conversationId()) }
            // Reuses the list path, so infoAsked keeps a missing peer from being requested again
            // until the next load.
            1 -> conversation?.let { onConversationListLoaded(listOf(it)) }
            6 -> conversation?.let { showItemMenu(it) }
            3 -> ActivityUtils.startActivity(SysNotificationActivity::class.java)
            // When IS_USER_NOT_INCLUDE_ADMIN is false, the inside admin message list opens
            // instead.
            4 -> if (IS_USER_NOT_INCLUDE_ADMIN) startSpecialOfferActivity(mActivity)
                 else ActivityUtils.startActivity(InsideAdminMessageListActivity::class.java)
        }
    }

    private fun showItemMenu(conversation: EMConversation) {
        // Each item's number is the type handled in the when below, and the first label flips with
        // the pin state.
        val items = listOf(
            ItemBean(if (isConversationPinned(conversation)) "取消置顶" else "置顶", 0),
            ItemBean("删除", 1), ItemBean("批量删除", 2), ItemBean("拉黑", 3)
        )
        ItemSelectDialog.getInstance(mActivity).apply {
            show()
            setItems(items) { _, item ->
                when (item.type) {
                    // The list reloads through the first callback, so the pinned-first sort is
                    // applied again. SetChatTopFailureToast is the other callback.
                    0 -> toggleConversationPin(conversation, { load() }, SetChatTopFailureToast)
                    1 -> deleteConversationAndUnpin(conversation, true, DeleteConfirmCallback(this@EaseConversationListFragment, conversation), UnpinErrorCallback(this@EaseConversationListFragment))
                    2 -> switchBatchDeletion(true)
                    3 -> blockPeer(conversation.conversationId())
                }
            }
        }
    }

    /** Users block a master at once; masters pay to block a user (the server words the price). */
    private fun blockPeer(uid: String) {
        if (IS_USER_NOT_INCLUDE_ADMIN) {
            BottomHintCommonDialog.getInstance(mActivity).apply {
                show()
                setTitle("拉黑").setContent("确定拉黑对方吗？").showRightClose(false)
                setMyBlock { StartCommonDialogUCallback(uid, this@EaseConversationListFragment)(it); if (it == 0) dismiss() }
            }
        } else {
            // Asks the server with black_uid. StartCommonDialogCallback gets a fresh empty
            // ObjectRef and this peer's uid.
            messageViewModel.getContent(hashMapOf("black_uid" to uid), StartCommonDialogCallback(Ref.ObjectRef(), this, uid))
        }
    }
}
