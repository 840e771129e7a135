/*
 * Exercises master-side order screens under Robolectric against the TestApi fake server. host()
 * signs a user in and stores the current size of the call log in seen. From then on, calls() and
 * call() only see requests made later, read as tab-separated lines that start with
 * "METHOD\tpath\t". has() checks one parameter in such a line, whether it was sent as JSON or as
 * form fields. shows() and dialogWith() search view trees for text. Screens are launched through
 * the app's own start helpers and rebuilt by opened() from the recorded intent, so each test
 * follows the navigation the app performs.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.ActivityUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.entity.LiveApplyDetailBean
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.startEaseMasterLookUserInfoActivity
import com.lorraro.providence.ext.startLiveApplyForDetailActivity
import com.lorraro.providence.ext.startMasterReplyEvaluateActivity
import com.lorraro.providence.ext.startRobOrderActivity
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.EaseMasterLookUserInfoActivity
import com.lorraro.providence.ui.activity.LiveApplyForActivity
import com.lorraro.providence.ui.activity.LiveApplyForDetailActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterReplyEvaluateActivity
import com.lorraro.providence.ui.activity.OrderAppealActivity
import com.lorraro.providence.ui.activity.RobOrderActivity
import com.lorraro.providence.ui.activity.ShareListAllActivity
import com.lorraro.providence.ui.fragment.MineFragmentShareListClick
import com.lorraro.providence.ui.fragment.appeal.NewOrderFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A master's live show, grabbing new users, a user's notes, replying to a review, make-up order appeal. */
@RunWith(RobolectricTestRunner::class)
class MasterOrderJobsTest {
    /**
     * The call-log size taken at the end of host(); calls() drops this many entries so requests
     * from setup never match.
     */
    private var seen = 0

    /**
     * Resets the fake API, stores user 9001 with the given Utype and token "t", and returns a
     * blank activity to launch from. seen is read after setUserInfo, so anything setUserInfo logs
     * is skipped too. Tests pass "1" only for the case where a plain user must be turned away.
     */
    private fun host(utype: String = "2"): Activity {
        TestApi.start()
        setUserInfo(LoginBean().apply { UID = "9001"; Utype = utype; TokenInfo = LoginBean.TokenInfoBean().apply { token = "t" } })
        seen = TestApi.calls().size
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Takes the next intent started through the application, asserts that it targets cls, then
     * creates that activity and runs TestApi for 1.5 s so its first requests go out. Each call
     * consumes one started intent, so launches are read in the order they happened.
     */
    private fun <A : Activity> opened(cls: Class<A>): A {
        val i = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(cls.name, i?.component?.className)
        return Robolectric.buildActivity(cls, i).setup().get().also { TestApi.run(1500) }
    }

    /**
     * Clicks, then lets TestApi run 1.1 s so the click's asynchronous work settles before the next
     * assertion.
     */
    private fun tap(v: View?) {
        v!!.performClick()
        TestApi.run(1100)
    }

    /**
     * The prefix ends with a tab after the path, so "Divine/Orders/userInfo" does not also match a
     * longer path that merely begins with it.
     */
    private fun calls(method: String, path: String) = TestApi.calls().drop(seen).filter { it.startsWith("$method\t$path\t") }

    /**
     * Polls for up to ms and returns the latest matching line, or null on timeout. The tests pair
     * short waits (800 ms) with assertNull to prove that a request was not sent.
     */
    private fun call(method: String, path: String, ms: Long = 5000): String? {
        var line: String? = null
        TestApi.run(ms) { calls(method, path).lastOrNull().also { line = it } != null }
        return line
    }

    /**
     * Matches either a JSON pair "k":"v" or a form pair k=v. The form pair must be bounded on the
     * left by the line start, a tab or & and on the right by &, a tab or the line end, and v is
     * regex-escaped. For example, in "POST\tDivine/Live/liveStatus\tlid=31&act=startLive" the
     * second branch finds lid=31 between a tab and &.
     */
    private fun has(line: String?, k: String, v: String) =
        line != null && (line.contains("\"$k\":\"$v\"") || Regex("(^|[\t&])$k=${Regex.escape(v)}(&|\t|$)").containsMatchIn(line))

    /**
     * Substring match on any TextView in the tree, so a label that contains extra text still
     * counts; MasterToolsJobsTest's find needs exact text instead.
     */
    private fun shows(v: View?, text: String): Boolean = (v as? TextView)?.text?.toString()?.contains(text) == true ||
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { shows(g.getChildAt(it), text) } } == true

