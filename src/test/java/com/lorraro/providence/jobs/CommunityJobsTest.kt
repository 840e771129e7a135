package com.lorraro.providence.jobs

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.ext.startAnswerPageActivity
import com.lorraro.providence.ext.startPublishTalking
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.startSearchQaActivity
import com.lorraro.providence.ext.startSpecialOfferActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialog
import com.lorraro.providence.jobs.Jobs.dialogShows
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.layout
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.AddQAReplyNumberActivity
import com.lorraro.providence.ui.activity.AnswerPageActivity
import com.lorraro.providence.ui.activity.EditBirthInfoActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import com.lorraro.providence.ui.activity.NewQaPublishActivity
import com.lorraro.providence.ui.activity.NewUserActivity
import com.lorraro.providence.ui.activity.PublishTalkingActivity
import com.lorraro.providence.ui.activity.SpecialOfferActivity
import com.lorraro.providence.ui.activity.TalkingSpaceDetailActivity
import com.lorraro.providence.ui.activity.question.SearchQaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The quiz, special and new-user offers, the Q&A tab and search, a paid question, reply slots, the talking space. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {

    /** The offers page lists the server's offers; tapping one reports the click and opens its page. */
    @Test
    fun specialOfferOpensItsPage() {
        begin()
        val a = route(SpecialOfferActivity::class.java) { Any().startSpecialOfferActivity(app) }
        assertEquals("1", call("Divine/Activity/activityList")?.get("p"))
        tap(row(find(a, "限时特惠")))
        val click = call("Divine/Activity/createActivityClick")!!
        assertEquals("A30", click["activityId"])
        assertEquals("home", click["fromSource"])
        assertEquals("https://example.com/offer", started(MyWebViewActivity::class.java)?.getStringExtra("URL"))
    }

    /**
     * After ten answers the quiz's result shows (it sat in the pay panel the result step hides); the free
     * three-question quiz asks for payment first and orders the activity (dpid 38).
     */
    @Test
    fun quizResultAndPaidQuiz() {
        begin()
        val a = route(AnswerPageActivity::class.java) { Any().startAnswerPageActivity(app) }
        answer(a, 10)
        assertEquals("10/10", a.findViewById<TextView>(R.id.textAnswerSelectNum).text.toString())
        tap(a.findViewById(R.id.textLingQu))
        assertTrue("result shown", a.findViewById<View>(R.id.result).isShown)
        assertFalse(a.findViewById<View>(R.id.imageWx).isShown)

        val free = route(AnswerPageActivity::class.java) { Any().startAnswerPageActivity(app, "1") }
        answer(free, 3)
        free.findViewById<View>(R.id.textLingQu).performClick()
        assertFalse(free.findViewById<View>(R.id.result).isShown)
        free.findViewById<View>(R.id.imageWx).performClick()
        assertEquals("38", call("Divine/Orders/activityOrder", "POST")?.get("dpid"))
    }

    /**
     * The home banner's new-user offer opens the offers; a master's offer takes the typed name and the
     * birthday, and the pay dialog orders it for that master. Paying before a birthday is picked orders nothing and
     * asks for one.
     */
    @Test
    fun newUserOfferFromHomeBanner() {
        begin()
        TestApi.answer("Divine/Index/grhHome", """{"AndroidCheckOpen":"2","banner":[{"ID":"1","Url":"toMasterList","Path":"b.png"}]}""")
        TestApi.answer("Divine/Users/activityMasterList", """{"banner":"","masterlist":[{"UID":"M30","ByName":"张老师","PhotoURL":"a.png","Price":"29.9"}]}""")
        val main = open(MainActivity::class.java)
        var image: View? = null
        TestApi.run(6000) { layout(main.window.decorView); image = main.findViewById(R.id.item_banner_image); image != null }
        val a = route(NewUserActivity::class.java) { tap(image) }
        assertEquals("38", call("Divine/Users/activityMasterList")?.get("dpid"))
        tap(row(find(a, "张老师")))
        val name = a.findViewById<TextView>(R.id.registerName)
        val typing = name.onCreateInputConnection(EditorInfo())
        assertNotNull("the name field takes typing", typing)
        typing!!.commitText("王五", 1)
        tap(a.findViewById(R.id.enter))
        val pay = ShadowDialog.getShownDialogs().last { it is PayDialog && it.isShowing }
        tap(pay.findViewById(R.id.enter))
        assertNotNull("asks for the birthday", ShadowToast.getLatestToast()?.view?.let { find(it, "请选择生日") })
        assertNull("no order without a birthday", call("Divine/Orders/activityOrder", "POST", 1000))
        tap(pay.findViewById(R.id.cancel))
        tap(row(find(a, "张老师")))
        tap(a.findViewById(R.id.selectBirthday))
        tap(find(dialog()!!.window!!.decorView, "确定"))
        tap(a.findViewById(R.id.enter))
        tap(pay.findViewById(R.id.enter))
        val order = call("Divine/Orders/activityOrder", "POST")!!
        assertEquals("M30", order["muid"])
        assertEquals("王五", order["truename"])
    }

    /** Answers [n] quiz questions, each answer button in turn (each takes a tap a second). */
    private fun answer(quiz: AnswerPageActivity, n: Int) {
        val buttons = listOf(R.id.textA, R.id.textB, R.id.textNext).map { quiz.findViewById<View>(it) }
        repeat(n) { buttons[it % 3].performClick(); TestApi.run(400) }
    }

    /** An empty search asks nothing; a keyword is searched. */
    @Test
    fun searchQa() {
        begin()
        val a = route(SearchQaActivity::class.java) { Any().startSearchQaActivity(app) }
        val box = a.findViewById<EditText>(R.id.search_et)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(call("Divine/Community/searchCommunity", ms = 1000))
        box.setText("婚姻")
        tap(a.findViewById(R.id.tvSearch))
        assertEquals("婚姻", call("Divine/Community/searchCommunity")?.get("keyword"))
    }

    /** The Q&A tab's talking space lists its posts; a post opens its detail with time and content. */
    @Test
    fun talkingSpaceFromQaTab() {
        begin()
        TestApi.answer("Divine/Community/community", """{"navTabs":[{"Title":"有问必答","Url":"tieList"},{"Title":"倾诉空间","Url":"heartshareList"}],"quickNav":[],"topList":[]}""")
        TestApi.answer("Divine/Community/heartshareList", """{"pages":1,"list":[{"ID":"H1","Content":"最近工作压力很大","CreateTime":"2024-01-01 10:00:00","NickName":"小红"}]}""")
        TestApi.answer("Divine/Community/heartshare", """{"ID":"H1","NickName":"小红","Content":"最近工作压力很大，心里话很多","CreateTime":"2024-01-02 09:30:00","IsShowReply":1}""")
        val main = open(MainActivity::class.java)
        tap(main.findViewById(R.id.button1))
        assertNotNull(call("Divine/Community/community"))
        tap(find(main, "倾诉空间")!!.parent as View)
        assertNotNull(call("Divine/Community/heartshareList"))
        val d = route(TalkingSpaceDetailActivity::class.java) { tap(row(find(main, "最近工作压力很大"))) }
        assertEquals("H1", call("Divine/Community/heartshare", "GET")?.get("id"))
        val content = find(d, "心里话很多", 10_000)
        assertNotNull("detail content", content)
        assertEquals("2024-01-02  09:30", (content!!.parent as View).findViewById<TextView>(R.id.time).text.toString())
    }

    /** A reward above the coin balance asks to top up; one within it posts the question with archive and reward. */
    @Test
    fun publishPaidQuestion() {
        begin()
        val a = route(NewQaPublishActivity::class.java) { Any().startQaPublishActivity(app) }
        assertTrue(TestApi.run(5000) { a.findViewById<TextView>(R.id.tvCredit).text.toString() == "余额：10" })
        a.findViewById<EditText>(R.id.etQuestion).setText("今年事业运如何？")
        val archives = a.findViewById<RecyclerView>(R.id.rv_archive)
        assertTrue(TestApi.run(3000) { archives.childCount > 0 })
        tap(archives.getChildAt(0))
        val tiles = a.findViewById<FlexboxLayout>(R.id.flex_box_layout)
        tap(rowIn(find(tiles, "20太极钗"), tiles))
        tap(a.findViewById(R.id.btn_publish))
        assertTrue("top-up prompt", dialogShows("太极钗余额不足"))
        assertNull(call("Divine/Forum/tie", "POST", 1000))
        tap(rowIn(find(tiles, "5太极钗"), tiles))
        tap(a.findViewById(R.id.btn_publish))
        val post = call("Divine/Forum/tie", "POST")!!
        assertEquals("5", post["credit"])
        assertEquals("今年事业运如何？", post["content"])
        assertEquals("P32", post["upid"])
        assertTrue("closes after publishing", TestApi.run(3000) { a.isFinishing })
    }

    /** A new birth archive from the question page: the region picker lists the regions and fills the one picked. */
    @Test
    fun archiveRegionPicker() {
        begin()
        val q = route(NewQaPublishActivity::class.java) { Any().startQaPublishActivity(app) }
        val a = route(EditBirthInfoActivity::class.java) { tap(q.findViewById(R.id.iv_add_archive)) }
        tap(a.findViewById(R.id.add2edit_address))
        tap(find(dialog()!!.window!!.decorView, "确定"))
        assertEquals("北京、东城区", a.findViewById<TextView>(R.id.add2edit_address).text.toString())
    }

    /** Adding reply slots to my question: the package picked is bought for that question. */
    @Test
    fun addReplySlots() {
        begin()
        val a = open(AddQAReplyNumberActivity::class.java, Intent(app, AddQAReplyNumberActivity::class.java).putExtra("KEY", "B33"))
        assertEquals("B33", call("Divine/Forum/tieRenew", "GET")?.get("bid"))
        val tiles = a.findViewById<FlexboxLayout>(R.id.flex_box_layout)
        tap(rowIn(find(tiles, "30太极铢"), tiles))
        assertEquals("5", a.findViewById<TextView>(R.id.number).text.toString())
        tap(a.findViewById(R.id.enter))
        val post = call("Divine/Forum/tieRenew", "POST")!!
        assertEquals("B33", post["bid"])
        assertEquals("30", post["credit"])
        assertTrue("closes after success", TestApi.run(3000) { a.isFinishing })
    }

    /** An empty post is refused; text is posted to the talking space and the page closes. */
    @Test
    fun publishTalking() {
        begin()
        val a = route(PublishTalkingActivity::class.java) { Any().startPublishTalking(app) }
        tap(a.findViewById(R.id.btnPublish))
        assertNull(call("Divine/Community/heartshare", "POST", 1000))
        a.findViewById<EditText>(R.id.etQuestion).setText("最近心情不好")
        tap(a.findViewById(R.id.btnPublish))
        assertEquals("最近心情不好", call("Divine/Community/heartshare", "POST")?.get("content"))
        assertTrue("closes after publishing", TestApi.run(3000) { a.isFinishing })
    }
}
