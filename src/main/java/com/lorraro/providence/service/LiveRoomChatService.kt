package com.lorraro.providence.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.EMChatRoomChangeListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.lorraro.providence.MyApplication
import com.lorraro.providence.entity.LiveRoomEventBusBean
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.LiveRoomMicSpeakerStatusBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.ui.activity.LiveRoomActivity
import com.lorraro.providence.view.floatingview.FloatingMagnetView
import com.lorraro.providence.view.floatingview.FloatingView
import com.lorraro.providence.view.floatingview.MagnetViewListener

import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

import org.greenrobot.eventbus.EventBus

/**
 * The live room's voice channel (Agora) and chat room (IM), kept while the user is in the room or
 * has left it as a floating window. Bound by bindLiveRoomVoice with the room's LiveRoomInfoBean.
 */
class LiveRoomChatService : Service() {

    private var mRtcEngine: RtcEngine? = null
    private var mBinder: MyBinder? = null
    private var liveInfoBean: LiveRoomInfoBean? = null
    private var joinChannelSuccess = false
    private var micOpen = true
    private var speakerOpen = true
    private var paimai = false
    private var lianmai = false

    // Seconds on the mic, counted up once a second while the count runs.
    private var countTime = 0L
    private var countRunning = false

    private val mRtcEventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            joinChannelSuccess = true
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            joinChannelSuccess = true
        }

        // The open live-room page drives its volume meters from these reports.
        override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            ThreadUtils.runOnUiThread {
                ActivityUtils.getActivityList().filterIsInstance<LiveRoomActivity>()
                    .forEach { it.onAudioVolumeIndication(speakers, totalVolume) }
            }
        }
    }

    private val roomChangeListener = object : EMChatRoomChangeListener {
        override fun onMemberJoined(roomId: String?, participant: String?) {
            postRoomEvent("onMemberJoined", roomId)
        }

        override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {
            postRoomEvent("onMemberExited", roomId)
        }
    }

    private fun postRoomEvent(action: String, roomId: String?) {
        EventBus.getDefault().post(LiveRoomEventBusBean().apply {
            this.action = action
            this.roomId = roomId
        })
    }

    override fun onBind(intent: Intent?): IBinder? {
        if (mBinder == null) mBinder = MyBinder()
        val beanObj = intent?.getSerializableExtra("BEAN")
        if (beanObj != null && beanObj is LiveRoomInfoBean) {
            liveInfoBean = beanObj
        }
        initializeAgoraEngine()
        joinChatRoom()
        return mBinder
    }

    private fun isOwner() = liveInfoBean?.masterInfo?.UID == G_UID

    private fun initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(baseContext, "YOUR_AGORA_APP_ID", mRtcEventHandler)
            mRtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            // Only the owner speaks from the start; everyone else listens until connected.
            mRtcEngine?.setClientRole(if (isOwner()) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
            mRtcEngine?.enableAudioVolumeIndication(200, 3, false)
            mRtcEngine?.muteLocalAudioStream(!micOpen)
            mRtcEngine?.setEnableSpeakerphone(speakerOpen)
            // The channel is the room's chat-room id; the Agora uid is the user's numeric uid, as
            // the page matches the master's intUid against speaker uids.
            val channel = liveInfoBean?.chatRoomID
            if (!channel.isNullOrEmpty()) {
                mRtcEngine?.joinChannel(null, channel, "", G_UID.toIntOrNull() ?: 0)
            }
        } catch (e: Exception) {
            LogUtils.e("LiveRoomChatService", e.toString())
        }
    }

    private fun joinChatRoom() {
        val roomId = liveInfoBean?.chatRoomID ?: return
        val chatroomManager = EMClient.getInstance().chatroomManager()
        chatroomManager.addChatRoomChangeListener(roomChangeListener)
        chatroomManager.joinChatRoom(roomId, object : EMValueCallBack<EMChatRoom> {
            override fun onSuccess(value: EMChatRoom?) {
                EventBus.getDefault().post(LiveRoomEventBusBean().apply {
                    action = "joinSuccess"
                    this.roomId = roomId
                    roomInfo = value
                    isFirstJoin = true
                })
            }

            override fun onError(error: Int, errorMsg: String?) {
                LogUtils.e("LiveRoomChatService", "joinChatRoom $error $errorMsg")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountRun()
        FloatingView.get().remove()
        (Utils.getApp() as MyApplication).liveRoomVoiceChatBinder = null
        val chatroomManager = EMClient.getInstance().chatroomManager()
        chatroomManager.removeChatRoomChangeListener(roomChangeListener)
        liveInfoBean?.chatRoomID?.let { chatroomManager.leaveChatRoom(it) }
        if (joinChannelSuccess) mRtcEngine?.leaveChannel()
        RtcEngine.destroy()
        mRtcEngine = null
        joinChannelSuccess = false
        paimai = false
        lianmai = false
    }

    private fun setRole(isAudience: Boolean) {
        mRtcEngine?.setClientRole(if (isAudience) Constants.CLIENT_ROLE_AUDIENCE else Constants.CLIENT_ROLE_BROADCASTER)
    }

    private fun cancelCountRun() {
        countRunning = false
        ThreadUtils.getMainHandler().removeCallbacks(countRun)
    }

    private fun startCountRun() {
        cancelCountRun()
        countRunning = true
        ThreadUtils.runOnUiThreadDelayed(countRun, 1000)
    }

    // Ticks once a second on the UI thread and posts the elapsed seconds as "startCount".
    private val countRun: Runnable = object : Runnable {
        override fun run() {
            if (!countRunning) return
            countTime++
            EventBus.getDefault().post(LiveRoomEventBusBean().apply {
                action = "startCount"
                roomId = liveInfoBean?.chatRoomID
                currentStartCount = countTime
            })
            ThreadUtils.runOnUiThreadDelayed(this, 1000)
        }
    }

    inner class MyBinder : Binder() {
        var liveItem: OpenLuckBean.LiveListBean? = null

        // The local user's own queue entry; its masterPhoneURL is the master's avatar.
        var currentPaimaiBean: LiveRoomInfoBean.LianMaiListBean? = null

        var currentLianMainBean: LiveRoomInfoBean.LianMaiListBean? = null

        val isTimeCountRunning: Boolean
            get() = countRunning

        fun getLiveInfoBean(): LiveRoomInfoBean? = liveInfoBean

        fun getRoomInfo(): EMChatRoom? =
            EMClient.getInstance().chatroomManager().getChatRoom(liveInfoBean?.chatRoomID)

        fun setClientRoleIsAudience(isAudience: Boolean) = setRole(isAudience)

        fun setPaimai(paimai: Boolean) {
            this@LiveRoomChatService.paimai = paimai
        }

        fun setLianmai(lianmai: Boolean) {
            this@LiveRoomChatService.lianmai = lianmai
        }

        fun isPaimai() = paimai

        fun isLianmai() = lianmai

        // A new connection counts from zero.
        fun startCount() {
            countTime = 0
            startCountRun()
        }

        // A reopened page resumes the count where it stopped.
        fun startCountNewOpen() = startCountRun()

        fun cancelCount() = cancelCountRun()

        fun openMic(open: Boolean = true) {
            mRtcEngine?.muteLocalAudioStream(!open)
            micOpen = open
            EventBus.getDefault().post(LiveRoomMicSpeakerStatusBean().apply { isOpenMic = open })
        }

        fun openSpeaker(open: Boolean = true) {
            mRtcEngine?.setEnableSpeakerphone(open)
            speakerOpen = open
            EventBus.getDefault().post(LiveRoomMicSpeakerStatusBean().apply { isOpenSpeaker = open })
        }

        fun isOpenMic() = micOpen

        fun isOpenSpeaker() = speakerOpen

        /**
         * A "chatroomsNotice" command for this room, already posted to the event bus. An open
         * live-room page applies it itself; while the page is closed the service keeps the mic
         * state: the local user's queue entry, connection, role and count.
         */
        fun getCmdMessage(action: String?, bean: LiveRoomEventBusBean?) {
            if (bean == null || bean.roomId != liveInfoBean?.chatRoomID) return
            if (ActivityUtils.getActivityList().any { it is LiveRoomActivity }) return
            val lianmaiBean = bean.lianmaiBean
            val isMe = lianmaiBean?.UID == G_UID
            when (action) {
                "shangmai" -> if (isMe) {
                    lianmaiBean?.masterPhoneURL = liveInfoBean?.masterInfo?.masterHeaderUrl
                    currentPaimaiBean = lianmaiBean
                    paimai = true
                }
                "lianmai" -> if (isMe || isOwner()) {
                    lianmai = true
                    currentLianMainBean = lianmaiBean
                    setRole(false)
                    startCount()
                }
                "jieshu", "xiamai" -> if (isMe) {
                    cancelCountRun()
                    paimai = false
                    lianmai = false
                    setRole(true)
                } else if (isOwner() && action == "jieshu") {
                    cancelCountRun()
                    lianmai = false
                }
            }
        }

        // Tapping the floating window reopens the room it was left from.
        fun initFloating() {
            FloatingView.get().listener(null)
            FloatingView.get().listener(object : MagnetViewListener {
                override fun onRemove(magnetView: FloatingMagnetView?) {
                }

                override fun onClick(magnetView: FloatingMagnetView?) {
                    startLiveRoomActivity(ActivityUtils.getTopActivity(), liveItem)
                }

                override fun onMoveUp(magnetView: FloatingMagnetView?) {
                }
            })
        }

        fun cancelAnim() {
            FloatingView.get().view?.let {
                it.animate().cancel()
                it.clearAnimation()
            }
        }
    }
}
