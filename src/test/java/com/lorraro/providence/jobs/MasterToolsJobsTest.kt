/*
 * Runs a master's tool screens in Robolectric against the TestApi fake server. host() signs in
 * master 9001 and marks the call log so that calls() and call() see only later requests. has() and
 * find() inspect request lines and view trees. Where a test needs particular data, it fixes the
 * server's answer with TestApi.answer before opening the screen. It then checks the request lines,
 * the values handed back as activity results, and globals such as G_IS_ORDER. Activities are built
 * from the intents the app starts, or from an explicit intent when a screen is opened directly.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.dialog.GuaranteeDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.EaseActionBean
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.G_IS_ORDER
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.startFansListActivity
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.startMyMasterSayList
import com.lorraro.providence.ext.startMyWelfare
import com.lorraro.providence.ext.startPublishMasterSayActivity
import com.lorraro.providence.ui.activity.AddHelloActivity
import com.lorraro.providence.ui.activity.FansListActivity
import com.lorraro.providence.ui.activity.GdzActivity
import com.lorraro.providence.ui.activity.GuaranteeActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterSayDetailActivity
import com.lorraro.providence.ui.activity.MyMasterSayActivity
import com.lorraro.providence.ui.activity.ManageHelloActivity
import com.lorraro.providence.ui.activity.MyWelfareActivity
import com.lorraro.providence.ui.activity.ProductManagerActivity
import com.lorraro.providence.ui.activity.PublishMasterSayActivity
import com.lorraro.providence.ui.activity.SendActionActivity
import com.lorraro.providence.ui.fragment.RedPacketFragment
import com.lorraro.providence.view.MyImageView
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

/** A master's activities to send, greetings, services and online switch, welfare, guarantee, articles, fans, service agreement. */
@RunWith(RobolectricTestRunner::class)
class MasterToolsJobsTest {
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private var seen = 0

