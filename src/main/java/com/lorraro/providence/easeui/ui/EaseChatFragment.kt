/*
 * Runs one chat screen. onCreate reads the peer id, chat type, order id and options from the
 * arguments, and initViews hands each button to a handler object. onCreateV joins a chat room or
 * opens the conversation and list, registers the message listener and, for one-to-one chats,
 * subscribes to presence. fetchData asks the server for the order state; initObserver passes it to
 * applyCheckBean, which stores it as checkBean and shows or hides the input, call bar, quick
 * navigation, reminders and cards. Until then, readers of checkBean fall back to defaults. The
 * send helpers all end in sendMessage, and payment replies from the view models drive payDialog.
 */
package com.lorraro.providence.easeui.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseFragment
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.MasterInviteAppreciate
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.ProductRecommendDialog
import com.lorraro.providence.dialog.chat.VoiceDurationDialog
import com.lorraro.providence.dialog.chat.AppointmentDialog
import com.lorraro.providence.dialog.chat.NewCustomerDialog
import com.lorraro.providence.easeui.EaseUI
import com.lorraro.providence.easeui.utils.EaseCommonUtils
import com.lorraro.providence.easeui.widget.EaseChatInputMenu
import com.lorraro.providence.easeui.widget.EaseChatMessageList
import com.lorraro.providence.easeui.widget.EaseVoiceRecorderView
import com.lorraro.providence.entity.AdminOnlyRMasterBean
import com.lorraro.providence.entity.ChatQuickNavBean
import com.lorraro.providence.entity.EventMessageStatusUpdateBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.MasterOnlyUpdateReason
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.entity.MessageUserEvaluateKFClickBean
import com.lorraro.providence.entity.NewCheckOrderChat
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.entity.TotalNotReadMsgCountBean
import com.lorraro.providence.entity.VirtualTelephoneBean
import com.lorraro.providence.entity.VoicecallPrice
import com.lorraro.providence.ext.G_AVATAR
import com.lorraro.providence.ext.G_NICKNAME
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.G_UTYPE
import com.lorraro.providence.ext.IS_ADMIN
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isConversationPinned
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startSubscribeAskActivity
import com.lorraro.providence.ext.startUserEvaluateActivity
import com.lorraro.providence.ext.toggleConversationPin
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.HttpManager
import com.lorraro.providence.util.findHxUserFirstData
import com.lorraro.providence.util.saveMasterClickConfirmInfo
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import java.io.File
import java.util.Calendar
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * The chat screen with one peer (or group / chat room). Arguments from ChatActivity: userId, chatType (2 group),
 * DOID, messageId, forward_msg_id, pageSource, userkidbean, SHOW_VOICE_RENEW. The order state of the chat comes
 * from the server (checkOrderChat) and decides the tools shown; the handler classes beside this file do the work
 * of each button.
 */
class EaseChatFragment : BaseFragment() {

    /** Hooks a host can add to the message list. */
    interface EaseChatFragmentHelper {
        fun onAvatarLongClick(username: String)
        fun onMessageBubbleLongClick(message: EMMessage)
        fun onMessageBubbleClick(message: EMMessage): Boolean
    }

    /**
     * Writes into the commonTitle view of the fragment's current view; with no view yet, or after
     * it is destroyed, the call does nothing.
     */
    inner class TitleBar {
        fun setTitle(title: String?) {
            view?.findViewById<MyTextView>(R.id.commonTitle)?.text = title
        }
    }

    /**
     * The peer, group or chat-room id from the userId argument. It stays empty until onCreate,
     * then serves as the conversation id and as the receiver of every message built here.
     */
    var toChatUsername: String = ""
    /**
     * 1 is one-to-one (the default), 2 a group, 3 a chat room; sendMessage and onCreateV branch on
     * these values.
     */
    var chatType = 1
    /**
     * The order id from the DOID argument. When it is empty, applyCheckBean fills it from the
     * server's order. It also forms the "confirminfo" key of the info card.
     */
    var doid: String = ""
    /**
     * The message to jump to once the list is initialised, taken from the messageId argument.
     */
    private var positionMsgId: String? = null
    /**
     * Asks for the voice renewal list on open; requestVoiceRenew sets it back to true when prices
     * are not known yet.
     */
    private var showVoiceRenew = false

    /**
     * The latest reply of checkOrderChat; null until the server answers, so every reader falls
     * back to defaults before then.
     */
    var checkBean: NewCheckOrderChat? = null
    var conversation: EMConversation? = null
    var messageList: EaseChatMessageList? = null
    val listView: ListView? get() = messageList?.listView
    var inputMenu: EaseChatInputMenu? = null
    val inputPrimary: EaseChatInputMenu? get() = inputMenu
    var voiceRecorderView: EaseVoiceRecorderView? = null
    /**
     * Set by onMessageListInit. refreshOnUi, refreshList, sendMessage and the other refresh paths
     * skip the list until it is true.
     */
    var isMessageListInited = false
    var chatFragmentHelper: EaseChatFragmentHelper? = null
    /**
     * Created in initViews on the main looper; onDestroyView clears all of its pending callbacks
     * and messages.
     */
    internal var typingHandler: TypingHandler? = null
    var turnOnTyping = true
    val titleBar = TitleBar()
    var canShowPeerOnlineStatus = true
    var virtualTelephoneBean: VirtualTelephoneBean? = null
    private var contextMenuMessage: EMMessage? = null

    /**
     * The view models are created on first use; initObserver subscribes to four of them.
     */
    val messageViewModel: MessageViewModel by lazy { MessageViewModel() }
    val orderDetailViewModel: OrderViewModel by lazy { OrderViewModel() }
    val mainViewModel by lazy(EaseChatFragmentMainViewModel)
    val voice2textViewModel: EClassViewModel by lazy { EClassViewModel() }
    private val one2oneViewModel by lazy(EaseChatFragmentOne2oneViewModel)

    /**
     * EaseChatFragmentPayDialog creates it on first access, and it may be null, so every use goes
     * through a safe call.
     */
    val payDialog: NewPayDialog? by lazy(EaseChatFragmentPayDialog(this))
    val liuYanDialog by lazy(LiuYanDialogProvider(this))
    val appreciateDialog by lazy(AppreciateDialogProvider(this))

    // Order-payment state filled by the product and pay handlers.
    var orderType: String? = null
    var originalPrice: String? = null
    /**
     * Product id sent as dpid by createDDOrder; an empty string when unset.
     */
    var ddDpid: String? = null
    /**
     * handleOrderFinishButtonClick fills it from the tapped button's OrderChannel.
     */
    var messageSource: String? = null
    var getCouponSuccessStr: String? = null
    var isNewCustomer = false
    var category: String? = null

