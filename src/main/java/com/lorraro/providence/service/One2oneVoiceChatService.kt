/*
 * Runs a one-to-one voice call as a bound service. onBind reads the call details and sender flag
 * from the intent, creates the Agora RTC engine, starts a waiting tone, and launches a coroutine
 * that ends the call if two participants have not appeared by its deadline. Agora callbacks
 * collect participant ids in peoples; when the second id arrives the service marks itself busy and
 * starts a once-per-second countdown on the UI thread, which posts the formatted remaining time
 * through EventBus and to the floating view. Clients use MyBinder to read state, join the channel,
 * change the remaining time and switch speaker or mute. onDestroy releases the sensor, wake lock,
 * floating view and RTC engine.
 */
package com.lorraro.providence.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.view.View

import androidx.collection.ArraySet

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyApplication
import com.lorraro.providence.R
import com.lorraro.providence.base.GlobalMainScope
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.entity.One2oneStatusManagerBean
import com.lorraro.providence.entity.VoiceChatCountDownGetBean
import com.lorraro.providence.entity.VoiceChatCountDownStartBean
import com.lorraro.providence.ext.clearPendingVoiceInvite
import com.lorraro.providence.ext.notifySiblingDevicesVoiceInviteDismissed
import com.lorraro.providence.ext.sendCmdMessage
import com.lorraro.providence.ext.sendMessageExt
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startVoiceChat
import com.lorraro.providence.ext.timeFormatAddZero
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.util.CountDownTimer
import com.lorraro.providence.view.MyRelativeLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.floatingview.FloatingMagnetView
import com.lorraro.providence.view.floatingview.FloatingView
import com.lorraro.providence.view.floatingview.MagnetViewListener

