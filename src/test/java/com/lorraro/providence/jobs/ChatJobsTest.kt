package com.lorraro.providence.jobs

import android.content.ComponentName
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.EaseChatInputMenu
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.ext.isInviteVoiceMessageType
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.service.One2oneVoiceChatService
import com.lorraro.providence.ui.activity.VoiceChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 23-25: chat with a master, the Messages tab, a one-to-one voice call. */
/** The analytics jar's classes carry no stack map frames; instrumenting them lets the JVM verify them. */
@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val chat get() = EMClient.getInstance().chatManager()

    private fun incoming(from: String, text: String, vararg attrs: Pair<String, String>) =
        EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            setFrom(from)
            addBody(EMTextMessageBody(text))
            attrs.forEach { setAttribute(it.first, it.second) }
        }.also { chat.deliverIncoming(it) }

    /** Job 23: the chat opened for an order loads its state and sends typed text to the master, tagged with the order. */
    @Test
    fun job23_chatSendsTextForTheOrder() {
        begin()
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "M23", doid = "D23") }
        val check = call("Divine/chat/checkOrderChat")
        assertEquals("m23", check?.get("muid"))
        assertEquals("D23", check?.get("doid"))
        val menu = a.findViewById<EaseChatInputMenu>(R.id.input_menu)
        menu.editText.setText("老师您好")
        tap(find(menu, "发送"))
        val sent = chat.getConversation("m23")!!.lastMessage!!
        assertEquals(EMMessage.Direct.SEND, sent.direct())
        assertEquals("老师您好", (sent.body as EMTextMessageBody).message)
        assertEquals("D23", sent.getStringAttribute("orderID", null))
        assertEquals("", menu.editText.text.toString())
    }

    /** Job 24: a message received shows in the Messages tab, and tapping its row opens that chat. */
    @Test
    fun job24_messagesTabListsAndOpensConversation() {
        begin()
        incoming("m24", "明天有空吗")
        val main = open(MainActivity::class.java)
        val tab = main.findViewById<View>(R.id.button3)
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val list = main.findViewById<RecyclerView>(R.id.conversation_list)
        var text = find(main, "明天有空吗", 1500)
        repeat(10) { if (text == null) { list.scrollBy(0, list.height / 2); text = find(main, "明天有空吗", 300) } }
        assertNotNull("conversation row", text)
        val r = row(text)
        assertEquals("1", r.findViewById<TextView>(R.id.market).text.toString())
        tap(r)
        assertEquals("m24", started(ChatActivity::class.java)?.getStringExtra("ID"))
    }

    /**
     * Job 25: the callee refuses an incoming voice call (the call service bound as the system binds it): the
     * refusal is written to the chat, the invite cleared, the settlement note shown and the page closed.
     */
    @Test
    fun job25_refuseIncomingVoiceCall() {
        begin()
        incoming("m25", "语音通话邀请", "messageType" to "7", "messageAction" to "voice_Request")
        val info = One2oneCmdInfoBean().apply { toUserName = "m25"; mChannelName = "ch25"; mPeerName = "周老师" }
        val bind = Intent(app, One2oneVoiceChatService::class.java).putExtra("BOOL", false).putExtra("BEAN", info)
        val service = Robolectric.buildService(One2oneVoiceChatService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, One2oneVoiceChatService::class.java), service.onBind(bind))
        val a = open(VoiceChatActivity::class.java, Intent(app, VoiceChatActivity::class.java)
            .putExtra("ISSENDER", false).putExtra("TO_USERNAME", "M25").putExtra("BEAN", info))
        assertEquals("邀请您语音通话..", a.findViewById<TextView>(R.id.temp_tv).text.toString())
        assertEquals("周老师", a.findViewById<TextView>(R.id.other_name).text.toString())
        tap(a.findViewById(R.id.close_layout))
        val messages = chat.getConversation("m25")!!.allMessages
        assertTrue(messages.none { it.isInviteVoiceMessageType() })
        assertEquals("voice_refuse", messages.last().getStringAttribute("messageAction", null))
        assertEquals("订单正在结算中，请稍后", a.findViewById<TextView>(R.id.temp_tv).text.toString())
        assertTrue("closes after the note", TestApi.run(5000) { a.isFinishing })
    }
}