    private fun host(): Activity {
        TestApi.start()
        setUserInfo(LoginBean().apply { UID = "9001"; Utype = "2"; TokenInfo = LoginBean.TokenInfoBean().apply { token = "t" } })
        seen = TestApi.calls().size
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * The default is evaluated at call time and consumes the next started intent; callers pass
     * their own intent for screens opened directly or started for a result.
     */
    private fun <A : Activity> opened(cls: Class<A>, i: Intent? = shadowOf(app).nextStartedActivity): A {
        assertEquals(cls.name, i?.component?.className)
        return Robolectric.buildActivity(cls, i).setup().get().also { TestApi.run(1500) }
    }

    private fun tap(v: View?) {
        v!!.performClick()
        TestApi.run(1100)
    }

    /**
     * Filters on the "METHOD\tpath\t" prefix after skipping the seen entries logged during host().
     */
    private fun calls(method: String, path: String) = TestApi.calls().drop(seen).filter { it.startsWith("$method\t$path\t") }

    /**
     * Returns the latest match once one appears, or null after ms; with a short wait and
     * assertNull this proves that nothing was posted.
     */
    private fun call(method: String, path: String, ms: Long = 5000): String? {
        var line: String? = null
        TestApi.run(ms) { calls(method, path).lastOrNull().also { line = it } != null }
        return line
    }

    /**
     * Accepts "k":"v" in JSON or k=v in form data bounded by a tab, & or the line end, with v
     * escaped so values such as "." match literally.
     */
    private fun has(line: String?, k: String, v: String) =
        line != null && (line.contains("\"$k\":\"$v\"") || Regex("(^|[\t&])$k=${Regex.escape(v)}(&|\t|$)").containsMatchIn(line))

    /**
     * Matches the whole text exactly and returns the first hit depth-first. It returns the
     * TextView itself, so callers use .parent to reach the row.
     */
    private fun find(v: View?, text: String): View? = if ((v as? TextView)?.text?.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** The master's activities list in rows with title and introduction; the one tapped is handed back to send. */
    @Test
    fun activityToSendIsListedAndHandedBack() {
        host()
        TestApi.answer("Divine/Users/masterActivity", """[{"id":"1","titles":"春季特惠","introduction":"八折","images":""}]""")
        // Built from a fresh intent, so no started intent is consumed.
        val a = opened(SendActionActivity::class.java, Intent(app, SendActionActivity::class.java))
        assertTrue(has(call("GET", "Divine/Users/masterActivity"), "p", "1"))
        val list = a.findViewById<ViewGroup>(R.id.recycler_view)
        TestApi.run(3000) { find(list, "春季特惠") != null }
        assertNotNull(find(list, "八折"))
        // Tapping the row hands back RESULT_OK with the chosen EaseActionBean under "KEY", whose
        // titles must equal the listed title.
        tap(find(list, "春季特惠")!!.parent as View)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("春季特惠", (shadowOf(a).resultIntent.getSerializableExtra("KEY") as EaseActionBean).titles)
    }

    @Test
    fun addedGreetingIsSavedUnusedAndTheListReloads() {
        val h = host()
        h.startActivity(Intent(h, ManageHelloActivity::class.java))
        val manage = opened(ManageHelloActivity::class.java)
        assertNotNull(call("GET", "Divine/Master/wmsg"))
        tap(manage.findViewById(R.id.enter))
        // The for-result intent is kept so that its result can be delivered back to the manage
        // screen later.
        val add = shadowOf(manage).nextStartedActivityForResult
        val a = opened(AddHelloActivity::class.java, add.intent)

        tap(a.findViewById(R.id.commonRightTv))
        assertNull(call("POST", "Divine/Master/wmsgSave", 800))
        a.findViewById<EditText>(R.id.edit_text).setText("您好，有什么可以帮您？")
        tap(a.findViewById(R.id.commonRightTv))
        val line = call("POST", "Divine/Master/wmsgSave")
        // A new greeting is saved with is_use 0 and no id field.
        assertTrue(line, has(line, "msg", "您好，有什么可以帮您？") && has(line, "is_use", "0") && !line!!.contains("\"id\""))
        assertTrue(TestApi.run(3000) { a.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)

        // Delivering RESULT_OK back to the manage screen must trigger a second wmsg GET.
        shadowOf(manage).receiveResult(add.intent, Activity.RESULT_OK, Intent())
        assertTrue(TestApi.run(3000) { calls("GET", "Divine/Master/wmsg").size >= 2 })
    }

    @Test
    fun onlineSwitchIsSentAndKept() {
        host()
        ActivityUtils.startActivity(ProductManagerActivity::class.java)
        val a = opened(ProductManagerActivity::class.java)
        assertNotNull(call("GET", "Divine/Users/masterSet"))
        assertNotNull(call("GET", "Divine/Products/mastersProduct"))
        val online = a.findViewById<CompoundButton>(R.id.switch_online_ask)
        // Setting isChecked fires the change listener without a tap; the posted status and
        // G_IS_ORDER must both follow it.
        online.isChecked = true
        var line = call("POST", "Divine/Users/masterSet")
        assertTrue(line, has(line, "act", "IsOrder") && has(line, "status", "1"))
        assertEquals("1", G_IS_ORDER)
        online.isChecked = false
        // call() returns as soon as any POST exists, so this wait for a second one is needed or
        // the first line would be read again.
        TestApi.run(3000) { calls("POST", "Divine/Users/masterSet").size >= 2 }
        line = call("POST", "Divine/Users/masterSet")
        assertTrue(line, has(line, "act", "IsOrder") && has(line, "status", "0"))
        assertEquals("0", G_IS_ORDER)
        a.findViewById<CompoundButton>(R.id.switch_yy_ask).isChecked = true
        // The busy switch is local: its label flips to "忙碌中" and nothing is waited on.
        assertEquals("busy on reads busy", "忙碌中", a.findViewById<TextView>(R.id.yy_status_text).text.toString())
    }

    /** A master exchanges merit for an item after a confirmation naming its price and the item. */
    @Test
    fun meritExchangeNamesTheItemAndItsPrice() {
        host()
        TestApi.answer("Divine/Users/masterMerit", """{"meritValue":300,"meritValueList":[]}""")
        // The shop answer gives item G1 a realAmount of 200, and the confirmation must join that
        // price and goodTitle in one sentence.
        TestApi.answer("Divine/Users/masterMeritShop", """{"pages":1,"list":[{"id":"G1","goodTitle":"十元券","realAmount":"200"}]}""")
        ActivityUtils.startActivity(GdzActivity::class.java)
        val a = opened(GdzActivity::class.java)
        val list = a.findViewById<View>(R.id.recycler_view)
        // The recycler is laid out so the item row exists before its change button is looked up.
        Jobs.layout(list)
        tap((find(list, "十元券")!!.parent as View).findViewById(R.id.changeBtn))
        assertTrue(Jobs.dialogShows("您将使用200功德值兑换十元券"))
        tap(Jobs.dialog()!!.findViewById(R.id.enter))
        assertTrue(has(call("POST", "Divine/Users/masterMeritExchange"), "id", "G1"))
    }

    @Test
    fun redPacketNeedsAmountAndCountThenAsksForTheBonus() {
        val h = host()
        h.startMyWelfare(h)
        val a = opened(MyWelfareActivity::class.java)
        val page = a.supportFragmentManager.fragments.filterIsInstance<RedPacketFragment>().first().requireView()
        tap(page.findViewById(R.id.tvSure))
        // With both fields empty, nothing is posted.
        assertNull(call("POST", "Divine/Users/masterBonus", 800))

        page.findViewById<EditText>(R.id.etPeopleNum).setText("5")
        // An amount of "." is not a number, so the bonus is still not requested.
        page.findViewById<EditText>(R.id.etPeoples).setText(".")
        tap(page.findViewById(R.id.tvSure))
        assertNull(call("POST", "Divine/Users/masterBonus", 800))

        page.findViewById<EditText>(R.id.etPeoples).setText("10")
        tap(page.findViewById(R.id.tvSure))
        val line = call("POST", "Divine/Users/masterBonus")
        // Amount 10 for 5 people posts with getway and type both fixed at 1.
        assertTrue(line, has(line, "amount", "10") && has(line, "number", "5") && has(line, "getway", "1") && has(line, "type", "1"))
    }

    @Test
    fun guaranteeOfAtLeast1000CreatesAnOrderAndOffersPayment() {
        val h = host()
        // IsShowPalPay "1" is set before the screen opens so the pay dialog offers PayPal; it is
        // cleared again after the dialog exists so later tests start without it.
        MyConstants.SYSTEM_BEAN = SystemInfoBean().apply { IsShowPalPay = "1" }
        h.startActivity(Intent(h, GuaranteeActivity::class.java))
        val a = opened(GuaranteeActivity::class.java)
        tap(a.findViewById(R.id.tvPay))
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it is GuaranteeDialog && it.isShowing }
        val money = dialog!!.findViewById<EditText>(R.id.editMoney)
        // 999 is below the 1000 floor the test name states, and "." after it is not a number;
        // neither may create an order.
        money.setText("999")
        tap(dialog.findViewById(R.id.tvBtn))
        assertNull(call("POST", "Divine/Master/guaranteeCorder", 800))
        money.setText(".")
        tap(dialog.findViewById(R.id.tvBtn))
        assertNull(call("POST", "Divine/Master/guaranteeCorder", 800))

        money.setText("2000")
        tap(dialog.findViewById(R.id.tvBtn))
        val line = call("POST", "Divine/Master/guaranteeCorder")
        // 2000 creates an order for amount 2000 with year 1, after which a PayDialog must show.
        assertTrue(line, has(line, "amount", "2000") && has(line, "year", "1"))
        assertTrue("pay dialog", TestApi.run(3000) { ShadowDialog.getShownDialogs().any { it is PayDialog && it.isShowing } })
        val pay = Jobs.dialogWith(R.id.paypal_layout)!!
        val paypal = pay.findViewById<View>(R.id.paypal_layout)
        MyConstants.SYSTEM_BEAN = null
        assertTrue(paypal.isShown)
        tap(paypal)
        tap(pay.findViewById(R.id.enter))
        val payLine = call("POST", "Pay/Gaorenpay/index")
        // Selecting the PayPal row before enter must send channel=paypal to the pay endpoint.
        assertTrue("PayPal picked asks for PayPal: $payLine", has(payLine, "channel", "paypal"))
    }

    @Test
    fun articleNeedsATopicThenIsPublished() {
        val h = host()
        h.startPublishMasterSayActivity(h)
        val a = opened(PublishMasterSayActivity::class.java)
        assertNotNull(call("GET", "Divine/College/talkInfo"))
        a.findViewById<EditText>(R.id.m_title).setText("今年运势")
        a.findViewById<EditText>(R.id.content).setText("属虎的朋友今年宜守不宜攻。")
        tap(a.findViewById(R.id.publish))
        // A title and content without a topic do not publish.
        assertNull(call("POST", "Divine/College/talk", 800))

        tap(a.findViewById(R.id.select_project))
        // The topics open in a PopupWindow, so the option is searched in the window's content
        // view.
        val topic = find(shadowOf(app).latestPopupWindow?.contentView, "风水")
        tap(topic)
        assertEquals("风水", a.findViewById<TextView>(R.id.select_project_tv).text.toString())
        tap(a.findViewById(R.id.publish))
        val line = call("POST", "Divine/College/talk")
        // The chosen topic is sent as ntid 5 with the title and content, and the screen finishes
        // after publishing.
        assertTrue(line, has(line, "title", "今年运势") && has(line, "content", "属虎的朋友今年宜守不宜攻。") && has(line, "ntid", "5"))
        assertTrue(TestApi.run(3000) { a.isFinishing })
    }

    /**
     * Collects the direct children of every image_view_s container, depth-first, and does not
     * search inside the children it collects.
     */
    private fun imageSlots(v: View?): List<View> = if (v?.id == R.id.image_view_s) (0 until (v as ViewGroup).childCount).map { v.getChildAt(it) }
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { imageSlots(g.getChildAt(it)) } } ?: emptyList()

    /** An article with two images shows in the master's own list and in its detail, two image slots filled. */
    @Test
    fun articleWithImagesShowsInTheListAndDetail() {
        val h = host()
        val say = """{"ID":"t56","TID":"t56","Title":"论命理","Summary":"摘要","Content":"正文","NickName":"玄机","ViewNum":"9",
            "CollectNum":"2","ReplyNum":"1","ImageURL":["a.png","b.png"],"CreateTime":"2024-01-01"}"""
        TestApi.answer("Divine/College/talkList", """{"list":[$say],"pages":1}""")
        // The same article JSON answers both the list and the detail, so both screens show the
        // same title and two image URLs.
        TestApi.answer("Divine/College/talk", say)
        h.startMyMasterSayList(h)
        val list = opened(MyMasterSayActivity::class.java)
        assertTrue(TestApi.run(3000) { find(list.window.decorView, "论命理") != null })
        h.startMasterSayDetailActivity(h, "t56")
        val d = opened(MasterSayDetailActivity::class.java)
        assertTrue(TestApi.run(3000) { find(d.window.decorView, "论命理") != null })
        val slots = imageSlots(d.window.decorView)
        assertTrue(slots.all { it is MyImageView })
        // Every slot is a MyImageView, and only as many are visible as there are URLs, here 2.
        assertEquals(2, slots.count { it.visibility == View.VISIBLE })
    }

    @Test
    fun fansListShowsTheMastersFans() {
        val h = host()
        h.startFansListActivity(h)
        val a = opened(FansListActivity::class.java)
        val line = call("GET", "Divine/Users/userCollect")
        // The fans list is read from userCollect page 1 with type 98, the same path the follow
        // action posts to.
        assertTrue(line, has(line, "p", "1") && has(line, "type", "98"))
        val list = a.findViewById<ViewGroup>(R.id.recycler_view)
        TestApi.run(3000) { find(list, "小王") != null }
        assertNotNull(find(list, "小王"))
        // The old-customer mark "(老客)" is its own TextView, because find needs an exact match.
        assertNotNull(find(list, "(老客)"))
    }

    /**
     * Returns the first WebView found depth-first, or null if the tree holds none.
     */
    private fun webView(v: View?): android.webkit.WebView? = v as? android.webkit.WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun serviceAgreementIsAcceptedOnlyAfterReadingToTheEndAndTheServerAgrees() {
        host()
        // Setting up MainActivity is what fetches the service agreement, and the dialog is then
        // found by its btnAgree button.
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        assertNotNull(call("GET", "Master/Personal/serviceAgreement"))
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnAgree) != null } }
        TestApi.run(5000) { shown() != null }
        val d = shown()!!
        val agree = d.findViewById<TextView>(R.id.btnAgree)
        // Until the text has been scrolled to the end, the button asks for reading and tapping it
        // sends nothing.
        assertEquals("请滑动屏幕仔细阅读全部内容", agree.text.toString())
        tap(agree)
        assertNull(call("POST", "Master/Personal/serviceAgreement", 800))

        val bridge = shadowOf(webView(d.window?.decorView)).getJavascriptInterface("AgreementScrollBridge")
        // Calls the page's JavaScript bridge method directly by reflection, as the WebView would
        // when scrolling ends; isAccessible allows a non-public method.
        bridge.javaClass.getDeclaredMethod("onScrollReachedBottom").apply { isAccessible = true }.invoke(bridge)
        TestApi.run(1500)
        tap(agree)
        // Right after the scroll, a countdown still blocks agreeing; after 5 s more the label
        // becomes "我已阅读并同意".
        assertNull("still counting down", call("POST", "Master/Personal/serviceAgreement", 300))
        TestApi.run(5000)
        assertEquals("我已阅读并同意", agree.text.toString())
        // A 40500 error answer must leave the dialog up even though the POST went out with id 4.
        TestApi.answer("Master/Personal/serviceAgreement", "null", "40500", "协议版本已更新，请重新阅读")
        tap(agree)
        val post = call("POST", "Master/Personal/serviceAgreement")
        assertTrue("the agreement's id is sent: $post", has(post, "id", "4"))
        TestApi.run(1000)
        assertTrue("a refused agreement stays up", d.isShowing)
        TestApi.answer("Master/Personal/serviceAgreement", "null")
        tap(agree)
        // The second POST is waited for explicitly, because the first refused line already matches
        // call().
        assertTrue(TestApi.run(5000) { calls("POST", "Master/Personal/serviceAgreement").size >= 2 })
        assertTrue("an accepted agreement closes", TestApi.run(3000) { !d.isShowing })
    }
}