    /**
     * Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked, and the newest match
     * wins when several show the same text.
     */
    private fun dialogWith(text: String) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && shows(it.window?.decorView, text) }

    @Test
    fun approvedShowIsStartedFromTheApplicationDetail() {
        val h = host()
        // The detail bean carries a button whose action is "startLive", so the bottom button
        // should start the show rather than reapply.
        h.startLiveApplyForDetailActivity(h, LiveApplyDetailBean().apply {
            LID = "31"; theme = "周末问答"; prompt = "审核通过"
            button = LiveApplyDetailBean.ButtonBean().apply { name = "开始直播"; action = "startLive"; color = "#FF6600" }
        })
        val a = opened(LiveApplyForDetailActivity::class.java)
        assertEquals("周末问答", a.findViewById<TextView>(R.id.live_title).text.toString())
        assertEquals("审核通过", a.findViewById<TextView>(R.id.audit_status).text.toString())
        val start = a.findViewById<TextView>(R.id.bottom_btn)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals("开始直播", start.text.toString())
        tap(start)
        // The post must carry the bean's LID and the button's action string unchanged; after that
        // the detail screen finishes itself.
        val line = call("POST", "Divine/Live/liveStatus")
        assertTrue(line, has(line, "lid", "31") && has(line, "act", "startLive"))
        assertTrue(TestApi.run(3000) { a.isFinishing })
    }

    @Test
    fun applicationFormWantsATitleThenAType() {
        val h = host()
        h.startLiveApplyForDetailActivity(h, LiveApplyDetailBean().apply {
            // With only an "apply" button, tapping it must lead to the application form, which
            // opened() then checks.
            LID = "31"; button = LiveApplyDetailBean.ButtonBean().apply { name = "重新申请"; action = "apply" }
        })
        tap(opened(LiveApplyForDetailActivity::class.java).findViewById(R.id.bottom_btn))
        val a = opened(LiveApplyForActivity::class.java)
        val types = a.findViewById<View>(R.id.type_layout)
        // The type panel is closed first so that its visibility afterwards shows only what commit
        // decided.
        tap(a.findViewById(R.id.type_layout_close))
        assertEquals(View.GONE, types.visibility)
        a.findViewById<TextView>(R.id.live_title).text = ""
        tap(a.findViewById(R.id.commit))
        assertEquals("title is asked first", View.GONE, types.visibility)
        a.findViewById<TextView>(R.id.live_title).text = "周末问答"
        tap(a.findViewById(R.id.commit))
        assertEquals("then the type panel opens", View.VISIBLE, types.visibility)
        // Even after the type panel opens, no liveApply request may have gone out; commit with a
        // title but no type only opens the panel.
        assertNull(call("POST", "Divine/Live/liveApply", 800))
    }

    @Test
    fun grabbingANewUserFromTheHallConfirmsIt() {
        val h = host()
        h.startRobOrderActivity(h)
        val a = opened(RobOrderActivity::class.java)
        // Opening the hall loads page 1 of grabUsers by GET; the grab itself is a POST on the same
        // path, so the method separates the two.
        assertTrue(has(call("GET", "Divine/GrabOrders/grabUsers"), "p", "1"))
        val list = a.findViewById<ViewGroup>(R.id.recycler_view)
        TestApi.run(3000) { shows(list, "小李") }
        assertTrue(shows(list, "小李"))
        tap(list.findViewById(R.id.now_rob))
        val line = call("POST", "Divine/GrabOrders/grabUsers")
        // The grab posts uid 501, the user behind the listed row, and success is reported by a
        // dialog whose text contains "抢单成功".
        assertTrue(line, has(line, "uid", "501"))
        assertTrue(TestApi.run(3000) { dialogWith("抢单成功") != null })
    }

    /** The grab-order push: the offer shows its title, a completed slide grabs the order; a lost one says why, a won one leads to its chat. */
    @Test
    fun slidingTheGrabOfferGrabsTheOrder() {
        // Goes through Jobs instead of host(), because the push arrives through the IM client
        // while MainActivity is open.
        Jobs.begin("2", "m49")
        Jobs.open(MainActivity::class.java)
        // Delivers a MasterGrabOrder command, waits for the seek-bar offer and completes the
        // slide. Setting progress alone does not fire onStopTrackingTouch, so the listener is
        // invoked directly to act as the finger lifting at 100.
        fun slide(doid: String) {
            EMClient.getInstance().chatManager().deliverIncoming(EMMessage.createReceiveMessage(EMMessage.Type.CMD).apply {
                setFrom("admin"); addBody(EMCmdMessageBody("MasterGrabOrder"))
                setAttribute("Title", "新订单"); setAttribute("LimitTime", "30"); setAttribute("DOID", doid); setAttribute("UID", "u49")
            })
            TestApi.run(2000) { Jobs.dialogWith(R.id.seekBar) != null }
            val offer = Jobs.dialogWith(R.id.seekBar)!!
            assertNotNull("the offer shows its title", Jobs.find(offer.window!!.decorView, "新订单"))
            val bar = offer.findViewById<SeekBar>(R.id.seekBar)
            Jobs.mark()
            bar.progress = 100
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        }
        // The first answer is an error with code 40700, and its message must appear in a dialog;
        // the second answer, an empty object, is taken as a win.
        TestApi.answer("Divine/Presal/masterGrabOrder", "null", "40700", "订单已被抢走")
        slide("D48")
        assertEquals("D48", Jobs.call("Divine/Presal/masterGrabOrder", "POST")?.get("doid"))
        assertTrue("the loss is told", Jobs.dialogShows("订单已被抢走"))

        TestApi.answer("Divine/Presal/masterGrabOrder", "{}")
        slide("D49")
        assertEquals("D49", Jobs.call("Divine/Presal/masterGrabOrder", "POST")?.get("doid"))
        assertTrue("the win is told", Jobs.dialogShows("抢单成功"))
        // The win dialog's enter opens the chat with the UID from the push (u49), not with the
        // order id.
        Jobs.tap(Jobs.dialog()!!.findViewById(R.id.enter))
        assertEquals("u49", Jobs.started(ChatActivity::class.java)?.getStringExtra("ID"))
    }

    @Test
    fun masterSavesANoteOnTheUserAndTheDetailReloads() {
        val h = host()
        h.startEaseMasterLookUserInfoActivity(h, "D77")
        val a = opened(EaseMasterLookUserInfoActivity::class.java)
        // The detail loads by the order id passed to the launcher, sent as doid.
        assertTrue(has(call("GET", "Divine/Orders/userInfo"), "doid", "D77"))
        tap(a.findViewById(R.id.btnChangeRemark))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.addOrEditRemarkLayout).visibility)

        // A whitespace-only note sends nothing.
        a.findViewById<EditText>(R.id.edRemarkContent).setText("  ")
        tap(a.findViewById(R.id.confirmRemark))
        assertNull(call("POST", "Divine/Orders/orderReport", 800))

        a.findViewById<EditText>(R.id.edRemarkContent).setText("属龙，问事业")
        tap(a.findViewById(R.id.confirmRemark))
        val line = call("POST", "Divine/Orders/orderReport")
        // A first note is sent without rid, which holds as long as the detail did not supply an
        // existing note.
        assertTrue(line, has(line, "doid", "D77") && has(line, "content", "属龙，问事业") && !line!!.contains("rid"))
        // A second userInfo GET after the save shows that the detail reloads.
        assertTrue("detail reloaded after the save", TestApi.run(3000) { calls("GET", "Divine/Orders/userInfo").size >= 2 })
    }

    @Test
    fun aUserCannotOpenTheMastersUserDetail() {
        val h = host(utype = "1")
        h.startEaseMasterLookUserInfoActivity(h, "D77")
        val a = opened(EaseMasterLookUserInfoActivity::class.java)
        // With Utype "1" the screen finishes during setup and never asks for the detail.
        assertTrue(a.isFinishing)
        assertNull(call("GET", "Divine/Orders/userInfo", 800))
    }

    @Test
    fun replyToAReviewIsPostedAndReturnsOk() {
        val h = host()
        // 5 is used as the request code, and the review text is shown trimmed of its surrounding
        // spaces.
        h.startMasterReplyEvaluateActivity("D9", " 很准 ", 5)
        val started = shadowOf(h).nextStartedActivityForResult
        assertNotNull(started)
        assertEquals(5, started.requestCode)
        val a = Robolectric.buildActivity(MasterReplyEvaluateActivity::class.java, started.intent).setup().get()
        assertEquals("很准", a.findViewById<TextView>(R.id.tvReviewContent).text.toString())

        tap(a.findViewById(R.id.enter))
        // Tapping enter with an empty reply must not post anything.
        assertNull(call("POST", "Divine/Orders/orderReviewReply", 800))

        a.findViewById<EditText>(R.id.replyEdit).setText(" 谢谢您的信任 ")
        tap(a.findViewById(R.id.enter))
        val line = call("POST", "Divine/Orders/orderReviewReply")
        assertTrue(line, has(line, "doid", "D9") && has(line, "content", "谢谢您的信任"))
        // After a reply posts its trimmed text for D9, the screen finishes with RESULT_OK, which
        // the caller's request code 5 receives.
        assertTrue(TestApi.run(3000) { a.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    /** Share curation from Mine's 晒单: a pending share's buttons read their actions; 不通过, confirmed, refuses it. */
    @Test
    fun pendingShareIsRefusedByItsNamedButton() {
        val h = host()
        // Answers with one pending share and the refuse prompt; the confirmation dialog must show
        // that prompt text.
        TestApi.answer("Divine/Orders/orderShareList", """{"pages":1,"ShareOrderRefuse":"确定不通过吗？",
            "list":[{"DOID":"D52","DPID":"5","ShareContent":"老师很准","NickName":"小红"}]}""")
        MineFragmentShareListClick(h.window.decorView)
        val a = opened(ShareListAllActivity::class.java)
        var text: View? = null
        // Layout is rerun on each poll so the recycler binds its rows before the text search.
        TestApi.run(5000) { layout(a.window.decorView); find(a.window.decorView, "老师很准").also { text = it } != null }
        val card = row(text)
        // Both button labels come from the card itself, including the spaced "通 过".
        assertEquals("通 过", card.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals("不通过", card.findViewById<TextView>(R.id.tv2).text.toString())
        tap(card.findViewById(R.id.tv2))
        tap(dialogWith("确定不通过吗？")!!.findViewById(R.id.enter))
        val line = call("POST", "Divine/Orders/masterBask")
        // A confirmed refusal posts masterBask with the share's DOID and type -1.
        assertTrue(line, has(line, "DOID", "D52") && has(line, "type", "-1"))
    }

    @Test
    fun appealForANewOrderIsConfirmedThenSentAndTheListReloads() {
        host()
        ActivityUtils.startActivity(OrderAppealActivity::class.java)
        val a = opened(OrderAppealActivity::class.java)
        val page = a.supportFragmentManager.fragments.filterIsInstance<NewOrderFragment>().first().requireView()
        // The list does not load by itself here, so autoRefresh triggers the first page.
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Appeal list loads share the budanApply path; the act=0 filter selects the new-order
        // tab's GETs.
        val newOrders = { calls("GET", "Divine/Master/budanApply").filter { has(it, "act", "0") } }
        assertTrue("new orders asked for", TestApi.run(5000) { newOrders().any { has(it, "p", "1") } })
        val list = page.findViewById<ViewGroup>(R.id.recyclerView)
        TestApi.run(3000) { shows(list, "B7") }
        tap(list.findViewById(R.id.tvAppeal))
        val confirm = dialogWith("补单申诉")
        assertNotNull(confirm)
        // The load count is taken before confirming, so that the reload shows up as an increase.
        val loads = newOrders().size
        tap(confirm!!.findViewById(R.id.enter))
        val line = call("POST", "Divine/Master/budanApply")
        assertTrue(line, has(line, "doid", "B7"))
        assertTrue("list reloaded", TestApi.run(3000) { newOrders().size > loads })
    }
}
