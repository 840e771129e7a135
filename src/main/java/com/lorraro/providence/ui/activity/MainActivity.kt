package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPluginPlatformInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.AlipayAuthDialog
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.OpenNotificationDialog
import com.lorraro.providence.dialog.ServiceAgreementDialog
import com.lorraro.providence.dialog.grabbing.OrderGrabbingDialog
import com.lorraro.providence.dialog.home.GetCreditDialog
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.GetTaiJiZhu
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.applyRemoteConversationPinEvent
import com.lorraro.providence.ext.getG_UID
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MainActivityShareViewModel
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.ClickIntervalUtil
import com.lorraro.providence.util.FloatingButtonAnimator
import com.lorraro.providence.view.DraggableConstraintLayout
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import java.util.Timer

class MainActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Readable from outside; only this class assigns it.
     */
    var system: SystemInfoBean? = null
        private set
    private var zyIndex = 0
    var index = 0
    private var istan = 0
    private var istanMsg:GetTaiJiZhu? = null
    private var xinKeUrl:String? = null
    private val orderGrabbingDialog by lazy { OrderGrabbingDialog() }
    private var indexModalDialogShowing = false

    private var isScrollFinishPending = false

    private val masterViewModel by lazy { MasterViewModel() }

    private val payDialog by lazy { NewPayDialog.getInstance(this) }

    internal val orderViewModel by lazy { OrderViewModel() }

    val clickIntervalUtil by lazy { ClickIntervalUtil() }


    private var oldIndex: Int = -1

    /**
     * Scoped to this activity, so its fragments can share the same instance.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(this).get(MainActivityShareViewModel::class.java)
    }

    private val mineViewModelForGrabbingRoom by lazy { MineViewModel() }

    internal val arrayFragment = ArrayList<Fragment>()

    private var show = false

    private var dialog:NewBoxDialog? = null

    private var dialogLogin: CommonDialog? = null

    private var userRewardList: LayerBean? = null

    private var floatingButtonAnimator: FloatingButtonAnimator? = null

    lateinit var openNotificationDialog: OpenNotificationDialog

    private var clickDialogBean: UserRewardLayerBean? = null

    override fun beforeLoadContentView() {
        super.beforeLoadContentView()
    }

    private var pendingDailyCreditDialog: PendingDailyCreditPayload? = null
    private var pendingMainBeanDailyGate = false

    /**
     * Holds the arguments of showTopNotification so a deferred call can be replayed later.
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
        if (!ActivityUtils.isActivityAlive(this)) return
        if (arrayFragment.size > 0) {
            // The first tab is reached by simulating its click, so the tab's own click handler
            // does the switching.
            findViewById<MyFrameLayout>(R.id.button0)?.performClick()
        }
    }

    //重置其他显示
    fun resetFragmentShow(currentShowFragment: Fragment? = null) {
        // Do nothing unless the given fragment is added and visible.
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

    fun showTop(addCreditMsg: String, creditBean: GetTaiJiZhu? = null) {
        // Nothing is shown when the flag is off or no user id is present.
        if (!isShowGetCreditDialog) return
        if (TextUtils.isEmpty(getG_UID())) return
        isShowGetCreditDialog = true
        val entity = SysNotificationEntity()
        // An empty addCreditMsg falls back to the message carried by creditBean.
        entity.content = if (TextUtils.isEmpty(addCreditMsg)) creditBean?.addCreditMsg else addCreditMsg
        entity.title = "平台通知"
        entity.extraStr = "{\"pagetype\":\"28\"}"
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
        if (!ActivityUtils.isActivityAlive(this)) return
        // Until the activity is at least STARTED the dialog is not shown but stored. Only one
        // payload is kept, so a later call before STARTED replaces an earlier one.
        if (!skipLifecycleDefer && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingDailyCreditDialog = PendingDailyCreditPayload(
                sysNotificationEntity, btnText, url, hintTxt, markDailyRewardWhenShown
            )
            return
        }
        try {
            val dialog = GetCreditDialog(this)
            dialog.show()
            dialog.setBtnCallBack {
                goNextPage(this@MainActivity, it)
            }
            // The content gets a leading plus sign, e.g. content "10" is shown as "+10".
            dialog.setData("+" + sysNotificationEntity.content, btnText, url, hintTxt)
            // Only set after show and setData return, so an exception leaves the daily-reward flag
            // untouched.
            if (markDailyRewardWhenShown) {
                MyConstants.hasShownDailyReward = true
            }
        } catch (e: Exception) {
            Log.e("jdoe_log", "GetCreditDialog show failed", e)
        }
    }

    private fun flushPendingDailyCreditDialog() {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val pending = pendingDailyCreditDialog ?: return
        // Clear the pending payload before replaying it, so a re-entrant flush cannot show it
        // twice. If showing then fails, the payload is not restored.
        pendingDailyCreditDialog = null
        // skipLifecycleDefer is true so the replay shows at once instead of being stored again.
        // The STARTED check above already holds.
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
        findViewById<MyImageView>(R.id.ivCancle).singleClickListener {
            // kan goes to false once the user dismisses this image.
            kan = false
            findViewById<MyImageView>(R.id.ivCancle).gone()
            findViewById<ImageView>(R.id.mainLong).gone()

        }

        findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).singleClickListener {
            // A tap does nothing while xinKeUrl is null.
            xinKeUrl?.let {
                goNextPage(this@MainActivity, it)
            }
        }

        findViewById<ImageView>(R.id.floatGb).singleClickListener {
            // Only hides the draggable layout when it is currently shown. The selected state of
            // floatGb then marks it as closed.
            if (ActivityUtils.isActivityAlive(this) && findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).isShown) {
                findViewById<ImageView>(R.id.floatGb).isSelected = true
                findViewById<DraggableConstraintLayout>(R.id.draggableLinearLayout).gone()
            }
        }

    }

    override fun networkComplete() {
        super.networkComplete()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("onNewIntent", "onNewIntent: $intent")
        notificationOpen(intent)
    }

    private var orderId : String? = null

    private var paymentContextBean: PaymentContextBean? = null

    private var serviceAgreementDialog: ServiceAgreementDialog? = null
    private var pendingAgreeServiceAgreementId: String? = null
    private var serviceAgreementDialogShowing = false


    private var isShowGetCreditDialog = true

    private var lastRefreshTime = 0L // 上一次执行的时间戳


    private var chatListListenersRegistered = false
    private val appStatusChangeListener = AppStatusChangeListener(this)
    private val myConnectionListener = MyConnectionListener(this)

    private val chatMultiDeviceListener = object :
        com.hyphenate.EMMultiDeviceListener {
        override fun onContactEvent(event: Int, target: String?, ext: String?) {}

        override fun onGroupEvent(event: Int, target: String?, username: MutableList<String>?) {}

        override fun onConversationEvent(event: Int, conversationId: String?, type: com.hyphenate.chat.EMConversation.EMConversationType?) {
            // 60 / 61：会话置顶、取消置顶事件
            if (event == 60 || event == 61) {
                applyRemoteConversationPinEvent(event, conversationId, type)
                // Refreshing the list and the chat screen touches views, so it is posted to the
                // main thread.
                runOnUiThread {
                    refreshChatList()
                    // Only an open ChatActivity on top of the stack has its pin state refreshed.
                    val activity = ActivityUtils.getTopActivity()
                    if (activity is ChatActivity) {
                        activity.refreshConversationPinState()
                    }
                }
            }
        }
    }

    private var conversationsLoadedOnce = false


    private var durationBean:DurationBean? = null

    private var isVoicePlaying = false
    private var globalNetworkStatusChangedListener: NetworkUtils.OnNetworkStatusChangedListener = GlobalNetworkStatusChangedListener()
    private val onClickListener = View.OnClickListener {
        when(it.id) {
            R.id.cancelButton -> {
                // Finishes whichever activity hosts the clicked view.
                if (it.context is Activity) {
                    (it.context as Activity).finish()
                }
            }
            R.id.confirmButton -> {
                val intent = Intent()
                intent.action = Settings.ACTION_WIRELESS_SETTINGS
                // Opens the wireless settings screen with request code 0.
                startActivityForResult(intent, 0)
            }
        }
    }
    private val timer = Timer()
    private val networkDialog by lazy {
        GlobalDialog()
    }
    private val chatListListener = ChatListListener(this)
    private var grabbingRoomStatus: String = "0"

    private var grabbingRoomObserverRegistered = false
    private var grabbingRoomBadgeCount = 0
    private var isPlay:Boolean = false
    private var jPluginPlatformInterface : JPluginPlatformInterface? = null


    var kan:Boolean = true
    private var userEvaluateDoid:String = ""
    private var grabbingUid:String = ""
    private var grabbingDoId:String = ""
    private var grabbRoom:String = ""

    var headsetPlugReceiver: HeadsetPlugReceiver? = null

    private fun registerHeadsetPlugReceiver() {
        headsetPlugReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        // This string is the value of Intent.ACTION_HEADSET_PLUG. The receiver is registered in
        // code, so it only gets the broadcast while registered.
        filter.addAction("android.intent.action.HEADSET_PLUG")
        registerReceiver(headsetPlugReceiver, filter)
    }

    class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Without a state extra the broadcast is ignored.
            if (intent.hasExtra("state")) {
                when {
                    // State 0 means the headset was unplugged, so voice playback is stopped.
                    intent.getIntExtra("state", 0) == 0 -> {
                        EaseChatRowVoicePlayer.getInstance(context).stop()

                    }
                    // State 1 means a headset was plugged in, so playback is routed to it. Any
                    // other state is ignored.
                    intent.getIntExtra("state", 0) == 1 -> {
                        EaseChatRowVoicePlayer.getInstance(context).changeToHeadset()
                    }
                }
            }
        }
    }

    private var voiceTime:Int = 5448

    private val mp3Broadcast by lazy {
        Mp3Broadcast()
    }

    private var alipayAuthDialog: AlipayAuthDialog? = null
}
