package com.lorraro.providence.jobs

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.MyApplication
import com.lorraro.providence.R
import com.lorraro.providence.Start
import com.lorraro.providence.TestApi
import com.lorraro.providence.dialog.chat.BuyVoiceDialog
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.easeui.widget.EaseChatInputMenu
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.ext.isInviteVoiceMessageType
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startMessageListPage
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialog
import com.lorraro.providence.jobs.Jobs.dialogWith
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.mark
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.VoiceChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URLDecoder

/** Chat with a master, the Messages tab, a one-to-one voice call. */
/** The analytics jar's classes carry no stack map frames; instrumenting them lets the JVM verify them. */
@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val chat get() = EMClient.getInstance().chatManager()

    /** The voice tests bind the call service for real, as the start does; no other test here binds. */
    @After
    fun host() {
        System.clearProperty(Start.BIND_REAL_SERVICES)
    }

    private fun incoming(from: String, text: String, vararg attrs: Pair<String, String>) =
        EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            setFrom(from)
            addBody(EMTextMessageBody(text))
            attrs.forEach { setAttribute(it.first, it.second) }
        }.also { chat.deliverIncoming(it) }

    /** The chat's answer for an order: chatting allowed, the master, and the quick-nav entries [nav] (name to url). */
    private fun orderChat(master: String, vararg nav: Pair<String, String>, voice: String = "") = TestApi.answer(
        "Divine/chat/checkOrderChat",
        """{"isChat":"1","peerInfo":{"UID":"$master","NickName":"周老师"},
           "quickNav":[${nav.joinToString(",") { """{"Name":"${it.first}","Url":"${it.second}"}""" }}]$voice}"""
    )

    /** The Messages tab of the main page. */
    private fun messagesTab(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<EaseConversationListFragment>().firstOrNull()

    /** The Messages tab's row whose last message holds [text], scrolled to. */
    private fun conversationRow(main: MainActivity, text: String): View {
        val list = main.findViewById<RecyclerView>(R.id.conversation_list)
        var v = find(main, text, 1500)
        repeat(10) { if (v == null) { list.scrollBy(0, list.height / 2); v = find(main, text, 300) } }
        assertNotNull("conversation row of $text", v)
        return row(v)
    }

    /** Taps the entry [text] of the item menu shown. */
    private fun pick(text: String) {
        val items = dialogWith(R.id.items_linearLayout)!!.findViewById<ViewGroup>(R.id.items_linearLayout)
        tap(rowIn(find(items, text), items))
    }

    /** Support staff see the notice on a service-evaluation message, in place of the rating form. */
    @Test
    fun evaluationRowShowsStaffTheNotice() {
        begin("3", "k1")
        incoming("u900", "服务评价", "messageType" to "8000")
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "u900") }
        val notice = find(a, "发送了邀请评价消息")
        assertEquals(View.VISIBLE, notice?.visibility)
        assertEquals(View.GONE, (notice!!.parent as View).findViewById<View>(R.id.content_layout).visibility)
    }

    /**
     * The chat opened for an order loads its state, shows a goods card the master sent with an empty attribute
     * list, and sends typed text to the master, tagged with the order.
     */
    @Test
    fun chatSendsTextForTheOrder() {
        begin()
        incoming("m23", "商品", "messageType" to "0", "goodsName" to "平安手串", "attrData" to "[]")
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "M23", doid = "D23") }
        val check = call("Divine/chat/checkOrderChat")
        assertEquals("m23", check?.get("muid"))
        assertEquals("D23", check?.get("doid"))
        assertNotNull(find(a, "平安手串"))
        val menu = a.findViewById<EaseChatInputMenu>(R.id.input_menu)
        menu.editText.setText("老师您好")
        tap(find(menu, "发送"))
        val sent = chat.getConversation("m23")!!.lastMessage!!
        assertEquals(EMMessage.Direct.SEND, sent.direct())
        assertEquals("老师您好", (sent.body as EMTextMessageBody).message)
        assertEquals("D23", sent.getStringAttribute("orderID", null))
        assertEquals("", menu.editText.text.toString())
    }

    /** Tipping from the chat: the tip entry pays the chosen amount, with the note as its content. */
    @Test
    fun chatTipPaysTheChosenAmountWithTheNote() {
        begin()
        orderChat("m29", "打赏老师" to "rewardOrder")
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "M29") }
        tap(find(a, "打赏老师"))
        val tip = dialogWith(R.id.btnSubmit)!!
        tap(find(tip.findViewById<View>(R.id.flex_box_layout), "200"))
        tip.findViewById<EditText>(R.id.etContent).setText("谢谢老师")
        mark()
        tap(tip.findViewById(R.id.btnSubmit))
        val pay = call("Pay/Prepare/paymentContext")
        assertEquals("200", pay?.get("amount"))
        assertEquals("谢谢老师", URLDecoder.decode(pay?.get("content"), "UTF-8"))
        assertEquals("DZ", pay?.get("type"))
        assertEquals("20", pay?.get("dpid"))
        assertEquals("m29", pay?.get("muid"))
    }

    /**
     * The master's recommend tools (his services, but the inner one, 44; the discount service) send the user a
     * service card and open no payment; the user's 立即购买 on the card pays that service to the master.
     */
    @Test
    fun chatRecommendedServiceCardIsBoughtByTheUser() {
        begin("2", "m61")
        orderChat("u900", "推荐服务" to "recommendService", "推荐惠课" to "recommendDiscountService")
        TestApi.answer("Divine/Users/masterInfo", """{"UID":"m61","products":[{"DPID":"5","DPName":"八字详批","Price":"99"},
            {"DPID":"44","DPName":"内部","Price":"1"},{"DPID":"12","DPName":"塔罗占卜","Price":"199","Resume":"三张牌"}]}""")
        TestApi.answer("Divine/Order/appointmentServiceItem", """{"DPID":"9","DPName":"惠课","Price":"9.9","Resume":"限时"}""")
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "u900") }
        tap(find(a, "推荐服务"))
        val pick = dialogWith(R.id.recy)!!
        val list = pick.findViewById<RecyclerView>(R.id.recy)
        assertEquals(2, list.adapter?.itemCount)
        layout(list)
        tap(rowIn(find(list, "塔罗占卜"), list).findViewById(R.id.line))
        mark()
        tap(pick.findViewById(R.id.tvSure))
        val card = chat.getConversation("u900")!!.lastMessage!!
        assertEquals(listOf("18", "塔罗占卜", "199", "三张牌", "12"), listOf("messageType", "DPName", "price", "resume", "dpid").map { card.getStringAttribute(it, null) })
        tap(find(a, "推荐惠课"))
        tap(dialogWith(R.id.tvContent)!!.findViewById(R.id.tvSure))
        assertEquals("9", chat.getConversation("u900")!!.lastMessage!!.getStringAttribute("dpid", null))
        assertNull("the master pays nothing", call("Pay/Prepare/paymentContext", ms = 1000))
        a.finish()

        begin("1", "u900")
        orderChat("m61")
        TestApi.answer("Pay/Prepare/paymentContext", """{"order_no":"P24","order_amount":"199","payment_amount":"199",
            "payment_method":[{"method":"balancepay","type":"DA","channel":"balance","balance_amount":"100","status":1,"name":"余额"}]}""")
        incoming("m61", "推荐服务", *listOf("messageType", "DPName", "price", "resume", "dpid").map { it to card.getStringAttribute(it, "") }.toTypedArray())
        val u = route(ChatActivity::class.java) { Any().startChatActivity(app, "M61") }
        var row = find(u, "塔罗占卜")!!
        while (row.findViewById<View>(R.id.recv_enter) == null) row = row.parent as View
        assertEquals("￥199/次", row.findViewById<TextView>(R.id.recv_price).text.toString())
        mark()
        tap(row.findViewById(R.id.recv_enter))
        // Chat screens left open by earlier tests in this JVM hear the same click, so the card's own payment is looked for.
        val pay = call("Pay/Prepare/paymentContext") { it["muid"] == "m61" }
        assertEquals(listOf("DA", "12"), listOf("type", "dpid").map { pay?.get(it) })
        assertTrue(TestApi.run(3000) { dialogWith(R.id.ye_layout) != null })
    }

    /** A message received shows in the Messages tab, and tapping its row opens that chat. */
    @Test
    fun messagesTabListsAndOpensConversation() {
        begin()
        incoming("m24", "明天有空吗")
        val main = open(MainActivity::class.java)
        val tab = main.findViewById<View>(R.id.button3)
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val r = conversationRow(main, "明天有空吗")
        assertEquals("1", r.findViewById<TextView>(R.id.market).text.toString())
        tap(r)
        assertEquals("m24", started(ChatActivity::class.java)?.getStringExtra("ID"))
    }

    /** The user's Messages tab strip reads its three tabs, and a touch on a label switches the highlighted tab. */
    @Test
    fun messagesTabLabelsSwitchTheTab() {
        begin()
        val main = route(MainActivity::class.java) { Any().startMessageListPage(app) }
        TestApi.run(3000) { messagesTab(main)?.isVisible == true }
        val tab = messagesTab(main)!!.requireView()
        fun label(id: Int) = tab.findViewById<TextView>(id)
        assertEquals(listOf("全部", "聊天", "语音伴聊"), listOf(R.id.tv1, R.id.tv2, R.id.tv3).map { label(it).text.toString() })
        layout(main.window.decorView)
        val strip = tab.findViewById<View>(R.id.tag2layout).parent as View
        val (at, from) = listOf(label(R.id.tv2), strip).map { v -> IntArray(2).also { v.getLocationInWindow(it) } }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] - from[0] + 5f, at[1] - from[1] + 5f, 0))
        }
        TestApi.run(1500)
        assertEquals(0xFFFE5586.toInt(), label(R.id.tv2).currentTextColor)
        assertEquals(0xFF333333.toInt(), label(R.id.tv1).currentTextColor)
    }

    /**
     * Rows of peers with no cached info ask for it and pop up nothing; a long press opens the item menu
     * of its own row, whose delete removes that conversation; the block and mark-all-read confirmations close on 确定.
     */
    @Test
    fun messagesTabItemMenuActsOnTheRowPressed() {
        begin()
        listOf("q1", "q2", "q3").forEach { incoming(it, "你好 $it") }
        val main = route(MainActivity::class.java) { Any().startMessageListPage(app) }
        TestApi.run(3000) { messagesTab(main)?.isVisible == true }
        val info = call("Divine/Users/userHeadInfo")
        assertTrue("peer info asked: $info", info?.get("uids")?.contains("q2") == true)
        assertNull("no item menu pops up by itself", dialogWith(R.id.items_linearLayout))

        conversationRow(main, "你好 q2").performLongClick()
        pick("删除")
        assertFalse("the pressed row's conversation is deleted", "q2" in chat.allConversations)
        assertTrue("q1" in chat.allConversations && "q3" in chat.allConversations)

        conversationRow(main, "你好 q3").performLongClick()
        pick("拉黑")
        val block = dialogWith(R.id.btnConfirm)!!
        mark()
        tap(block.findViewById(R.id.btnConfirm))
        assertEquals("q3", call("Huihui/Users/blackStore")?.get("blackUid"))
        assertFalse("block confirmation closes", block.isShowing)

        tap(messagesTab(main)!!.requireView().findViewById(R.id.commonRightTv))
        val readAll = dialogWith(R.id.btnConfirm)!!
        tap(readAll.findViewById(R.id.btnConfirm))
        assertFalse("mark-all-read confirmation closes", readAll.isShowing)
        assertEquals(0, chat.getConversation("q1")!!.unreadMsgCount)
    }

    /**
     * In an order's chat the user buys minutes (picks a price) and then calls the master: the invite
     * goes out and the call screen gets its service's binder (bound for real, as the host binds it).
     */
    @Test
    fun buyMinutesThenCallFromTheChat() {
        begin()
        System.setProperty(Start.BIND_REAL_SERVICES, "true")
        orderChat("m25", voice = ""","voiceCallInfo":{"IsVoicecall":"1","VoiceDuration":"600",
            "CurrentAgoraInfo":{"ChannelName":"ch25","Token":"t25","IntUid":"7"},
            "VoicecallPriceList":[{"Duration":"10","Price":"20","Title":"10分钟"},{"Duration":"30","Price":"50","Title":"30分钟"}]}""")
        val a = route(ChatActivity::class.java) { Any().startChatActivity(app, "M25", doid = "D25") }
        val voice = a.findViewById<View>(R.id.voice_chat)
        tap(voice)
        tap(dialogWith(R.id.tvBuyVoice)!!.findViewById(R.id.tvBuyVoice))
        val buy = dialog() as BuyVoiceDialog
        tap(buy.findViewById<ViewGroup>(R.id.flex_box_layout).getChildAt(1).findViewById(R.id.contentView))
        mark()
        tap(buy.findViewById(R.id.btn_confirm))
        val pay = call("Pay/Prepare/paymentContext")
        assertEquals("30", pay?.get("duration"))
        assertEquals("DX", pay?.get("type"))
        assertEquals("D25", pay?.get("doid"))

        tap(voice)
        dialogWith(R.id.tvStartVoice)!!.findViewById<View>(R.id.tvStartVoice).performClick()
        val invite = chat.getConversation("m25")!!.lastMessage!!
        assertTrue(invite.isInviteVoiceMessageType())
        assertEquals("the invite tells the master whom to answer", "u100", GsonUtils.fromJson(invite.getStringAttribute("KEY", ""), One2oneCmdInfoBean::class.java).toUserName)
        val call = open(VoiceChatActivity::class.java, started(VoiceChatActivity::class.java)!!)
        assertEquals("正在等待老师接受邀请...", call.findViewById<TextView>(R.id.temp_tv).text.toString())
        val binder = (app as MyApplication).one2oneVoiceChatBinder
        assertNotNull("the call screen got its service's binder", binder)
        assertTrue(binder!!.isSender())
        assertEquals("ch25", binder.getO2oInfo()?.mChannelName)
    }

    /**
     * The callee of a voice call: an invite received on the main page opens the call screen, bound to its service; refusing
     * writes the refusal to the chat, clears the invite, shows the settlement note and closes the page.
     */
    @Test
    fun refuseIncomingVoiceCall() {
        begin()
        System.setProperty(Start.BIND_REAL_SERVICES, "true")
        open(MainActivity::class.java)
        val info = One2oneCmdInfoBean().apply { toUserName = "m25"; mChannelName = "ch25"; mPeerName = "周老师" }
        val a = route(VoiceChatActivity::class.java) {
            incoming("m25", "语音通话邀请", "messageType" to "7", "messageAction" to "voice_Request", "KEY" to GsonUtils.toJson(info))
        }
        assertEquals("邀请您语音通话..", a.findViewById<TextView>(R.id.temp_tv).text.toString())
        assertEquals("周老师", a.findViewById<TextView>(R.id.other_name).text.toString())
        val binder = (app as MyApplication).one2oneVoiceChatBinder
        assertFalse("bound as the callee", binder!!.isSender())
        tap(a.findViewById(R.id.close_layout))
        val messages = chat.getConversation("m25")!!.allMessages
        assertTrue(messages.none { it.isInviteVoiceMessageType() })
        assertEquals("voice_refuse", messages.last().getStringAttribute("messageAction", null))
        assertEquals("订单正在结算中，请稍后", a.findViewById<TextView>(R.id.temp_tv).text.toString())
        assertTrue("closes after the note", TestApi.run(5000) { a.isFinishing })
    }
}
