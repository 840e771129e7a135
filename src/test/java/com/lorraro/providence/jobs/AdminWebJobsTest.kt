/*
 * Robolectric tests that run two flows through the app's real screens: support staff adding a
 * remark to a user's goods order, and a web page asking the app to open native screens. TestApi
 * records each request as a tab-separated line that starts with the method and path. host() starts
 * TestApi, signs in user 9001 of the given type and notes how many requests already exist. The
 * test then launches through the app's helper, and started() takes the next activity start from
 * the application and checks its class. Robolectric then builds that activity from the same
 * intent.
 */
package com.lorraro.providence.jobs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lorraro.providence.R
import com.lorraro.providence.TestApi
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.startAdminOnlyGoodsOrderActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ui.activity.AdminOnlyGoodsOrderActivity
import com.lorraro.providence.ui.activity.AdminOnlyGoodsOrderRemarksActivity
import com.lorraro.providence.ui.activity.ConfirmOrderActivity
import com.lorraro.providence.ui.activity.MasterListActivity
import com.lorraro.providence.ui.activity.MyWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Support staff remarking a user's goods order; in-app web pages asking the app for screens. */
@RunWith(RobolectricTestRunner::class)
class AdminWebJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private var seen = 0

    private fun host(utype: String): Activity {
        TestApi.start()
        setUserInfo(LoginBean().apply { UID = "9001"; Utype = utype; TokenInfo = LoginBean.TokenInfoBean().apply { token = "t" } })
        // call() skips requests logged before this point, such as those made while signing in, so
        // it only sees what the test triggers.
        seen = TestApi.calls().size
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun started(cls: Class<*>): Intent {
        val i = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, i?.component?.className)
        return i!!
    }

    /**
     * The wait after the click gives posted work and requests time to finish before the test
     * checks for them.
     */
    private fun tap(v: View?) {
        v!!.performClick()
        TestApi.run(1100)
    }

    private fun call(method: String, path: String, ms: Long = 5000): String? {
        var line: String? = null
        // This polls until a matching request appears or ms runs out. The last match wins, and
        // null means the request was never sent.
        TestApi.run(ms) { TestApi.calls().drop(seen).lastOrNull { it.startsWith("$method\t$path\t") }.also { line = it } != null }
        return line
    }

    /**
     * This accepts either a JSON pair "k":"v" or a form field k=v bounded by a tab or &. For
     * example, "act=3&uid=u55" matches act 3 but "act=33" does not. Escaping v keeps characters
     * such as '.' literal.
     */
    private fun has(line: String?, k: String, v: String) =
        line != null && (line.contains("\"$k\":\"$v\"") || Regex("(^|[\t&])$k=${Regex.escape(v)}(&|\t|$)").containsMatchIn(line))

    /**
     * This is a depth-first search that returns the first TextView whose text contains the given
     * text.
     */
    private fun find(v: View?, text: String): View? = if ((v as? TextView)?.text?.toString()?.contains(text) == true) v
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    private fun webView(v: View?): android.webkit.WebView? = v as? android.webkit.WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun supportRemarksAUsersGoodsOrder() {
        val h = host("3")
        h.startAdminOnlyGoodsOrderActivity(h, "u55", "D3")
        val list = Robolectric.buildActivity(AdminOnlyGoodsOrderActivity::class.java, started(AdminOnlyGoodsOrderActivity::class.java)).setup().get()
        val q = call("GET", "Divine/Orders/aftersaleOrderList")
        assertTrue(q, has(q, "uid", "u55") && has(q, "act", "3"))
        val rows = list.findViewById<ViewGroup>(R.id.recycler_view)
        // Order S1 has to be shown before the tap, because the remark button is looked up inside
        // the rows.
        TestApi.run(3000) { find(rows, "S1") != null }
        assertNotNull(find(rows, "S1"))
        tap(rows.findViewById(R.id.editOrAddRemark))

        val i = started(AdminOnlyGoodsOrderRemarksActivity::class.java)
        assertEquals("S1", i.getStringExtra("DOID"))
        val a = Robolectric.buildActivity(AdminOnlyGoodsOrderRemarksActivity::class.java, i).setup().get()
        a.findViewById<EditText>(R.id.content).setText("加急发顺丰")
        tap(a.findViewById(R.id.enter))
        val line = call("POST", "Shop/Orders/orderInfo")
        assertTrue(line, has(line, "oid", "S1") && has(line, "act", "2") && has(line, "data", "加急发顺丰"))
        // The remarks screen is expected to close by itself once the remark is posted.
        assertTrue(TestApi.run(3000) { a.isFinishing })
    }

    @Test
    fun pageActionsOpenTheAppsScreens() {
        val h = host("1")
        h.startWebViewActivity(h, "https://h5.app.example/act?id=1")
        val web = Robolectric.buildActivity(MyWebViewActivity::class.java, started(MyWebViewActivity::class.java)).setup().get()
        // The load is given time to finish before lastLoadedUrl is read.
        TestApi.run(500)
        val loaded = shadowOf(webView(web.window.decorView)).lastLoadedUrl
        // The appended uid and token are the 9001 and "t" that host() set.
        assertTrue(loaded, loaded.startsWith("https://h5.app.example/act?id=1&ztmuid=9001&ztmtoken=t&device=android"))
        val settings = webView(web.window.decorView)!!.settings
        assertEquals("http scripts stay out of https pages", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.mixedContentMode)
        assertFalse("pages get no file access", settings.allowFileAccess)

        // The action name carries two numbers: here 12 is passed as MASTER_DPID and 34 as
        // MASTER_ID.
        web.openAppPage("masterDetail_12_34")
        val order = started(ConfirmOrderActivity::class.java)
        assertEquals("12", order.getStringExtra("MASTER_DPID"))
        assertEquals("34", order.getStringExtra("MASTER_ID"))

        web.openAppPage("marsterList")
        started(MasterListActivity::class.java)
    }
}