import io.agora.rtc.IAudioEffectManager
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class One2oneVoiceChatService : Service() {
    /**
     * The sensor and power fields are filled by initWakeLock and set back to null in onDestroy.
     */
    var mSensor: Sensor? = null
    var sensorManager: SensorManager? = null
    var mWakeLock: PowerManager.WakeLock? = null
    var mPowerManager: PowerManager? = null

    /**
     * Read from the "BOOL" extra, defaulting to true; it picks the 60 or 100 second wait and
     * decides whether this side sends the hang-up messages.
     */
    private var isSender = true
    private var mRtcEngine: RtcEngine? = null
    /**
     * Ids of participants seen in the channel; created in onBind and nulled in onDestroy. As a
     * set, a repeated id does not raise its size, so size 2 means two distinct ids.
     */
    private var peoples: ArraySet<String>? = null
    private var o2oInfoBean: One2oneCmdInfoBean? = null
    private var mBinder: MyBinder? = null
    private var speakerphoneOpen = false
    private var muteOpen = false
    /**
     * Set when the second participant joins; from then on joinChannel returns without joining.
     */
    private var isBusy = false
    private var joinChannelSuccess = false
    /**
     * Guards startCountDown so repeated joins cannot start a second self-rescheduling tick chain,
     * which would make the countdown run twice as fast; reset in onDestroy.
     */
    private var isCountDownRun = false
    private var mIAudioEffectManager: IAudioEffectManager? = null
    /**
     * Stops the waiting coroutine started in onBind; set once its deadline is handled or when the
     * service is destroyed.
     */
    private var isFinishTime = false

    /**
     * Checked by CountDownRun on every tick; once onUnbind clears it, the next tick takes the
     * ending branch.
     */
    private var isRunning: Boolean = true
    private var timer: CountDownTimer? = null
    /**
     * 3600 seconds, used with oneMinute by formatCountDownTimeStr.
     */
    private val oneHour = 60.times(60)
    private val oneMinute = 60

    /**
     * 300 seconds; the alert effect plays when the remaining time reaches exactly this value.
     */
    private val LAST_ALERT_TIME = 60.times(5)

    /**
     * Starts at -3, the same value onDestroy posts; onCreate sets -2 and startCountDown sets -1.
     */
    var voiceChatStatus: Int = -3
    /**
     * Effect id shared by the preload in initializeAgoraEngine and the playback in CountDownRun.
     */
    private val LAST_ALERT = 2

    private val mRtcEventHandler = object : IRtcEngineEventHandler() {
        // Agora may call its handlers off the main thread, so teardown is posted to the UI thread.
        override fun onUserOffline(uid: Int, reason: Int) {
            ThreadUtils.runOnUiThread {
                unBindVoiceChat()
            }
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            ThreadUtils.runOnUiThread {
            }
        }

        // Remote uids arrive here while the local id is added in onJoinChannelSuccess. For
        // example, local "12" plus remote 34 gives size 2, so the countdown starts.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            peoples?.add(uid.toString())
            if (peoples != null && peoples!!.size == 2) {
                isBusy = true
                startCountDown()
            }
        }

        // Records that a leave is needed later and adds this side's own id from the call details.
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            joinChannelSuccess = true
            peoples?.add(o2oInfoBean?.mId.toString())
        }

        // A rejoin only restores the flag; ids already in peoples are kept.
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            joinChannelSuccess = true
        }

        override fun onError(err: Int) {
            super.onError(err)
        }

    }

    /**
     * Clearing isRunning here ends the countdown on its next tick.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        isRunning = false
        return super.onUnbind(intent)
    }

    /**
     * Registered with EventBus here and unregistered in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        isRunning = true
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(One2oneStatusManagerBean(-2))
        voiceChatStatus = -2
    }

    /**
     * Stops the waiting tone, posts status -1, and posts the start bean with the remaining
     * seconds. The first tick runs one second later.
     */
    private fun startCountDown() {
        if (isCountDownRun) return
        isCountDownRun = true

        val mEaseChatRowVoicePlayer = EaseChatRowVoicePlayer.getInstance(baseContext)
        mEaseChatRowVoicePlayer.stop()

        EventBus.getDefault().post(One2oneStatusManagerBean(-1))
        voiceChatStatus = -1

        EventBus.getDefault().post(VoiceChatCountDownStartBean(countDownTime.toString()))
        ThreadUtils.runOnUiThreadDelayed(countDownRun, 1000)
    }

    private fun voiceWaitCallMp3Switch(play: Boolean) {
        if (play) {
            EaseChatRowVoicePlayer.getInstance(baseContext).play(
                "voicelastalert.mp3"
            )
        }
    }

    /**
     * Each bind resets the call state. If the intent carries no call details, countDownTime
     * becomes -1, so a countdown tick would see no time left and end the call.
     */
    override fun onBind(intent: Intent?): IBinder? {
        if (mBinder == null) mBinder = MyBinder()

        if (peoples == null) {
            peoples = ArraySet()
        }
        isRunning = true
        isSender = intent?.getBooleanExtra("BOOL", true)
            ?: true
        val beanObj = intent?.getSerializableExtra("BEAN")
        if (beanObj != null && beanObj is One2oneCmdInfoBean) {
            o2oInfoBean = beanObj
        }
        countDownTime = o2oInfoBean?.mDuration ?: -1

        // The engine must exist before the switch calls below, or they would change only the
        // flags.
        initializeAgoraEngine()
        muteOpen = false
        speakerphoneOpen = false
        mBinder?.switchSpeakerphone(speakerphoneOpen)
        mBinder?.switchMute(muteOpen)

        // This waiting tone keeps playing until startCountDown stops the player.
        EaseChatRowVoicePlayer.getInstance(baseContext).play4Other(
            "voicewaitcall.mp3",
            true, null
        )
        isFinishTime = false
        //计时
        GlobalMainScope.instance.globalMainScope.launch {
            val duration = if (isSender) 60 else 100
            for (i in 0 until duration) {
                if (isFinishTime) {
                    LogUtils.e("------------------->", "退出计时")
                    return@launch
                }
                LogUtils.e("------------------->", i.toString())
                if (i == duration - 1) {
                    if ((peoples?.size ?: 0) < 2) {
                        // Only the sender sends the text message and the hang-up command; both
                        // sides notify sibling devices and clear the pending invite.
                        if (isSender) {
                            LogUtils.e("------------------->", "发送方挂断")
                            val toUserId = mBinder?.getO2oInfo()?.toUserName?.toLowerCase()
                                ?: ""
                            val channleName = mBinder?.getO2oInfo()?.mChannelName ?: ""
                            sendMessageExt(
                                "通话已结束",
                                toUserId,
                                channleName,
                                hashMapOf(
                                    "messageType" to "7",
                                    "messageAction" to (if (mBinder?.isSender() == true) "voice_cancel" else "voice_refuse")
                                )
                            )
                            val toUserId1 = mBinder?.getO2oInfo()?.toUserName?.toLowerCase()
                                ?: ""
                            sendCmdMessage("voiceChatHangup", toUserId1)
                        }
                        notifySiblingDevicesVoiceInviteDismissed(mBinder?.getO2oInfo()?.toUserName)
                        clearPendingVoiceInvite(mBinder?.getO2oInfo()?.toUserName)
                        unBindVoiceChat()
                        isFinishTime = true
                    }
                }
                delay(1000)
            }
        }

        // Sets up the proximity sensor and wake lock before the binder is handed to the client.
        initWakeLock()
        return mBinder
    }

    /**
     * On API 21 and later, it scans every sensor for a proximity sensor. If it finds one, it
     * creates a screen-off proximity wake lock and registers sensorLis. The null checks keep later
     * binds from creating new sensor, power manager or lock objects.
     */
    private fun initWakeLock() {
        if (version21()) {
            sensorManager =
                getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            val sensorlist = sensorManager?.getSensorList(Sensor.TYPE_ALL)
            if (sensorlist != null) {
                for (s in sensorlist) {
                    LogUtils.e("SensorType", s.type.toString())
                    if (s.type == Sensor.TYPE_PROXIMITY) {
                        if (mSensor == null) {
                            mSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                        }
                        if (mPowerManager == null) {
                            mPowerManager =
                                getSystemService(Context.POWER_SERVICE) as PowerManager?
                        }
                        if (mWakeLock == null) {
                            mWakeLock = mPowerManager?.newWakeLock(
                                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                "voiceChat"
                            )
                        }
                        mSensor?.let {
                            sensorManager?.registerListener(
                                sensorLis,
                                it,
                                SensorManager.SENSOR_DELAY_NORMAL
                            )
                        }
                    }
                }
            }
        }
    }

    private fun version21(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun getFloatingTv(): MyTextView? {
        return FloatingView.get()?.view?.findViewById(R.id.tv_voice_chat)
    }

    fun getFloatingView(): View? {
        return FloatingView.get()?.view
    }

    // Holds the proximity wake lock while the sensor is covered, so the screen goes off
    private val sensorLis = object : SensorEventListener {
        // A reading of exactly 0 acquires the lock with a five-hour timeout (1000*60*60*5 =
        // 18,000,000 ms). Any other reading, including a missing event, releases it if held.
        override fun onSensorChanged(event: SensorEvent?) {
            val value = event?.values?.get(0)
            if (value == 0F) {
                if (mWakeLock != null && !mWakeLock!!.isHeld) {
                    mWakeLock?.acquire(1000 * 60 * 60 * 5L)
                }
            } else {
                if (mWakeLock != null && mWakeLock!!.isHeld) {
                    mWakeLock?.release()
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * isFinishTime is set first so the waiting coroutine exits on its next pass. Effects are
     * stopped and the channel is left before RtcEngine.destroy is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        isFinishTime = true

        EaseChatRowVoicePlayer.getInstance(baseContext).play4Other(
            "voicehangup.mp3",
            false, null
        )
        sensorManager?.unregisterListener(sensorLis)
        if (mWakeLock != null && mWakeLock!!.isHeld) {
            mWakeLock?.release()
        }
        mWakeLock = null
        mPowerManager = null
        sensorManager = null
        mSensor = null

        isRunning = false
        isCountDownRun = false
        peoples?.clear()
        peoples = null

        FloatingView.get().remove()

        (Utils.getApp() as MyApplication).one2oneVoiceChatBinder = null
        mIAudioEffectManager?.stopAllEffects()
        leaveChannel()
        RtcEngine.destroy()
        EventBus.getDefault().post(One2oneStatusManagerBean(-3))
        voiceChatStatus = -3
        EventBus.getDefault().unregister(this)
        mRtcEngine = null

        mIAudioEffectManager = null
        // Resets the remaining time to -1, so a later read sees that no time is left.
        countDownTime = -1
        isBusy = false
        speakerphoneOpen = false
        muteOpen = false
        joinChannelSuccess = false

        timer?.onFinish()
        timer = null
    }

    /**
     * Leaves only if a join callback arrived; a failed or unstarted join skips the call.
     */
    private fun leaveChannel() {
        if (joinChannelSuccess) {
            mRtcEngine?.leaveChannel()
        }
    }

    /**
     * Uses the communication profile and preloads the last-minute alert under LAST_ALERT. Any
     * exception is swallowed, which leaves mRtcEngine null and turns every later engine call into
     * a no-op.
     */
    private fun initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(baseContext, "YOUR_AGORA_APP_ID", mRtcEventHandler)
            mRtcEngine?.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION)
            mIAudioEffectManager = mRtcEngine?.audioEffectManager
            mIAudioEffectManager?.preloadEffect(
                LAST_ALERT,
                "/assets/voicelastalert.mp3"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing once both sides are present. Null token or channel values become the text
     * "null", and the uid falls back to 0 when mId is missing or not numeric.
     */
    private fun joinChannel() {
        if (isBusy) return
        mRtcEngine?.joinChannel(
            o2oInfoBean?.mToken.toString(),
            o2oInfoBean?.mChannelName.toString(),
            "",
            o2oInfoBean?.mId?.toIntOrNull() ?: 0
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRe(event: Int) {

    }

    /**
     * Handed to clients by onBind; reads and writes the service fields directly.
     */
    inner class MyBinder : Binder() {
        val service: One2oneVoiceChatService
            get() = this@One2oneVoiceChatService

        fun doTask() {
            showShortMsg("哈哈哈哈")
        }

        fun getCountDownTime(): String {
            return countDownTime.toString()
        }

        fun getPeopleSize(): Int {
            return peoples?.size ?: 0
        }

        /**
         * Splits the remaining seconds into hours, minutes and seconds. For example, 3725 gives 1,
         * 2 and 5 and uses the last branch, while 125 gives 0, 2 and 5 and uses the middle branch.
         * For -1, hour and minute are 0 and second is -1, so the first branch is taken.
         */
        val formatCountDownTimeStr: String
            get() {
                val hour = countDownTime / oneHour
                val minute = countDownTime % oneHour / oneMinute
                val second = countDownTime % oneHour % oneMinute
                if (hour == 0 && minute == 0) {
                    return "00:00:" + second.toString().timeFormatAddZero()
                } else if (hour == 0) {
                    return "00:" + minute.toString().timeFormatAddZero() + ":" +
                        second.toString().timeFormatAddZero()
                }
                return hour.toString().timeFormatAddZero() + ":" + minute.toString().timeFormatAddZero() + ":" +
                    second.toString().timeFormatAddZero()
            }

        /**
         * Adds a signed delta; a running countdown picks up the new value on its next tick.
         */
        fun addCountDownTime(countDownTime: Int) {
            this@One2oneVoiceChatService.countDownTime = this@One2oneVoiceChatService.countDownTime + countDownTime
        }

        fun setCountDownTime(countDownTime: Int) {
            this@One2oneVoiceChatService.countDownTime = countDownTime
        }

        fun join() {
            this@One2oneVoiceChatService.joinChannel()
        }

        fun isBusy(): Boolean {
            return isBusy
        }

        fun isSender(): Boolean {
            return isSender
        }

        fun getO2oInfo(): One2oneCmdInfoBean? {
            return o2oInfoBean
        }

        /**
         * Stores the new token and joins at once; the join is skipped when the call is already
         * busy.
         */
        fun resetToken(token: String?) {
            o2oInfoBean?.mToken = token
            join()
        }

        /**
         * The flag is stored even when no engine exists.
         */
        fun switchSpeakerphone(select: Boolean) {
            mRtcEngine?.setEnableSpeakerphone(select)
            speakerphoneOpen = select

        }

        fun switchMute(select: Boolean) {
            mRtcEngine?.muteLocalAudioStream(select)
            muteOpen = select
        }

        /**
         * Mutes without updating muteOpen, so isMuteOpen still reports the earlier state.
         */
        fun muteDevicePure() {
            mRtcEngine?.muteLocalAudioStream(true)
        }

        fun isSpeakerPhoneOpen(): Boolean {
            return speakerphoneOpen
        }

        fun isMuteOpen(): Boolean {
            return muteOpen
        }

        fun getVoiceChatStatus(): Int {
            return voiceChatStatus
        }

        /**
         * Clears any earlier listener, then installs one where a click reopens the call screen
         * from the top activity. After a drag, the background is chosen by the edge the view
         * snapped to.
         */
        fun initFloating() {
            FloatingView.get().listener(null)
            FloatingView.get().listener(object : MagnetViewListener {
                override fun onRemove(magnetView: FloatingMagnetView?) {
                }

                override fun onClick(magnetView: FloatingMagnetView?) {
                    startVoiceChat(ActivityUtils.getTopActivity())
                }

                override fun onMoveUp(magnetView: FloatingMagnetView?) {
                    val lLOpenVoiceChatL =
                        getFloatingView()
                        ?.findViewById<MyRelativeLayout>(R.id.ll_open_voice_chat)
                    if (magnetView?.isNearestLeft == true) {
                        lLOpenVoiceChatL
                            ?.setBackgroundResource(R.drawable.btn_voice_chat_bg_l)
                    } else {
                        lLOpenVoiceChatL
                            ?.setBackgroundResource(R.drawable.btn_voice_chat_bg)
                    }
                }

            })
        }
    }

    /**
     * Each tick decrements the remaining time and reschedules itself one second later. For
     * example, 301 becomes 300, which plays the alert. When the value is 1 it becomes 0 and one
     * more tick is queued; that tick finds 0 and ends the call.
     */
    inner class CountDownRun : Runnable {
        override fun run() {
            if (countDownTime > 0 && isRunning) {
                countDownTime--
                if (countDownTime == LAST_ALERT_TIME) {
                    mIAudioEffectManager?.playEffect(
                        LAST_ALERT, "/assets/voicelastalert.mp3", 1, 1.0,
                        0.0, 100.0, false, 0
                    )
                }
                val voiceChatCountDownBean = VoiceChatCountDownGetBean()
                voiceChatCountDownBean.time = mBinder?.formatCountDownTimeStr
                // Rescheduling happens before the UI update and the post, so the next tick is
                // queued first.
                ThreadUtils.runOnUiThreadDelayed(this@CountDownRun, 1000)
                getFloatingTv()?.text = voiceChatCountDownBean.time.toString()
                EventBus.getDefault().post(voiceChatCountDownBean)
            } else {
                unBindVoiceChat()
            }
        }
    }

    /**
     * Seconds remaining in the call; -1 means no duration was given.
     */
    var countDownTime: Int = -1
    /**
     * One shared runnable, so startCountDown and the self-rescheduling ticks use the same object.
     */
    val countDownRun: CountDownRun = CountDownRun()
}
