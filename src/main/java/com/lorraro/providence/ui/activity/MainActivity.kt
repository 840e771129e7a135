/*
 * Hosts the five bottom tabs (home, community, find-teacher, messages, mine) and serves as the hub
 * that reacts to push notifications, EventBus events, IM client callbacks and view-model results.
 * Tab taps go through onClickListener, or the touch listener on the message tab. Each sets index
 * and calls refreshFragment, which hides the fragment at oldIndex, shows or adds the one at index
 * under its index as tag, and restyles the bottom menu. Once the user is logged in and home is
 * visible, the view model's index-modal queue is drained one dialog at a time, and for masters so
 * is a service-agreement queue. Each dismissal removes the queue head and posts the next attempt,
 * and a pending agreement blocks both tab taps and the modal queue. IM listeners are added once
 * from onResume and removed in onDestroy, and several dialogs wait for the STARTED state.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.jpush.android.api.JPluginPlatformInterface
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMMessageListener
import com.hyphenate.EMMultiDeviceListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.HMSPushHelper
import com.lorraro.providence.ImMsgListener
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.PushMessageService
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.clearNTID
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.dbentity.SysMessageNotificationEntity
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.AlipayAuthDialog
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.CouponReceiveDialog
import com.lorraro.providence.dialog.GetOpportunityDialog
import com.lorraro.providence.dialog.MemberUpGradeDialog
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.NewUserDialog
import com.lorraro.providence.dialog.OpenNotificationDialog
import com.lorraro.providence.dialog.OrderDistributeDialog
import com.lorraro.providence.dialog.SaHuaDialog
import com.lorraro.providence.dialog.ServiceAgreementDialog
import com.lorraro.providence.dialog.ToAppStoreDialog
import com.lorraro.providence.dialog.grabbing.GrabbingSuccessDialog
import com.lorraro.providence.dialog.grabbing.OrderGrabbingDialog
import com.lorraro.providence.dialog.home.CustomizeLayerDialog
import com.lorraro.providence.dialog.home.FindMasterDialog
import com.lorraro.providence.dialog.home.GetCreditDialog
import com.lorraro.providence.dialog.home.PresaleOrderReminderDialog
import com.lorraro.providence.dialog.jlcl.PendingPayOrderDialog
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.BoxEventBean
import com.lorraro.providence.entity.BoxResultBean
import com.lorraro.providence.entity.CollegeStudyBean
import com.lorraro.providence.entity.CommonDialogShowInMainActivityBean
import com.lorraro.providence.entity.CouponReceiveBean
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.GetOpportunityBean
import com.lorraro.providence.entity.GetTaiJiZhu
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.GrabOrderFailBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.LoginHxBean
import com.lorraro.providence.entity.LoginSuccessBean
import com.lorraro.providence.entity.MemberUpGradeBean
import com.lorraro.providence.entity.MessageClickActionBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.ModalOrderInfo
import com.lorraro.providence.entity.Mp3BroadcastBean
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.entity.Register2Bean
import com.lorraro.providence.entity.SaHuaBean
import com.lorraro.providence.entity.ServiceAgreementItem
import com.lorraro.providence.entity.SystemConfigDailyRefreshedEvent
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TeacherSayBean
import com.lorraro.providence.entity.ToAppStore
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.entity.ZYBean
import com.lorraro.providence.entity.event.MarkAllMessagesReadEvent
import com.lorraro.providence.epoxy.view.main.MainBannerView
import com.lorraro.providence.ext.ADID
import com.lorraro.providence.ext.G_ANIMAL
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_NOTIFICATION_DIALOG_TIME
import com.lorraro.providence.ext.G_SERVICE
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.G_USER_RANK
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_OPEN_VOICE_REMIND
import com.lorraro.providence.ext.IS_SHOW_NEW_USER_GUIDE
import com.lorraro.providence.ext.OAIDPEM
import com.lorraro.providence.ext.OLD_ROOM_ID
import com.lorraro.providence.ext.addNetworkChangeListener
import com.lorraro.providence.ext.applyAppUpdateConfig
import com.lorraro.providence.ext.applyRemoteConversationPinEvent
import com.lorraro.providence.ext.followAdminStatus
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getNotReadAllMsg
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.loadGif
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.startFillOrderInfoActivity
import com.lorraro.providence.ext.preUserPhoneNum
import com.lorraro.providence.ext.saveSystemInfoData
import com.lorraro.providence.ext.sendCmdMessage
import com.lorraro.providence.ext.showAlipayAuthAccountDialog
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showMasterAppointmentTime
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAliAuthActivity
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startCouponListActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.syncMasterMessagesAfterImReconnect
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainActivityShareViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.fragment.MineFragment
import com.lorraro.providence.ui.fragment.NewMainFragment
import com.lorraro.providence.ui.fragment.findmaster.FindMasterFragment
import com.lorraro.providence.ui.fragment.question.NewQuestionFragment
import com.lorraro.providence.util.ClickIntervalUtil
import com.lorraro.providence.util.FloatingButtonAnimator
import com.lorraro.providence.util.Mp3NotificationClickBroadcastReceiver
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.DraggableConstraintLayout
import com.lorraro.providence.view.FitSystemWindowFrameLayout
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.MyToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.tencent.bugly.crashreport.CrashReport
import java.io.Serializable
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Its main view model comes from createVm as vm. The order, master and grabbing-room view models
 * are built with their constructors, so they live only as long as this activity instance.
 */
class MainActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Set by the sticky SystemInfoBean subscriber and by applySystemBeanDailyRewardGate; other
     * classes can read it but not assign it.
     */
    var system: SystemInfoBean? = null
        private set
    private var zyIndex = 0
    var index = 0
    private var istan = 0
    private var istanMsg:GetTaiJiZhu? = null
    private var xinKeUrl:String? = null
    /**
     * One dialog instance is reused for every grab prompt; showGrabbingDialog re-titles it and
     * restarts its countdown each time.
     */
    private val orderGrabbingDialog by lazy { OrderGrabbingDialog() }
    // 首页弹窗队列中是否有弹窗正在显示
    private var indexModalDialogShowing = false

    /**
     * Lets onPageScrollFinished keep only one delayed image reset pending at a time.
     */
    private var isScrollFinishPending = false

    /**
     * Used only by getProductList, which observes its liveData and requests the product list.
     */
    private val masterViewModel by lazy { MasterViewModel() }

    /**
     * Shared by the pending-pay modal flow and the orderViewModel observer, which shows it, fills
     * it with the payment context and dismisses it after an order is created.
     */
    private val payDialog by lazy { NewPayDialog.getInstance(this) }

    /**
     * Its results, observed in initObserver, drive the pay steps in order: payment context, order
     * creation, pay message or balance payment.
     */
    internal val orderViewModel by lazy { OrderViewModel() }

    /**
     * Exposed for other classes; loginSuccessFun uses its own local ClickIntervalUtil rather than
     * this one.
     */
    val clickIntervalUtil by lazy { ClickIntervalUtil() }


    /**
     * A value of -1 means no tab has been shown yet, so switchFragment hides nothing and
     * updateBottomStyle deselects nothing.
     */
    private var oldIndex: Int = -1

    /**
     * Obtained through ViewModelProvider(this), so the instance is kept in this activity's
     * ViewModelStore.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(this).get(MainActivityShareViewModel::class.java)
    }

    /**
     * Fetches the grab-order entrance when the message fragment is not attached; its observer is
     * attached lazily by ensureGrabbingRoomObserver.
     */
    private val mineViewModelForGrabbingRoom by lazy { MineViewModel() }

    /**
     * Position matches the tab (0 home, 1 community, 2 find master, 3 conversation list, 4 mine)
     * and the fragment tag "0".."4". Many methods index it directly, so the order must be kept.
     */
    internal val arrayFragment = ArrayList<Fragment>()

    /**
     * In switchFragment, mainLong and ivCancle are shown only while this and kan are both true and
     * the message tab is not selected.
     */
    private var show = false

    /**
     * Created when a BoxResultBean of type "1" arrives; later results of other types are shown
     * through showQuan on this same instance.
     */
    private var dialog:NewBoxDialog? = null

    /**
     * Dismissed in onResume once a user id is present.
     */
    private var dialogLogin: CommonDialog? = null

    /**
     * Holds the reward layers still to be shown; showJLDialog removes one from the head of its
     * layer list per dialog.
     */
    private var userRewardList: LayerBean? = null

    /**
     * lateinit and never assigned in this class; both scroll callbacks check isInitialized before
     * use.
     */
    private lateinit var floatingButtonAnimator: FloatingButtonAnimator
    /**
     * Created on first need in initNotificationDialogShow; callers check isInitialized before
     * touching it.
     */
    lateinit var openNotificationDialog: OpenNotificationDialog

    /**
     * Remembers the layer item whose coupons were requested, so that a later getCouponSuccess can
     * re-run dialogCenterClick with claim 0 and navigate for that item.
     */
    private var clickDialogBean: UserRewardLayerBean? = null

    override fun beforeLoadContentView() {
        super.beforeLoadContentView()
    }

    /**
     * Holds at most one deferred credit dialog; a second deferral before onResume overwrites the
     * first.
     */
    private var pendingDailyCreditDialog: PendingDailyCreditPayload? = null
    /**
     * Raised by loginSuccessFun and cleared by applySystemBeanDailyRewardGate when system info is
     * next applied.
     */
    private var pendingMainBeanDailyGate = false

    /**
     * Snapshot of the showTopNotification arguments needed to show the credit dialog later from
     * flushPendingDailyCreditDialog.
     */
    private data class PendingDailyCreditPayload(
        val notificationEntity: SysNotificationEntity,
        val btnText: String?,
        val url: String?,
        val hintTxt: String?,
        val markDailyRewardWhenShown: Boolean
    )

    //显示首页
    fun showMainFragment() {
        /**
         * Does nothing after destruction or before the fragments exist; performClick goes through
         * onClickListener, so the usual guards and side effects still apply.
         */
        if (!ActivityUtils.isActivityAlive(this)) return
        if (arrayFragment.size > 0) {
            findViewById<MyFrameLayout>(R.id.button0)?.performClick()
        }
    }

    //重置其他显示
    fun resetFragmentShow(currentShowFragment: Fragment? = null) {
        // Acts only when the given fragment is attached and visible. It then hides every other
        // attached, visible fragment whose position has a fragment registered under that
        // position's tag.
        if (currentShowFragment == null || !currentShowFragment.isAdded || currentShowFragment.isHidden) {
            return
        }
        arrayFragment.let { list ->
            list.forEachIndexed { index, fragment ->
                if (currentShowFragment != fragment && supportFragmentManager.findFragmentByTag(index.toString()) != null
                    && fragment.isAdded && !fragment.isHidden) {
                    FragmentUtils.hide(fragment)
                }
            }
        }
    }

    /**
     * Shows the credit-gained dialog for a logged-in user. The text comes from addCreditMsg, or
     * from creditBean.addCreditMsg when that is empty. Button text, link and hint come from
     * creditBean.
     */
    fun showTop(addCreditMsg: String, creditBean: GetTaiJiZhu? = null) {
        if (!isShowGetCreditDialog) return
        if (TextUtils.isEmpty(G_UID)) return
        isShowGetCreditDialog = true
        val entity = SysNotificationEntity()
        // Example: addCreditMsg "" with creditBean.addCreditMsg "5" gives content "5", shown later
        // as "+5".
        entity.content = if (TextUtils.isEmpty(addCreditMsg)) creditBean?.addCreditMsg else addCreditMsg
        entity.title = "平台通知"
        // The fixed extra marks this notification as pagetype "28".
        entity.extraStr = "{\"pagetype\":\"28\"}"
        // markDailyRewardWhenShown is true only when a creditBean was supplied, so only those
        // calls set MyConstants.hasShownDailyReward.
        showTopNotification(
            entity,
            false,
            creditBean?.buttonText,
            creditBean?.url,
            creditBean?.hintTxt,
            creditBean != null
        )
    }

    // 未到 STARTED 时先暂存，待 flushPendingDailyCreditDialog 再显示
    private fun showTopNotification(
        sysNotificationEntity: SysNotificationEntity,
        isSystemNotification: Boolean = true,
        btnText: String? = null,
        url: String? = null,
        hintTxt: String? = null,
        markDailyRewardWhenShown: Boolean = false,
        skipLifecycleDefer: Boolean = false
    ) {
        // Before STARTED the arguments are stored and onResume shows them later.
        // skipLifecycleDefer is true only on that flush path, so the flush shows the dialog
        // directly.
        if (!ActivityUtils.isActivityAlive(this)) return
        if (!skipLifecycleDefer && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingDailyCreditDialog = PendingDailyCreditPayload(
                sysNotificationEntity, btnText, url, hintTxt, markDailyRewardWhenShown
            )
            return
        }
        try {
            // A new dialog per call; it is shown before setData, so the data is applied to an
            // already visible dialog.
            val dialog = GetCreditDialog(this)
            dialog.show()
            dialog.setBtnCallBack {
                goNextPage(it)
            }
            // The content is prefixed with "+", so content "10" displays "+10" and a null content
            // displays "+null".
            dialog.setData("+" + sysNotificationEntity.content, btnText, url, hintTxt)
            // The daily-reward flag is set only after show() and setData have not thrown.
            if (markDailyRewardWhenShown) {
                MyConstants.hasShownDailyReward = true
            }
        } catch (e: Exception) {
            // A failed show is logged and dropped; the payload is not kept for a retry.
            Log.e("jdoe_log", "GetCreditDialog show failed", e)
        }
    }

    /**
     * Runs from onResume. The stored payload is cleared before showing, so a failure or a re-entry
     * cannot show it twice.
     */
    private fun flushPendingDailyCreditDialog() {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val pending = pendingDailyCreditDialog ?: return
        pendingDailyCreditDialog = null
        showTopNotification(
            pending.notificationEntity,
            false,
            pending.btnText,
            pending.url,
            pending.hintTxt,
            pending.markDailyRewardWhenShown,
            true
        )
    }

    override fun initViews() {
        // Dismissing this image sets kan to false, so switchFragment keeps mainLong and ivCancle
        // hidden on every later tab switch.
        findViewById<MyImageView>(R.id.ivCancle).singleClickListener {
            kan = false
            findViewById<MyImageView>(R.id.ivCancle).gone()
            findViewById<ImageView>(R.id.mainLong).gone()

        }

        // Opens xinKeUrl through goNextPage; with no URL set, the tap does nothing.
        findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).singleClickListener {
            xinKeUrl?.let {
                goNextPage(it)
            }
        }

        // Hides the draggable layout only while it is on screen, and marks floatGb as selected.
        findViewById<ImageView>(R.id.floatGb).singleClickListener {
            if (ActivityUtils.isActivityAlive(this) && findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).isShown) {
                findViewById<ImageView>(R.id.floatGb).isSelected = true
                findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).gone()
            }
        }

    }

    override fun networkComplete() {
        super.networkComplete()
    }

    /**
     * Intents delivered to the running activity, such as notification taps, take the same route as
     * the launch intent in onCreateV.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("onNewIntent", "onNewIntent: $intent")
        notificationOpen(intent)
    }

    /**
     * The doid of the last created order; it is used to pay and is handed to PayResultActivity
     * after a home-popup payment.
     */
    private var orderId : String? = null

    /**
     * The last payment context received; its order_no and payment_method are read when the order
     * is placed and when the pay message or balance payment is requested.
     */
    private var paymentContextBean: PaymentContextBean? = null

    /**
     * The agreement dialog on screen, or null; the dismiss listener clears it.
     */
    private var serviceAgreementDialog: ServiceAgreementDialog? = null
    /**
     * The id sent with the last agree request; an agree result is acted on only if it carries this
     * same id.
     */
    private var pendingAgreeServiceAgreementId: String? = null
    /**
     * Set before the agreement dialog is built and cleared on dismiss, on a failed show or on
     * acceptance. While true, no second agreement is shown and tab taps are blocked.
     */
    private var serviceAgreementDialogShowing = false


    /**
     * Checked first in showTop, which returns while it is false.
     */
    private var isShowGetCreditDialog = true

    /**
     * Keeps loginSuccessFun from calling refreshChatList(true) more than once per 5 seconds.
     */
    private var lastRefreshTime = 0L // 上一次执行的时间戳


    /**
     * Ensures the IM message, connection and multi-device listeners are added only once per
     * activity; onDestroy removes them and clears it.
     */
    private var chatListListenersRegistered = false
    /**
     * Both listeners are built with this activity and stay registered until onDestroy.
     */
    private val appStatusChangeListener = AppStatusChangeListener(this)
    private val myConnectionListener = MyConnectionListener(this)

    /**
     * Only conversation events are handled; contact and group events are ignored.
     */
    private val chatMultiDeviceListener = object :
        com.hyphenate.EMMultiDeviceListener {
        override fun onContactEvent(event: Int, target: String?, ext: String?) {}

        override fun onGroupEvent(event: Int, target: String?, username: MutableList<String>?) {}

        override fun onConversationEvent(event: Int, conversationId: String?, type: com.hyphenate.chat.EMConversation.EMConversationType?) {
            // 60 / 61：会话置顶、取消置顶事件
            if (event == 60 || event == 61) {
                // The pin change is applied on the callback's thread. The list refresh and the
                // update of an open ChatActivity are pushed to the UI thread.
                applyRemoteConversationPinEvent(event, conversationId, type)
                runOnUiThread {
                    refreshChatList()
                    // Only a ChatActivity at the top of the stack updates its pin state; others
                    // pick it up by their own means.
                    val activity = ActivityUtils.getTopActivity()
                    if (activity is ChatActivity) {
                        activity.refreshConversationPinState()
                    }
                }
            }
        }
    }

    /** IM 已连接后是否已加载过全部会话 */
    private var conversationsLoadedOnce = false


    /**
     * The latest online-duration record from vm; loginSuccessFun sends its times, or "0", with
     * postDuration.
     */
    private var durationBean:DurationBean? = null

    /**
     * Stops grab-alert sounds from overlapping; it is cleared when playback ends or fails, and
     * again in onResume.
     */
    private var isVoicePlaying = false
    /**
     * Registered in onCreateV through addNetworkChangeListener.
     */
    private var globalNetworkStatusChangedListener: NetworkUtils.OnNetworkStatusChangedListener = GlobalNetworkStatusChangedListener()
    /**
     * Shared by all five tab buttons; button3 reaches it only through performClick, because its
     * touch listener consumes real taps.
     */
    private val onClickListener = View.OnClickListener { v ->
        MyConstants.GOODS_PAY_SOURCE = ""
        MyConstants.GOODS_PAY_SOURCE_DOID = ""
        // A pending master agreement blocks all five tabs, including home.
        if (
            (
            v == findViewById<MyFrameLayout>(R.id.button0) ||
                v == findViewById<MyFrameLayout>(R.id.button1) ||
                v == findViewById<MyFrameLayout>(R.id.button2) ||
                v == findViewById<MyFrameLayout>(R.id.button3) ||
                v == findViewById<MyFrameLayout>(R.id.button4)
            ) &&
            isMasterServiceAgreementBlocking()
        ) {
            return@OnClickListener
        }
        // Tabs 1 to 4 need login; when needLoginIISuccessCallback() returns true the tap is
        // dropped and index is unchanged.
        if (
            (
            v == findViewById<MyFrameLayout>(R.id.button1) ||
                v == findViewById<MyFrameLayout>(R.id.button2) ||
                v == findViewById<MyFrameLayout>(R.id.button3) ||
                v == findViewById<MyFrameLayout>(R.id.button4)
            ) &&
            needLoginIISuccessCallback()
        ) {
            return@OnClickListener
        }
        // True unless the tab being opened is the message tab (3).
        MyConstants.MAIN_EASE_NOTIFICATION_OPEN = v != findViewById<MyFrameLayout>(R.id.button3)
        // Maps the tapped button to its tab index; the message tab also refreshes the conversation
        // list at once.
        when {
            v == findViewById<MyFrameLayout>(R.id.button0) -> {
                index = 0
            }

            v == findViewById<MyFrameLayout>(R.id.button1) -> {
                index = 1
            }

            v == findViewById<MyFrameLayout>(R.id.button2) -> {
                index = 2
                // The find-master fragment is asked to fetch its own reward layer when its tab is
                // chosen.
                if (arrayFragment.size > 3 && arrayFragment[2] is FindMasterFragment) {
                    (arrayFragment[2] as FindMasterFragment).getUserRewardLayer()
                }
            }

            v == findViewById<MyFrameLayout>(R.id.button3) -> {
                index = 3
                refreshChatList()
            }

            v == findViewById<MyFrameLayout>(R.id.button4) -> {
                index = 4
            }
        }
        // After index changes, the tap is tracked, the status bar text is set dark, the fragment
        // is switched and a reward layer is requested for the new tab.
        trackTitleBarClick(v)
        setStatusTextColorIsBlack(true)
        refreshFragment()
        getUserRewardLayer()
    }

    private val timer = Timer()
    /**
     * Points at the shared CommonDialog.instance, resolved on first access.
     */
    val networkDialog: CommonDialog by lazy { CommonDialog.instance }

    /**
     * Built with this activity; added to the IM chat manager by registerChatListListener and
     * removed in onDestroy.
     */
    private val chatListListener = ChatListListener(this)
    /**
     * "1" means the grab-order entrance is on for this master; any other value hides the entrance
     * and its badge.
     */
    private var grabbingRoomStatus: String = "0"

    /**
     * Set just before the first observe call, so the grabbing-room observer is attached only once.
     */
    private var grabbingRoomObserverRegistered = false
    /** 抢房入口角标数 */
    private var grabbingRoomBadgeCount = 0
    private var isPlay:Boolean = false
    /**
     * Created in onCreateV; onStart and onDestroy forward to its onStart and onStop.
     */
    private var jPluginPlatformInterface : JPluginPlatformInterface? = null


    /**
     * Cleared only by the ivCancle tap and read in switchFragment.
     */
    var kan:Boolean = true
    /**
     * The order id from the last BoxEventBean, reused when the box dialog's button asks for
     * surpriseBox2.
     */
    private var userEvaluateDoid:String = ""
    /**
     * Sender of the grab prompt; the success dialog opens a chat with this user.
     */
    private var grabbingUid:String = ""
    /**
     * Sent as doid when the slider completes a grab.
     */
    private var grabbingDoId:String = ""
    /**
     * Opened through goNextPage from the grab-fail dialog's button.
     */
    var grabbRoom: String = ""
    var headsetPlugReceiver: HeadsetPlugReceiver? = null

    /**
     * Registered once from onCreateV and unregistered in onDestroy.
     */
    private fun registerHeadsetPlugReceiver() {
        headsetPlugReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.HEADSET_PLUG")
        registerReceiver(headsetPlugReceiver, filter)
    }

    /**
     * Follows the HEADSET_PLUG broadcast: state 0 (unplugged) stops voice-message playback, and
     * state 1 (plugged) moves playback to the headset.
     */
    class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "state" extra are ignored; other state values do nothing.
            if (intent.hasExtra("state")) {
                when {
                    intent.getIntExtra("state", 0) == 0 -> {
                        EaseChatRowVoicePlayer.getInstance(context).stop()

                    }
                    intent.getIntExtra("state", 0) == 1 -> {
                        EaseChatRowVoicePlayer.getInstance(context).changeToHeadset()
                    }
                }
            }
        }
    }

    /**
     * Also the delay in milliseconds between the alert sound and the grab dialog in
     * showGrabbingDialog.
     */
    var voiceTime = 0 // 铃声播放时间

    /**
     * Registered and unregistered only on request through Mp3BroadcastBean events.
     */
    private val mp3Broadcast: Mp3NotificationClickBroadcastReceiver by lazy { Mp3NotificationClickBroadcastReceiver() }

    /**
     * Non-null while the auth prompt is up, so repeated "1" values do not stack dialogs.
     */
    private var alipayAuthDialog: AlipayAuthDialog? = null



    private fun notificationOpen(intent: Intent?) {

        // A Serializable under "KEY" is used as-is. Otherwise the data URI string is read, or the
        // "JMessageExtra" extra when that is empty, and parsed as JSON below.
        var serializableExtra: Serializable? = intent?.getSerializableExtra("KEY")
        var strExtra = ""
        if (serializableExtra==null){
            strExtra=intent?.data?.toString() ?: ""
            if (TextUtils.isEmpty(strExtra)){
                // Example: an intent with no data URI but with a JMessageExtra string uses that
                // string.
                strExtra=intent?.extras?.getString("JMessageExtra") ?: ""
            }
        }

        Log.e("onNewIntent", "notificationOpen: $strExtra")


        var notificationDetailsStr=""
        var n_title=""
        var msg_id=""
        if (serializableExtra==null&&!TextUtils.isEmpty(strExtra)){
            // Text that is not JSON ends the method quietly, and so does JSON without n_extras.
            val json = try { JSONObject(strExtra) } catch (e: Exception) { return }
            notificationDetailsStr = json.optString("n_extras")
            if (TextUtils.isEmpty(notificationDetailsStr))return

            try {
                // JSONObject.getString throws when n_title, n_content or msg_id is missing; the
                // catch then returns without saving or navigating.
                n_title = json.getString("n_title") ?: ""
                val n_content = json.getString("n_content") ?: ""
                msg_id = json.getString("msg_id")
                val sysNotificationEntity = SysNotificationEntity()
                sysNotificationEntity.title = n_title
                sysNotificationEntity.content = n_content
                sysNotificationEntity.createTime = System.currentTimeMillis()
                sysNotificationEntity.extraStr = notificationDetailsStr
                // Saved as already read, stamped with the current time and keyed by the push
                // msg_id, for the current user.
                sysNotificationEntity.isRead = "1"
                sysNotificationEntity.userId = G_UID
                sysNotificationEntity.sysId = "$msg_id"
                sysNotificationEntity.save()


                // n_extras is then parsed into the NotificationBean that drives navigation.
                serializableExtra = GsonUtils.fromJson(
                    notificationDetailsStr,
                    NotificationBean::class.java
                )

            } catch (e: Exception) {
                return
            }
        }




        // Only a NotificationBean navigates; a Serializable of any other type is ignored.
        if (serializableExtra is NotificationBean){
            try{
                // An empty or null pagetype ends the method.
                val pagetype = serializableExtra.pagetype ?: ""
                if (pagetype == "") {
                    return
                }

                when (pagetype) {
                    "7", "14", "OPEN_MAIN_PAGE_VAL" -> {
                        // 这几类页面不需要先登录
                    }
                    else -> if (needLoginIISuccessCallback())return
                }

                // A null idSTR becomes "" when handed to goJumpPage.
                val idSTR = serializableExtra.idSTR

                val activity = this
                val pageType = pagetype
                val myId = idSTR ?: ""

                // Navigation waits 300 ms and is dropped if the activity has died by then.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(activity)){
                        return@postDelayed
                    }
                    // Pagetypes "16", "999" and "1000" select tabs 1, 3 and 4 through
                    // performClick, so tab guards still apply.
                    when (pageType) {
                        "16" -> {
                            findViewById<MyFrameLayout>(R.id.button1).performClick()
                            return@postDelayed
                        }
                        "999" -> {
                            findViewById<MyFrameLayout>(R.id.button3).performClick()
                            return@postDelayed
                        }
                        "1000" -> {
                            findViewById<MyFrameLayout>(R.id.button4).performClick()
                            return@postDelayed
                        }
                    }

                    // Any other pagetype, such as "7" with id "42", goes to goJumpPage("7", "42").
                    activity.goJumpPage(pageType, myId)

                }, 300)


            }catch (e:Exception){

            }
        }




    }

    /**
     * Removes the sticky event of this type so it is not delivered again; the bean itself is not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GetTaiJiZhu(bean: GetTaiJiZhu) {
        EventBus.getDefault().removeStickyEvent(GetTaiJiZhu::class.java)
    }



    /**
     * Any ToAppStore event, even null, opens the store dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toAppStore(b: ToAppStore?) {
        toAppStore()
    }

    /**
     * 应用市场
     */
    fun toAppStore() {

        // 获取当前Activity，确保Dialog的Context是有效的Activity
        val activity = ActivityUtils.getTopActivity() ?: run {
            ToastUtils.showShort("无效的上下文")
            return
        }

        // 检查Activity是否已销毁
        if (activity.isDestroyed) {
            ToastUtils.showShort("无效的上下文")
            return
        }

        // 创建并显示Dialog
        val dialog = ToAppStoreDialog.getInstance(activity) ?: run {
            ToastUtils.showShort("对话框创建失败")
            return
        }

        // The dialog is hosted by the top activity, which may be another screen.
        dialog.show()

        // 设置按钮点击事件
        dialog.onClick {
            // The market intent runs in a new task; if no app can handle it, a toast is shown
            // instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("market://details?id=com.example.app")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("无法找到应用市场或应用详情页")
            } catch (e: Exception) {
                ToastUtils.showShort("打开应用市场失败")
            }
            // IS_HP becomes 2 on every button press, whether or not the market opened, so onResume
            // stops re-opening this dialog once it is no longer 1.
            MyConstants.IS_HP = 2
        }
    }

    /**
     * Runs on a plain background thread, since AdvertisingIdClient.getAdvertisingIdInfo blocks and
     * may not be called on the main thread.
     */
    private fun getAdvertisingId() {
        Thread {
            try {
                // Any failure, including a null id hitting !!, leaves ADID as it was.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext )
                val adId = adInfo.id!!
                ADID = adId
            } catch (e: Exception) {
            }
        }.start()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

        // Called with null, so the cached MyConstants.SYSTEM_BEAN is saved again, or nothing
        // happens when there is none.
        persistLatestSystemInfoToDb(null)

            // The channel comes from manifest meta-data "UMENG_CHANNEL"; the value "emulator"
            // skips the advertising-id lookup.
            var mUMENG_CHANNEL = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        G_CHANNEL = mUMENG_CHANNEL


        if (!TextUtils.equals(G_CHANNEL, "emulator")) {
            getAdvertisingId()
        }
        //解析传进来的URL
        intent?.let { intent ->
            val strURL = intent.getStringExtra("WEB_URL") ?: ""
            // Both URL extras can open a web page; WEB_URL1 is started before WEB_URL.
            val strURL1 = intent.getStringExtra("WEB_URL1") ?: ""
            if (!TextUtils.isEmpty(strURL1)) {
                startWebViewActivity(this, strURL1)
            }
            if (!TextUtils.isEmpty(strURL)) {
                startWebViewActivity(this, strURL)
            }

        }


        // The launch intent's notification payload is handled before the tab fragments are built,
        // while its navigation waits 300 ms.
        notificationOpen(intent)

        // Cleared so the list holds exactly five fragments in tab order.
        arrayFragment.clear()
        // On restore, fragments the FragmentManager already re-attached under tags "0".."4" are
        // reused, and new ones are built only for missing tags.
        if (savedInstanceState != null) {
            arrayFragment.add(supportFragmentManager.findFragmentByTag("0") ?: NewMainFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("1") ?: NewQuestionFragment())
            // Called between building tabs 1 and 2 to show or hide button1 according to
            // needAudit().
            showButton1()
            arrayFragment.add(supportFragmentManager.findFragmentByTag("2") ?: FindMasterFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("3") ?: EaseConversationListFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("4") ?: MineFragment())

            // index 0 and oldIndex -1 make the refreshFragment call below show home without hiding
            // anything.
            index = 0
            oldIndex = -1
            try {
                // After restore, the mine tab is tapped at 200 ms and the home tab at 300 ms, both
                // through onClickListener, each skipped if the activity is gone.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(this@MainActivity)){
                        return@postDelayed
                    }
                    findViewById<MyFrameLayout>(R.id.button4).performClick()
                }, 200)

                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(this@MainActivity)){
                        return@postDelayed
                    }

                    findViewById<MyFrameLayout>(R.id.button0).performClick()
                }, 300)
            } catch (e: Exception) {
            }

        }
        else {
            // A fresh start builds new fragments; each one is added to the container only when its
            // tab is first shown.
            arrayFragment.add(NewMainFragment())
            arrayFragment.add(NewQuestionFragment())
            showButton1()
            arrayFragment.add(FindMasterFragment())
            arrayFragment.add(EaseConversationListFragment())
            arrayFragment.add(MineFragment())
            // Only a fresh start requests the home reward layer here; the restore path gets one
            // from the delayed home tap.
            getUserRewardLayer()
        }



        // Crash reports are tagged with the current user id, which may be empty.
        CrashReport.setUserId(G_UID)
        // All tab buttons share onClickListener; button3 goes through button3Click, which also
        // adds its double-tap touch handling.
        findViewById<MyFrameLayout>(R.id.button0).setOnClickListener(onClickListener)
        findViewById<MyFrameLayout>(R.id.button1).setOnClickListener(onClickListener)
        findViewById<MyFrameLayout>(R.id.button2).setOnClickListener(onClickListener)
        button3Click()
        findViewById<MyFrameLayout>(R.id.button4).setOnClickListener(onClickListener)
        DoubleUtils.isFastDoubleClick()
        // Shows the fragment for index, which is 0 on both paths here.
        refreshFragment()
        refreshGrabbingRoomEntrance()
        // The listener is an instance field, so it is the same object for the life of the
        // activity.
        addNetworkChangeListener(globalNetworkStatusChangedListener)

        // A failed registration is ignored; onDestroy unregisters the same listener.
        try {
            AppUtils.registerAppStatusChangedListener(appStatusChangeListener)
        } catch (e: Exception) {
        }

        // Created with this activity so onStart and onDestroy can forward to it.
        jPluginPlatformInterface = JPluginPlatformInterface(this@MainActivity)
        /**
         * 注册耳机插拔广播
         */
        registerHeadsetPlugReceiver()

        // Adds the presence listener that keeps online states and the conversation list in step.
        onDeviceCreateV()

        if (!TextUtils.isEmpty(OLD_ROOM_ID)){
        }

        // Requests the push token through HMSPushHelper at the end of creation.
        HMSPushHelper.getInstance().getHMSToken(this)
    }


    /**
     * Tab 1 is hidden whenever needAudit() is true.
     */
    fun showButton1() {
        if (!needAudit()) {
            findViewById<MyFrameLayout>(R.id.button1).visible()
        } else {
            findViewById<MyFrameLayout>(R.id.button1).gone()
        }
    }



    /**
     * Real taps on button3 are handled by a touch listener that consumes every event. Unlike
     * onClickListener, that path does not check agreement blocking, track the tap or request a
     * reward layer.
     */
    private fun button3Click() {
        // Captured by the touch listener, so it persists between taps; it holds the time of an
        // unpaired tap on the already-selected message tab.
        var lastClickTime = 0L
        val doubleClickThreshold = 500L // 双击间隔阈值(毫秒)
        // Switches to the message tab only if login is not required, and turns the in-app
        // notification flag off.
        val onSingleClick: () -> Unit = {
            if (!needLoginIISuccessCallback()) {
                index = 3
                MyConstants.MAIN_EASE_NOTIFICATION_OPEN = false
                setStatusTextColorIsBlack(true)
                refreshFragment()
                // index is 3 at this point, so this is the conversation list fragment.
                val fragment = arrayFragment[index]
                if (fragment is EaseConversationListFragment) {
                    // A freshly added fragment may not be RESUMED yet; in that case load() is
                    // skipped here.
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) { // 确保Fragment处于活动状态
                        fragment.load()
                    }
                }
            }
        }
        // Skipped until the conversation list exists at position 3.
        val onDoubleClick: () -> Unit = onDoubleClick@{
            if (arrayFragment.size < 4){
                return@onDoubleClick
            }
            val fragment = arrayFragment[3]
            if (fragment is EaseConversationListFragment) {
                fragment.navigationBarDoubleClick()
            }
        }


        // A tap is taken by the touch listener below; performClick (push 999, clickButton3) reaches this one.
        findViewById<MyFrameLayout>(R.id.button3).setOnClickListener(onClickListener)
        // Only ACTION_UP counts as a tap; returning true consumes every event, so real taps never
        // reach onClickListener.
        findViewById<MyFrameLayout>(R.id.button3).setOnTouchListener { _, event ->

            if (event?.action == MotionEvent.ACTION_UP){
                val currentTime = System.currentTimeMillis()

                // From another tab, one tap switches; on the message tab itself, taps are paired
                // into double taps.
                if (index!= 3){

                    onSingleClick.invoke()

                }else{


                    // Example: taps at 1000 and 1300 ms are 300 ms apart, under 500, so a double
                    // tap fires and the time resets to 0. A third tap at 1600 ms then only records
                    // its time.
                    if (currentTime - lastClickTime < doubleClickThreshold) {
                        onDoubleClick.invoke()
                        lastClickTime = 0L // 重置时间
                    } else {
                        lastClickTime = currentTime
                    }

                }

            }

            return@setOnTouchListener true
        }
    }




    /**
     * Builds one "key=>value" line per key in keySet order; an empty bundle gives "".
     */
    fun bundleToString(bundle: Bundle): String {
        val sb = StringBuilder()
        val keyset = bundle.keySet()
        if (keyset != null) {
            for (s in keyset) {
                sb.append(s)
                    .append("=>")
                    .append(bundle[s])
                    .append("\n")
            }
        }
        return sb.toString()
    }


    /**
     * Forwards onStart to the plugin interface created in onCreateV.
     */
    override fun onStart() {
        super.onStart()
        jPluginPlatformInterface?.onStart(this)
    }

    /**
     * 从消息中取出非聊天室的会话 id（去重），没有时返回 null
     * @param messages List<EMMessage>?
     */
    internal fun resolveIncrementalConversationIds(messages: List<EMMessage>?): List<String>? {
        // Chat-room messages are dropped. Each other message yields its conversation id, or its
        // sender when the id is empty, and duplicates are removed.
        val ids = messages?.mapNotNull { message ->
            if (message.chatType == EMMessage.ChatType.ChatRoom) {
                null
            } else {
                message.conversationId()?.takeIf { it.isNotEmpty() }
                    ?: message.from?.takeIf { it.isNotEmpty() }
            }
        }?.distinct()
        // Example: messages in conversations "u1", "g1", "u1" and one chat room give ["u1","g1"];
        // a null list or chat-room-only input gives null.
        return if (ids.isNullOrEmpty()) null else ids
    }

    /**
     * 会话列表页是否正在显示
     */
    private fun isConversationListFragmentShowing(): Boolean {
        // The list fragment must exist at position 3, be attached and visible, and also not be
        // flagged hidden by its own field.
        if (arrayFragment.size <= 3) return false
        val fragment: Fragment = arrayFragment[3]
        return fragment is EaseConversationListFragment
                && fragment.isAdded && fragment.isVisible && !fragment.isHidden && !fragment.hidden
    }

    /**
     * 环信重连后同步会话，完成后通知会话列表并执行额外回调
     * @param extraAfterRefresh (() -> Unit)?
     */
    internal fun syncConversationPinAfterImReady(extraAfterRefresh: (() -> Unit)? = null) {
        // Reports whether the server sync succeeded. The activity is checked first, and the list
        // notification and the extra step then run on the UI thread.
        syncMasterMessagesAfterImReconnect { synced: Boolean ->
            if (!ActivityUtils.isActivityAlive(this)) return@syncMasterMessagesAfterImReconnect
            runOnUiThread {
                notifyConversationListServerSyncFinished(synced)
                extraAfterRefresh?.invoke()
            }
        }
    }

    /**
     * Does nothing unless position 3 holds the conversation list; errors are logged.
     */
    private fun notifyConversationListServerSyncFinished(synced: Boolean) {
        try {
            if (arrayFragment.size <= 3) return
            val mConversationListFragment = arrayFragment[3] as? EaseConversationListFragment ?: return
            // When the fragment is not attached yet, a successful sync marks a pending refresh,
            // and a failed one is dropped.
            if (!mConversationListFragment.isAdded) {
                // 页面未添加时，等显示后再刷新
                if (synced) {
                    mConversationListFragment.markPendingRefreshAfterServerSync()
                }
                return
            }
            // Attached fragments get the result directly, success or not.
            mConversationListFragment.onConversationServerSyncFinished(synced)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 推送通知对话列表
     * @param needRefreshListener Boolean
     * @param incrementalConversationIds Collection<String>?
     */
    internal fun refreshChatList(
        needRefreshListener: Boolean = false,
        incrementalConversationIds: Collection<String>? = null
    ) {
        // The list refreshes only while it is on screen; with no ids given, null is passed on as
        // the id set.
        try {
            if ((arrayFragment.size > 3) && (arrayFragment[3] is EaseConversationListFragment)) {
                val mConversationListFragment = arrayFragment[3] as EaseConversationListFragment
                if (isConversationListFragmentShowing()) {
                    // needRefreshListener first runs registerChatListListener, which adds the
                    // listeners only once but can start an IM login.
                    if (needRefreshListener) {
                        registerChatListListener()
                    }
                    mConversationListFragment.refresh(incrementalConversationIds)
                }
            }
        } catch (ignored: Exception) {
        }
        // The unread badge is refreshed every time, even when the list refresh threw or was
        // skipped.
        refreshAllNotReadMsg()
    }

    /**
     * 更新在线状态
     * @param ob OnLineStatusBean?
     */
    internal fun refreshChatListOnLineStatus(ob: OnLineStatusBean?) {

        // Online state reaches the list only when it is attached and a fragment is registered
        // under the current tab's tag; the unread badge is refreshed either way.
        try {
            if ((arrayFragment.size > 3) && (arrayFragment[3] is EaseConversationListFragment)) {
                val mConversationListFragment = arrayFragment[3] as EaseConversationListFragment?
                if (mConversationListFragment == null) return
                val tag: Fragment? =
                    supportFragmentManager.findFragmentByTag(index.toString())
                if (tag != null&&mConversationListFragment.isAdded) {
                    mConversationListFragment.refreshOnLineStatus(ob)
                }
            }
        } catch (ignored: Exception) {
        }

        refreshAllNotReadMsg()
    }

    /**
     * Shows the pushed message as a custom toast for 5 seconds on the top activity, falling back
     * to this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushMessage(pushMessage: SysMessageNotificationEntity?) {
        if (pushMessage == null) return
        val topActivity = ActivityUtils.getTopActivity() ?: this
        if(!ActivityUtils.isActivityAlive(topActivity)) return
        // The extra is parsed with JsonUtils; missing keys give "" or 0.
        val extraStr = pushMessage.extraStr.toString()
        //提取数据
        val pagetype = JsonUtils.getString(extraStr, "pagetype", "") //提取页面
        val idSTR = JsonUtils.getString(extraStr, "idSTR", "")   //提取id
        val iocn = JsonUtils.getString(extraStr, "iocn", "")   //提取图标
        // purpose 1 marks a grab-room notice.
        val purpose = JsonUtils.getInt(extraStr, "purpose", 0)   //1抢单间提示
        // 执行通知
        MyToastUtils.showCustomToastType2(topActivity,pushMessage.content?:"",5 * 1000L,pushMessage.title?:"",pic=iocn,onToastClick= {
        })
        // The badge grows only for masters whose grab entrance is on.
        if(purpose==1)incrementGrabbingRoomBadge()
    }

    /**
     * Any non-null system notification only refreshes the chat list and the unread badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(sysNotificationEntity: SysNotificationEntity? = null) {
        if(!ActivityUtils.isActivityAlive(this))
            return
        if (sysNotificationEntity==null)
            return
         refreshChatList()
    }


    /**
     * A null IsClaim counts as 1, so the item's coupons are requested first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun clickDialog(bean: UserRewardLayerBean?) {
        bean?.run {
            dialogCenterClick(this, bean.IsClaim ?: 1)
        }
    }

    /**
     * Shows reward layers one after another. Each dialog's close callback shows the next layer
     * taken from the head of userRewardList. Example: [a,b,c] shows a, then b, then c.
     */
    private fun showJLDialog(data: UserRewardLayerBean?) {
        data?.apply {
            showDialog(this) { is_close, item ->
                if (!is_close) dialogCenterClick(item, data.IsClaim ?: 1)
                // An item not closed by the user is handled by dialogCenterClick before the next
                // one appears.
                val totalSize: Int = userRewardList?.layer?.size ?: 0
                if (totalSize > 0) {
                    showJLDialog(userRewardList?.layer?.removeAt(0))
                }
            }
        }
    }

    /**
     * 收到 TeacherSayBean 时点击 button2
     * @param bean TeacherSayBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: TeacherSayBean?) {

        // Goes to the find-master tab through the normal click path, so login and agreement checks
        // apply.
        findViewById<MyFrameLayout>(R.id.button2).performClick()
    }

    /**
     * 刷新用户次数
     * @param bean RefreshUserNumberBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getUserNumber(bean: RefreshUserNumberBean?) {

        // Any RefreshUserNumberBean, even null, reloads the user number.
        getUserNumber()
    }

    /**
     * 所有消息已读：刷新未读数，会话列表显示时刷新会话列表
     * @param event MarkAllMessagesReadEvent?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarkAllMessagesRead(event: MarkAllMessagesReadEvent?) {
        // Null events are ignored; the list is refreshed only when logged in and on screen.
        if (event == null) return
        refreshAllNotReadMsg()
        if (isLogin() && isConversationListFragmentShowing()) {
            refreshChatList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: LoginHxBean?) {

        // The IM login callback is moved to the UI thread. After a success toast, MainActivity is
        // started again.
        loginEM(G_UID) {
            runOnUiThread {
                hideLoading2()
                showShortMsg(
                    "登录成功"
                )
                LogUtils.e("环信登录成功","老用户正常登录")
                //登录成功重新启动Activity
                ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    /**
     * 开启抢单间弹窗机会
     * @param bean GetOpportunityBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: GetOpportunityBean?) {

        // The dialog is shown on the top activity before its texts are set.
        GetOpportunityDialog().apply {
            showInActivity(ActivityUtils.getTopActivity())
            // The bean, its redPacketNumber and its title must be non-null, or !! throws.
            tvNum(bean?.redPacketNumber!!)
            tvContent(bean?.title!!)
            setBlock {
            }
        }
    }

    /**
     * 会员升级弹窗
     * @param bean MemberUpGradeBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: MemberUpGradeBean?) {

        // The bean and its title must be non-null.
        MemberUpGradeDialog().apply {
            showInActivity(ActivityUtils.getTopActivity())
            tvNum(bean?.title!!)
            setBlock {
            }
        }
    }

    /**
     * Claim 1 requests the item's coupons. On getCouponSuccess the observer calls back with claim
     * 0 for clickDialogBean, which then navigates.
     */
    private fun dialogCenterClick(data: UserRewardLayerBean?, is_claim: Int = 1) {
        clickDialogBean = data
        if (is_claim == 1) {
            val map = HashMap<String, String>()
            map["tid"] = data?.TID ?: ""
            map["id"] = data?.ID ?: ""
            vm?.getUserRewardCoupons(map)
        } else {
            // Urls "108" and "109" are handled by the home fragment's nineNineOrder with the
            // item's Type, and a null Type arrives as "null". Every other Url goes to
            // jumpToActivity.
            if (TextUtils.equals(data?.Url, "108") || TextUtils.equals(data?.Url, "109")) {
                if (arrayFragment[0] is NewMainFragment) {
                    (arrayFragment[0] as NewMainFragment).nineNineOrder(data?.Type.toString())
                }
            } else {
                jumpToActivity(data)
            }
        }
    }




      /**
       * Only masters are affected. Value "1" shows the auth dialog once, and its confirm opens the
       * auth activity; any other value, including null, dismisses and clears it.
       */
      fun showAlipayDialog(alipayAuthorize: String? = null) {

        if (IS_MASTER) {
            when (alipayAuthorize) {
                "1" -> {
                    alipayAuthDialog ?: run {
                        alipayAuthDialog = showAlipayAuthAccountDialog(this){
                            startAliAuthActivity(this)
                        }
                    }
                }
                else -> {
                    alipayAuthDialog?.dismiss()
                    alipayAuthDialog = null
                }
            }
        }
    }

    /**
     * 接受支付宝授权
     */
      private fun onAlipayAuthCode(
        ctxRef: WeakReference<MainActivity>,
        activity: MainActivity,
        resultCode: Int,
        resultStr: String?,
        bundle: Bundle
    ) {
        // Runs only while the weak reference still holds the activity. A missing or non-string
        // "auth_code" becomes "", and resultCode and resultStr are not read.
        ctxRef.get()?.let {
            val authCode = bundle["auth_code"] as? String ?: ""
            val map = HashMap<String, String>()
            map["code"] = authCode
            activity.vm?.masterAlipayAuthorize(map)
        }
    }





    private fun refreshAllNotReadMsg() {
        // Runs posted on the badge view and does nothing if the view is missing. The count comes
        // from getNotReadAllMsg's callback.
        findViewById<MyTextView>(R.id.all_not_read_msg)?.post {
            var total = 0
            getNotReadAllMsg { num ->
                total = num
                findViewById<MyTextView>(R.id.all_not_read_msg)?.apply {
                    text = total.toString()
                    // Example: 3 unread shows "3"; 0 hides the badge.
                    visibility = if (total > 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Views other than the five tabs return without tracking.
     */
    private fun trackTitleBarClick(v: View) {
        val barName = when (v) {
            findViewById<MyFrameLayout>(R.id.button0) -> "首页"
            findViewById<MyFrameLayout>(R.id.button1) -> "社区"
            findViewById<MyFrameLayout>(R.id.button2) -> "找老师"
            findViewById<MyFrameLayout>(R.id.button3) -> "消息"
            findViewById<MyFrameLayout>(R.id.button4) -> "我的"
            else -> return
        }
        UMEngBurialPoint.trackAddUid(this, "title_bar", hashMapOf("bar_name" to barName))
    }

    /**
     * switchFragment must run first, because it reads oldIndex to hide the old tab, and
     * updateBottomStyle then overwrites oldIndex.
     */
    private fun refreshFragment() {
        switchFragment()
        updateBottomStyle()
    }

    private fun updateBottomStyle() {
        // The bottom menu's children must follow tab order. Example: moving from 0 to 3 deselects
        // every child of item 0, selects every child of item 3 and sets oldIndex to 3.
        if (oldIndex == index) return
        val bottomMenu = findViewById<MyLinearLayout>(R.id.main_bottom_menu)
        (bottomMenu.getChildAt(index) as ViewGroup).apply {
            if (oldIndex != -1) {
                // Deselect every child of the previously selected tab
                (bottomMenu.getChildAt(oldIndex) as ViewGroup).apply {
                    val oldChildCount = childCount
                    if (oldChildCount > 0) {
                        for (idx in 0 until oldChildCount) {
                            getChildAt(idx).isSelected = false
                        }
                    }
                }
            }
            val childCount2 = childCount
            if (childCount2 > 0) {
                for (idx in 0 until childCount2) {
                    getChildAt(idx).isSelected = true
                }
            }
        }
        oldIndex = index
    }

    override fun initObserver() {
        // Any new modal list only triggers a queue drain; the queue itself is read from vm.
        vm?.indexModalsLiveData?.observe(this) {
            tryShowNextIndexModalFromQueue()
        }
        // Payment context shows payDialog; a created order is paid by balance or by a fetched pay
        // message; the pay data is handed to payDialog.pay. A balance success becomes a PaySuccess
        // with platform "YE".
        orderViewModel.liveData.observe(this) {
            it?.paymentContextBean?.let {
                paymentContextBean = it
                payDialog?.show()
                payDialog?.setPaymentContext(it)
            }
            it?.ddCreateOrderBean?.let {
                orderId = it.doid
                // payByBalance decides the route; payDialog is dismissed after either request is
                // sent.
                if (payDialog?.payByBalance() == true) {
                    orderId?.let { goPayBalance(it) }
                } else {
                    orderId?.let { getPayMsg(it) }
                }
                payDialog?.dismiss()
            }
            it?.payResultDataVo?.let {
                hideLoading2()
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it?.payBalanceSuccess?.let {
                hideLoading2()
                if (it) {
                    // Calls paySuccess directly rather than through EventBus, so its
                    // PAY_HOME_POP_UP check still applies.
                    PaySuccess().also { paySuccess ->
                        paySuccess.platform = "YE"
                    }.let {
                        paySuccess(it)
                    }
                }
            }
        }
        // vm results: reward layers, coupon claims, order assignment, durations, red-packet ids,
        // auth results and service-agreement events.
        vm?.liveData?.observe(this) {
            it?.userRewardLayerList?.let { data ->
                userRewardList = data
                // A non-empty list starts the showJLDialog chain with its first layer.
                val size = userRewardList?.layer?.size ?: 0
                if (size > 0) {
                    showJLDialog(userRewardList?.layer?.removeAt(0))
                }
            }
            // The coupon was claimed, so the same item is now handled as claim 0, which navigates.
            it?.getCouponSuccess?.let {
                dialogCenterClick(clickDialogBean, 0)
            }
            // Guide state is cleared before the chat with the assigned teacher is opened.
            it?.assignOrdersBean?.let { data ->
                goneGuide()
                startChatActivity(this, data.muid)
            }
            it?.durationBean?.let { this.durationBean = it }
            // Opens WelfareBagActivity with the new ids and an empty "oldids".
            it?.NextRedPacketId?.let { ids ->
                this.startActivity(
                    Intent(
                        this,
                        WelfareBagActivity::class.java
                    ).putExtra("ids", ids).putExtra("oldids", "")
                )
            }
            it?.aliAuthSuccess?.let {
                if (it) {
                    alipayAuthDialog?.dismiss()
                    alipayAuthDialog = null
                }
            }
            // Posted, so the agreement check runs after this observer returns.
            it?.serviceAgreementLoaded?.let {
                Handler(Looper.getMainLooper()).post { tryShowNextServiceAgreement() }
            }
            // The result carries the agreed id, which is matched against the pending one.
            it?.agreeServiceAgreementSuccess?.let {
                onMasterServiceAgreementAccepted(it)
            }
        }
    }

    /**
     * Resets the guide markers to "no guide".
     */
    private fun goneGuide() {
        MyConstants.ZYPAGE = -1
        MyConstants.IS_ZY = 0
    }

    /**
     * Any auth success closes and forgets the auth dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliPayAuthResultSuccess(bean: AuthResultSuccess) {
        alipayAuthDialog?.dismiss()
        alipayAuthDialog = null
    }

    /**
     * Sticky: the bean is stored, update rules applied and the data persisted. The sticky copy is
     * then removed so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getSystemInfo(system: SystemInfoBean?) {
        this.system = system
        system?.let {
            applyAppUpdateConfig(it)
            persistLatestSystemInfoToDb(it)
        }
        // A null bean sets the pay app id to "".
        KEYS.WECHAT_APPID = system?.GaorenhuiWeChatPayAappid ?: ""
        setOrderWebViewPayUrl()
        EventBus.getDefault().removeStickyEvent(system)
    }

    /**
     * The bean and its title must be non-null; the dialog's action opens the coupon list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitEventFun(bean: CouponReceiveBean?) {
        val dialog = CouponReceiveDialog()
        dialog.showInActivity(ActivityUtils.getTopActivity())
        dialog.tvNum(bean?.title!!, bean!!.amount, bean.limitAmount, bean.couponStr)
        dialog.setBlock {
            startCouponListActivity(this)
        }
    }

    /**
     * The bean and its title must be non-null; the dialog's action does nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitEventFun(bean: SaHuaBean?) {
        val dialog = SaHuaDialog()
        dialog.showInActivity(ActivityUtils.getTopActivity())
        dialog.tvNum(bean?.title!!, bean!!.url)
        dialog.setBlock {
        }
    }

    /**
     * Forwards the five study fields unchanged to vm.collegeStudy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collegeStudy(bean: CollegeStudyBean) {
        val map = HashMap<String, String>()
        map["oid"] = bean.oid
        map["cid"] = bean.cid
        map["kid"] = bean.kid
        map["study_time"] = bean.study_time
        map["is_finish"] = bean.is_finish
        vm?.collegeStudy(map)
    }




    /**
     * A given bean wins over the cached MyConstants.SYSTEM_BEAN and becomes the new cache; with
     * neither, nothing is saved.
     */
    private fun persistLatestSystemInfoToDb(source: SystemInfoBean?) {
        val latest = source ?: MyConstants.SYSTEM_BEAN ?: return
        MyConstants.SYSTEM_BEAN = latest
        saveSystemInfoData(latest)
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onSystemConfigDailyRefreshed(event: SystemConfigDailyRefreshedEvent?) {
        event ?: return
        // Removed before the login check, so a daily refresh is handled at most once even when
        // logged out.
        EventBus.getDefault().removeStickyEvent(event)
        if (!isLogin() || TextUtils.isEmpty(G_UID)) return
        // Modals are reloaded for the new day, and a drain is posted in case the queue already has
        // items.
        vm?.reloadIndexModalsAfterDailyConfig()
        Handler(Looper.getMainLooper()).post { tryShowNextIndexModalFromQueue() }
    }

    //获取未支付订单
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun register2Fun(rBean: Register2Bean?) {
        // A count of "0" or null shows nothing; the sticky event is removed either way.
        if (rBean?.unpaidOrderNumber != null && rBean.unpaidOrderNumber != "0") {
            showNoPayOrderDialog()
        }
        EventBus.getDefault().removeStickyEvent(rBean)
    }

    /**
     * Sticky login handler: it resets per-account state, then restarts online reporting, chat and
     * the modal or agreement flows.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun loginSuccessFun(loginSuccessBean: LoginSuccessBean) {
        try {
            // An early return here still reaches the finally block, so the sticky event is always
            // removed.
            if (!ActivityUtils.isActivityAlive(this)) return
            // Marks that system info is still to be applied for this login;
            // applySystemBeanDailyRewardGate clears it.
            pendingMainBeanDailyGate = true
            // Clears cached home data, then asks the home, find-master and mine fragments, where
            // present, to clear what the previous account left on screen.
            vm?.clearHomeMainBeanCacheForLoginSession()
            (arrayFragment.getOrNull(0) as? NewMainFragment)?.onAccountSwitchClearHomeUi()
            (arrayFragment.getOrNull(2) as? FindMasterFragment)?.onAccountSwitchClearMasterUi()
            (arrayFragment.getOrNull(4) as? MineFragment)?.onAccountSwitchClearMineUi()
            // 换号后同步抢单页
            syncGrabbingRoomOnAccountSwitch()
            // 登录成功后同步消息页
            syncMessagePageOnAccountSwitch()
            // 首页广告条：延迟恢复轮播
            window?.decorView?.postDelayed({ MainBannerView.resumeTurningIfIdle() }, 400)

            if (isLogin()) {
                val clickIntervalUtil = ClickIntervalUtil()
                clickIntervalUtil.intervalTime = 5000  //设置点击间隔
                clickIntervalUtil.intervalExe {
                    val hashMap = HashMap<String, String>()
                    hashMap["status"] = "1"
                    // durationBean 跟 在线时长有关
                    hashMap["times"] =
                        if (durationBean == null) "0" else durationBean?.times ?: "0"
                    // Reports online status 1 with times from the last durationBean, or "0" when
                    // there is none.
                    vm?.postDuration(hashMap)
                }
            }

            // The service account and its status follow the newly logged-in user.
            MyConstants.ADMIN = G_SERVICE

            followAdminStatus()

            val time: Long = System.currentTimeMillis()
            // Example: two logins 3 s apart run refreshChatList(true) only for the first, because
            // 3000 ms is not over 5000.
            if (time - lastRefreshTime > 5 * 1000) {//设置刷新间隔
                lastRefreshTime = time
                refreshChatList(true)
            }

            // The login response's unpaid count decides in the same way as register2Fun.
            if (loginSuccessBean.loginBean?.UnpaidOrderNumber != null &&
                    loginSuccessBean.loginBean?.UnpaidOrderNumber != "0") {
                showNoPayOrderDialog()
            }

            // 登录后切回首页并刷新
            if (index != 0) {
                // Moves straight to home without going through onClickListener, so no tracking or
                // pay-source reset happens.
                index = 0
                refreshFragment()
            }
            // Masters load their agreements and try to show one after 300 ms; the loaded event
            // also triggers a try.
            if (IS_MASTER) {
                vm?.loadMasterServiceAgreement()
                window?.decorView?.postDelayed({ tryShowNextServiceAgreement() }, 300)
            }
        } catch (e: Exception) {
        } finally {
            // Runs on success, on exception and on the early return.
            EventBus.getDefault().removeStickyEvent(loginSuccessBean)
        }
    }

    private fun getUserRewardLayer() {
        if (!isLogin()) return
        val hashMap = HashMap<String, String>()
        // Home asks with pageSource "1", find-master with "3" and mine with "5"; tabs 1 and 3 send
        // an empty map.
        when (index) {
            0 -> hashMap["pageSource"] = "1"
            2 -> hashMap["pageSource"] = "3"
            4 -> hashMap["pageSource"] = "5"
        }
        vm?.getUserRewardLayer(hashMap)
    }

    /**
     * Only logs the value; dialog order is governed by indexModalDialogShowing.
     */
    fun setBusinessDialogShowing(showing: Boolean) {
        Log.d("ygong_log", "setBusinessDialogShowing ignored (modal queue) showing=$showing")
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun commonDialogShowInMainActivityFunc(commonDialogShowInMainActivityBean: CommonDialogShowInMainActivityBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (commonDialogShowInMainActivityBean == null) return
        // Shown 100 ms later on this activity with the shared CommonDialog.
        Handler(Looper.getMainLooper()).postDelayed({
            val networkDialog = CommonDialog.instance
            networkDialog.showInActivity(this)
            // Type 1 becomes a "fill in order info" prompt with no cancel button; other types show
            // the dialog without setting text here.
            if (commonDialogShowInMainActivityBean.type == 1) {
                networkDialog.enterText("去完善")
                networkDialog.title("订单信息未完善，请完善后沟通。")
                networkDialog.cancleGone()
                networkDialog.setOnClick {
                    val orderId = commonDialogShowInMainActivityBean.orderId
                    // An empty or missing orderId makes the button do nothing.
                    if (orderId.isNullOrEmpty()) return@setOnClick
                    startFillOrderInfoActivity(this, orderId)
                }
            }
        }, 100)
    }

    /**
     * Adds a presence listener to the IM client; failures to add it are logged.
     */
    private fun onDeviceCreateV() {
        try {
            EMClient.getInstance().presenceManager().addListener { changePresenceForUser ->
                com.blankj.utilcode.util.LogUtils.e("PresenceUser1111222", com.blankj.utilcode.util.GsonUtils.toJson(changePresenceForUser))
                // Each presence update marks its publisher online when any status value equals 1.
                for (any in changePresenceForUser) {
                    val obe = any as EMPresence
                    val b = obe.statusList
                    var isOnline = false
                    for (s in b) {
                        if (s.value == 1) {
                            isOnline = true
                        }
                    }
                    try {
                        val on = OnLineStatusBean()
                        on.uid = obe.publisher
                        on.onLineStatus = isOnline
                        // The state is cached in MY_ONLINE_MAP, posted as an event and pushed to
                        // the conversation list.
                        this@MainActivity.let { MyConstants.MY_ONLINE_MAP[obe.publisher] = on }
                        EventBus.getDefault().post(on)
                        refreshChatListOnLineStatus(on)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            com.blankj.utilcode.util.LogUtils.e("Presence", "addListener failed: ${e.message}")
        }
    }

    //展示通知框
    private fun initNotificationDialogShow() {
        // getInstance returning null leaves the field unset and returns.
        if (!::openNotificationDialog.isInitialized) {
            openNotificationDialog = OpenNotificationDialog.getInstance(this) ?: return
        }
        if (::openNotificationDialog.isInitialized) {
            if (!openNotificationDialog.isShowing) {
                openNotificationDialog.show()
            }
        }
    }

    //判断是否展示进入系统设置
    private fun showNotificationDialog() {
        // Shows the dialog only while notifications are off; once they are on, a visible dialog is
        // dismissed.
        val areNotificationEnabled = NotificationUtils.areNotificationsEnabled()

        try {
            if (!areNotificationEnabled) { //如果没有开启通知

                val str = G_NOTIFICATION_DIALOG_TIME
                // G_NOTIFICATION_DIALOG_TIME holds "state|millis"; empty means the dialog has
                // never been shown.
                if (str == "") { //如果从来没展示过通知框
                    initNotificationDialogShow()
                } else {
                    // Values without "|" or with more than two parts show nothing.
                    if (str.contains("|")) {
                        val split = str.split("|")
                        if (split.size == 2) {
                            val sX = split[0].toIntOrNull() ?: -1
                            // A state that does not parse (-1) or equals 2 ends here; only state 1
                            // with a time can re-show.
                            if (sX == -1 || sX == 2) { return}

                            val sS = split[1].toLongOrNull() ?: 0L

                            if (sX == 1 && sS!=0L){
                                val intervalTime = System.currentTimeMillis() - sS
                                // Five days is 120 h × 3,600,000 ms = 432,000,000 ms; for example
                                // "1|1000" re-shows once the clock reaches 432,001,000.
                                if (intervalTime >= (24 *5) * 60 *60 *1000){ //间隔五天再展示
                                    initNotificationDialogShow()
                                }
                            }
                        }
                    }
                }
            } else {
                if (::openNotificationDialog.isInitialized) {
                    if (openNotificationDialog.isShowing) {
                        openNotificationDialog.dismiss()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Audit styling: button2 is hidden and the home, message and mine tabs use audit images and
     * text colors.
     */
    fun isAuditFun() {
        findViewById<MyFrameLayout>(R.id.button2)?.gone()
        findViewById<MyImageView>(R.id.mainTabImage).setBackgroundResource(R.drawable.main_button0_img_audit)
        findViewById<MyTextView>(R.id.mainTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
        findViewById<MyImageView>(R.id.msgTabImage).setBackgroundResource(R.drawable.main_button3_img_audit)
        findViewById<MyTextView>(R.id.msgTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
        findViewById<MyImageView>(R.id.mineTabImage).setBackgroundResource(R.drawable.main_button4_img_audit)
        findViewById<MyTextView>(R.id.mineTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
    }

    /**
     * Shows button1 and puts back the normal home, message and mine tab images and colors.
     */
    fun auditSuccess() {
        findViewById<MyFrameLayout>(R.id.button1)?.visible()
        findViewById<MyImageView>(R.id.mainTabImage).setBackgroundResource(R.drawable.main_button0_img)
        findViewById<MyTextView>(R.id.mainTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
        findViewById<MyImageView>(R.id.msgTabImage).setBackgroundResource(R.drawable.main_button3_img)
        findViewById<MyTextView>(R.id.msgTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
        findViewById<MyImageView>(R.id.mineTabImage).setBackgroundResource(R.drawable.main_button4_img)
        findViewById<MyTextView>(R.id.mineTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
    }

    /**
     * Bottom space of 55 dp, presumably matching the tab bar.
     */
    override fun bottomSpace(): Int = getDp(55)

    private fun getSequence(): Int {
        // MMddHHmmss as an Int, so March 15 14:25:30 gives 315142530; the largest value,
        // 1231235959, fits in an Int.
        val sequence = SimpleDateFormat("MMddHHmmss").format(Date()).toInt()
        return sequence
    }

    /**
     * 获取用户数量
     */
    private fun getUserNumber() {
        // Forwarded to vm; it is called from onResume and on RefreshUserNumberBean.
        vm?.userNumber()
    }

    /**
     * 首页可见后调用：已登录则拉取首页弹窗队列并顺序展示；未登录不做请求。
     */
    fun onHomeVisibleForIndexModalQueue() {
        // Does nothing when logged out or without a user id.
        if (!isLogin() || TextUtils.isEmpty(G_UID)) return
        // Loads are asynchronous. The posted tries act on whatever is already queued, and the
        // observers try again when the data arrives.
        if (IS_MASTER) {
            vm?.loadMasterServiceAgreement()
            Handler(Looper.getMainLooper()).post { tryShowNextServiceAgreement() }
        }
        vm?.loadIndexModals()
        Handler(Looper.getMainLooper()).post { tryShowNextIndexModalFromQueue() }
    }




    /** 大师端已登录时：服务协议弹窗显示中或协议队列未处理完，则不展示首页插层 */
    private fun isMasterServiceAgreementBlocking(): Boolean =
        IS_MASTER && isLogin() && (
            serviceAgreementDialogShowing ||
                !vm?.serviceAgreementQueue.isNullOrEmpty()
            )

    /**
     * Shows the head agreement only if none is on screen, the user is a logged-in master, the
     * activity is started and alive, and home is resumed and visible.
     */
    private fun tryShowNextServiceAgreement() {
        if (serviceAgreementDialogShowing) return
        if (!IS_MASTER || !isLogin()) return
        if (!lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
        if (!ActivityUtils.isActivityAlive(this@MainActivity)) return
        // Stops when position 0 is not a NewMainFragment.
        val home = arrayFragment.getOrNull(0) as? NewMainFragment ?: return
        if (!home.isResumed || home.isHidden) return
        // The head stays in the queue until an agree succeeds; an empty queue ends here.
        val item = vm?.serviceAgreementQueue?.firstOrNull() ?: return

        // The agreement is always shown over the home tab, which is selected directly if needed.
        if (index != 0) {
            index = 0
            refreshFragment()
        }
        showServiceAgreementDialog(item)
    }

    private fun showServiceAgreementDialog(item: ServiceAgreementItem) {
        // Set before anything else, so a second try during construction returns early.
        serviceAgreementDialogShowing = true
        try {
            // Any earlier agreement dialog is dismissed before the new one takes the field.
            serviceAgreementDialog?.dismiss()
            val agreementDialog = ServiceAgreementDialog()
            serviceAgreementDialog = agreementDialog
            agreementDialog.apply {
                // Agreeing only sends the request; the head is removed later in
                // onMasterServiceAgreementAccepted.
                setOnAgreeListener {
                    pendingAgreeServiceAgreementId = item.ID?.toString().orEmpty()
                    vm?.agreeMasterServiceAgreement(pendingAgreeServiceAgreementId.orEmpty())
                }
                // Clears the dialog reference and the showing flag but not the queue, so a closed
                // but unaccepted agreement shows again on the next try.
                dialogDismissListener {
                    // 仅“同意成功”后移动 head（由 agreeMasterServiceAgreement + onMasterServiceAgreementAccepted 负责）。
                    // 取消/拒绝不移动 head。
                    serviceAgreementDialog = null
                    serviceAgreementDialogShowing = false
                }
                showInActivity(this@MainActivity)
                // Not cancelable, so it cannot be dismissed with back or an outside touch.
                cancelable(false)
                setAgreement(item)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "showServiceAgreementDialog failed", e)
            // A failed show clears the flag so later tries are not blocked.
            serviceAgreementDialogShowing = false
        }
    }

    private fun onMasterServiceAgreementAccepted(agreedId: String) {
        // Results with no pending id or a different id are ignored. Example: pending "12" with
        // result "13" does nothing.
        if (pendingAgreeServiceAgreementId.isNullOrEmpty() || pendingAgreeServiceAgreementId != agreedId) return
        pendingAgreeServiceAgreementId = null

        // Only here does the agreement queue advance.
        vm?.removeHeadServiceAgreement()
        // Dismiss current dialog. dialogDismissListener will set serviceAgreementDialogShowing=false.
        serviceAgreementDialog?.dismiss()
        serviceAgreementDialog = null
        serviceAgreementDialogShowing = false

        // Continue to next queued item (if any).
        Handler(Looper.getMainLooper()).post {
            // Tries the next agreement first; the home modals resume only once no agreement
            // blocks.
            tryShowNextServiceAgreement()
            if (!isMasterServiceAgreementBlocking()) {
                tryShowNextIndexModalFromQueue()
            }
        }
    }

    /**
     * Drains the home modal queue one dialog at a time; the shown item stays at the head until its
     * dialog is consumed.
     */
    private fun tryShowNextIndexModalFromQueue() {
        if (isMasterServiceAgreementBlocking()) return
        if (indexModalDialogShowing) return
        if (!lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
        if (!ActivityUtils.isActivityAlive(this@MainActivity)) return
        val home = arrayFragment.getOrNull(0) as? NewMainFragment ?: return
        if (!home.isResumed || home.isHidden) return

        // Without a view model or a queue there is nothing to show.
        val queue = vm?.indexModalQueue ?: return
        // The loop only advances through removeHeadIndexModal, so both discard branches must
        // remove queue[0].
        while (queue.isNotEmpty()) {
            val m = queue[0]
            // Items whose Status is not 1 are discarded.
            if (m.Status != 1) {
                vm?.removeHeadIndexModal()
                continue
            }
            // Example: [Status 0, Status 1 style 5, Status 1 style 13] drops the first two and
            // shows the daily-reward dialog.
            when (m.LayerStyle) {
                13 -> {
                    showIndexModalDailyReward(m)
                    return
                }
                11 -> {
                    showIndexModalOrderDistribute(m)
                    return
                }
                12 -> {
                    showIndexModalPendingPay(m)
                    return
                }
                9 -> {
                    showIndexModalNewUser(m, home)
                    return
                }
                14 -> {
                    showIndexModalPresaleOrder(m)
                    return
                }
                16 -> {
                    showIndexModalCustomizeLayer(m)
                    return
                }
                else -> {
                    // Unsupported LayerStyle values are discarded, and the loop goes on to the
                    // next item.
                    vm?.removeHeadIndexModal()
                }
            }
        }
    }

    /**
     * Removes the shown item, clears the flag and posts the next try so it runs after the current
     * callback returns.
     */
    private fun finishCurrentIndexModalConsumed() {
        vm?.removeHeadIndexModal()
        indexModalDialogShowing = false
        Handler(Looper.getMainLooper()).post {
            tryShowNextIndexModalFromQueue()
        }
    }

    /**
     * Example: "abc" stays "abc", 12 becomes "12", and null stays null.
     */
    private fun modalUrlAsString(url: Any?): String? = when (url) {
        null -> null
        is String -> url
        is Number -> url.toString()
        else -> url.toString()
    }

    /**
     * 根据首页插层返回的 url 跳转（纯数字走 goJumpPage，否则走 goNextPage）
     * @param orderNo 可为空，跳转数字页面时一并传入
     */
    private fun navigateFromModalUrl(url: Any?, orderNo: String?) {
        // Example: " 25 " trims to "25", which is all digits, so goJumpPage("25", orderNo or "").
        // A non-numeric string goes to goNextPage, an empty string returns, and other types are
        // ignored.
        when (url) {
            null -> Unit
            is String -> {
                val t = url.trim()
                if (t.isEmpty()) return
                if (t.all { it.isDigit() }) {
                    goJumpPage(t, orderNo.orEmpty())
                } else {
                    goNextPage(t)
                }
            }
            is Number -> {
                // Numbers are truncated, so 25.0 becomes "25".
                goJumpPage(url.toInt().toString(), orderNo.orEmpty())
            }
        }
    }

    /**
     * Shows a daily credit reward item; any dismissal marks the reward shown and consumes the
     * queue item.
     */
    private fun showIndexModalDailyReward(m: Modal) {
        indexModalDialogShowing = true
        try {
            val ggDialog = GetCreditDialog(this)
            // Set before show(), so every dismissal path, including the button's, consumes the
            // item.
            ggDialog.setOnDismissListener {
                            MyConstants.hasShownDailyReward = true
                finishCurrentIndexModalConsumed()
            }
            ggDialog.show()
            // The button navigates with the tapped url and then dismisses, which advances the
            // queue.
            ggDialog.setBtnCallBack { url ->
                navigateFromModalUrl(url, null)
                if (ggDialog.isShowing) ggDialog.dismiss()
            }
            // Example: AddCredit 10 gives "+10"; a null AddCredit gives "+0".
            val creditText = "+${m.AddCredit ?: 0}"
            val btn = m.Button ?: "立即收下"
            val link = modalUrlAsString(m.Url)
            // A blank Subtitle falls back to Title.
            val subtitle = m.Subtitle?.takeIf { it.isNotBlank() } ?: m.Title
            ggDialog.setData(creditText, btn, link, subtitle)
        } catch (e: Exception) {
            Log.e("ygong_log", "GetCreditDialog modal failed", e)
            // A failed show still consumes the item so the queue does not stall.
            finishCurrentIndexModalConsumed()
        }
    }

    /**
     * Order-distribution item: it is consumed only through the dialog's block callback, and the
     * dialog cannot be cancelled.
     */
    private fun showIndexModalOrderDistribute(m: Modal) {
        indexModalDialogShowing = true
        // The new-order flag is set before the dialog is built.
        KEYS.IS_SHOW_NEW_ORDER = true
        val orderDistributeDialog: OrderDistributeDialog = OrderDistributeDialog.getInstance()
        try {
            orderDistributeDialog.showInActivity(this)
            orderDistributeDialog.cancelable(false)
            // Status 0 requests assignOrders. Any other status acts only while the new-user guide
            // flag is set: it clears the flag, starts the guide, returns home and requests
            // assignOrdersNo.
            orderDistributeDialog.setBlock { status ->
                if (status == 0) {
                    vm?.assignOrders()
                } else {
                    if (IS_SHOW_NEW_USER_GUIDE) {
                        IS_SHOW_NEW_USER_GUIDE = false
                        MyConstants.IS_ZY = 1
                        //切换到首页
                        index = 0
                        refreshFragment()
                         vm?.assignOrdersNo()
                    }
                }
                finishCurrentIndexModalConsumed()
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "OrderDistributeDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    /**
     * Pending-pay item: "pay" requests a payment context, the observer shows payDialog with it,
     * and payDialog's callback places the order.
     */
    private fun showIndexModalPendingPay(m: Modal) {
        indexModalDialogShowing = true
        // Installed before this dialog shows; it uses the payment context fetched by the pay
        // click.
        payDialog?.setCallback {
            showLoading2()
            // Marks this pay flow so paySuccess reacts only to payments that started here.
            appInstance()?.payPageSign = "PAY_HOME_POP_UP"
            val params = HashMap<String, String>()
            params["muid"] = m.OrderInfo?.muid.orEmpty()
            params["dpid"] = m.OrderInfo?.dpid.orEmpty()
            // Without a payment context, toString() sends doid as the text "null".
            params["doid"] = paymentContextBean?.order_no.toString()
            params["unline"] = "老师在线状态"
            // A selected coupon is sent as sbmid only when present.
            payDialog?.getSelectCouponId()?.let { params["sbmid"] = it }
            if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                params["channel"] = MyConstants.PAY_CHANNEL.toString()
            }
            orderViewModel.payOrder(params)
        }
        val timeLimited = m.TimeLimited
        // The first comma field of TimeLimited is the amount: "19.9,30" gives 19.9, while a null
        // or non-numeric value gives 9.9.
        val saturableAmount = timeLimited?.split(",")?.getOrNull(0)?.toFloatOrNull() ?: 9.9f
        val pendingPayOrderDialog = PendingPayOrderDialog.getInstance(this)
        // Every dismissal consumes the queue item, including a dismissal before payment.
        pendingPayOrderDialog.setOnDismissListener {
            
            finishCurrentIndexModalConsumed()
        }
        try {
            pendingPayOrderDialog.show()
            // Asks for a "DD" payment context for this item's teacher and product as the current
            // user.
            pendingPayOrderDialog.setOnPayClick {
                // 点击去支付：按插层的订单信息获取支付上下文
                showLoading2()
                orderViewModel.paymentContext(hashMapOf("type" to "DD", "dpid" to m.OrderInfo?.dpid.orEmpty(), "muid" to m.OrderInfo?.muid.orEmpty(), "uid" to G_UID))
            }
            pendingPayOrderDialog.setData(
                saturableAmount,
                3,
                m.Subtitle,
                m.Title,
                m.Button,
            )
        } catch (e: Exception) {
            Log.e("ygong_log", "PendingPayOrderDialog failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    /**
     * The type is taken from the payment method whose channel equals payDialog's channel, or ""
     * when none matches.
     */
    private fun goPayBalance(order_no: String) {
        val carouselMap = HashMap<String, String>()
        carouselMap["doid"] = order_no
        val type = paymentContextBean?.payment_method
            ?.firstOrNull { it.channel == payDialog?.getChannel() }
            ?.type.orEmpty()
        carouselMap["type"] = type
        if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
            carouselMap["channel"] = MyConstants.PAY_CHANNEL.toString()
        }
        orderViewModel.payBalance(carouselMap)
    }




    /**
     * Failures while building the request, such as a non-numeric price, are swallowed and nothing
     * is sent.
     */
    private fun getPayMsg(no: String?) {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = no.toString()
            // The price is sent in cents: BigDecimal("9.9") × 100 gives "990.0".
            map["amount"] = BigDecimal(payDialog?.getFormerPayPrice().toString()).multiply(BigDecimal.valueOf(100)).toString()
            map["channel"] = payDialog?.getChannel() ?:""
            // The type is matched by channel in the same way as goPayBalance.
            map["type"] = paymentContextBean?.payment_method?.firstOrNull {
                it.channel == payDialog?.getChannel()
            }?.type ?:""
            orderViewModel.getPayMsg(map)
        } catch (e: Exception) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(e: PaySuccess) {
        if (!ActivityUtils.isActivityAlive(this@MainActivity))
            return
        // Only payments started from the home pending-pay popup are handled here.
        if(appInstance()?.payPageSign != "PAY_HOME_POP_UP")return
        showShortMsg("支付成功",this@MainActivity){
            // After the success toast, "DD" orders open PayResultActivity with orderId; payDialog
            // is dismissed either way.
            if(payDialog?.getOrderType() == "DD"){
                val intent = Intent(this, PayResultActivity::class.java)
                intent.putExtra("order_no",orderId)
                startActivity(intent)
            }
            payDialog?.dismiss()
        }
    }

    /**
     * The order runs through PlaceOrderCallback, which this method hands to
     * needLoginIISuccessCallback.
     */
    internal fun placeOrder(orderInfo: ModalOrderInfo) {
        needLoginIISuccessCallback(PlaceOrderCallback(orderInfo, this))
    }

    private fun showIndexModalNewUser(m: Modal, home: NewMainFragment) {
        indexModalDialogShowing = true
        // Home is told before the dialog shows.
        home.markNewUserModalShownFromQueue()
        val dlg = NewUserDialog.getInstance(this)
        // A missing dialog instance consumes the item immediately.
        if (dlg == null) {
            finishCurrentIndexModalConsumed()
            return
        }
        // Every dismissal consumes the item; the block only navigates.
        dlg.setOnDismissListener { finishCurrentIndexModalConsumed() }
        try {
            dlg.show()
            dlg.setData(m)
            dlg.setBlock {
                navigateFromModalUrl(m.Url, m.OrderInfo?.order_no)
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "NewUserDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun showIndexModalPresaleOrder(m: Modal) {
        indexModalDialogShowing = true
        val dlg = PresaleOrderReminderDialog.getInstance(this)
        dlg.setOnDismissListener { finishCurrentIndexModalConsumed() }
        try {
            dlg.show()
            // The action navigates using the item's Url and order number; dismissal consumes the
            // item.
            dlg.setOnActionClick {
                navigateFromModalUrl(m.Url, m.OrderInfo?.order_no)
            }
            dlg.setData(
                m.Title,
                m.Subtitle,
                m.Button ?: "立即前往",
                3
            )
        } catch (e: Exception) {
            Log.e("ygong_log", "PresaleOrderReminderDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    /**
     * Custom media item: the media tap navigates, and every dismissal consumes the item.
     */
    private fun showIndexModalCustomizeLayer(m: Modal) {
        indexModalDialogShowing = true
        try {
            val customizeLayerDialog = CustomizeLayerDialog(this)
            customizeLayerDialog.setOnDismissListener { finishCurrentIndexModalConsumed() }
            customizeLayerDialog.show()
            customizeLayerDialog.setData(m.MediaUrl) {
                navigateFromModalUrl(m.Url, m.OrderInfo?.order_no)
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "CustomizeLayerDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    /**
     * Runs with each system-info result in onResume. It clears the login gate, stores the bean and
     * starts the OAID SDK when the bean carries oaidpem.
     */
    private fun applySystemBeanDailyRewardGate(systemBean: SystemInfoBean?) {
        pendingMainBeanDailyGate = false
        system = systemBean
        // The "emulator" channel skips the SDK, and any Throwable from it is logged and ignored.
        if (system?.oaidpem != null) {
            if (G_CHANNEL == "emulator") return
            try {
                MdidSdkHelper.InitCert(applicationContext, OAIDPEM)
                MdidSdkHelper.InitSdk(applicationContext, true, true, false, false,
                    OaidIdentifierListener())
            } catch (e: Throwable) {
                Log.e("OAID", "MainActivity oaid init failed", e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A credit dialog deferred while the activity was stopped is shown first.
        flushPendingDailyCreditDialog()
        // The store dialog re-opens on each resume until its button sets IS_HP to 2.
        if (MyConstants.IS_HP == 1) {
            toAppStore()
        }
        isVoicePlaying = false
        // Starts PushMessageService with the push service action on every resume.
        val intent = Intent()
        intent.setClass(this, PushMessageService::class.java)
        intent.action = "cn.jpush.android.intent.SERVICE_MESSAGE"
        startService(intent)
        LogUtils.e("111111111111111111111111", JPushInterface.getRegistrationID(this).toString())
        if(!TextUtils.isEmpty(G_UID)){
            val uid = G_UID
            val anim = G_ANIMAL
            // The alias is the user id, with a MMddHHmmss number as the sequence.
            JPushInterface.setAlias(this@MainActivity, getSequence(), uid)
            // Example tags for a rank-3 master with animal "x":
            // {"master","rank3","version10","x"}; an empty or "0" animal adds nothing.
            val ts = mutableSetOf<String>()
            ts.add(if (IS_MASTER) "master" else "user")
            ts.add("rank${G_USER_RANK}")
            ts.add("version10")

            if(!anim.isNullOrEmpty()&&anim!="0"){
                ts.add(anim)
            }
            JPushInterface.setTags(this@MainActivity,getSequence(),ts)
            MyConstants.ADMIN = G_SERVICE
            followAdminStatus()
            // A login dialog still open is dismissed once a user id is known.
            if(dialogLogin!=null&&dialogLogin is CommonDialog){
                dialogLogin?.dismiss()
            }
        }
        preUserPhoneNum()
        // Adds the IM listeners once, and may start an IM login when the client is not connected.
        registerChatListListener()
        refreshAllNotReadMsg()

        // In-app message notifications are turned off only while the message tab is selected.
        if (index != 3) {
            MyConstants.MAIN_EASE_NOTIFICATION_OPEN = true
        } else {
            MyConstants.MAIN_EASE_NOTIFICATION_OPEN = false
        }
        if (isLogin() && isConversationListFragmentShowing()) {
            refreshChatList()
        }
        showMasterAppointmentTime(this, this@MainActivity)
        // The entrance is fetched again on resume unless it is already on.
        if (IS_MASTER && isLogin() && grabbingRoomStatus != "1") {
            refreshGrabbingRoomEntrance()
        }
        clearNTID()
        // Re-checks notification permission, which the user may have changed in settings.
        showNotificationDialog()

        loadAllGroupConversationDetailInfo()
        getUserNumber()
        // Assumes position 0 is a NewMainFragment; the cast throws otherwise.
        if (MyConstants.IS_ZY == 1 && MyConstants.ZYPAGE == -1) {
            (arrayFragment[0] as NewMainFragment).getPosition()
        }
        // System info is fetched again, and its result runs the OAID and login-gate step.
        getSystemInfoData { applySystemBeanDailyRewardGate(it) }
    }

    /**
     * Logged out means no listeners. Listeners are added once, conversations load once per
     * connection, and a missing connection triggers an IM login.
     */
    fun registerChatListListener() {
        if (!isLogin()) return
        if (!chatListListenersRegistered) {
            EMClient.getInstance()?.chatManager()?.addMessageListener(ImMsgListener.getInstance())
            EMClient.getInstance()?.chatManager()?.addMessageListener(chatListListener)
            //注册一个监听连接状态的listener
            EMClient.getInstance()?.addConnectionListener(myConnectionListener)
            EMClient.getInstance()?.addMultiDeviceListener(chatMultiDeviceListener)
            chatListListenersRegistered = true
        }
        // A client that logged in before and is connected loads all conversations once, syncs pins
        // and reads the silent mode.
        if (EMClient.getInstance().isLoggedInBefore()) {
            if (!conversationsLoadedOnce && EMClient.getInstance().isConnected()) {
                EMClient.getInstance()?.chatManager()?.loadAllConversations()
                conversationsLoadedOnce = true
            }
            if (EMClient.getInstance().isConnected()) {
                syncConversationPinAfterImReady()
            }
            EMClient.getInstance().pushManager()
                .getSilentModeForAll(SilentModeCallback())

        }
        // Not logged in or not connected starts loginEM; its callback marks conversations loaded
        // and syncs pins.
        if (!EMClient.getInstance().isLoggedInBefore() || !EMClient.getInstance().isConnected()) {
            loginEM(G_UID) {
                conversationsLoadedOnce = true
                syncConversationPinAfterImReady()
            }
        }
        // A custom broadcast is sent on every call, whatever the login state.
        sendBroadcast(Intent("com.example.broadcasttest.MY_BROADCAST"))
    }

    /**
     * NewInstanceFactory needs a no-argument MainViewModel constructor.
     */
    override fun createVm(): MainViewModel {
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[MainViewModel::class.java]
    }

    /**
     * Back never finishes directly: during the guide it is swallowed, on another tab it returns
     * home, and on home it leaves through ClickUtils.back2HomeFriendly after a toast.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyConstants.IS_ZY == 1) {
                return true
            }
            // Switches directly, without onClickListener, so no tracking or reward request
            // happens.
            if (index != 0) {
                index = 0
                refreshFragment()
                return true
            }
            ClickUtils.back2HomeFriendly("再点一次退出")
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Counts only for masters whose entrance is on.
     */
    private fun incrementGrabbingRoomBadge() {
        if (IS_MASTER && grabbingRoomStatus == "1") {
            grabbingRoomBadgeCount++
            updateGrabbingRoomBadgeUi()
        }
    }

    /**
     * 角标数大于 0 时显示数字，否则清空并隐藏。
     */
    private fun updateGrabbingRoomBadgeUi() {
        // Example: a count of 2 shows "2"; 0, a non-master or the entrance off clears and hides
        // the badge.
        if (IS_MASTER && grabbingRoomStatus == "1" && grabbingRoomBadgeCount > 0) {
            findViewById<TextView>(R.id.goGrabbingRoomNum).text = grabbingRoomBadgeCount.toString()
            findViewById<TextView>(R.id.goGrabbingRoomNum).visible()
        } else {
            findViewById<TextView>(R.id.goGrabbingRoomNum).text = ""
            findViewById<TextView>(R.id.goGrabbingRoomNum).gone()
        }
    }

    /**
     * Used on entrance taps, account switches and non-master results.
     */
    private fun clearGrabbingRoomBadge() {
        grabbingRoomBadgeCount = 0
        updateGrabbingRoomBadgeUi()
    }





    // Prefers the message page's own refresh when it is attached; otherwise loads the entrance directly.
    private fun refreshGrabbingRoomEntrance(resetBeforeFetch: Boolean = false) {
        // On an account switch the entrance and badge are hidden at once, so the old state does
        // not linger while the new data loads.
        if (resetBeforeFetch) {
            grabbingRoomStatus = "0"
            clearGrabbingRoomBadge()
            updateGrabbingRoomLayoutVisibility()
        }
        // Non-masters and logged-out users stop after the optional reset.
        if (!IS_MASTER || !isLogin()) {
            return
        }
        // An attached message page refreshes the entrance itself.
        val messageFragment = arrayFragment.getOrNull(3) as? EaseConversationListFragment
        if (messageFragment != null && messageFragment.isAdded) {
            messageFragment.refreshGrabOrderEntrance()
            return
        }
        // Otherwise the observer is attached once and the mine data is fetched.
        ensureGrabbingRoomObserver()
        mineViewModelForGrabbingRoom.getMessageData(false)
    }

    private fun syncGrabbingRoomOnAccountSwitch() {
        refreshGrabbingRoomEntrance(resetBeforeFetch = true)
    }

    private fun syncMessagePageOnAccountSwitch() {
        (arrayFragment.getOrNull(3) as? EaseConversationListFragment)?.onAccountSwitchRefresh()
    }

    /**
     * Shown only for masters with status "1"; the badge is updated to match.
     */
    private fun updateGrabbingRoomLayoutVisibility() {
        val layout = findViewById<DraggableConstraintLayout>(R.id.goGrabbingRoomLayout)
        layout.visibility =
            if (IS_MASTER && grabbingRoomStatus == "1") View.VISIBLE else View.GONE
        updateGrabbingRoomBadgeUi()
    }

    private fun ensureGrabbingRoomObserver() {
        if (grabbingRoomObserverRegistered) {
            return
        }
        // Set before observe, so repeated calls add no extra observers.
        grabbingRoomObserverRegistered = true
        mineViewModelForGrabbingRoom.liveData.observe(this as LifecycleOwner) {
            if (!IS_MASTER) {
                grabbingRoomStatus = "0"
                clearGrabbingRoomBadge()
                updateGrabbingRoomLayoutVisibility()
                return@observe
            }
            // A missing entrance in the result turns it off but keeps the badge count.
            val style = it.mineBean?.GrabOrderEntrance
            if (style != null) {
                initGrabbingRoom(style)
            } else {
                grabbingRoomStatus = "0"
                updateGrabbingRoomLayoutVisibility()
            }
        }

    }

    /**
     * Also an EventBus subscriber: non-masters get it hidden, and masters get the gif, status and
     * click target from roomBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initGrabbingRoom(roomBean: MineBean.GrabOrderEntranceBean) {
        if (!IS_MASTER) {
            grabbingRoomStatus = "0"
            updateGrabbingRoomLayoutVisibility()
            return
        }
        val image = findViewById<ImageView>(R.id.goGrabbingRoom)
        image.loadGif(roomBean.Path, 40, 40)
        // A null Status means off ("0").
        grabbingRoomStatus = roomBean.Status ?: "0"
        updateGrabbingRoomLayoutVisibility()

        // The click handler is replaced on each call; a tap clears the badge and opens Url when
        // present.
        findViewById<DraggableConstraintLayout>(R.id.goGrabbingRoomLayout).singleClickListener {
            clearGrabbingRoomBadge()
            roomBean.Url?.let { goNextPage(it) }
        }


    }

    /**
     * Shows the fragment for index and hides the one at oldIndex; oldIndex itself is updated later
     * by updateBottomStyle.
     */
    private fun switchFragment() {
        if (!needAudit()) {
            // In audit mode these two views are left as they are.
            if (index == 3 || !kan || !show) {
                findViewById<ImageView>(R.id.mainLong).gone()
                findViewById<MyImageView>(R.id.ivCancle).gone()
            } else {
                findViewById<ImageView>(R.id.mainLong).visible()
                findViewById<MyImageView>(R.id.ivCancle).visible()
            }
        }

        updateGrabbingRoomLayoutVisibility()

        // Re-selecting the current tab changes no fragments.
        if (index != oldIndex) {
            // A fragment already added, or one registered under the tab's tag after a restore, is
            // shown; otherwise it is added to the container with its index as tag.
            if (arrayFragment[index].isAdded || supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.show(arrayFragment[index])
            } else {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.add(
                    supportFragmentManager,
                    arrayFragment[index],
                    com.gaorenhui.vip.R.id.content_container,
                    index.toString()
                )
            }


            // Insets are requested again after the container's next layout, so a new fragment's
            // toolbar gets padding.
            findViewById<FitSystemWindowFrameLayout>(R.id.content_container)?.post {
                requestEdgeToEdgeInsets()
            }
        }

        // Assumes position 0 is a NewMainFragment, as in onResume.
        if (MyConstants.IS_ZY == 1 && MyConstants.ZYPAGE == -1) {
            (arrayFragment[0] as NewMainFragment).getPosition()
        }

    }

    /**
     * Each attached fragment with a view named toolbar gets status-bar top padding; the others are
     * skipped.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        for (fragment in arrayFragment) {
            if (fragment.isAdded) {
                val toolbar = fragment.view?.findViewById<android.view.View>(com.gaorenhui.vip.R.id.toolbar) ?: continue
                applyStatusBarPaddingToToolbar(statusTop, toolbar)
            }
        }
    }

    /**
     * A null bean or a null register value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerMp3(mp3Bean: Mp3BroadcastBean?) {
        if (mp3Bean?.register==true){
            registerMp3Broadcast()
        }else if (mp3Bean?.register==false){
            unRegisterMp3Broadcast()
        }
    }

    // 注册广播接收器（在需要的地方调用此方法来注册广播接收器）
    private fun registerMp3Broadcast() {
        val filter =  IntentFilter()
        filter.addAction("MP3_BROADCAST_ACTION")
        registerReceiver(mp3Broadcast, filter)
    }

    // 解绑广播接收器（在不再需要时调用此方法来解绑广播接收器）
    private fun unRegisterMp3Broadcast() {
        // Must follow a registerMp3Broadcast call; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mp3Broadcast)
    }


    /**
     * Cleanup runs after super.onDestroy inside one try, so the first exception skips the
     * remaining steps.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Removes the chat, connection and multi-device listeners and resets the registration
            // and loading flags.
            if (chatListListenersRegistered) {
                EMClient.getInstance()?.chatManager()?.removeMessageListener(chatListListener)
                EMClient.getInstance()?.removeConnectionListener(myConnectionListener)
                EMClient.getInstance()?.removeMultiDeviceListener(chatMultiDeviceListener)
                chatListListenersRegistered = false
            }
            conversationsLoadedOnce = false
            // With an active voice-chat binder it unbinds; if fewer than 2 people are in the call,
            // "voiceChatHangup" is sent to the peer's lowercased user name.
            if (appInstance()?.one2oneVoiceChatBinder != null) {
                unBindVoiceChat()
                if ((appInstance()?.one2oneVoiceChatBinder?.getPeopleSize() ?: 0) < 2) {
                    sendCmdMessage(
                        "voiceChatHangup",
                        appInstance()?.one2oneVoiceChatBinder?.getO2oInfo()?.toUserName?.lowercase(Locale.getDefault()) ?: ""
                    )
                }
            }
            jPluginPlatformInterface?.onStop(this)
            // Unregisters the headset receiver from onCreateV and the app-status listener.
            unregisterReceiver(headsetPlugReceiver)
            AppUtils.unregisterAppStatusChangedListener(appStatusChangeListener)
        } catch (e: Exception) {
            //跳过
        }

    }

    fun getChatList(): MutableList<EMConversation>? {
        if (this.arrayFragment.size > 3 && (this.arrayFragment[3] is EaseConversationListFragment)) {
            // Null unless the list fragment exists, is attached and a fragment is registered under
            // the current tab's tag.
            val chatListFragment = this.arrayFragment[3] as EaseConversationListFragment?
            return if (chatListFragment != null && supportFragmentManager.findFragmentByTag(
                    index.toString()
                ) != null && chatListFragment.isAdded
            ) {
                chatListFragment.getChatList()
            } else null
        }
        return null
    }

    private fun loadAllGroupConversationDetailInfo() {
        if (!isLogin()) {
            return
        }
        // Fetches joined groups from the server, page 1 with 100 per page, only when logged in.
        EMClient.getInstance().groupManager().asyncGetJoinedGroupsFromServer(
            1,
            100,
            true,
            true,
            JoinedGroupsCallback()
        )
    }

    /**
     * Works only once floatingButtonAnimator has been set.
     */
    fun onPageScrollStarted() {
        if (::floatingButtonAnimator.isInitialized) {
            floatingButtonAnimator.slideOutAndChangeImageToScrollImage()
        }
    }

    /**
     * Several finishes within 800 ms lead to a single reset to the default image.
     */
    fun onPageScrollFinished() {
        if (::floatingButtonAnimator.isInitialized && !isScrollFinishPending) {
            isScrollFinishPending = true
            Handler(Looper.getMainLooper()).postDelayed({
                floatingButtonAnimator.slideOutAndChangeImageToDefault()
                isScrollFinishPending = false
            }, 800)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun boxEvent(bean: BoxEventBean?) {
        // bean and doid must be non-null; the request asks for box type "2" for that order.
        userEvaluateDoid = bean?.doid!!
        var map = hashMapOf<String, String>()
        map.put("orderId", userEvaluateDoid)
        map.put("type", "2")
        vm?.surpriseBox(map)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun boxEvent(bean: BoxResultBean?) {
        // Type "1" opens a new box dialog whose button sends surpriseBox2 for the stored order.
        // Other types update the earlier dialog, if any.
        if (bean?.type == "1") {
            dialog = NewBoxDialog()
            dialog?.showInActivity(ActivityUtils.getTopActivity())
            dialog?.init()
            dialog?.setBlock {
                var map = hashMapOf<String, String>()
                map.put("orderId", userEvaluateDoid)
                vm?.surpriseBox2(map)
            }
        } else {
            dialog?.showQuan(bean?.type.toString())
        }
    }

    /**
     * Non-masters only: a non-empty activityId sends an assistance count with type "1" and the
     * message's conversation id as muid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionClickEvent(bean: MessageClickActionBean?) {
        if (!IS_MASTER) {
            val isEmpty = (bean?.activityId?.isEmpty())
            // A null bean or activityId makes isEmpty null, and !! then throws.
            if (!isEmpty!!) {
                var map = hashMapOf<String, String>()
                map.put("activityId", "${bean?.activityId}")
                map.put("type", "1")
                map.put("muid", "${bean?.message?.conversationId()}")
                vm?.assistanceCount(map)
            }
        }
    }





    override fun getLayoutId(): Int = R.layout.activity_main
    private fun setOrderWebViewPayUrl(){
        }







    fun getProductList(){
        // A dialog is created only when productList is non-null. The picked type opens its master
        // list; clicks are also forwarded while the "zy_inform_dialog1" preference is true.
        masterViewModel.liveData.observe(this){
            // A result without productList is ignored.
            it?.productList?.let { datas->
                val dialog = FindMasterDialog.create(this)
                dialog.show()
                dialog.setData(datas.ProductList)
                dialog.onClick { any ->
                    ProductSelectedHandler(this)(any)
                    // Clicks are forwarded to performClick only while the "zy_inform_dialog1"
                    // preference is true.
                    if(SPUtils.getInstance().getBoolean("zy_inform_dialog1")){
                        performClick(any)
                    }
                }
            }
        }
        // Requested after the observer is attached, so the result reaches it.
        masterViewModel.getProductList()
    }


    /**
     * Only views with MarginLayoutParams are changed; others are left alone.
     */
    fun margin(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams = v.getLayoutParams() as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }


    private fun processingIntent() {

    }


    /**
     * Each goes through the tab's click listener with its guards; button3 reaches onClickListener,
     * not the touch handler.
     */
    fun clickButton0(){findViewById<MyFrameLayout>(R.id.button0).performClick()}
    fun clickButton1(){findViewById<MyFrameLayout>(R.id.button1).performClick()}
    fun clickButton2(){findViewById<MyFrameLayout>(R.id.button2).performClick()}
    fun clickButton3(){findViewById<MyFrameLayout>(R.id.button3).performClick()}
    fun clickButton4(){findViewById<MyFrameLayout>(R.id.button4).performClick()}


    private fun showNoPayOrderDialog() {
    }


	override fun fetchData() {
    }

    override fun openEventBus(): Boolean {
        return true
    }

    private fun playVoiceReminder() {
        // Skipped while a sound is playing, while chatting or when voice reminders are off.
        if (isVoicePlaying || MyConstants.IS_CHATTING || !IS_OPEN_VOICE_REMIND) return
        isVoicePlaying = true
        var afd: android.content.res.AssetFileDescriptor? = null
        try {
            // Plays the bundled "grab_alert.mp3" and prepares it asynchronously; playback starts
            // in the prepared callback.
            afd = assets.openFd("grab_alert.mp3")
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(afd!!.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener { it.start() }
            // The descriptor and player are released on completion or on error, and the playing
            // flag is cleared.
            mediaPlayer.setOnCompletionListener {
                afd?.close()
                it.release()
                isVoicePlaying = false
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                afd!!.close()
                mediaPlayer.release()
                isVoicePlaying = false
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try { afd?.close() } catch (e2: Exception) { e2.printStackTrace() }
            isVoicePlaying = false
        }
    }

    /**
     * Prefers the top activity, falls back to this one, and needs it alive, not finishing and with
     * its window attached.
     */
    private fun findGrabbingDialogHost(): Activity? {
        val runningActivity = ActivityUtils.getTopActivity()
        return listOfNotNull(runningActivity, this).distinct().firstOrNull {
            ActivityUtils.isActivityAlive(it) && !it.isFinishing && it.window?.decorView?.isAttachedToWindow == true
        }
    }

    fun showGrabbingDialog(title: String, subTitle: String, limitTime: String, doid: String, fromUid: String) {
        playVoiceReminder()
        // The dialog appears voiceTime ms after the sound starts and is skipped while recording or
        // with no usable host.
        Handler(Looper.getMainLooper()).postDelayed({
            if (MyConstants.IS_RECORDING) return@postDelayed
            val runningActivity = findGrabbingDialogHost() ?: return@postDelayed
            try {
                // The sender and order are stored before showing, so the grab and success handlers
                // use this prompt's values.
                grabbingUid = fromUid
                grabbingDoId = doid
                orderGrabbingDialog.showInActivity(runningActivity)
                // Every prompt re-titles the shared dialog, restarts its countdown and resets its
                // slider.
                orderGrabbingDialog.title(title).tip(subTitle).limitTime(limitTime)
                orderGrabbingDialog.restartCountdown()
                orderGrabbingDialog.resetSeekBarProgress()
                // A completed slide shows loading, stops the countdown and grabs the order. The result
                // arrives as a GrabOrderBean or GrabOrderFailBean event, and both handlers hide the loading.
                orderGrabbingDialog.setGrabbingCallback {
                    if (it != com.lorraro.providence.dialog.grabbing.GRABBING) return@setGrabbingCallback
                    showLoading2()
                    orderGrabbingDialog.stopCountdown()
                    vm?.grabOrder(mapOf("doid" to grabbingDoId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, voiceTime.toLong())
    }

    private fun showGrabbingSuccessDialog() {
        val dialog=GrabbingSuccessDialog()
        // Shown only when the top activity is alive. Position 0 opens a chat with grabbingUid and
        // closes the dialog; position 1 shows a toast.
        if(ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            dialog.showInActivity(ActivityUtils.getTopActivity())
            dialog.titleTop("恭喜！抢单成功!")
                .imgSuccess(R.mipmap.qpd_cg)
                .title("所抢订单3分钟内不回复将会重新分配")
                .cancelText("稍后回复")
                .enterText("立即回复")
                .setOnClick { position ->
                    when (position) {
                        0 -> {
                            startChatActivity(ActivityUtils.getTopActivity(), grabbingUid)
                            dialog.dismiss()
                        }
                        1 -> {
                            ToastUtils.showShort("稍后回复")
                        }
                    }
                }}}
    // 抢单成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabbingOrder(event: GrabOrderBean) {
        // Loading from the grab request is hidden, and the prompt is replaced by the success
        // dialog.
        hideLoading2()
        orderGrabbingDialog.dismiss()
        showGrabbingSuccessDialog()
    }

    // 抢单失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabbingOrderFail(event: GrabOrderFailBean) {
        // Loading is hidden, and the prompt is replaced by a dialog with the server's message.
        hideLoading2()
        orderGrabbingDialog.dismiss()
        showGrabbingFailDialog(event)
    }

    private fun showGrabbingFailDialog(errorBean: GrabOrderFailBean) {
        val dialog=GrabbingSuccessDialog()
        if(ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            dialog.showInActivity(ActivityUtils.getTopActivity())
            // A null errMsg displays as "null".
            dialog.titleTop(errorBean.errMsg.toString())
                .imgSuccess(R.mipmap.qpd_sb)
                .title("3秒后自动关闭")
                .cancleGone()
                .enterText("去抢单大厅")
                .setOnClick {
                    when (it) {

                        0 -> {
                            // The only button opens grabbRoom and closes the dialog.
                            goNextPage(grabbRoom)
                            dialog.dismiss()
                        }
                    }
                }
            // The dialog's countdown is started after its content is set.
            dialog.restartCountdown()
        }
    }

    fun setRect(list: ArrayList<ZYBean>, page: Int) {

    }

    fun performClick(any : Any?){

    }

    fun sdkFaceVerify(certifyId: String){

    }
    fun describeFaceVerify(certifyId: String) {

    }
    fun checkAndFaceVerify(){

    }

    /**
     * ViewPager2 适配器
     */
    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * The page count follows arrayFragment, and pages are the existing instances rather than
         * new ones.
         */
        override fun getItemCount(): Int = arrayFragment.size
        override fun createFragment(position: Int): Fragment = arrayFragment[position]
    }
}
