package com.lorraro.providence.jobs

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.lorraro.providence.TestApi
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.ext.setUserInfo
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The steps the job tests share: signing in through the app's own code, screens, taps and the logged API calls. */
object Jobs {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private var from = 0

    /**
     * Starts a test: the API stand-in from clean state, earlier calls forgotten, and signed in as a user (1), master (2)
     * or admin (3); a null [utype] stays signed out.
     */
    fun begin(utype: String? = "1", uid: String = "u100") {
        TestApi.start()
        mark()
        if (utype != null) login(uid, utype)
    }

    /** Signs in as the app does with a log-in answer. */
    fun login(uid: String = "u100", utype: String = "1", phone: String = "13800000001") = Any().setUserInfo(
        GsonUtils.fromJson(
            """{"UID":"$uid","TokenInfo":{"token":"tk"},"Utype":"$utype","CellPhone":"$phone","NickName":"小明","Balance":"0"}""",
            LoginBean::class.java
        )
    )

    /** Brings a screen up and lets its first requests go out. */
    fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { TestApi.run(1500) }

    fun <A : Activity> open(cls: Class<A>, extras: Intent.() -> Unit): A = open(cls, Intent(app, cls).apply(extras))

    /** Opens the screen the app started with [start] (a route of the app's own), from its intent. */
    fun <A : Activity> route(cls: Class<A>, start: () -> Unit): A {
        start()
        return open(cls, started(cls) ?: error("${cls.simpleName} not started"))
    }

    /** A tap, then past the app's one-second click debounce. */
    fun tap(v: View?) {
        v!!.performClick()
        TestApi.run(1100)
    }

    /** Later call lookups see only calls made from now on; returns the mark. */
    fun mark(): Int = TestApi.calls().size.also { from = it }

    /**
     * Query and body fields of the latest call to [path] (of [method] if given) after the mark [from] whose fields match
     * [where], waiting for it.
     */
    fun call(
        path: String, method: String? = null, ms: Long = 8000, from: Int = this.from, where: (Map<String, String>) -> Boolean = { true }
    ): Map<String, String>? {
        var hit: Map<String, String>? = null
        TestApi.run(ms) {
            hit = TestApi.calls().drop(from).map { it.split('\t') }
                .filter { it.getOrNull(1) == path && (method == null || it[0] == method) }
                .map { fields(it.getOrElse(2) { "" }) + fields(it.getOrElse(3) { "" }) }.lastOrNull(where)
            hit != null
        }
        return hit
    }

    private fun fields(s: String): Map<String, String> = when {
        s.isBlank() -> emptyMap()
        s.trim().startsWith("{") -> JSONObject(s).let { o -> o.keys().asSequence().associateWith { o.get(it).toString() } }
        else -> s.split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
    }

    /** The intent of the latest screen of [cls] the app started, waiting for it. */
    fun started(cls: Class<*>, ms: Long = 5000): Intent? {
        var hit: Intent? = null
        TestApi.run(ms) {
            while (true) {
                val i = shadowOf(app).nextStartedActivity ?: break
                if (i.component?.className == cls.name) hit = i
            }
            hit != null
        }
        return hit
    }

    /** Lays out a list that has not had a frame yet, so its rows exist. */
    fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** The first view under [root] whose text holds [text]. */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text?.contains(text) == true) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun find(a: Activity, text: String, ms: Long = 5000): View? {
        var v: View? = null
        TestApi.run(ms) { find(a.window.decorView, text).also { v = it } != null }
        return v
    }

    /** The child of [parent] (a list or a layout of tiles) that holds [v]. */
    fun rowIn(v: View?, parent: ViewGroup): View {
        var r: View = v!!
        while (r.parent !== parent) r = r.parent as View
        return r
    }

    /** The row of a RecyclerView that holds [v]. */
    fun row(v: View?): View {
        var r: View = v!!
        while (r.parent !is RecyclerView) r = r.parent as View
        return r
    }

    fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The dialog on screen that holds a view [id]. */
    fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The dialog shown holds [text]. */
    fun dialogShows(text: String, ms: Long = 3000) =
        TestApi.run(ms) { dialog()?.window?.decorView?.let { find(it, text) } != null }
}
