/*
 * Receives instant-messaging callbacks for MainActivity and turns them into chat-list refreshes,
 * EventBus posts, voice-chat binder calls, Realm writes and dialogs. Recall, change, delivery and
 * read callbacks only refresh the list. Plain messages are handed to
 * mainActivity.clickIntervalUtil as a MessageReceivedAction. Command messages are walked one by
 * one and dispatched on their action string, with role flags IS_MASTER and IS_USER and the current
 * G_UID deciding which branches act. State is shared with MainActivity through its fields, such as
 * grabbRoom, arrayFragment, index and the binders reached via appInstance().
 */
package com.lorraro.providence.ui.activity

import android.os.CountDownTimer
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.db.db.RealmConfigStore
import com.lorraro.providence.db.db.realm
import com.lorraro.providence.db.db.transaction
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.CommonDialogHaveAvatar
import com.lorraro.providence.easeui.EaseUI
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.CouponReceiveBean
import com.lorraro.providence.entity.GetOpportunityBean
import com.lorraro.providence.entity.LiveRoomEventBusBean
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.MemberUpGradeBean
import com.lorraro.providence.entity.MuteSwitchEventBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.saveUserKickedLog
import com.lorraro.providence.ext.G_APP_NAME
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_SOURCE_NAME
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.applySiblingVoiceInviteAccepted
import com.lorraro.providence.ext.clearPendingVoiceInvite
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.isVoiceChatServiceRunning
import com.lorraro.providence.ext.logImMessageReceived
import com.lorraro.providence.ext.unBindLiveRoomVoiceChat
import com.lorraro.providence.ext.unBindLiveRoomVoiceChatPure
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.util.saveKeyTrue
import com.lorraro.providence.util.HXUser
import io.realm.Realm
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Holds the MainActivity it reports to, so every callback here works on that activity's list,
 * fragments and application instance rather than keeping state of its own.
 */
class ChatListListener(private val mainActivity: MainActivity) : EMMessageListener {

    /**
     * The recalled messages in the list are not read; any recall only triggers a full chat-list
     * refresh.
     */
    override fun onMessageRecalled(list: List<EMMessage>?) {
        Log.e("打印状态xxxxxxxxxx", "透传事件：onMessageRecalled")
        mainActivity.refreshChatList()
    }

    /**
     * The changed message and the second argument are ignored; only the list is refreshed.
     */
    override fun onMessageChanged(emMessage: EMMessage?, o: Any?) { // 消息状态变动
        Log.e("打印状态xxxxxxxxxx", "透传事件：onMessageChanged")
        mainActivity.refreshChatList()
    }

