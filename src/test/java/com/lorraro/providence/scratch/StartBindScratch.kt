package com.lorraro.providence.scratch

import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyApplication
import com.lorraro.providence.Start
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.ext.startVoiceChatActivity
import com.lorraro.providence.ui.activity.LiveRoomActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.VoiceChatActivity
import apistandin.ApiStandIn
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartBindScratch {
    @After fun stop() { ApiStandIn.stop(); System.clearProperty(Start.BIND_REAL_SERVICES) }

    @Test fun callAndLiveGetBinders() {
        val start = Start(File("target/screens-scratch"))
        start.standIn(File("/tmp/startdata"), 0, File("target/scratch-calls.log"))
        start.launch("s")
        val guide = start.follow("s")!!
        start.guideToMain(guide, "s")
        assertTrue(start.top is MainActivity)
        val app = Utils.getApp() as MyApplication
        Any().startVoiceChatActivity(start.top, "M25", true, One2oneCmdInfoBean().apply { toUserName = "m25"; mChannelName = "ch25"; mPeerName = "周老师" })
        val call = start.follow("s")
        assertTrue("$call", call is VoiceChatActivity)
        start.run(1000)
        println("one2one binder: ${app.one2oneVoiceChatBinder} o2o=${app.one2oneVoiceChatBinder?.getO2oInfo()?.mChannelName}")
        assertNotNull(app.one2oneVoiceChatBinder)
        Any().startLiveRoomActivity(call, "L44")
        val live = start.follow("s")
        assertTrue("$live", live is LiveRoomActivity)
        start.run(2000)
        println("live binder: ${app.liveRoomVoiceChatBinder} room=${app.liveRoomVoiceChatBinder?.getLiveInfoBean()?.chatRoomID} info=${app.liveRoomVoiceChatBinder?.getRoomInfo()}")
        assertEquals("R44", app.liveRoomVoiceChatBinder?.getLiveInfoBean()?.chatRoomID)
    }
}