    // The "confirm your info" card.
    var enterInfoName = ""
    /**
     * "1" or "2" as chosen through selectSex; empty until the user picks one, and sent as is by
     * submitConfirmUserInfo.
     */
    var sex = ""
    /**
     * Kept as year-month-day with two-digit month and day, for example "1999-03-07", by
     * selectBirthday.
     */
    var enterInfoBirthday = ""
    /**
     * The trimmed text from the birthplace dialog; null until the user confirms once.
     */
    var enterInfoAddress: String? = null

    val userId: String by lazy(UserIdProvider(this))
    val voiceCallInfo get() = checkBean?.voiceCallInfo
    /**
     * True only when peer info is loaded and its Utype is neither "2" nor "3". For example, Utype
     * "1" gives true, while a null checkBean gives false, not true.
     */
    val heIsUser: Boolean get() = checkBean?.peerInfo?.let { it.Utype != "2" && it.Utype != "3" } == true
    /**
     * Utype "2" marks a master; false while checkBean is null.
     */
    val heIsMaster: Boolean get() = checkBean?.peerInfo?.Utype == "2"
    /**
     * True when either side is the admin account: the peer id or the logged-in uid.
     */
    val hasAdmin: Boolean get() = toChatUsername == MyConstants.ADMIN || G_UID == MyConstants.ADMIN
    /** Set for a chat opened from a grabbed order; the sources give no such entry yet, so it stays false. */
    var isRobOrderStatus = false
    /**
     * Prefers the server order's DOID over the argument, so once the reply carries an order id it
     * overrides doid here.
     */
    val currentChatDoid: String get() = checkBean?.orderInfo?.DOID ?: doid

    /**
     * Unlike hasAdmin, this looks only at the peer: the admin id, or Utype "3" in the loaded peer
     * info.
     */
    fun peerIsAdmin() = toChatUsername == MyConstants.ADMIN || checkBean?.peerInfo?.Utype == "3"

