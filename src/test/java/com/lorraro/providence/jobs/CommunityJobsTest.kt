package com.lorraro.providence.jobs

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.startPublishTalking
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.startSearchQaActivity
import com.lorraro.providence.ext.startSpecialOfferActivity
import com.lorraro.providence.jobs.Jobs.app
import com.lorraro.providence.jobs.Jobs.begin
import com.lorraro.providence.jobs.Jobs.call
import com.lorraro.providence.jobs.Jobs.dialogShows
import com.lorraro.providence.jobs.Jobs.find
import com.lorraro.providence.jobs.Jobs.open
import com.lorraro.providence.jobs.Jobs.route
import com.lorraro.providence.jobs.Jobs.row
import com.lorraro.providence.jobs.Jobs.rowIn
import com.lorraro.providence.jobs.Jobs.started
import com.lorraro.providence.jobs.Jobs.tap
import com.lorraro.providence.TestApi
import com.lorraro.providence.ui.activity.AddQAReplyNumberActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import com.lorraro.providence.ui.activity.NewQaPublishActivity
import com.lorraro.providence.ui.activity.PublishTalkingActivity
import com.lorraro.providence.ui.activity.SpecialOfferActivity
import com.lorraro.providence.ui.activity.question.SearchQaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 30-34: special offers, Q&A search, publishing a paid question, adding reply slots, the talking space. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {

    /** Job 30: the offers page lists the server's offers; tapping one reports the click and opens its page. */
    @Test
    fun job30_specialOfferOpensItsPage() {
        begin()
        val a = route(SpecialOfferActivity::class.java) { Any().startSpecialOfferActivity(app) }
        assertEquals("1", call("Divine/Activity/activityList")?.get("p"))
        tap(row(find(a, "限时特惠")))
        val click = call("Divine/Activity/createActivityClick")!!
        assertEquals("A30", click["activityId"])
        assertEquals("home", click["fromSource"])
        assertEquals("https://example.com/offer", started(MyWebViewActivity::class.java)?.getStringExtra("URL"))
    }

    /** Job 31: an empty search asks nothing; a keyword is searched. */
    @Test
    fun job31_searchQa() {
        begin()
        val a = route(SearchQaActivity::class.java) { Any().startSearchQaActivity(app) }
        val box = a.findViewById<EditText>(R.id.search_et)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(call("Divine/Community/searchCommunity", ms = 1000))
        box.setText("婚姻")
        tap(a.findViewById(R.id.tvSearch))
        assertEquals("婚姻", call("Divine/Community/searchCommunity")?.get("keyword"))
    }

    /** Job 32: a reward above the coin balance asks to top up; one within it posts the question with archive and reward. */
    @Test
    fun job32_publishPaidQuestion() {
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

    /** Job 33: adding reply slots to my question: the package picked is bought for that question. */
    @Test
    fun job33_addReplySlots() {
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

    /** Job 34: an empty post is refused; text is posted to the talking space and the page closes. */
    @Test
    fun job34_publishTalking() {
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
