package com.lorraro.providence.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.dialog.MainAdvertisingDialogC
import com.lorraro.providence.ext.IS_FIRST_OPEN
import com.lorraro.providence.ext.clearUserInfo
import com.lorraro.providence.ext.getSearchList
import com.lorraro.providence.ext.startFindMasterActivity
import com.lorraro.providence.dialog.PayZanDialog
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import com.lorraro.providence.ui.activity.FindMasterActivity
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterActivity
import com.lorraro.providence.ui.activity.MasterListActivity
import com.lorraro.providence.ui.activity.MasterRankActivity
import com.lorraro.providence.ui.activity.SearchActivity
import com.lorraro.providence.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Home feed, search, master lists, ranking, master page, reviews. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    /** The signed-in home loads its feed, shows the hot search word, and its search box opens search. */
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

    /** Signed in, the home tab loads a feed (a menu entry, a master, and [extra] fields) and lays it out. */
    private fun home(extra: String = "", answers: () -> Unit = {}): MainActivity {
        Jobs.begin()
        answers()
        TestApi.answer("Divine/Index/modals", "{}")
        TestApi.answer("Divine/Index/grhHome", """{"AndroidCheckOpen":"2","product":[{"DPID":"5","DPName":"塔罗占卜","Url":"selectProductType"}],
            "master":[{"UID":"m12","ByName":"王老师","regular_num":"10"}]$extra}""")
        val main = Jobs.open(MainActivity::class.java)
        assertNotNull(Jobs.call("Divine/Index/grhHome"))
        repeat(3) { Jobs.layout(main.window.decorView); TestApi.run(300) }
        return main
    }

    /** The banners fill their pager, and a tap on a home master opens that master's page. */
    @Test
    fun homeBannersAndMasterTap() {
        val main = home(""","banner":[{"ID":"b1","Url":"","Path":"b1.png"},{"ID":"b2","Url":"","Path":"b2.png"}]""")
        val image = main.findViewById<View>(R.id.item_banner_image)
        val pager = generateSequence(image.parent as View) { it.parent as? View }.first { it is ViewPager2 }
        assertEquals(pager.height, image.height)
        Jobs.tap(Jobs.row(Jobs.find(main, "王老师")))
        assertEquals("m12", Jobs.started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
    }

    /**
     * The home menu's type entry offers the types, and the type picked opens its master list; that list's
     * notice flipper opens a master, asks for a presale chat, or opens the reviews, as each notice's url says.
     */
    @Test
    fun homeMenuTypeOpensMasterList() {
        val main = home {
            TestApi.answer("Divine/Products/productList", """{"ProductList":[{"DPID":"5","DPName":"塔罗占卜"},{"DPID":"7","DPName":"八字"}]}""")
            val look = """"content":"a,b,c","color":"#FF0000","bg_color":"#FFFFFF","buttonText":"去看看""""
            TestApi.answer("Divine/Order/scrollList", """{"list":[{"muid":"m20","url":"masterDetails",$look},
                {"muid":"m21","url":"presalOrder",$look},{"muid":"m22","did":"7","url":"reviews",$look}]}""")
        }
        Jobs.tap(Jobs.row(Jobs.find(main, "塔罗占卜")))
        assertTrue(TestApi.run(3000) { Jobs.dialogWith(R.id.flCancel) != null })
        Jobs.tap(Jobs.dialogWith(R.id.flCancel)!!.findViewById(R.id.enter))
        val intent = Jobs.started(MasterListActivity::class.java)!!
        assertEquals("5", intent.getStringExtra("MASTER_DPID"))
        assertEquals("塔罗占卜", intent.getStringExtra("MASTER_DPNAME"))
        val notices = Jobs.open(MasterListActivity::class.java, intent).findViewById<ViewFlipper>(R.id.push_up_flipper)
        assertTrue(TestApi.run(3000) { notices.childCount == 3 })
        Jobs.tap(notices.getChildAt(0))
        assertEquals("m20", Jobs.started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
        Jobs.tap(notices.getChildAt(1))
        assertEquals("m21", Jobs.call("Divine/Graborders/presalUser")?.get("uid"))
        Jobs.tap(notices.getChildAt(2))
        val reviews = Jobs.started(AllOrderReviewActivity::class.java)
        assertEquals("m22", reviews?.getStringExtra("MUID"))
        assertEquals("7", reviews?.getStringExtra("evaluateId"))
    }

    /** The special offer is paid from a balance that covers it, and scrolling the feed down hides the notice strip. */
    @Test
    fun homeOfferPaidFromBalanceAndNoticeStripHides() {
        val shares = (1..12).joinToString(",") { """{"MUID":"m$it","DPID":"5","ByName":"老师$it","NickName":"用户$it","ShareContent":"很准$it"}""" }
        val main = home(""","SpecialOfferLayer":{"Status":1,"Type":1,"SpecialOffer":"9,9,元","OriginalPrice":"99","TimeLimited":"90,x,y"},
            "share":[$shares],"shareNum":"12","notice":[{"Title":"通知一","Url":"7&m1"}]""") {
            TestApi.answer("Divine/Orders/activityOrder", """{"doid":"A1","amount":9.9,"balance":"100"}""")
        }
        assertTrue(TestApi.run(3000) { Jobs.dialogWith(R.id.tvSure) != null })
        Jobs.tap(Jobs.dialogWith(R.id.tvSure)!!.findViewById(R.id.tvSure))
        assertEquals("special99", Jobs.call("Divine/Orders/activityOrder")?.get("source"))
        assertTrue(TestApi.run(3000) { Jobs.dialogWith(R.id.ye_text) != null })
        Jobs.tap(Jobs.dialogWith(R.id.ye_text)!!.findViewById(R.id.enter))
        assertEquals("A1", Jobs.call("Divine/Orders/balanceOrderPay")?.get("doid"))
        val strip = main.findViewById<View>(R.id.alert_layout)
        assertEquals(View.VISIBLE, strip.visibility)
        val feed = main.findViewById<RecyclerView>(R.id.recycleView)
        feed.smoothScrollBy(0, 1500)
        assertTrue(TestApi.run(3000) { strip.visibility == View.GONE })
    }

    /** On a later open, the home tab offers a newer version and shows the home advert the app's settings name. */
    @Test
    fun homeOffersUpdateAndAdvert() {
        Jobs.begin()
        Any().IS_FIRST_OPEN = false
        TestApi.answer("Divine/Index/modals", "{}")
        TestApi.answer("Divine/Appconfig/grhAppConfig", """{"AndroidCheckOpen":"2","AndroidVersion":"99.0","AndroidUpgradeDesc":"修复问题",
            "AndroidPackageURL":"https://example.com/a.apk","HomeAdvert":{"Path":"ad.png","Url":"7&m1"}}""")
        val splash = Jobs.open(SplashActivity::class.java)
        assertNotNull(Jobs.call("Divine/Appconfig/grhAppConfig"))
        Jobs.tap(splash.findViewById(R.id.skip_tv))
        Jobs.open(MainActivity::class.java, Jobs.started(MainActivity::class.java)!!)
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertTrue(shown.any { it is MainAdvertisingDialogC })
        assertTrue(shown.any { Jobs.find(it.window!!.decorView, "发现新版本") != null })
    }

    /** A keyword searched from the keyboard is requested and kept first in the history. */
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

    /** A category list asks the per-category endpoint for its category, sort and keyword from page 1. */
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

    /**
     * Find master opens on its prompt, its categories and the recommended masters; the category picked opens its
     * master list, and a master tapped opens that master's page.
     */
    @Test
    fun findMasterOpensRecommendedMaster() {
        Jobs.begin()
        TestApi.answer("Divine/Products/productList", """{"Prompt":"选一个问题类别",
            "ProductList":[{"DPID":"5","DPName":"塔罗占卜"},{"DPID":"7","DPName":"八字","Summary":"看命理"}]}""")
        TestApi.answer("Divine/Users/similarMasterList", """[{"UID":"m14","ByName":"李老师"}]""")
        val a = Jobs.route(FindMasterActivity::class.java) { Any().startFindMasterActivity(Jobs.app) }
        assertNotNull(Jobs.find(a, "选一个问题类别"))
        Jobs.tap(Jobs.find(a, "八字"))
        Jobs.tap(a.findViewById(R.id.enter))
        assertEquals("7", Jobs.started(MasterListActivity::class.java)?.getStringExtra("MASTER_DPID"))
        Jobs.tap(Jobs.row(Jobs.find(a, "李老师")))
        assertEquals("m14", Jobs.started(MasterActivity::class.java)?.getStringExtra("MASTER_ID"))
    }

    /** The paged ranking (type 8) asks page by page; other rankings come whole. */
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

    /** The vote sheet of a ranked master can take back votes, and sends how many. */
    @Test
    fun rankingCancelVotes() {
        Jobs.begin()
        TestApi.answer("Divine/Users/rankMasterList", """{"pages":1,"list":[{"UID":"m15","ByName":"王老师","Torder":"12"}]}""")
        TestApi.answer("Divine/Users/masterVoteCancel", """{"votes":3}""")
        val a = Jobs.open(MasterRankActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestApi.run(4000) { Jobs.layout(list); list.findViewById<View>(R.id.item_ll_zan) != null })
        Jobs.tap(list.findViewById(R.id.item_ll_zan))
        val sheet = ShadowDialog.getShownDialogs().last { it is PayZanDialog && it.isShowing }
        Jobs.tap(sheet.findViewById<RadioButton>(R.id.btn_cancle))
        Jobs.tap(sheet.findViewById(R.id.tv_piao_c_add))
        Jobs.tap(sheet.findViewById(R.id.tv_piao_enter))
        val cancel = Jobs.call("Divine/Users/masterVoteCancel", "POST")
        assertEquals("1", cancel?.get("voteNum"))
        assertEquals("m15", cancel?.get("muid"))
    }

    /** A signed-out follow asks to log in first, then follows that master. */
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

    /** A master's reviews are asked for that master from page 1. */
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
