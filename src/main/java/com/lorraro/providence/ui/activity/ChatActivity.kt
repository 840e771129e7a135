/*
 * Hosts one chat fragment, registered under tag "0" in the content container, and relays app-wide
 * EventBus events to it. Intent extras are copied into fields by applyExtrasFromIntent and turned
 * into fragment arguments by buildChatArgs. The fragment is added once in initViews, and
 * onNewIntent swaps it when the new intent targets another conversation. Most handlers check that
 * the activity is alive and that the fragment is both found by tag and added, so events arriving
 * before setup or after teardown are dropped. The activity also toggles MyConstants.IS_CHATTING
 * and MAIN_EASE_NOTIFICATION_OPEN over its lifecycle and stops the shared voice player when
 * leaving.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.easeui.ui.EaseChatFragment
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.AdminOnlyRMasterBean
import com.lorraro.providence.entity.EventMessageStatusUpdateBean
import com.lorraro.providence.entity.GetPermission
import com.lorraro.providence.entity.MasterOnlyUpdateReason
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.entity.MessageUserEvaluateKFClickBean
import com.lorraro.providence.entity.NetworkStatusChangeBean
import com.lorraro.providence.entity.One2oneStatusManagerBean
import com.lorraro.providence.entity.PauseEclassMp3Bean
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.entity.TotalNotReadMsgCountBean
import com.lorraro.providence.entity.VoiceChatClickRenewBean
import com.lorraro.providence.entity.VoiceChatCountDownGetBean
import com.lorraro.providence.entity.event.InsertKfEvaluateMessageSuccessEvent
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.pauseOtherMp3
import com.lorraro.providence.ext.showRequestPermissionTipDialog
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyFrameLayout

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatActivity : BaseVmActivity<MainViewModel>() {
    private var voicePlayer: EaseChatRowVoicePlayer? = null
    /**
     * Filled from the "ID" extra. onNewIntent compares it case-insensitively, and buildChatArgs
     * sends it lowercased as "userId".
     */
    private var toUserName = ""
    private var kid = ""
    /** 传给聊天页的消息 ID（messageId） */
    private var msgId = ""
    /** 传给聊天页的 forward_msg_id */
    private var forward_msg_id = ""
    /**
     * Filled from "DOID". In onNewIntent, a non-empty new DOID that differs from this value forces
     * a rebuild even for the same user.
     */
    private var doid = ""
    private var recordBean: RecordClassBean.CourseRecordBean? = null
    /**
     * Defaults to 1 when the intent has no "pageSource" extra, and is passed to the fragment
     * unchanged.
     */
    private var pageSource = 1

    /**
     * Reassigned in addFragment for a restored instance and in replaceChatFragment, so handlers
     * read the field at each call instead of keeping their own reference.
     */
    private var chatFragment: EaseChatFragment = EaseChatFragment()

    /**
     * 设置fragment
     */
    private fun addFragment() {
        // A fragment the FragmentManager restored on recreation is taken into this field, so two
        // chat fragments are never stacked and the handlers below reach the restored one.
        (supportFragmentManager.findFragmentByTag("0") as? EaseChatFragment)?.let { chatFragment = it }
        // Adding happens only when neither this instance nor any fragment under tag "0" is already
        // present, which keeps the container to a single chat fragment.
        if (!chatFragment.isAdded && supportFragmentManager.findFragmentByTag("0") == null) {
            FragmentUtils.add(supportFragmentManager, chatFragment, com.gaorenhui.vip.R.id.content_container, "0")
        }
    }

    /** 用最新 Intent 里的 extras 重建 fragment */
    private fun replaceChatFragment() {
        // A new instance carries arguments built from the latest extras. Reusing tag "0" lets
        // every handler find it.
        chatFragment = EaseChatFragment()
        chatFragment.arguments = buildChatArgs()
        FragmentUtils.replace(supportFragmentManager, chatFragment, com.gaorenhui.vip.R.id.content_container, "0")
    }

    /**
     * Every field is overwritten. A missing string extra becomes "", a missing pageSource becomes
     * 1, and a "BEAN" of another type becomes null, so no value from an earlier intent survives.
     */
    private fun applyExtrasFromIntent(intent: Intent) {
        toUserName = intent.getStringExtra("ID") ?: ""
        kid = intent.getStringExtra("KID") ?: ""
        msgId = intent.getStringExtra("msgId") ?: ""
        forward_msg_id = intent.getStringExtra("forward_msg_id") ?: ""
        doid = intent.getStringExtra("DOID") ?: ""
        pageSource = intent.getIntExtra("pageSource", 1)
        recordBean = intent.getSerializableExtra("BEAN") as? RecordClassBean.CourseRecordBean
    }

    /**
     * Optional keys are put only when non-empty, so the fragment sees them as absent rather than
     * empty. Example: ID "Abc" with no msgId gives userId "abc", pageSource 1 and no messageId
     * key. groupChat and SHOW_VOICE_RENEW are read from the activity's current intent, so
     * setIntent must run before this method does.
     */
    private fun buildChatArgs(): Bundle {
        return Bundle().apply {
            putString("userId", toUserName.lowercase(Locale.getDefault()))
            putInt("pageSource", pageSource)
            if (msgId.isNotEmpty()) putString("messageId", msgId)
            if (forward_msg_id.isNotEmpty()) putString("forward_msg_id", forward_msg_id)
            recordBean?.let { putSerializable("userkidbean", it) }
            // A true groupChat flag adds chatType 2. Otherwise no chatType key is written.
            if (intent.getBooleanExtra("groupChat", false)) {
                putInt("chatType", 2)
            }
            if (doid.isNotEmpty()) putString("DOID", doid)
            if (intent.getBooleanExtra("SHOW_VOICE_RENEW", false)) {
                putBoolean("SHOW_VOICE_RENEW", true)
            }
        }
    }

    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    /**
     * Sets the notification flag back to true, reversing onCreateV. The voice player is stopped
     * only while it is playing, and any exception from stopping is swallowed.
     */
    override fun finish() {
        MyConstants.MAIN_EASE_NOTIFICATION_OPEN = true
        super.finish()
        try {
            if (voicePlayer != null && voicePlayer!!.isPlaying) {
                if (voicePlayer != null) {
                    voicePlayer!!.stop()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun fetchData() {
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // Replacing the stored intent lets buildChatArgs and handleVoiceRenewIntent read the new
        // extras instead of the launch ones.
        setIntent(intent)

        //和当前聊天窗口是同一个ID的消息
        val newToUserName = intent.getStringExtra("ID") ?: ""
        val newDoid = intent.getStringExtra("DOID") ?: ""
        val newMsgId = intent.getStringExtra("msgId") ?: ""

        // An empty new ID never counts as the same user. Example: current "abc", new "ABC" with no
        // msgId and no DOID is a duplicate, so the fragment stays and only the renew flag is
        // handled. The same user with msgId "m1" gets a rebuilt fragment.
        val isSameUserId = newToUserName.isNotEmpty() && newToUserName.equals(toUserName, ignoreCase = true)
        val isDuplicateNewMsg = isSameUserId && newMsgId.isEmpty() &&
            (newDoid.isEmpty() || newDoid == doid)

        if (isDuplicateNewMsg) {
            handleVoiceRenewIntent(intent)
            return
        }
        // Fields must be refreshed first, because replaceChatFragment builds its arguments from
        // them.
        applyExtrasFromIntent(intent)
        replaceChatFragment()
        // Posting defers the inset request until the container has been laid out again.
        findViewById<MyFrameLayout>(R.id.content_container)
            ?.post { requestEdgeToEdgeInsets() }
    }

    /**
     * Runs only for intents flagged SHOW_VOICE_RENEW. Removing the extra means later reads of this
     * intent no longer ask for a renew.
     */
    private fun handleVoiceRenewIntent(intent: Intent?) {
        if (intent == null || !intent.getBooleanExtra("SHOW_VOICE_RENEW", false)) return
        intent.removeExtra("SHOW_VOICE_RENEW")
        // Renew is requested only when a fragment is registered under tag "0" and this instance is
        // added.
        if (supportFragmentManager.findFragmentByTag("0") != null && chatFragment.isAdded) {
            chatFragment.requestVoiceRenew()
        }
    }

    override fun initViews() {
        // Order matters: extras, then arguments, then adding. If addFragment finds a restored
        // fragment, it takes that one, and the arguments set here stay on the unused instance.
        applyExtrasFromIntent(intent)
        chatFragment.arguments = buildChatArgs()
        addFragment()
        findViewById<MyFrameLayout>(R.id.content_container)
            ?.post {
                requestEdgeToEdgeInsets()
            }
        //单例，直接通过该类的静态方法获取
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
    }

    /**
     * 权限申请框的事件交给了eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitEventFun(b: GetPermission?) {
        // A null event passes null type and content; a null type falls to the else branch of
        // getPermission.
        getPermission(b?.type, b?.content)
    }

    private fun getPermission(type: Int?, content: String?) {
        // Fades the chat container from transparent to opaque over 300 ms each time a permission
        // request starts.
        ObjectAnimator.ofFloat(findViewById<MyFrameLayout>(R.id.content_container), "alpha", 0f, 1f).apply {
            duration = 300
            start()
        }
        // Maps the request type to permissions: 0 gives storage, 1 gives microphone, 2 gives
        // camera, and any other value, null included, gives storage.
        val arr = when (type) {
            0 -> {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            1 -> {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO
                )
            }
            2 -> {
                arrayOf(
                    Manifest.permission.CAMERA
                )
            }
            else -> {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        // The first callback runs when the tip dialog is declined. The second runs on confirm and
        // starts the PermissionX request for arr.
        showRequestPermissionTipDialog(
            content!!,
            {
                // Declining the tip dialog closes the chat unless needAudit() is true.
                if (!needAudit()) {
                    finish()
                }
            }, {
                PermissionX.init(this)
                    .permissions(*arr)
                    .onExplainRequestReason { scope, permissions ->

                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (!allGranted) {
                            // Each flag stays true unless its permission is in the denied list.
                            // Storage is judged by READ_EXTERNAL_STORAGE alone. Example: type 1
                            // with RECORD_AUDIO denied sets audio false and opens app settings. A
                            // failed request with an empty denied list leaves all flags true and
                            // opens nothing.
                            var audio = true
                            var camera = true
                            var write = true
                            if (deniedList != null && deniedList.size > 0) {
                                audio = !deniedList.contains(Manifest.permission.RECORD_AUDIO)
                                camera = !(deniedList.contains(Manifest.permission.CAMERA))
                                write = !deniedList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                            }
                            if (!audio || !camera || !write) {
                                try {
                                    // Any exception while opening the app details screen is
                                    // swallowed.
                                    PermissionUtils.launchAppDetailsSettings()
                                } catch (e: Exception) {

                                }
                            }
                        }
                    }
            },
            permissions = *arr
        )
    }

    override fun beforeLoadContentView() {
        super.beforeLoadContentView()
    }

    override fun openEventBus(): Boolean {
        return true
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // While the chat is open, the notification flag is false and IS_CHATTING is true. finish
        // restores the first and onDestroy clears the second.
        KeyboardUtils.fixSoftInputLeaks(this)
        MyConstants.MAIN_EASE_NOTIFICATION_OPEN = false
        MyConstants.IS_CHATTING = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when the activity is destroyed, not when it finishes or pauses.
        MyConstants.IS_CHATTING = false
    }

    /**
     * 重连后同步消息
     */
    fun syncMessagesAfterReconnect() {
        // Public entry for callers outside the activity. It returns early when the activity is no
        // longer alive, before touching the fragment.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Both conditions are required. The field must hold an added fragment and tag "0" must
        // be present.
        val f = chatFragment.takeIf { it.isAdded && supportFragmentManager.findFragmentByTag("0") != null }
        f?.syncMessagesAfterReconnect()
    }

    /**
     * 刷新会话置顶状态
     */
    fun refreshConversationPinState() {
        // Uses the same alive check and fragment guard as syncMessagesAfterReconnect.
        if (!ActivityUtils.isActivityAlive(this)) return
        val f = chatFragment.takeIf {
            it.isAdded && supportFragmentManager.findFragmentByTag("0") != null
        }
        f?.refreshConversationPinState()
    }

    /**
     * 未读信息数量变动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun totalNotReadMsgEvent(totalNotReadMsgCountBean: TotalNotReadMsgCountBean?) {
        // Unlike most handlers here, this one checks only isAdded, not the tag lookup or the
        // hidden state.
        if (!ActivityUtils.isActivityAlive(this)) return
        if (totalNotReadMsgCountBean == null) return
        if (!chatFragment.isAdded) return
        chatFragment.refreshNoReadMsgCount(totalNotReadMsgCountBean)
    }

    /**
     * 网络监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(n: NetworkStatusChangeBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (n == null) return
        val f = chatFragment.takeIf { it.isAdded && supportFragmentManager.findFragmentByTag("0") != null }
        f?.netWorkChangeListener(n.isConnected)
    }

    /**
     * 自定义消息点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageClick(messageBean: MessageClickBean) {
        if (!ActivityUtils.isActivityAlive(this)) return
        try {
            val existingFragment = supportFragmentManager.findFragmentByTag("0")
            // Clicks are also dropped while the fragment is hidden. Any exception from the
            // fragment call is swallowed.
            if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
                chatFragment.onMessageClick(messageBean)
            }
        } catch (e: Exception) {
            // 如果 Fragment 已经被销毁，忽略异常
        }
    }

    /**
     * 自定义消息人工客服满意度评价点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageUserEvaluateKFClick(messageBean: MessageUserEvaluateKFClickBean) {
        if (!ActivityUtils.isActivityAlive(this)) return
        try {
            val existingFragment = supportFragmentManager.findFragmentByTag("0")
            // Uses the same guard and exception handling as onMessageClick.
            if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
                chatFragment.onMessageUserEvaluateKFClick(messageBean)
            }
        } catch (e: Exception) {
            // 如果 Fragment 已经被销毁，忽略异常
        }
    }

    /**
     * 暂停播放mp3
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseEclassMp3Event(b: PauseEclassMp3Bean) {
        // Pauses audio outside this screen first, then this activity's own MP3 playback.
        pauseOtherMp3()
        pauseMyMp3()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageStatusUpdateExe(bean: EventMessageStatusUpdateBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (bean == null) return
        // Status updates missing any of type, status or messageId are ignored.
        if (TextUtils.isEmpty(bean.type) || TextUtils.isEmpty(bean.status) || TextUtils.isEmpty(bean.messageId)) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            chatFragment.onMessageStatusUpdateExe(bean)
        }
    }

    /**
     * After the base handling, stops the chat voice player if it is playing, so two sources do not
     * play together.
     */
    override fun onPlayBtnClick() {
        super.onPlayBtnClick()
        try {
            if (voicePlayer != null && voicePlayer!!.isPlaying) {
                if (voicePlayer != null) {
                    voicePlayer!!.stop()
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countDownTimeStart(b: One2oneStatusManagerBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (b == null) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            // Only the status field of the event reaches the fragment.
            chatFragment.voiceChatStatusChangeListener(b.status)
        }
    }

    /**
     * 语音剩余时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCountDownTime(b: VoiceChatCountDownGetBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (b == null) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            // Only the time field of the event reaches the fragment.
            chatFragment.getCountDownTime(b.time)
        }
    }

    /**
     * 点击了语音聊天续费
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun voiceChatClickRenew(b: VoiceChatClickRenewBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (b == null) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        // There is no hidden check here, so a renew click still reaches a hidden fragment.
        if (existingFragment != null && chatFragment.isAdded) {
            chatFragment.requestVoiceRenew()
        }
    }

    override fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Touches on any TextView never hide the keyboard, even when the base rule would hide it.
        return super.isShouldHideKeyboard(v, event) && v !is TextView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun masterOnlyUpdateReason(reasonBean: MasterOnlyUpdateReason?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (reasonBean == null) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            // Forwarded only while the fragment is added and visible, like the status and
            // countdown events.
            chatFragment.masterOnlyUpdateReason(reasonBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminOnlyRMaster(adminOnlyRMasterBean: AdminOnlyRMasterBean) {
        // The parameter is non-null, so no null check is needed before the guard.
        if (!ActivityUtils.isActivityAlive(this)) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            chatFragment.adminOnlyRMaster(adminOnlyRMasterBean)
        }
    }

    /**
     * 插入满意度评价消息成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun insertKfEvaluateMessageSuccess(event: InsertKfEvaluateMessageSuccessEvent) {
        if (!ActivityUtils.isActivityAlive(this)) return
        val existingFragment = supportFragmentManager.findFragmentByTag("0")
        if (existingFragment != null && chatFragment.isAdded && !chatFragment.isHidden) {
            // The event carries nothing to the fragment. It only triggers the fragment's own
            // handling.
            chatFragment.insertKfEvaluateMessageSuccess()
        }
    }
}
