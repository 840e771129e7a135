/*
 * Robolectric tests that open the practitioner detail, report and recommend screens through the
 * app's start helpers and check the requests TestApi logged, as lines beginning with the method, a
 * tab, the path and a tab. Each test calls host() first. It starts TestApi and stores the current
 * call count in seen, so call() ignores requests from earlier tests. opened() builds the screen
 * from the intent just started, and tap() clicks and then lets time run. has() checks one field in
 * a logged line, and find() locates a view by its text.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import android.content.pm.PackageInfo
import com.lorraro.providence.dialog.TcmNavMapDialog
import com.lorraro.providence.dialog.TcmPayDialog
import com.lorraro.providence.ext.startRecommendTcmActivity
import com.lorraro.providence.ext.startTcmDetailActivity
import com.lorraro.providence.ext.startTcmReportActivity
import com.lorraro.providence.ui.activity.RecommendTcmActivity
import com.lorraro.providence.ui.activity.RecommendTcmLocationActivity
import com.lorraro.providence.ui.activity.TcmDetailActivity
import com.lorraro.providence.ui.activity.TcmReportActivity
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

/** The TCM practitioner directory (detail, collect, pay), report, and recommending one. */
@RunWith(RobolectricTestRunner::class)
class TcmJobsTest {
    /**
     * Number of TestApi calls already logged when host() ran; call() drops that many, so requests
     * made before the current test never match.
     */
    private var seen = 0

