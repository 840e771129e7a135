/*
 * Drives order screens under Robolectric: each test calls begin(), reaches an activity through its
 * start helper or an explicit intent, then taps or types on its views and checks the request
 * recorded for an API path or the intent of the activity that was started. Some server replies are
 * canned with TestApi.answer before the screen loads them, and the assertions trace those canned
 * values through to the requests and extras. mark() sits between steps, so the checks after it
 * concern the steps that follow it. The private detail helper opens the order detail used by two
 * of the tests.
 */
package com.lorraro.providence.jobs

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lorraro.providence.R
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startOrderDetailActivity
import com.lorraro.providence.ext.startUpdateMasterActivity
import com.lorraro.providence.ext.startOrderListActivity
import com.lorraro.providence.ext.startUserEvaluateActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialog
import com.lorraro.providence.jobs.Jobs.dialogShows
import com.lorraro.providence.jobs.Jobs.dialogWith
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.mark
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.AppreciatedMasterActivity
import com.lorraro.providence.ui.activity.CancelOrderCauseActivity
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.CommonReplyActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MasterOrderRemarksActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import com.lorraro.providence.ui.activity.OrderDetailActivity
import com.lorraro.providence.ui.activity.OrderListActivity
import com.lorraro.providence.ui.activity.ReplacementOrderActivity
import com.lorraro.providence.ui.activity.ShareOrderActivity
import com.lorraro.providence.ui.activity.UpdateMasterActivity
import com.lorraro.providence.ui.activity.UserEvaluateActivity
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My orders and an order's detail, reviewing and sharing an order, refunds and change of master, tips and make-up payments. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {

    /** The order list loads page 1 of all orders, and a search asks again with the keyword. */
    @Test
    fun orderListLoadsAndSearches() {
        begin()
        // act "9" and page "1" are expected on the first load, before any keyword is typed.
        val a = route(OrderListActivity::class.java) { Any().startOrderListActivity(app, 0) }
        val first = call("Divine/Orders/orderList")
        assertEquals("9", first?.get("act"))
        assertEquals("1", first?.get("p"))
        // Both lookups use the same path, so mark() separates the initial load from the search
        // request.
        mark()
        val search = a.findViewById<EditText>(R.id.search_et)
        search.setText("八字")
        // The search is fired through the editor's search action rather than a button, and the
        // expected page goes back to "1" with the keyword added.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = call("Divine/Orders/orderList")
        assertEquals("八字", found?.get("keyword"))
        assertEquals("1", found?.get("p"))
    }

    /**
     * Returns an order detail screen for order D26 whose service id is the given DPID, so that
     * callers can compare how the share button behaves for different services.
     */
    private fun detail(dpid: String): OrderDetailActivity {
        // The canned reply sets every buttonStatus flag to "1", so the pay, review, report and
        // share buttons are all expected to appear. It also supplies the MUID, reportTags and
        // review reply that later assertions read back.
        TestApi.answer("Divine/Orders/orderInfo", """{"DOID":"D26","UID":"u100","MUID":"m26","DPID":"$dpid","DPName":"八字","status":"2",
            "statusText":"进行中","createTime":"2025-01-01 10:00:00","amount":"100","nickName":"小明","reviewTags":["准"],"reportTags":["事业"],
            "review":{"content":"很准","replyBtnText":"查看回复","reply":"谢谢"},"masterInfo":{"byName":"张老师","title":"准|快"},
            "buttonStatus":{"isShowPay":"1","isShowReivew":"1","isShowReport":"1","isShowShare":"1"}}""")
        val a = route(OrderDetailActivity::class.java) { Any().startOrderDetailActivity(app, "D26") }
        // Confirms that the detail screen asked for the order it was started with, using a GET
        // request keyed by doid.
        assertEquals("D26", call("Divine/Orders/orderInfo", "GET")?.get("doid"))
        return a
    }

    /**
     * A signed-in user's order detail, from its route: pay asks for the order's payment, and review, share
     * (whose page opens), note, review reply, master card and tip each open their screen for this order.
     */
    @Test
    fun orderDetailButtonsReachTheirScreens() {
        begin()
        val a = detail("5")
        mark()
        tap(find(a, "立即支付"))
        // Paying is expected to request a payment context for this order, not to open a screen
        // directly.
        assertEquals("D26", call("Pay/Prepare/paymentContext")?.get("doid"))
        tap(find(a, "立即评价/晒单"))
        assertEquals("D26", started(UserEvaluateActivity::class.java)?.getStringExtra("DOID"))
        tap(find(a, "我要晒单"))
        // The started intent is replayed into a real ShareOrderActivity so that its layout can be
        // inspected.
        val share = open(ShareOrderActivity::class.java, started(ShareOrderActivity::class.java)!!)
        // The freshly opened share page's image container is expected to hold exactly one child
        // view.
        assertEquals(1, share.findViewById<ViewGroup>(R.id.image_flex).childCount)
        tap(find(a, "备注订单"))
        val note = started(MasterOrderRemarksActivity::class.java)!!
        assertEquals("D26", note.getStringExtra("DOID"))
        // The TAGS extra is the reportTags list ["事业"] from the canned reply, passed through
        // unchanged as a serializable ArrayList.
        assertEquals(arrayListOf("事业"), note.getSerializableExtra("TAGS"))
        tap(a.findViewById(R.id.master_reply))
        assertEquals("D26", started(CommonReplyActivity::class.java)?.getStringExtra("DOID"))
        val review = a.findViewById<TextView>(R.id.user_review)
        (review.text as Spanned).getSpans(0, review.text.length, ClickableSpan::class.java).single().onClick(review)
        assertEquals("D26", started(CommonReplyActivity::class.java)?.getStringExtra("DOID"))
        tap(a.findViewById(R.id.master_layout_main))
        // MASTER_ID "m26" is the MUID from the canned order reply.
        assertEquals("m26", started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
        tap(a.findViewById(R.id.hb_icon))
        // Both the icon and its background are tapped, and the tip screen is looked for only after
        // the second tap.
        tap(a.findViewById(R.id.hb_bg))
        val tip = started(AppreciatedMasterActivity::class.java)!!
        assertEquals("m26", tip.getStringExtra("MASTER_ID"))
        // The tip screen gets the master id, and the order id under admireFromSn.
        assertEquals("D26", tip.getStringExtra("admireFromSn"))
    }

    /** Sharing a DPID 20 order opens the intro web page, which reads its address under `URL`. */
    @Test
    fun specialServiceShareOpensTheIntroPage() {
        begin()
        tap(find(detail("20"), "我要晒单"))
        assertTrue(started(MyWebViewActivity::class.java)!!.hasExtra("URL"))
    }

    /** A review needs text; with text and stars it is posted for the order and the page closes. */
    @Test
    fun reviewOrder() {
        begin()
        val a = route(UserEvaluateActivity::class.java) { Any().startUserEvaluateActivity(app, "D27", arrayListOf("细致专业")) }
        tap(a.findViewById(R.id.enter))
        // The third argument bounds how long the lookup waits; a null result means no review POST
        // was made within that time.
        assertNull("empty review is not sent", call("Divine/Orders/orderReview", "POST", 1000))
        a.findViewById<BaseRatingBar>(R.id.quality_star).rating = 3f
        a.findViewById<EditText>(R.id.content).setText("分析得很准")
        tap(a.findViewById(R.id.enter))
        val review = call("Divine/Orders/orderReview", "POST")!!
        assertEquals("D27", review["doid"])
        assertEquals("分析得很准", review["content"])
        // Only the quality bar is set (3 stars, sent as "3"), yet manner is expected as "5", so
        // the manner bar's untouched value is sent.
        assertEquals("3", review["precision"])
        assertEquals("5", review["manner"])
        assertEquals("2", review["flag"])
        // TestApi.run is used as a bounded poll that returns whether the condition became true.
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }

    /** The refund screen lists the server's reasons; the one picked is sent with the order and message. */
    @Test
    fun refundWithReason() {
        begin()
        val a = route(CancelOrderCauseActivity::class.java) { Any().startCancelORUpdateCauseActivity(app, "D28", "MSG28") }
        // rowIn finds the row inside view_group that holds the reason's text, so the tap lands on
        // the selectable row rather than on the bare label.
        tap(rowIn(find(a, "老师回复太慢"), a.findViewById(R.id.view_group)))
        tap(a.findViewById(R.id.btn_submit))
        val post = call("Divine/Orders/orderAftersale", "POST")!!
        assertEquals("D28", post["doid"])
        // Picking the row labelled 老师回复太慢 is expected to send reason "9", together with type "2",
        // act "0" and the msgid passed to the start helper.
        assertEquals("9", post["reason"])
        assertEquals("2", post["type"])
        assertEquals("0", post["act"])
        assertEquals("MSG28", post["msgid"])
    }

    /** A user in chat changes the order's master; the new master is posted and the chat marks the message. */
    @Test
    fun changeOfMasterIsHeardByTheChat() {
        begin(uid = "u28")
        // The canned master list has a single entry, m99 李老师, so the page offers exactly one
        // choice.
        TestApi.answer("Divine/Users/replaceMaster", """{"list":[{"UID":"m99","ByName":"李老师","DPID":"5","Price":"0"}],"otherList":[]}""")
        var im = false
        // The chat client must be logged in as u28 before a message can be delivered. The callback
        // flips im, and run waits for that flag.
        Any().loginEM("u28") { im = true }
        TestApi.run(3000) { im }
        val msg = EMMessage.createTxtSendMessage("换个老师吧", "u28").apply { setFrom("m28") }
        // The message is created as sent to u28 and then marked as coming from m28, so delivering
        // it as incoming files it in the conversation with m28 that the chat screen opens.
        EMClient.getInstance().chatManager().deliverIncoming(msg)
        val chat = route(ChatActivity::class.java) { Any().startChatActivity(app, "m28", doid = "D28") }
        // The change-of-master page is started from the chat activity with the message id, which
        // links the later POST and the stored message together.
        val a = route(UpdateMasterActivity::class.java) { Any().startUpdateMasterActivity(chat, "D28", msg.msgId) }
        val list = a.findViewById<ViewGroup>(R.id.recycler_view)
        // The list fills asynchronously, so the test waits for a row's now_update button and lays
        // the list out before tapping it.
        TestApi.run(3000) { list.findViewById<android.view.View>(R.id.now_update) != null }
        layout(list)
        tap(list.findViewById(R.id.now_update))
        // The confirmation dialog must name the chosen master before it is accepted.
        assertTrue(dialogShows("李老师"))
        tap(dialog()!!.findViewById(R.id.enter))
        val post = call("Divine/Orders/orderReplaceMaster", "POST")
        assertEquals("m99", post?.get("muid"))
        assertEquals(msg.msgId, post?.get("msgid"))
        val stored = EMClient.getInstance().chatManager().getConversation("m28").getMessage(msg.msgId, false)
        // The stored copy of the message is polled until its MESSAGE_STATUS attribute reads "2",
        // which shows that the chat side recorded the change.
        assertTrue(TestApi.run(2000) { stored.getStringAttribute(HxMessageType.MESSAGE_STATUS, "") == "2" })
    }

    /** The tip page loads the master's figures; a preset amount opens the payment page with that price; make-up payment (补单) picks a service. */
    @Test
    fun tipMasterPresetAmountAndMakeUpPayment() {
        begin()
        val a = open(AppreciatedMasterActivity::class.java, Intent(app, AppreciatedMasterActivity::class.java)
            .putExtra("MASTER_ID", "M29").putExtra("admireFromSn", "D29"))
        // Opening the tip page asks for the master's figures with a GET keyed by muid.
        assertEquals("M29", call("Divine/Orders/orderAdmire", "GET")?.get("muid"))
        tap(find(a, "200元"))
        val pay = started(ReplacementOrderActivity::class.java)!!
        // The preset label 200元 becomes the Price extra "200", and the master and order ids are
        // carried over unchanged.
        assertEquals("200", pay.getStringExtra("Price"))
        assertEquals("M29", pay.getStringExtra("MASTER_ID"))
        assertEquals("D29", pay.getStringExtra("admireFromSn"))
        mark()
        // The canned reward data offers one service, 八字详批 at price 88, and it becomes the only
        // entry in the product menu.
        TestApi.answer("Divine/Users/masterRewardData", """{"byName":"M","list":[{"muid":"M29","dpid":"5","dpName":"八字详批","price":"88"}]}""")
        tap(a.findViewById(R.id.bd))
        val makeUp = open(ReplacementOrderActivity::class.java, started(ReplacementOrderActivity::class.java)!!)
        assertEquals("M29", call("Divine/Users/masterRewardData")?.get("muid"))
        // This gives the make-up page time to apply the reward data before the product picker is
        // opened.
        TestApi.run(500)
        tap(makeUp.findViewById(R.id.product))
        val menu = dialogWith(R.id.items_linearLayout)!!
        tap(rowIn(find(menu.window!!.decorView, "八字详批"), menu.findViewById(R.id.items_linearLayout)))
        // Only the start of the product text is checked, as the service name is expected first in
        // it.
        assertTrue(makeUp.findViewById<TextView>(R.id.product).text.startsWith("八字详批"))
    }
}