    /**
     * Handles a batch of command messages; the notifier reset and the list refresh run once per
     * batch, before any message in it is examined.
     */
    override fun onCmdMessageReceived(list: List<EMMessage?>?) {
        Log.e("打印状态xxxxxxxxxx", "透传事件：onCmdMessageReceived")
        EaseUI.getInstance().notifier.reset()
        mainActivity.refreshChatList()// 刷新消息列表
        list?.forEach {
            // Null entries are skipped, and so are messages whose body is null, so one bad item
            // does not stop the rest of the batch.
            it ?: return@forEach
            val body = it.body as EMCmdMessageBody? ?: return@forEach
            LogUtils.e("xxxxxxxxxxxxxxxxx", "透传事件：action=${body.action() ?: ""}")
            Log.e("打印状态", "xxxxxxxxxxxxxxxxx: ${body.action()}---${it.getStringAttribute("doid", "")}")
            // The sender id is captured so the device-info reply below can be addressed back to
            // whoever asked.
            val from = it.from
            // An action that matches no branch below is ignored, and the loop moves on to the next
            // message.
            when (body.action()) {
                "paymentSuccess" -> {//支付成功
                    // A fresh PaySuccess with no platform set is posted, which lets subscribers
                    // tell it apart from the coupon case below that sets platform.
                    val paySuccess = PaySuccess()
                    EventBus.getDefault().post(paySuccess)
                }
                "getUserDeviceInfo"->{
                    // Builds a reply command with action sendDeviceInfo, sent back to the
                    // requesting account only.
                    val oMMessageForDevice = EMMessage.createSendMessage(EMMessage.Type.CMD)

                    val cmdBody = EMCmdMessageBody("sendDeviceInfo")
                    // With online-only delivery the reply is not kept for later if the requester
                    // is offline.
                    cmdBody.deliverOnlineOnly(true) //透传消息只发给在线用户
                    oMMessageForDevice.addBody(cmdBody)
                    oMMessageForDevice.to = from
                    // The attribute is one newline-separated text built from the app version
                    // (empty when unknown), G_BALANCE, G_APP_NAME, G_SOURCE_NAME, the
                    // developer-options and root checks, the SDK version name and the manufacturer
                    // and model.
                    oMMessageForDevice.setAttribute("extraDeviceInfo","高人汇咨询系统版本号：${AppUtils.getAppVersionName()?:""}\n余额：${G_BALANCE}元\n马甲标识：$G_APP_NAME\n当前登录设备：Android\n来源：$G_SOURCE_NAME\n开发者选项是否打开：${DeviceUtils.isDevelopmentSettingsEnabled()}\n手机是否root：${DeviceUtils.isDeviceRooted()}\n手机系统版本号：Android${DeviceUtils.getSDKVersionName()}\n手机品牌：${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}")


                    //发送消息
                    EMClient.getInstance().chatManager().sendMessage(oMMessageForDevice)


                }
                "confirmContinueAction" -> {
                    // The two checks below are independent: the master branch runs only for
                    // IS_MASTER with action master, and the user branch only for IS_USER with
                    // action user. Any other combination writes nothing.
                    val action = it.getStringAttribute("action", "")
                    if (IS_MASTER&&action == "master") {
                        val doid = it.getStringAttribute("doid", "")
                        // Uses the Realm registered for HXUser when RealmConfigStore has one,
                        // otherwise the default Realm instance, so the write still runs without a
                        // dedicated config.
                        val hxUserConfig = RealmConfigStore.fetchConfiguration(HXUser::class.java)
                            ?.realm() ?: Realm.getDefaultInstance()
                        //修改realm
                        hxUserConfig.transaction(MasterEnterDeleter(doid))
                    }
                    if (IS_USER&&action == "user") {
                        val doid = it.getStringAttribute("doid", "")
                        val hxUserConfig = RealmConfigStore.fetchConfiguration(HXUser::class.java)
                            ?.realm() ?: Realm.getDefaultInstance()

                        // Same Realm lookup as the master branch, but the transaction body is
                        // UserEnterDeleter keyed by the same doid attribute.
                        hxUserConfig.transaction(UserEnterDeleter(doid))
                    }
                }
                "NewYearRedPacket" -> {
                // 春节红包
                    val title = it.getStringAttribute("title", "")
                    // Both values stay strings as received, and missing attributes become empty
                    // strings, so the GetOpportunityBean is posted even when the message carries
                    // neither.
                    val redPacketNumber = it.getStringAttribute("redPacketNumber", "")
                    EventBus.getDefault().post(GetOpportunityBean(title, redPacketNumber))
                }
                "AppointCoupon" -> {
                    // The same action means different things by role: a master only gets a
                    // PaySuccess tagged with platform AppointCoupon, while any other user gets the
                    // coupon details.
                    if (IS_MASTER) {
                        val paySuccess = PaySuccess()
                        paySuccess.platform = "AppointCoupon"
                        EventBus.getDefault().post(paySuccess)
                    } else {
                        // These attribute names are capitalised, unlike most others in this
                        // listener, so the keys must match the sender exactly or they fall back to
                        // empty strings.
                        val title = it.getStringAttribute("Title", "")
                        val amount = it.getStringAttribute("Amount", "")
                        val limitAmount = it.getStringAttribute("LimitAmount", "")
                        val couponStr = it.getStringAttribute("CouponStr", "")
                        EventBus.getDefault()
                            .post(CouponReceiveBean(title, amount, limitAmount, couponStr))
                    }
                }
                "MasterGrabOrder" -> {
                    // Non-master accounts ignore this action completely.
                    if (IS_MASTER) {
                        val Title = it.getStringAttribute("Title", "")
                        val SubTitle = it.getStringAttribute("SubTitle", "")
                        val LimitTime = it.getStringAttribute("LimitTime", "")
                        val DOID = it.getStringAttribute("DOID", "")
                        val UID = it.getStringAttribute("UID", "")
                        val grabOrderUrl = it.getStringAttribute("grabOrderUrl", "")
                        // The URL is stored on the activity before the dialog is opened, so it is
                        // already set when showGrabbingDialog runs.
                        mainActivity.grabbRoom = grabOrderUrl
                        mainActivity.showGrabbingDialog(Title, SubTitle, LimitTime, DOID, UID)
                    }
                }
                "continueChat" -> {
                    val doid = it.getStringAttribute("doid", "")
                    Log.e("打印状态---","onCmdMessageReceived: $doid" )
                    // The flag key is the prefix joined to the doid, so doid 42 gives the key
                    // userenter42; an empty doid gives just userenter.
                    saveKeyTrue("userenter"+doid)
                }
                "voiceChatInvite" -> {
                }
                "memberUpGrade"->{
                    // Only non-master accounts post the upgrade event; masters drop it.
                    if (!IS_MASTER){//是用户
                        val memberGrade = it.getStringAttribute("memberGrade", "")
                        EventBus.getDefault().post(MemberUpGradeBean(memberGrade))
                    }
                }
                "voiceChatHangup" -> {
                    // Here the pending invite is cleared by the sender id, while the dismissed
                    // case below uses the KEY attribute instead.
                    clearPendingVoiceInvite(it.from)
                }
                "voiceInviteDismissed" -> {
                    // A missing or null KEY becomes an empty string before it is passed on.
                    clearPendingVoiceInvite(it.getStringAttribute("KEY", "") ?: "")
                }
                "voiceInviteAccepted" -> {
                    applySiblingVoiceInviteAccepted(it.getStringAttribute("KEY", ""))
                }
                "otherPersonBusy" -> {
                    // The reason text is only used when the voice-chat service is running;
                    // otherwise the message has no effect.
                    if (isVoiceChatServiceRunning()) {
                        unBindVoiceChat("对方忙")
                    }
                }
                "cancelOrder"->{
                    // The conversation is looked up before it is deleted so the same object can be
                    // handed to the list controller afterwards.
                    var idStr =  it.getStringAttribute("idStr", "")
                    Log.e("cancelOrder", "cancelOrder:${idStr}" )
                    if (idStr!=null && idStr!=""){
                        val conversation = EMClient.getInstance()?.chatManager()?.getConversation(idStr)
                        //删除和某个user会话，如果需要保留聊天记录，传false
                        val b=  EMClient.getInstance()?.chatManager()?.deleteConversation(idStr, false)
                        if (b==true){
                            try {
                                // The visible list is updated only when slot 3 of arrayFragment is
                                // the conversation-list fragment, a fragment tagged with the
                                // current index exists, and the list is added and not hidden. Any
                                // exception in this block is caught and ignored.
                                if (mainActivity.arrayFragment.size > 3 && mainActivity.arrayFragment[3] is EaseConversationListFragment) {
                                    val easeConversationListFragment = mainActivity.arrayFragment[3] as EaseConversationListFragment
                                    if (
                                        mainActivity.getSupportFragmentManager().findFragmentByTag(mainActivity.index.toString()) !=null && easeConversationListFragment.isAdded && !easeConversationListFragment.isHidden) {
                                        easeConversationListFragment.controller.deleteItem(conversation)
                                    }
                                }
                            }catch (e:Exception){
                            }
                        }
                    }

                }
                "voiceAddDuration" -> {
                    // A null attribute becomes an empty string, and an empty value is skipped by
                    // the check below.
                    val duration = it.getStringAttribute("duration", "") ?: ""
                    val appInstance = mainActivity.appInstance()
                    val one2OneVoiceChatBinder = appInstance?.one2oneVoiceChatBinder
                    if (one2OneVoiceChatBinder != null && !TextUtils.isEmpty(duration)) {
                        // The duration is parsed as an integer, so 5 adds 5 while a non-numeric
                        // value such as 5m adds 0.
                        one2OneVoiceChatBinder.addCountDownTime(duration.toIntOrNull() ?: 0)
                    }
                }
                "noticeJoinChannel" -> {
                    // When no voice-chat binder is bound yet, the join request is dropped.
                    val appInstance = mainActivity.appInstance()
                    val one2OneVoiceChatBinder = appInstance?.one2oneVoiceChatBinder
                    if (one2OneVoiceChatBinder != null) {
                        one2OneVoiceChatBinder.join()
                    }
                }
                "voiceNotice" -> {
                    // A missing action becomes an empty string, which matches neither branch
                    // below.
                    val action = it.getStringAttribute("action", "") ?: ""
                    when (action) {
                        "forcedQuit" -> {
                            //强制退出
                            if (isVoiceChatServiceRunning()) {
                                // Unbinding is only attempted while the voice-chat service runs,
                                // so a late forcedQuit has no effect.
                                unBindVoiceChat()
                            }
                        }
                        "warning", "WarnQuit" -> {
                            //提醒挂断
                            val appInstance = mainActivity.appInstance()
                            // The binder is a var because the sound callback below reads it again,
                            // since the instance may change while the sound plays.
                            var one2OneVoiceChatBinder = appInstance?.one2oneVoiceChatBinder
                            if (isVoiceChatServiceRunning()) {
                                // The current mute and speakerphone states are saved first (false
                                // when there is no binder), so they can be restored after the
                                // sound.
                                val muteOpen = one2OneVoiceChatBinder?.isMuteOpen() ?: false
                                val speakerphoneOpen = one2OneVoiceChatBinder?.isSpeakerPhoneOpen() ?: false
                                // The device is muted and a muted-state event is posted so
                                // listeners update, then the notice sound plays to the local user.
                                one2OneVoiceChatBinder?.muteDevicePure()
                                EventBus.getDefault().post(MuteSwitchEventBean(true, speakerphoneOpen))
                                EaseChatRowVoicePlayer.getInstance(mainActivity.baseContext)
                                        .play4Other("smnotice.mp3", false) { p0 ->
                                            one2OneVoiceChatBinder = mainActivity.appInstance()?.one2oneVoiceChatBinder
                                            // After playback the binder is fetched again;
                                            // restoring the saved states happens on the UI thread,
                                            // and only if a binder still exists.
                                            if (one2OneVoiceChatBinder!=null){
                                                mainActivity.runOnUiThread {
                                                    one2OneVoiceChatBinder?.switchMute(muteOpen)
                                                    one2OneVoiceChatBinder?.switchSpeakerphone(speakerphoneOpen)
                                                    EventBus.getDefault().post(MuteSwitchEventBean(muteOpen, speakerphoneOpen))
                                                }
                                            }


                                            // For WarnQuit the chat is ended after the sound
                                            // finishes, even when no binder was found to restore.
                                            if ("WarnQuit" == action) {
                                                unBindVoiceChat()
                                            }
                                        }
                            }
                        }
                    }
                }
                "chatroomsNotice" -> {//直播间消息提醒
                        // Every branch below reads the same three attributes; data is a JSON
                        // string parsed into LiveRoomInfoBean.LianMaiListBean where needed.
                        val action = it.getStringAttribute("action", "")
                        LogUtils.e("MyAction","${action}")
                        val roomid = it.getStringAttribute("roomid","")
                        val data = it.getStringAttribute("data","")
                    when(action){
                        //连麦结束
                        "jieshu"->{
                            // The binder's countdown is cancelled and its current bean cleared
                            // before the event goes out, so subscribers see the cleared state.
                            val appInstance = mainActivity.appInstance()
                            appInstance?.liveRoomVoiceChatBinder?.cancelCount()
                            appInstance?.liveRoomVoiceChatBinder?.currentLianMainBean = null
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            EventBus.getDefault().post(lianMaiEventBean)
                            appInstance?.liveRoomVoiceChatBinder?.getCmdMessage(action, lianMaiEventBean)
                      }
                        "jieshuzhibo"->{//结束直播
                            // The live-room voice chat is unbound before the event is posted, and
                            // no binder method is called afterwards.
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            //结束直播
                            unBindLiveRoomVoiceChatPure("直播已结束")
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            EventBus.getDefault().post(lianMaiEventBean)
                        }
                        "xiamai"->{//下麦
                            val appInstance = mainActivity.appInstance()
                            // The current bean is cleared here for every xiamai message; the UID
                            // match below clears it again only for the current user.
                            appInstance?.liveRoomVoiceChatBinder?.currentLianMainBean = null
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            EventBus.getDefault().post(lianMaiEventBean)
                            if (G_UID == fromJson?.UID){
                                appInstance?.liveRoomVoiceChatBinder?.currentLianMainBean = null
                            }
                            appInstance?.liveRoomVoiceChatBinder?.getCmdMessage(action, lianMaiEventBean)
                        }
                        "shangmai"->{//上麦
                            // Unlike the other branches, this one does not touch
                            // currentLianMainBean; it only posts the event and forwards it to the
                            // binder.
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            EventBus.getDefault().post(lianMaiEventBean)
                            val appInstance = mainActivity.appInstance()
                            appInstance?.liveRoomVoiceChatBinder?.getCmdMessage(action, lianMaiEventBean)
                        }
                        "lianmai"->{//连麦
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            val appInstance = mainActivity.appInstance()
                            // The parsed bean becomes the binder's current bean before the event
                            // is posted and forwarded.
                            appInstance?.liveRoomVoiceChatBinder?.currentLianMainBean = fromJson
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            EventBus.getDefault().post(lianMaiEventBean)
                            appInstance?.liveRoomVoiceChatBinder?.getCmdMessage(action, lianMaiEventBean)
                        }
                        "yaoqing"->{//连麦邀请
                            // The dialog is only shown when the parsed UID equals G_UID; for any
                            // UID, and even if parsing gives null, the event bean is still passed
                            // to the binder.
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            val topActivity = ActivityUtils.getTopActivity()
                            if (G_UID ==fromJson?.UID){//自己
                                // A Looper is prepared on the calling thread if it has none,
                                // before any dialog work is scheduled.
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                // A shared dialog instance is configured on the top activity's UI
                                // thread, with the decline button starting at 10s.
                                val commonDialog = CommonDialogHaveAvatar.instance
                                // 倒计时在弹框显示后才创建，点击回调需读取其当前值
                                val timer = Ref.ObjectRef<CountDownTimer?>()
                                topActivity.runOnUiThread {
                                    commonDialog.showInActivity(topActivity)
                                    commonDialog.title("老师邀请你连麦，赶快连麦向老师请教吧！")
                                    commonDialog.enterText("同意")
                                    commonDialog.cancelText("拒绝 10s")
                                    commonDialog.cancelableOnTouchOutside(false)
                                    // The avatar comes from the binder's currentPaimaiBean; an
                                    // empty or missing URL shows no avatar, otherwise the full
                                    // image URL is used.
                                    val doctorPhoneURL = mainActivity.appInstance()?.liveRoomVoiceChatBinder?.currentPaimaiBean?.masterPhoneURL
                                    if (TextUtils.isEmpty(doctorPhoneURL)) {
                                        commonDialog.avatar(null)
                                    } else {
                                        commonDialog.avatar("${doctorPhoneURL?.fullImageUrl()}")
                                    }

                                }
                                // The countdown starts only when the dialog reports it is shown,
                                // and it is created on the UI thread.
                                commonDialog.dialogShowListener { _ ->
                                    topActivity?.let {
                                        topActivity?.runOnUiThread {
                                            if (Looper.myLooper() == null) {
                                                Looper.myLooper()
                                            }
                                            // Ten seconds with one tick per second.
                                            timer.element = object : CountDownTimer(10 * 1000, 1000) {
                                                override fun onTick(p0: Long) {
                                                    try {
                                                        topActivity?.runOnUiThread {
                                                            // The label uses integer division, so 9400 ms left
                                                            // shows 9s.
                                                            commonDialog.cancelText("拒绝 " + (p0 / 1000) + "s")
                                                        }
                                                    } catch (e: java.lang.Exception) {
                                                    }
                                                }
                                                override fun onFinish() {
                                                    try {
                                                        topActivity?.runOnUiThread {
                                                            // When the countdown ends the dialog is dismissed,
                                                            // and any exception from posting this is caught and
                                                            // ignored.
                                                            commonDialog.dismiss()
                                                        }
                                                    } catch (e: java.lang.Exception) {
                                                    }
                                                }
                                            }
                                            timer.element?.start()
                                        }
                                    }

                                }
                                // The click callback gets the timer holder, both activities, the
                                // parsed bean, the room id and this listener.
                                commonDialog.setOnClick(LianMaiAgreeCallback(timer,topActivity,mainActivity,fromJson,roomid,this))
                            }
                            // This event bean is passed only to the binder; unlike the other
                            // branches, it is not posted on EventBus.
                            var lianMaiEventBean = LiveRoomEventBusBean()
                            lianMaiEventBean.roomId = roomid
                            lianMaiEventBean.action = action.toString()
                            lianMaiEventBean.lianmaiBean = fromJson
                            val appInstance = mainActivity.appInstance()
                            appInstance?.liveRoomVoiceChatBinder?.getCmdMessage(action, lianMaiEventBean)
                        }
                        "yuebuzu"->{//余额不足
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            // return@forEach skips only this message, so other users' low-balance
                            // notices are ignored and the rest of the batch still runs.
                            if (fromJson?.UID != G_UID) return@forEach
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            val topActivity = ActivityUtils.getTopActivity()
                            val commonDialog = CommonDialog.instance
                            topActivity.runOnUiThread {
                                commonDialog.showInActivity(topActivity)
                                commonDialog.cancelText("取消")
                                commonDialog.enterText("去充值")
                                // The highlight colour is taken from R.color.colorPrimary using
                                // the top activity as context.
                                val colorSpan = ForegroundColorSpan(ActivityCompat.getColor(topActivity, R.color.colorPrimary))
                                val spannable = SpannableStringBuilder("太极铢余额不足\n您与老师连麦的时间只剩3分钟了")
                                // Indexes 8 to 23 cover the whole second line: the first line
                                // takes 7 characters, the newline is at 7, and the string ends at
                                // 23.
                                spannable.setSpan(colorSpan,8,23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                commonDialog.title(spannable)
                                // The click callback receives this listener and the top activity.
                                commonDialog.setOnClick(TopUpCallback(this,topActivity))
                            }
                        }
                        "tichu"->{//踢出
                            val fromJson = GsonUtils.fromJson(data, LiveRoomInfoBean.LianMaiListBean::class.java)
                            // Only the kicked user records the log for the room and leaves the
                            // live-room voice chat.
                            if (fromJson?.UID==G_UID){//自己
                                saveUserKickedLog(roomid)
                                unBindLiveRoomVoiceChat("您已被踢出直播间！")
                            }

                        }
                        else ->{

                        }
                    }
                    }
                "appointmentExpirationAction" -> {
                    // The key is the sender id in lower case with a fixed suffix, so sender AbC
                    // gives abc_appointmentExpirationAction. It is stored with the given colour
                    // string as the second argument.
                    saveKeyTrue("${it.from.lowercase(Locale.getDefault())}_appointmentExpirationAction", "#feeae7")
                }
            }
        }
    }

    override fun onMessageReceived(list: List<EMMessage>?) {
        // The count is logged as 0 when the list is null.
        logImMessageReceived("MainActivity", list?.size ?: 0)
        Log.e("打印状态xxxxxxxxxx", "透传事件：onMessageReceived")
        // The work is handed to clickIntervalUtil.intervalExe instead of running directly, so that
        // helper decides when MessageReceivedAction runs with this listener, the list and the
        // activity.
        mainActivity.clickIntervalUtil.intervalExe(MessageReceivedAction(this, list, mainActivity))
    }

    /**
     * Delivery receipts only refresh the chat list; the messages themselves are not read.
     */
    override fun onMessageDelivered(list: List<EMMessage>?) {
        Log.e("打印状态xxxxxxxxxx", "透传事件：onMessageDelivered")
        mainActivity.refreshChatList()
    }

    /**
     * Read receipts likewise only refresh the chat list.
     */
    override fun onMessageRead(list: List<EMMessage>?) {
        Log.e("打印状态xxxxxxxxxx", "透传事件：onMessageRead")
        mainActivity.refreshChatList()
    }

}