    /**
     * Added in onCreateV and removed in onDestroyView; every branch posts its UI work through
     * refreshOnUi.
     */
    private val messageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>?) {
            // Refreshes and scrolls only when at least one new message belongs to this
            // conversation, so traffic from other chats leaves the list alone.
            if (messages?.any { it.conversationId() == toChatUsername } == true) refreshOnUi { messageList?.refreshSelectLast() }
        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
            // Only commands sent by the peer count. TypingBegin replaces the title with a typing
            // hint, and TypingEnd restores the nickname, or the raw id when no peer info is
            // loaded.
            messages?.filter { it.from == toChatUsername }?.forEach {
                when ((it.body as? EMCmdMessageBody)?.action()) {
                    "TypingBegin" -> refreshOnUi { titleBar.setTitle("对方正在输入...") }
                    "TypingEnd" -> refreshOnUi { titleBar.setTitle(checkBean?.peerInfo?.NickName ?: toChatUsername) }
                }
            }
        }

        // Read, delivered and recalled events redraw the whole list without scrolling, whichever
        // conversation they come from.
        override fun onMessageRead(messages: MutableList<EMMessage>?) = refreshOnUi { messageList?.refresh() }
        override fun onMessageDelivered(messages: MutableList<EMMessage>?) = refreshOnUi { messageList?.refresh() }
        override fun onMessageRecalled(messages: MutableList<EMMessage>?) = refreshOnUi { messageList?.refresh() }
    }

    private fun refreshOnUi(block: () -> Unit) {
        // Runs on the UI thread and drops the block if the fragment is detached or the list is not
        // initialised; with no activity, nothing runs at all.
        activity?.runOnUiThread { if (isAdded && isMessageListInited) block() }
    }

    override fun getLayoutId(): Int = R.layout.ease_fragment_chat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments keep the defaults: chat type 1, empty ids, no message to jump to and
        // no renewal prompt.
        arguments?.let {
            toChatUsername = it.getString("userId") ?: ""
            chatType = it.getInt("chatType", 1)
            doid = it.getString("DOID") ?: ""
            positionMsgId = it.getString("messageId")
            showVoiceRenew = it.getBoolean("SHOW_VOICE_RENEW", false)
        }
    }

    override fun initViews() {
        val v = requireView()
        // Starts with the locally stored name or the raw id; applyCheckBean later replaces it with
        // the server nickname.
        titleBar.setTitle(findHxName())
        v.findViewById<View>(R.id.commonBack)?.singleClickListener { mActivity.finish() }
        messageList = v.findViewById(R.id.message_list)
        inputMenu = v.findViewById(R.id.input_menu)
        voiceRecorderView = v.findViewById(R.id.voice_recorder)
        inputMenu?.setChatInputMenuListener(InputMenuCallback(this))
        inputMenu?.setFastReplyClickListener(FastReplyClickListenerImpl(this))
        inputMenu?.imageButton?.setOnClickListener { selectImages() }
        typingHandler = TypingHandler(this, Looper.getMainLooper())

        v.findViewById<MyFrameLayout>(R.id.more_btn)?.singleClickListener(block = EaseChatFragmentMoreBtnClick(this))
        v.findViewById<View>(R.id.admin_more_btn)?.apply {
            // The admin tools are hidden for everyone else, but they still get their listeners.
            if (IS_ADMIN()) visible() else gone()
            singleClickListener(block = ShowMoreButtonClick(this@EaseChatFragment))
        }
        v.findViewById<View>(R.id.search_chat_btn)?.apply {
            if (IS_ADMIN()) visible() else gone()
            singleClickListener(block = SearchChatButtonClick(this@EaseChatFragment))
        }
        // needAudit is read once here, so both handlers below keep the value from view creation.
        val audit = needAudit()
        v.findViewById<View>(R.id.master_detail)?.singleClickListener(block = MasterDetailClick(audit, this))
        v.findViewById<View>(R.id.all_order_review)?.singleClickListener(block = AllOrderReviewClick(audit, this))
        v.findViewById<View>(R.id.master_say_list)?.singleClickListener(block = MasterSayListClick(this))
        v.findViewById<View>(R.id.tousu)?.singleClickListener(block = TousuClick(this))
        v.findViewById<View>(R.id.voice_chat)?.singleClickListener(block = VoiceChatClick(this))
        v.findViewById<View>(R.id.voice_chat_pure_btn)?.singleClickListener(block = VoiceChatPureClick(this))
        v.findViewById<View>(R.id.buy_voice_time)?.singleClickListener(block = BuyVoiceTimeClick(this))
        v.findViewById<View>(R.id.subscribe_ask)?.singleClickListener(block = SubscribeAskClick(this))
        v.findViewById<View>(R.id.wx_admin)?.singleClickListener(block = WxAdminClick(this))
        v.findViewById<View>(R.id.cancel_order)?.singleClickListener(block = EaseChatFragmentCancelOrderAction(this))
        v.findViewById<View>(R.id.product_manager)?.singleClickListener(block = ProductManagerClickListener)
        v.findViewById<View>(R.id.overseas_product)?.singleClickListener(block = OverseasProductClickListener)
        v.findViewById<View>(R.id.push_up_close)?.singleClickListener(block = EaseChatFragmentHidePushUpListener(this))
        v.findViewById<View>(R.id.push_up_flipper)?.singleClickListener(block = FlipperViewClickListener)
        v.findViewById<View>(R.id.re_master_send_enter_confirm)?.singleClickListener(block = EaseChatFragmentMasterEnterConfirm(this))
        v.findViewById<View>(R.id.order_finish_btn0)?.singleClickListener(block = OrderFinishFirstButtonClick(this))
        v.findViewById<View>(R.id.order_finish_btn1)?.singleClickListener(block = OrderFinishSecondButtonClick(this))
        // One shared holder gives the submit and save handlers the same key. It is built from doid
        // as it is now, which may be before applyCheckBean fills doid from the server.
        val infoKey = Ref.ObjectRef<String>().apply { element = "confirminfo$doid" }
        v.findViewById<View>(R.id.confirm_user_info_submit)?.singleClickListener(block = ConfirmUserInfoClick(this, infoKey))
        v.findViewById<View>(R.id.confirm_user_info_save)?.singleClickListener(block = ConfirmUserInfoSaveClick(this, infoKey))
        v.findViewById<View>(R.id.confirm_user_info_close)?.singleClickListener(block = EaseChatFragmentHideUserInfo(this))
        v.findViewById<MyTextView>(R.id.enter_time)?.setOnClickListener { selectBirthday(it as MyTextView) }
        v.findViewById<MyTextView>(R.id.enter_address)?.setOnClickListener { inputBirthAddress(it as MyTextView) }
        v.findViewById<View>(R.id.enter_sex_man)?.setOnClickListener { selectSex("1") }
        v.findViewById<View>(R.id.enter_sex_woman)?.setOnClickListener { selectSex("2") }
        // Touching payDialog here forces its lazy creation during initViews.
        payDialog?.setCallback(EaseChatFragmentPayConfirm(this))
        payDialog?.setQuickPayCheckListener(QuickPayCallback(this))
    }

    /** The back button stays (BaseFragment hides it by default). */
    override fun initToolbar() {}

    private fun selectBirthday(tv: MyTextView) {
        // The picker opens on January 1st, twenty-five years before the current year. Its month is
        // zero-based, so year 1999, month 2, day 7 is stored as "1999-03-07".
        val now = Calendar.getInstance()
        DatePickerDialog(mActivity, { _, y, m, d ->
            enterInfoBirthday = "%d-%02d-%02d".format(y, m + 1, d)
            // The regex splits the stored date into three groups for BirthdayMatchFormatter to
            // build the label; enterInfoBirthday keeps the dashed form for submission.
            tv.text = Regex("(\\d+)-(\\d+)-(\\d*)").replace(enterInfoBirthday, BirthdayMatchFormatter)
        }, now.get(Calendar.YEAR) - 25, 0, 1).show()
    }

    private fun inputBirthAddress(tv: MyTextView) {
        // Prefilled with the previous value; only the confirm button stores the trimmed text and
        // updates the label, and cancel keeps the old one.
        val input = MyEditText(mActivity).apply { setText(enterInfoAddress ?: "") }
        AlertDialog.Builder(mActivity).setTitle("出生地").setView(input)
            .setPositiveButton("确定") { _, _ ->
                enterInfoAddress = input.text?.toString()?.trim()
                tv.text = enterInfoAddress
            }
            .setNegativeButton("取消", null).show()
    }

    private fun selectSex(value: String) {
        // Keeps the two sex buttons mutually exclusive by selecting only the one that matches the
        // value: "1" man, "2" woman.
        sex = value
        view?.findViewById<View>(R.id.enter_sex_man)?.isSelected = value == "1"
        view?.findViewById<View>(R.id.enter_sex_woman)?.isSelected = value == "2"
    }

    override fun initObserver() {
        // One reply model can carry several fields; each non-null field is handled on its own, in
        // the order written.
        messageViewModel.liveData.observe(this) { model ->
            model.newCheckChatBean?.let { applyCheckBean(it) }
            model.masterFastReplyEntity?.let { inputMenu?.setFastReplyList(it.list) }
            // A saved reply or a successful delete both reload the quick-reply list for the
            // current category.
            model.replyBean?.let { getMasterFastReplyList(category) }
            if (model.deleteStatus == true) getMasterFastReplyList(category)
            model.virtualTelephoneBean?.let { virtualTelephoneBean = it }
            model.appointmentServiceItem?.let { item ->
                ProductRecommendDialog.getInstance(mActivity).apply {
                    show()
                    setData(item)
                    // Long-pressing the single recommended item sends it as a service card through
                    // RecommendedServiceCallback with index 0.
                    longClickBlock = { RecommendedServiceCallback(this@EaseChatFragment)(0, item) }
                }
            }
            model.masterInfoBean?.products?.let { products ->
                com.lorraro.providence.dialog.ProductSelectDialog.getInstance(mActivity).apply {
                    show()
                    setData(products)
                    // Here the same callback receives the long-pressed index and product directly.
                    longClickBlock = RecommendedServiceCallback(this@EaseChatFragment)
                }
            }
        }
        orderDetailViewModel.liveData.observe(this) { model ->
            model.paymentContextBean?.let {
                // A payment context ends the loading indicator, shows payDialog and fills it.
                hideLoading2()
                payDialog?.show()
                payDialog?.setPaymentContext(it)
            }
            // For a newly created order id, balance payment goes straight to goBalancePay, and any
            // other method fetches payment parameters through getPayMsg.
            model.ddCreateOrderBean?.let { order ->
                order.doid?.let { if (payDialog?.payByBalance() == true) goBalancePay(it) else getPayMsg(it) }
            }
            // The feedback dialog closes only on success; a failure leaves it open for another
            // try.
            model.orderFeedbackSuccess?.let { hideLoading2(); if (it) liuYanDialog.dismiss() }
            model.fillOrderInfoStatus?.let { ok ->
                hideLoading2()
                // Success hides the confirm-info card.
                if (ok) view?.findViewById<ConstraintLayout>(R.id.confirm_user_info_layout)?.gone()
            }
        }
        // A successful balance payment reloads the order state so the tools follow the purchase;
        // each other pay reply goes to its matching payDialog method, and the Hpj one only when it
        // has a URL.
        one2oneViewModel.liveData.observe(this) { model ->
            model.payBalanceSuccess?.let { hideLoading2(); if (it) checkOrderChat() }
            model.payResultDataVo?.let { hideLoading2(); payDialog?.pay(it) }
            model.payResultDataVoNew?.let { hideLoading2(); payDialog?.payNew(it) }
            model.payResultDataHpj?.let { hideLoading2(); it.url?.let { url -> payDialog?.payHpj(url) } }
        }
        voice2textViewModel.liveData.observe(this) { model ->
            model.baiduVoice2TextBean?.let { bean ->
                val text = bean.result?.firstOrNull()
                // The first recognition result becomes the text. A missing or empty result writes
                // status "0", any text writes "2", and both go onto the voice message named by
                // msgId.
                updateVoice2TextStatus(bean.msgId ?: "", if (text.isNullOrEmpty()) "0" else "2", text ?: "")
            }
        }
    }

    override fun fetchData() {
        // Each load starts by requesting the server order state.
        checkOrderChat()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // A chat room is joined first. The join callback receives the progress dialog, and the
        // conversation and list setup below is not run here in that case.
        if (chatType == 3) {
            val dialog = ProgressDialog.show(mActivity, "", "正在加入聊天室...")
            EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, EaseChatFragmentChatRoomCallback(this, dialog))
        } else {
            // For groups, the locally cached group list is searched and a match is handed to
            // GroupInfoCallback; an unknown group id is skipped.
            if (chatType == 2) EMClient.getInstance().groupManager().allGroups.firstOrNull { it.groupId == toChatUsername }
                ?.let { GroupInfoCallback(this).onSuccess(it) }
            onConversationInit()
            onMessageListInit()
        }
        // Added for every chat type, and paired with the removal in onDestroyView.
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
        if (chatType == 1) {
            // One-to-one chats subscribe to the peer's presence with an expiry of 86400 and fetch
            // the current status at once.
            EMClient.getInstance().presenceManager().subscribePresences(listOf(toChatUsername), 86400, EaseChatFragmentPresenceLogCallback())
            EMClient.getInstance().presenceManager().fetchPresenceStatus(listOf(toChatUsername), EaseChatFragmentPresenceCallback(this))
        }
        // Without loaded price data, requestVoiceRenew only keeps the flag set and shows nothing.
        if (showVoiceRenew) requestVoiceRenew()
    }

    override fun onDestroyView() {
        // The listener is removed and the handler emptied before the view goes, so neither reaches
        // a destroyed view.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        typingHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onShow(show: Boolean) {
        // Redraws the list when the page becomes visible again, once the list exists.
        if (show && isMessageListInited) messageList?.refresh()
    }

    /**
     * The locally cached name for the id, or the id itself.
     */
    private fun findHxName(): String = findHxUserFirstData(toChatUsername)?.name ?: toChatUsername

    fun onConversationInit() {
        // The last argument, true, creates the conversation when none exists; all of its messages
        // are then marked read.
        conversation = EMClient.getInstance().chatManager()
            .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true)
        conversation?.markAllMessagesAsRead()
    }

    fun onMessageListInit() {
        // The list is initialised before its click listener and the flag. The quoted-message jump
        // runs last because it searches the adapter's messages.
        messageList?.init(toChatUsername, chatType, null)
        messageList?.setItemClickListener(EaseChatFragmentMessageListItemClickListener(this))
        isMessageListInited = true
        positionMsgId?.let { scrollToQuotedMessage(it) }
    }

    fun refreshList() {
        // Does nothing before the list is initialised.
        if (isMessageListInited) RefreshChatHistory(this).invoke()
    }

    /** Loads the order state of this chat from the server. */
    fun checkOrderChat() {
        // The reply arrives in messageViewModel's live data and is applied by applyCheckBean; doid
        // may still be empty on first open.
        messageViewModel.getCheckOrderChat(hashMapOf("muid" to toChatUsername, "doid" to doid))
    }

    private fun applyCheckBean(bean: NewCheckOrderChat) {
        // The state is stored before the view check, so a reply arriving without a view still
        // updates checkBean, the keyword lists and doid.
        checkBean = bean
        // The keyword lists go to the shared EaseUI instance, so they hold for every chat until
        // another reply overwrites them.
        EaseUI.getInstance().abuseKeyword = bean.abuseKeyword
        EaseUI.getInstance().illegalKeyword = bean.illegalKeyword
        // Only the first order id sticks: a doid from the arguments or from an earlier reply is
        // not replaced.
        if (doid.isEmpty()) doid = bean.orderInfo?.DOID ?: ""
        val v = view ?: return
        titleBar.setTitle(bean.peerInfo?.NickName ?: findHxName())
        v.findViewById<MyTextView>(R.id.chat_sub_title)?.text = bean.peerInfo?.ChatSubTitle ?: ""
        v.findViewById<MyTextView>(R.id.chat_disable_tip)?.apply {
            // When chatting is not allowed, the server's error text replaces the hidden input
            // menu.
            if (bean.canChat()) gone() else {
                visible(); text = bean.chatErrmsg ?: ""
            }
        }
        if (bean.canChat()) inputMenu?.visible() else inputMenu?.gone()
        v.findViewById<View>(R.id.voice_chat_layout)?.apply { if (bean.voiceCallInfo?.IsVoicecall == "1") visible() else gone() }
        buildQuickNav(v.findViewById(R.id.quick_nav_layout), bean.quickNav)
        val reminders = bean.scrollReminder
        v.findViewById<FrameLayout>(R.id.push_up_layout)?.apply {
            // The reminder strip shows only when reminders came and the global flipper switch is
            // on.
            if (reminders.isNullOrEmpty() || !MyConstants.IS_SHOW_CHAT_FLIPPER) gone() else visible()
        }
        v.findViewById<ViewFlipper>(R.id.push_up_flipper)?.apply {
            // Old reminders are removed before the new ones are added; flipping starts only with
            // two or more, so a single reminder stays still.
            removeAllViews()
            reminders?.forEach { addView(MyTextView(context).apply { text = it }) }
            if ((reminders?.size ?: 0) > 1) startFlipping()
        }
        // The info card shows only to users whose order has isConfirmInfo 0 and who have no stored
        // "confirminfo" record for this doid.
        val showInfoCard = IS_USER && bean.orderInfo?.isConfirmInfo == 0 && findHxUserFirstData("confirminfo$doid") == null
        v.findViewById<ConstraintLayout>(R.id.confirm_user_info_layout)?.apply { if (showInfoCard) visible() else gone() }
        val guidance = bean.orderFinishGuidance
        v.findViewById<View>(R.id.order_finish_layout)?.apply { if (guidance == null) gone() else visible() }
        v.findViewById<MyTextView>(R.id.order_finish_title)?.text = guidance?.Title ?: ""
        // The buttons map by index onto guidance.Button, so with one entry the second button is
        // hidden, and with no guidance both are.
        listOf(R.id.order_finish_btn0, R.id.order_finish_btn1).forEachIndexed { i: Int, id: Int ->
            v.findViewById<MyTextView>(id)?.apply {
                val button = guidance?.Button?.getOrNull(i)
                if (button == null) gone() else { visible(); text = button.Title }
            }
        }
        // Non-users, and admins, whose peer has a phone number call virtualTelephone with the
        // logged-in phone and the peer's; the reply lands in virtualTelephoneBean.
        if ((!IS_USER || IS_ADMIN()) && !bean.peerInfo?.CellPhone.isNullOrEmpty()) {
            messageViewModel.virtualTelephone(G_USER_PHONE, bean.peerInfo?.CellPhone ?: "")
        }
    }

    private fun buildQuickNav(layout: MyLinearLayout?, navs: List<ChatQuickNavBean>?) {
        // Rebuilds the row from scratch each time; a missing layout skips it, and null navs leave
        // it empty.
        layout ?: return
        layout.removeAllViews()
        navs?.forEach { nav ->
            val tv = MyTextView(layout.context).apply {
                text = nav.Name
                setPadding(24, 8, 24, 8)
                singleClickListener(block = QuickNavClickListener(nav, this@EaseChatFragment))
            }
            // Icons load asynchronously into the text view through
            // EaseChatFragmentFloatItemTarget; entries without an icon show text only.
            if (!nav.Icon.isNullOrEmpty()) Glide.with(this).load(nav.Icon).into(EaseChatFragmentFloatItemTarget(true, tv))
            layout.addView(tv)
        }
    }

    // ---- sending ----

    fun sendMessage(message: EMMessage) {
        // Chat type 1 keeps the type the message was created with.
        when (chatType) {
            2 -> message.chatType = EMMessage.ChatType.GroupChat
            3 -> message.chatType = EMMessage.ChatType.ChatRoom
        }
        // Nickname, avatar and user type are added only when the caller has not set them, so
        // preset values win.
        if (message.getStringAttribute(HxMessageType.NICKNAME, null) == null) message.setAttribute(HxMessageType.NICKNAME, G_NICKNAME)
        if (message.getStringAttribute(HxMessageType.AVATAR_URL, null) == null) message.setAttribute(HxMessageType.AVATAR_URL, G_AVATAR)
        if (message.getStringAttribute(HxMessageType.U_TYPE, null) == null) message.setAttribute(HxMessageType.U_TYPE, G_UTYPE)
        // The order id is attached only when it is known and not already set.
        if (message.getStringAttribute("orderID", null) == null && currentChatDoid.isNotEmpty()) message.setAttribute("orderID", currentChatDoid)
        // The status callback is attached before sendMessage hands the message to the chat
        // manager.
        message.setMessageStatusCallback(createMessageStatusCallback(message))
        EMClient.getInstance().chatManager().sendMessage(message)
        // Scrolls to the new message only once the list exists.
        if (isMessageListInited) messageList?.refreshSelectLast()
    }

    fun sendTextMessage(content: String, referenceMsg: EMMessage?) {
        val message = EMMessage.createTxtSendMessage(content, toChatUsername)
        // A quote stores the quoted message id and, for a text message, its content; other types
        // quote an empty string.
        referenceMsg?.let {
            message.setAttribute(HxMessageType.REFER_MSG_ID, it.msgId)
            message.setAttribute("referObj", (it.body as? EMTextMessageBody)?.message ?: "")
        }
        sendMessage(message)
        // The quote bar is closed after every send, whether or not there was a quote.
        inputMenu?.hideReferenceModel()
    }

    fun sendTextMessageNew(content: String, attributes: Map<String, String>) {
        val message = EMMessage.createTxtSendMessage(content, toChatUsername)
        // Each entry becomes a string attribute; for example, adminOnlyRMaster passes messageType
        // "12".
        attributes.forEach { (k, v) -> message.setAttribute(k, v) }
        sendMessage(message)
    }

    fun sendVoiceMessage(filePath: String, length: Int) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername))
    }

    fun sendBigExpressionMessage(name: String?, identityCode: String?) {
        // Sent as text "[name]" flagged by em_is_big_expression, with the expression id attached;
        // a null name gives "[]".
        val message = EMMessage.createTxtSendMessage("[${name ?: ""}]", toChatUsername)
        message.setAttribute("em_is_big_expression", true)
        message.setAttribute("em_expression_id", identityCode ?: "")
        sendMessage(message)
    }

    fun sendMyImageMessage(result: MutableList<LocalMedia>?) {
        result?.forEach { media ->
            val path = media.compressPath ?: media.realPath ?: media.path ?: return@forEach
            sendMessage(EMMessage.createImageSendMessage(path, false, toChatUsername))
        }
    }

    private fun selectImages() {
        // Up to nine images, compressed, with the picked list delivered to ImageSelectCallback.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(9)
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(ImageSelectCallback(this))
    }

    fun createMessageStatusCallback(message: EMMessage): EMCallBack = MessageStatusCallback(this, message)

    /** A file whose local copy is gone cannot be sent again. */
    fun canResendFileMessage(message: EMMessage): Boolean {
        // Non-file messages return true; for file bodies, a null local path or a deleted file
        // returns false.
        val body = message.body as? com.hyphenate.chat.EMFileMessageBody ?: return true
        return body.localUrl?.let { File(it).exists() } == true
    }

    /**
     * Chooses the text shown when a resend is refused, by message type; text and other types get a
     * generic retry hint.
     */
    fun resendFailTipForMessage(message: EMMessage): String = when (message.type) {
        EMMessage.Type.VOICE -> "语音文件已失效，无法重发"
        EMMessage.Type.IMAGE -> "图片文件已失效，无法重发"
        EMMessage.Type.FILE, EMMessage.Type.VIDEO -> "文件已失效，无法重发"
        else -> "发送失败，请重试"
    }

    /** The first messages this user sends in a recorded order (RecordChatHistoryNumber) are reported once sent. */
    fun tryUploadCurrentMessage(message: EMMessage) {
        // A missing or non-numeric RecordChatHistoryNumber ends here, as does a limit of zero or
        // below or a received message.
        val limit = checkBean?.RecordChatHistoryNumber?.toIntOrNull() ?: return
        if (limit <= 0 || message.direct() != EMMessage.Direct.SEND) return
        // Counts every sent message held in the conversation. With a limit of 3, uploads go out
        // while that count is 3 or less and stop once it reaches 4.
        val sent = conversation?.allMessages?.count { it.direct() == EMMessage.Direct.SEND } ?: return
        if (sent > limit) return
        // Non-text bodies are reported by their toString form.
        messageViewModel.uploadRecordFirstChatHistory(
            mapOf(
                "doid" to currentChatDoid, "msgId" to message.msgId, "from" to (message.from ?: ""),
                "to" to (message.to ?: ""), "msgTime" to message.msgTime,
                "content" to ((message.body as? EMTextMessageBody)?.message ?: message.body.toString())
            )
        )
    }

    // ---- the message list ----

    fun setContextMenuMessage(message: EMMessage) {
        contextMenuMessage = message
    }

    fun scrollToQuotedMessage(msgId: String) {
        // Searches only the messages the adapter holds now; when none matches, a toast says the
        // original message no longer exists.
        val index = messageList?.messageAdapter?.messages?.indexOfFirst { it.msgId == msgId } ?: -1
        if (index >= 0) messageList?.refreshSeekTo(index) else showShortMsg("原消息已不存在")
    }

    fun syncMessagesAfterReconnect() {
        if (isMessageListInited) messageList?.refreshSelectLast()
    }

    fun refreshConversationPinState() {
        // Shows the pinned label or clears it.
        view?.findViewById<MyTextView>(R.id.chat_top_state)?.text = if (chatIsTop()) "已置顶" else ""
    }

    fun chatIsTop(): Boolean = isConversationPinned(conversation)

    fun setChatTop() {
        // After the pin toggles, the label is refreshed and SetChatTopAction runs; a failure goes
        // to SetChatTopFailureToast.
        toggleConversationPin(conversation, { refreshConversationPinState(); SetChatTopAction(this)() }, SetChatTopFailureToast)
    }

    /** Shows the other chats' unread count beside the back button. */
    fun refreshNoReadMsgCount(bean: TotalNotReadMsgCountBean?) {
        // Sums unread counts over every conversation except this one. 130 shows "99+", 12 shows
        // "12", and 0 hides the badge.
        val count = EMClient.getInstance().chatManager().allConversations.values
            .filter { it.conversationId() != toChatUsername }.sumOf { it.unreadMsgCount }
        view?.findViewById<MyTextView>(R.id.unread_count)?.apply {
            if (count > 0) { visible(); text = if (count > 99) "99+" else "$count" } else gone()
        }
    }

    fun netWorkChangeListener(isConnected: Boolean) {
        view?.findViewById<MyTextView>(R.id.chat_disable_tip)?.apply {
            // Offline always shows the network tip; online hides it unless checkBean says chatting
            // is disabled.
            if (!isConnected) { visible(); text = "网络连接不可用" } else if (checkBean?.canChat() != false) gone()
        }
        // Back online, the list is refreshed and scrolled to the end.
        if (isConnected) syncMessagesAfterReconnect()
    }

    fun onLineStatusChange(bean: OnLineStatusBean) {
        // Online or offline text from the event flag.
        view?.findViewById<MyTextView>(R.id.online_status)?.text = if (bean.onLineStatus) "在线" else "离线"
    }

    fun hideMenu() {
        inputMenu?.hideExtendMenuContainer()
    }

    fun updateVoice2TextStatus(msgId: String, status: String, text: String) {
        // An unknown id does nothing; otherwise the status and text are written onto the stored
        // message so they persist, and the list is redrawn.
        val message = conversation?.getMessage(msgId, false) ?: return
        message.setAttribute("voice2textStatus", status)
        message.setAttribute("voice2textStr", text)
        EMClient.getInstance().chatManager().updateMessage(message)
        messageList?.refresh()
    }

    private fun voice2Text(message: EMMessage?) {
        message ?: return
        val body = message.body as? EMVoiceMessageBody ?: return
        val local = body.localUrl
        // An existing local file goes straight to Voice2TextCallback. Otherwise the voice is
        // downloaded to "<voicePath>/<msgId>.amr" and the same callback type runs with that path;
        // with no remote URL, nothing happens.
        if (local != null && File(local).exists()) {
            Voice2TextCallback(body, local, this, message).callback(true, local)
        } else {
            val path = "${com.hyphenate.util.PathUtil.getInstance().voicePath}/${message.msgId}.amr"
            HttpManager.getInstance(mActivity).downLoadFileNeedCallBack(message.msgId, body.remoteUrl ?: return, path, Voice2TextCallback(body, path, this, message))
        }
    }

    fun getFileContent(path: String, delete: Boolean): ByteArray? {
        val file = File(path)
        // Returns null when the file cannot be read; with delete true, the file is removed after
        // reading, even if reading throws.
        if (!file.canRead()) return null
        return try {
            file.readBytes()
        } finally {
            if (delete) file.delete()
        }
    }

    fun base64Encode(content: ByteArray): String = com.lorraro.providence.ext.base64Encode(content)

    // ---- events from ChatActivity ----

    fun onMessageClick(bean: MessageClickBean) {
        val message = bean.message
        when {
            // Checks run in order, and the first match wins.
            bean.type == "VOICE2TEXT" -> voice2Text(message)
            // Types starting with 7 carry a page target after it, so "7abc" opens "abc"; a bare
            // "7" is too short and falls to the last branch, and "17" never matches here.
            bean.type.length > 1 && bean.type.startsWith("7") -> mActivity.goNextPage(bean.type.substring(1))
            // Admins and masters both get the same appreciation dialog.
            bean.type == "6" -> if (peerIsAdmin()) userAppreciateAdmin() else userAppreciateMaster()
            bean.type == "8" -> startUserEvaluate()
            bean.type == "9" -> subscribeAsk()
            bean.type == "11" -> startVoiceChatPure()
            bean.type == "16" -> view?.findViewById<ConstraintLayout>(R.id.confirm_user_info_layout)?.visible()
            bean.type == "17" -> showFeedbackDialog(bean.orderId ?: currentChatDoid)
            // Buys the card's service by its dpid attribute, or an empty dpid when the attribute
            // is absent.
            bean.type == HxMessageType.HX_RECOMMENDED_SERVICE -> buyRecommendedService(message?.getStringAttribute("dpid", "") ?: "")
            bean.type == "masterCancel" -> startCancelORUpdateCauseActivity(mActivity, bean.orderId ?: currentChatDoid, message?.msgId)
            // A customer-service QA click sends the chosen value as plain text; an empty or
            // missing value sends nothing.
            bean.type == "MESSAGE_ADMIN_QA_CLICK" -> bean.value?.takeIf { it.isNotEmpty() }?.let { sendTextMessage(it, null) }
            else -> message?.getStringAttribute("buttonAction", "")?.takeIf { it.isNotEmpty() }?.let { mActivity.goNextPage(it) }
        }
    }

    private fun showFeedbackDialog(orderId: String?) {
        // Users and teachers get different submit callbacks, each bound to the given order id.
        liuYanDialog.show()
        liuYanDialog.setTitle("留言")
        liuYanDialog.setBlock(if (IS_USER) UserFeedbackCallback(this, orderId) else TeacherFeedbackCallback(this, orderId))
    }

    fun orderFeedback(content: String, isDelay: Int, orderId: String?) {
        // isReply is "0" for users and "1" otherwise; a null order id falls back to the current
        // order.
        showLoading2()
        orderDetailViewModel.orderFeedback(
            hashMapOf(
                "tuid" to toChatUsername, "doid" to (orderId ?: currentChatDoid), "content" to content,
                "isReply" to if (IS_USER) "0" else "1", "isDelay" to isDelay.toString()
            )
        )
    }

    fun onMessageUserEvaluateKFClick(bean: MessageUserEvaluateKFClickBean) {
        messageViewModel.userEvaluateKf(
            toChatUsername, bean.quality.toString(), bean.manner.toString(), bean.respond.toString(), bean.content ?: ""
        )
        // The card is marked evaluated locally right after the request is made, without waiting
        // for its reply.
        bean.message?.let {
            it.setAttribute("evaluated", true)
            EMClient.getInstance().chatManager().updateMessage(it)
        }
        insertKfEvaluateMessageSuccess()
    }

    fun insertKfEvaluateMessageSuccess() {
        if (isMessageListInited) messageList?.refreshSelectLast()
    }

    fun onMessageStatusUpdateExe(bean: EventMessageStatusUpdateBean?) {
        val b = bean ?: return
        // A missing bean, id or message ends quietly; otherwise the new status is saved on the
        // message and the list redrawn.
        val message = conversation?.getMessage(b.messageId ?: return, false) ?: return
        message.setAttribute(HxMessageType.MESSAGE_STATUS, b.status ?: "")
        EMClient.getInstance().chatManager().updateMessage(message)
        messageList?.refresh()
    }

    fun masterOnlyUpdateReason(reasonBean: MasterOnlyUpdateReason?) {
        // Sends a non-empty reason as plain text.
        reasonBean?.reason?.takeIf { it.isNotEmpty() }?.let { sendTextMessage(it, null) }
    }

    fun adminOnlyRMaster(bean: AdminOnlyRMasterBean) {
        // A recommended-teacher card: text "推荐老师", messageType "12" and the teacher's fields, with
        // nulls sent as empty strings.
        sendTextMessageNew(
            "推荐老师", mapOf(
                "messageType" to "12", "mid" to (bean.mid ?: ""), "avatar" to (bean.avatar ?: ""),
                "name" to (bean.name ?: ""), "score" to (bean.score ?: ""), "title" to (bean.title ?: "")
            )
        )
    }

    /** 1: calling, 2: ended; the call bar follows. */
    fun voiceChatStatusChangeListener(status: Int) {
        view?.findViewById<View>(R.id.voice_chat_count_down)?.apply { if (status == 1) visible() else gone() }
        // Any status other than 1 reloads the order state.
        if (status != 1) checkOrderChat()
    }

    fun getCountDownTime(time: String?) {
        // Each tick shows the countdown view and writes the time, with null as empty text.
        view?.findViewById<MyTextView>(R.id.voice_chat_count_down)?.apply { visible(); text = time ?: "" }
    }

    // ---- order, pay and voice-call tools ----

    fun handleOrderFinishButtonClick(index: Int) {
        val guidance = checkBean?.orderFinishGuidance ?: return
        val button = guidance.Button?.getOrNull(index) ?: return
        // A button with a URL only navigates. Otherwise its guidance products open a selection
        // dialog as a DD order on the button's channel, and no products means nothing happens.
        if (!button.Url.isNullOrEmpty()) {
            mActivity.goNextPage(button.Url!!)
            return
        }
        val products = guidance.Product?.toMutableList()
        if (products.isNullOrEmpty()) return
        orderType = "DD"
        messageSource = button.OrderChannel
        SelectProductDialogProvider(this)().apply {
            show()
            setData(products, guidance.CreateOrderButtonText ?: "立即下单")
            setCallBack(EaseChatFragmentProductSelected(this@EaseChatFragment))
        }
    }

    /** A master's recommendation goes to the peer as a service card (messageType 18) to buy. */
    fun recommendedService(item: MasterInfoBean.ProductBean) {
        // Nulls become empty fields; a buy click on the received card reads dpid back in
        // onMessageClick.
        sendTextMessageNew(
            "推荐服务", mapOf(
                "messageType" to HxMessageType.HX_RECOMMENDED_SERVICE, "DPName" to (item.DPName ?: ""),
                "price" to (item.Price ?: ""), "resume" to (item.Resume ?: ""), "dpid" to (item.DPID ?: "")
            )
        )
    }

    /** 立即购买 on a received service card: the card's service paid to the master who sent it. */
    private fun buyRecommendedService(dpid: String) {
        // orderType and payPageSign are set before the request; the reply is handled by the
        // paymentContextBean observer, which opens payDialog.
        orderType = "DA"
        appInstance().payPageSign = "PAY_ORDER"
        orderDetailViewModel.paymentContext(hashMapOf("type" to "DA", "dpid" to dpid, "muid" to toChatUsername))
    }

    fun createDDOrder() {
        val map = hashMapOf(
            "muid" to toChatUsername, "dpid" to (ddDpid ?: ""), "doid" to (payDialog?.getOrderNo() ?: ""),
            "unline" to "老师在线状态"
        )
        // A coupon id is added as sbmid only when one is chosen.
        payDialog?.getSelectCouponId()?.let { map["sbmid"] = it }
        // channel is added only when PAY_CHANNEL's text form is non-empty.
        if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) map["channel"] = MyConstants.PAY_CHANNEL.toString()
        orderDetailViewModel.payOrder(map)
    }

    fun goBalancePay(orderNo: String? = null) {
        // An order number passed in, such as a freshly created order's, wins over the dialog's
        // own.
        val map = hashMapOf("doid" to (orderNo ?: payDialog?.getOrderNo() ?: ""), "type" to (payDialog?.getOrderType() ?: ""))
        payDialog?.getSelectCouponId()?.let { map["sbmid"] = it }
        one2oneViewModel.payBalance(map)
    }

    fun getPayMsg(orderNo: String? = null) {
        try {
            val map = hashMapOf(
                "order_no" to (orderNo ?: payDialog?.getOrderNo() ?: ""), "channel" to (payDialog?.getChannel() ?: ""),
                "type" to (payDialog?.getOrderType() ?: ""),
                "amount" to BigDecimal(payDialog?.getFormerPayPrice().toString()).multiply(BigDecimal.valueOf(100)).toString()
            )
            payDialog?.getSelectCouponId()?.let { map["sbmid"] = it }
            one2oneViewModel.getPayMsg(map)
        } catch (_: Exception) {
            // A price that is not a number makes BigDecimal throw; then only the loading indicator
            // ends, and nothing is requested.
            hideLoading2()
        }
    }

    /** Appreciation paid to the peer, as on the master's page: the amount chosen in the dialog and the note. */
    fun getPaymentContext(price: String, content: String?) {
        // Type DZ with fixed dpid "20", the chosen amount and the note, addressed to the peer.
        orderDetailViewModel.paymentContext(hashMapOf("type" to "DZ", "dpid" to "20", "content" to (content ?: ""), "amount" to price, "muid" to toChatUsername), false)
    }

    fun userAppreciateMaster() {
        appreciateDialog.show()
        appreciateDialog.setAvatarAndName(checkBean?.peerInfo?.PhotoURL, checkBean?.peerInfo?.NickName)
        // Fixed amounts from 60 to 3000; the chosen one goes to AppreciatesPaymentAction.
        appreciateDialog.setData(mutableListOf("60", "100", "200", "500", "1000", "3000"))
        appreciateDialog.onClick(AppreciatesPaymentAction(this))
    }

    fun userAppreciateAdmin() = userAppreciateMaster()

    fun showYaoQingZanShangDialog() {
        // Shown as a fragment dialog, and the selection goes to YaoQingZanShangSelected.
        MasterInviteAppreciate().apply { block = YaoQingZanShangSelected(this@EaseChatFragment) }.showInFragment(this)
    }

    /** Masters mute / block the user (paid, the server words the price); users complain through the mute-order dialog. */
    fun showTousuDialog() {
        // Masters fetch server text about blocking this peer; everyone else loads the mute orders,
        // which MuteOrderReady handles.
        if (IS_MASTER) messageViewModel.getContent(hashMapOf("black_uid" to toChatUsername), CommonDialogMsgHandler(Ref.ObjectRef(), this, toChatUsername))
        else messageViewModel.getMuteOrder(MuteOrderReady(this))
    }

    fun subscribeAsk() {
        startSubscribeAskActivity(this, currentChatDoid, null, checkBean?.peerInfo?.UID)
    }

    fun startUserEvaluate() {
        startUserEvaluateActivity(mActivity, currentChatDoid, null)
    }

    fun startWxAdmin() {
        startChatActivity(mActivity, MyConstants.ADMIN)
    }

    /** Remaining call time with "buy more" and "call" (VoiceChatStateHandler). */
    fun startVoiceChat() {
        VoiceDurationDialog.getInstance(mActivity).apply {
            show()
            setData(voiceCallInfo?.VoiceDuration)
            // The handler receives the time the dialog opened.
            setCallBack(VoiceChatStateHandler(this@EaseChatFragment, System.currentTimeMillis()))
        }
    }

    fun startVoiceChatPure() {
        VoiceChatPureAction(this)()
    }

    fun requestVoiceRenew() {
        val prices = voiceCallInfo?.VoicecallPriceList?.filterNotNull()
        // Without prices it leaves the flag set and returns. With prices it clears the flag and
        // lists each one by its title, or "<Duration>分钟", so Duration 30 with no title shows
        // "30分钟".
        if (prices.isNullOrEmpty()) {
            showVoiceRenew = true
            return
        }
        showVoiceRenew = false
        ItemSelectDialog.getInstance(mActivity).apply {
            show()
            setItems(prices.map {
                ItemBean(it.Title ?: "${it.Duration}分钟", 0, it.Price).apply { duration = it.Duration }
            }, VoiceOrderRenewalsItemClick(this@EaseChatFragment))
        }
    }

    fun buyVoiceDurationDialog() {
        BuyVoiceDialogProvider(this)().apply {
            show()
            // Shows the non-null prices and the remaining call time.
            setData(voiceCallInfo?.VoicecallPriceList?.filterNotNull(), voiceCallInfo?.VoiceDuration)
            setCallBack(BuyVoiceDurationSelected(this@EaseChatFragment))
        }
    }

    fun buyVoiceTime(voice: VoicecallPrice?) {
        // A null price does nothing; otherwise the duration, and the price as isFree, request a DX
        // context for the current order.
        voice ?: return
        appInstance().payPageSign = "PAY_VOICE_CHAT_RENEW"
        orderDetailViewModel.paymentContext(
            hashMapOf("doid" to currentChatDoid, "dataType" to "1", "type" to "DX", "duration" to "${voice.Duration}", "isFree" to "${voice.Price}")
        )
    }

    fun showBuyVoiceTimeDialog() {
        val dialog = AppointmentDialog.getInstance(mActivity)
        dialog.show()
        dialog.setData(voiceCallInfo?.VoicecallPriceList?.filterNotNull())
        // The selection handler gets the dialog itself along with the fragment.
        dialog.setCallBack(EaseChatFragmentBuyVoiceTimeSelected(this, dialog))
    }

    fun showCustomerDialog(bean: ChatQuickNavBean) {
        val dialog = NewCustomerDialog.getInstance(mActivity)
        dialog.show()
        dialog.setData(bean)
        // The selection handler gets the dialog itself along with the fragment.
        dialog.setCallBack(EaseChatFragmentCustomerWelfareSelected(dialog, this))
    }

    fun showNewCustomerConfirmSubmitDialog(onConfirm: () -> Unit) {
        BottomHintCommonDialog.getInstance(mActivity).apply {
            show()
            // The text warns that the information cannot be changed after submitting; onConfirm
            // runs through NewCustomerConfirmCallback.
            setTitle("确认信息").setContent("提交后信息不可修改，确认提交吗？").showRightClose(false)
            setMyBlock(NewCustomerConfirmCallback(onConfirm))
        }
    }

    /**
     * Null, empty or whitespace-only text counts as invalid.
     */
    fun isInvalidBirthAddress(address: String?): Boolean = address.isNullOrBlank()

    fun submitConfirmUserInfo(key: String) {
        showLoading2()
        // Records the key locally before the request is sent.
        saveMasterClickConfirmInfo(key, currentChatDoid)
        // birth_type defaults to "1" and doname_rel to "0" when the order lacks them.
        orderDetailViewModel.postFillOrderInfo(
            hashMapOf(
                "doid" to currentChatDoid, "doname" to enterInfoName, "sex" to sex, "birthday" to enterInfoBirthday,
                "birth_type" to (checkBean?.orderInfo?.birth_type?.toString() ?: "1"),
                "birth_address" to (enterInfoAddress ?: ""), "doname_rel" to (checkBean?.orderInfo?.doname_rel ?: "0")
            )
        )
    }

    fun getMasterFastReplyList(category: String?) {
        // An absent category is sent as an empty string.
        messageViewModel.masterFastreplyList(hashMapOf("category" to (category ?: "")))
    }

    fun showUserMoreBtnPopup() {
        ItemSelectDialog.getInstance(mActivity).apply {
            show()
            // Item 9 toggles pinning, labelled by the current state, and item 11 opens the
            // complaint flow.
            setItems(listOf(ItemBean(if (chatIsTop()) "取消置顶" else "消息置顶", 9), ItemBean("投诉", 11))) { _, item ->
                when (item.type) {
                    9 -> setChatTop()
                    11 -> showTousuDialog()
                }
            }
        }
    }

    fun showUpperRightQuickNavPopup(anchor: View, xOff: Int, yOff: Int, width: Int, showAll: Boolean) {
        // Returns at once when no upper-right navs are loaded.
        val navs = checkBean?.upperRightQuickNav ?: return
        val popup = android.widget.PopupWindow(mActivity)
        val content = MyLinearLayout(mActivity).apply { orientation = android.widget.LinearLayout.VERTICAL }
        navs.forEach { nav ->
            content.addView(MyTextView(mActivity).apply {
                text = nav.Name
                setPadding(24, 16, 24, 16)
                // Each tap closes the popup before running the nav action.
                setOnClickListener { popup.dismiss(); QuickNavClickListener(nav, this@EaseChatFragment)(it) }
            })
        }
        popup.contentView = content
        popup.width = width
        popup.isOutsideTouchable = true
        // A dark background drawable is set together with outside-touch dismissal.
        popup.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0xFF333333.toInt()))
        popup.showAsDropDown(anchor, xOff, yOff)
    }

    /** Called before the master's page opens from an avatar; nothing in the sources says what a grab-order chat changes. */
    fun robChannelSet() {
    }
}