    /**
     * The returned plain Activity only serves as the context for the start helpers; the screen
     * under test is built later by opened().
     */
    private fun host(): Activity {
        TestApi.start()
        seen = TestApi.calls().size
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun <A : Activity> opened(cls: Class<A>): A {
        // nextStartedActivity consumes the newest intent started through the application, so each
        // opened() call sees the next screen once; a null intent fails the assertEquals below.
        val i = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(cls.name, i?.component?.className)
        // Building from the intent passes its extras, such as the practitioner id, to the screen;
        // setup() drives it to resumed, then 1500 ms are given for its first requests.
        return Robolectric.buildActivity(cls, i).setup().get().also { TestApi.run(1500) }
    }

    private fun tap(v: View?) {
        v!!.performClick()
        // The 1100 ms after the click let the resulting request, dialog or screen appear before
        // the next assertion looks for it.
        TestApi.run(1100)
    }

    /**
     * Waits up to ms for a logged request with this method and path and returns the newest such
     * line, or null when none came; a short ms is used where a test asserts that nothing is sent.
     */
    private fun call(method: String, path: String, ms: Long = 5000): String? {
        var line: String? = null
        // The tab after the path stops it matching a longer path, so Store/Merchant/detail does
        // not match Store/Merchant/detailList; the lambda stores each lookup in line, so the
        // result of the last check is what call() returns.
        TestApi.run(ms) { TestApi.calls().drop(seen).lastOrNull { it.startsWith("$method\t$path\t") }.also { line = it } != null }
        return line
    }

    /**
     * Accepts either a JSON pair "k":"v" or k=v bounded by the line start, a tab or & on the left
     * and by &, a tab or the end on the right; in "mid=88&act=1", mid 88 matches but mid 8 does
     * not, and v is escaped so the dot in 9.9 is literal; a null line gives false.
     */
    private fun has(line: String?, k: String, v: String) =
        line != null && (line.contains("\"$k\":\"$v\"") || Regex("(^|[\t&])$k=${Regex.escape(v)}(&|\t|$)").containsMatchIn(line))

    /**
     * Depth-first search returning the first TextView, buttons and edit texts included, whose
     * whole text equals text, or null when nothing in the tree matches.
     */
    private fun find(v: View, text: String): View? = if ((v as? TextView)?.text?.toString() == text) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun detailCollectAndPayAskForThePractitionersOrder() {
        val h = host()
        h.startTcmDetailActivity(h, "88")
        val a = opened(TcmDetailActivity::class.java)
        // The detail request must carry the id passed to startTcmDetailActivity as mid.
        assertTrue(has(call("GET", "Store/Merchant/detail"), "mid", "88"))
        // Waits up to a second for the loaded name; the next assertion then fails plainly if it
        // never appeared.
        TestApi.run(1000) { a.findViewById<TextView>(R.id.tvName).text.toString() == "张大夫" }
        assertEquals("张大夫", a.findViewById<TextView>(R.id.tvName).text.toString())
        assertTrue(!a.isFinishing)

        tap(a.findViewById(R.id.llCollect))
        val collect = call("POST", "Store/user/collect")
        // The logged line is the assertion message, so a failure shows what was actually sent; act
        // must be 1 for this practitioner.
        assertTrue(collect, has(collect, "mid", "88") && has(collect, "act", "1"))

        tap(a.findViewById(R.id.btnUnlockPay))
        // Takes the newest pay dialog that is still showing, so an earlier dismissed one is not
        // picked.
        val pay = ShadowDialog.getShownDialogs().lastOrNull { it is TcmPayDialog && it.isShowing }
        assertNotNull(pay)
        tap(pay!!.findViewById(R.id.btnConfirmPay))
        val ctx = call("GET", "Pay/Prepare/paymentContext")
        // Confirming payment must ask for the payment context with type ST, the practitioner as
        // muid and 9.9 as amount.
        assertTrue(ctx, has(ctx, "type", "ST") && has(ctx, "muid", "88") && has(ctx, "amount", "9.9"))
    }

    /** A paid practitioner's address opens the navigation sheet with the installed map app, which navigates there. */
    @Test
    fun paidAddressNavigatesWithTheInstalledMapApp() {
        val h = host()
        // This answer marks the practitioner as paid and supplies coordinates, which the address
        // tap needs to offer navigation.
        TestApi.answer("Store/Merchant/detail", """{"MID":"88","Name":"张大夫","Address":"和平路1号","Latitude":"30.5","Longitude":"114.3",
            "ViewPrice":"30","ViewPayPrice":"9.9","IsPaid":1,"IsCollected":0,"CollectCount":3}""")
        // Registers this map app's package with the shadow package manager so the screen finds it
        // installed; no other map package is added.
        shadowOf(h.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        h.startTcmDetailActivity(h, "88")
        val a = opened(TcmDetailActivity::class.java)
        TestApi.run(1000) { a.findViewById<TextView>(R.id.tvName).text.toString() == "张大夫" }
        tap(a.findViewById(R.id.llAddress))
        val d = ShadowDialog.getShownDialogs().lastOrNull { it is TcmNavMapDialog && it.isShowing }
        assertNotNull("navigation sheet shows", d)
        assertEquals(View.VISIBLE, d!!.findViewById<View>(R.id.btnNavAmap).visibility)
        // Only the installed app's button is shown; the other map's button stays gone.
        assertEquals(View.GONE, d.findViewById<View>(R.id.btnNavBaidu).visibility)
        tap(d.findViewById(R.id.btnNavAmap))
        // The navigation intent may be started from the application or from the activity, so both
        // shadows are checked.
        val nav = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity ?: shadowOf(a).nextStartedActivity
        assertEquals("com.autonavi.minimap", nav?.`package`)
    }

    @Test
    fun reportNeedsContentThenPostsItWithThePractitioner() {
        val h = host()
        h.startTcmReportActivity(h, "88")
        val a = opened(TcmReportActivity::class.java)
        // The report's submit control is the title bar's right-hand text.
        val submit = a.findViewById<View>(R.id.commonRightTv)
        tap(submit)
        // With no content entered, no feedback request may appear within 800 ms.
        assertNull(call("POST", "Divine/Users/userFeedback", 800))

        a.findViewById<EditText>(R.id.etContent).setText("收费与说的不符")
        a.findViewById<EditText>(R.id.etContact).setText("13800138000")
        tap(submit)
        val line = call("POST", "Divine/Users/userFeedback")
        assertTrue(line, has(line, "content", "收费与说的不符") && has(line, "contact", "13800138000") &&
            has(line, "mid", "88") && has(line, "type", "0"))
        // After a successful post the screen finishes within 3 seconds.
        assertTrue(TestApi.run(3000) { a.isFinishing })
    }

    @Test
    fun recommendWithSymptomPlaceAndContactIsSubmitted() {
        val h = host()
        h.startRecommendTcmActivity(h)
        val a = opened(RecommendTcmActivity::class.java)
        // The screen first requests the specialty list, whose entries fill flexSymptoms as
        // tappable tags.
        assertNotNull(call("GET", "Store/Merchant/specialty"))
        val flex = a.findViewById<ViewGroup>(R.id.flexSymptoms)
        // Waits until the symptom tag has been added before tapping it.
        TestApi.run(2000) { find(flex, "失眠") != null }
        tap(find(flex, "失眠"))
        a.findViewById<EditText>(R.id.etDoctor).setText("李大夫")
        a.findViewById<EditText>(R.id.etContact).setText("13800138000")
        a.findViewById<EditText>(R.id.etReason).setText("治好了我的失眠")

        tap(a.findViewById(R.id.btnSubmit))
        // Every field but the place is filled, so submitting must not send anything yet.
        assertNull("no place chosen yet", call("POST", "Store/Recommend/create", 800))

        tap(a.findViewById(R.id.llLocation))
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(RecommendTcmLocationActivity::class.java.name, pick.intent.component?.className)
        // The location picker is started with request code 110; its result is then fed back with
        // result code 111 plus the address, coordinates and city extras.
        assertEquals(110, pick.requestCode)
        shadowOf(a).receiveResult(pick.intent, 111, Intent().putExtra("address", "和平路1号")
            .putExtra("lat", 30.5).putExtra("lng", 114.3).putExtra("city", "武汉市"))
        assertEquals("和平路1号", a.findViewById<TextView>(R.id.tvLocation).text.toString())

        tap(a.findViewById(R.id.btnSubmit))
        val line = call("POST", "Store/Recommend/create")
        // specialties must hold the chosen tag's id in list form, and introduction must be built
        // from the chosen symptom.
        assertTrue(line, has(line, "name", "李大夫") && has(line, "phone", "13800138000") &&
            has(line, "address", "和平路1号") && has(line, "lat", "30.5") && has(line, "city", "武汉市") &&
            has(line, "specialties", "[3]") && has(line, "introduction", "擅长病症：失眠"))
    }
}
