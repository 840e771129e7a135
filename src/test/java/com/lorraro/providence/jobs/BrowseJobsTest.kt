package com.lorraro.providence.jobs

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.ext.clearUserInfo
import com.lorraro.providence.ext.getSearchList
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MasterListActivity
import com.lorraro.providence.ui.activity.MasterRankActivity
import com.lorraro.providence.ui.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 12-17: home feed, search, master lists, ranking, master page, reviews. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    /** Job 12: the signed-in home loads its feed, shows the hot search word, and its search box opens search. */
    @Test
    fun homeFeedAndSearchBox() {
        TestApi.start()
        Jobs.login()
        val from = Jobs.mark()
        val main = Jobs.open(MainActivity::class.java)
        assertNotNull(Jobs.call("Divine/Index/grhHome", from = from))
        assertTrue(TestApi.run(3000) { main.findViewById<TextView>(R.id.tvSearchHint)?.text?.toString() == "运势" })
        Jobs.tap(main.findViewById(R.id.ss_bg))
        assertNotNull(Jobs.started(SearchActivity::class.java))
    }

    /** Job 13: a keyword searched from the keyboard is requested and kept first in the history. */
    @Test
    fun searchKeyword() {
        TestApi.start()
        val a = Jobs.open(SearchActivity::class.java)
        val box = a.findViewById<EditText>(R.id.search_et)
        box.setText("tarot")
        val from = Jobs.mark()
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = Jobs.call("Divine/Products/searchData", from = from)
        assertEquals("1", search?.get("act"))
        assertEquals("tarot", search?.get("keyword"))
        assertEquals("tarot", Any().getSearchList().first())
    }

    /** Job 14: a category list asks the per-category endpoint for its category, sort and keyword from page 1. */
    @Test
    fun masterListByCategory() {
        TestApi.start()
        val from = Jobs.mark()
        Jobs.open(MasterListActivity::class.java) {
            putExtra("MASTER_DPID", "5"); putExtra("ZB", "2"); putExtra("KEYWORD", "tarot")
        }
        val list = Jobs.call("Divine/Users/productMastersList", from = from)
        assertEquals("5", list?.get("dpid"))
        assertEquals("2", list?.get("sort"))
        assertEquals("tarot", list?.get("keyword"))
        assertEquals("1", list?.get("p"))
    }

    /** Job 15: the paged ranking (type 8) asks page by page; other rankings come whole. */
    @Test
    fun rankingPages() {
        TestApi.start()
        var from = Jobs.mark()
        Jobs.open(MasterRankActivity::class.java) { putExtra("TYPE", "8") }
        var rank = Jobs.call("Divine/Users/rankMasterList", from = from)
        assertEquals("8", rank?.get("type"))
        assertEquals("1", rank?.get("p"))
        from = Jobs.mark()
        Jobs.open(MasterRankActivity::class.java) { putExtra("TYPE", "3") }
        rank = Jobs.call("Divine/Users/rankMasterList", from = from)
        assertEquals("3", rank?.get("type"))
        assertNull(rank?.get("p"))
    }

    /** Job 16: a signed-out follow asks to log in first, then follows that master. */
    @Test
    fun followMasterAfterLogin() {
        TestApi.start()
        Any().clearUserInfo()
        val a = Jobs.open(MasterActivity::class.java) { putExtra("MASTER_ID", "m16") }
        val from = Jobs.mark()
        Jobs.tap(a.findViewById(R.id.tv_free))
        assertNotNull(Jobs.started(LoginIIRegistActivity::class.java))
        Jobs.login()
        val follow = Jobs.call("Divine/Users/userCollect", from = from)
        assertEquals("99", follow?.get("type"))
        assertEquals("M16", follow?.get("did"))
    }

    /** Job 17: a master's reviews are asked for that master from page 1. */
    @Test
    fun masterReviews() {
        TestApi.start()
        val from = Jobs.mark()
        Jobs.open(AllOrderReviewActivity::class.java) { putExtra("MUID", "m17") }
        val reviews = Jobs.call("Divine/Orders/orderReview", from = from)
        assertEquals("m17", reviews?.get("muid"))
        assertEquals("1", reviews?.get("p"))
    }
}
