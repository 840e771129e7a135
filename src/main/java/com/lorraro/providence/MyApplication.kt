package com.lorraro.providence

import android.app.Application
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.kingja.loadsir.core.LoadSir
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.ext.IS_FIRST_OPEN
import com.lorraro.providence.ext.initUM
import com.lorraro.providence.load.EmptyCallback
import com.lorraro.providence.load.MasterLoadingCallback
import com.lorraro.providence.service.LiveRoomChatService
import com.lorraro.providence.service.One2oneVoiceChatService

class MyApplication : Application() {

    /** Which page started the payment in progress, so its result is handled by that page only. */
    var payPageSign: String = ""

    var liveRoomVoiceChatBinder: LiveRoomChatService.MyBinder? = null
    var one2oneVoiceChatBinder: One2oneVoiceChatService.MyBinder? = null

    /** The audio-course player; it outlives the player screen and feeds the floating play view. */
    var exoPlayerManager: ExoUserPlayer? = null
        private set
    var currentVideo: OnLineVideoBean.DirectoryBean? = null
        private set
    var allBean: OnLineVideoBean? = null
        private set

    /** The app identifier the server knows this client by. */
    val theLocalAppid: String
        get() = MyConstants.APP

    private var privacyInitDone = false

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        LoadSir.beginBuilder()
            .addCallback(EmptyCallback())
            .addCallback(MasterLoadingCallback())
            .commit()
        // Once the privacy agreement has been accepted (the guide is past), the SDKs start at once.
        if (!IS_FIRST_OPEN) initPrivacyAgreement()
    }

    /** Starts the SDKs that may only run after the user accepted the privacy agreement. */
    fun initPrivacyAgreement() {
        if (privacyInitDone) return
        privacyInitDone = true
        val options = EMOptions()
        options.setAppKey(MetaDataUtils.getMetaDataInApp(MyConstants.EASEMOB_KEY) ?: "")
        options.setAutoLogin(true)
        options.setRequireAck(true)
        options.setRequireDeliveryAck(true)
        EMClient.getInstance().init(this, options)
        initUM(this)
    }

    fun initPlayerManager(manager: ExoUserPlayer?) {
        exoPlayerManager = manager
    }

    fun setPlayerMp3DataSource(current: OnLineVideoBean.DirectoryBean?, all: OnLineVideoBean?) {
        currentVideo = current
        allBean = all
    }

    /** Stops and drops the shared player; with clearSource the current course is forgotten too. */
    fun releaseMp3Player(clearSource: Boolean = true) {
        try {
            exoPlayerManager?.releasePlayers()
        } catch (_: Exception) {
        }
        exoPlayerManager = null
        if (clearSource) setPlayerMp3DataSource(null, null)
    }
}
