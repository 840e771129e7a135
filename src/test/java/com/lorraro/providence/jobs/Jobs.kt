package com.lorraro.providence.jobs

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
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

    /** Signs in as the app does with a log-in answer. */
    fun login(uid: String = "U1", utype: String = "1", phone: String = "13800000001") = Any().setUserInfo(
        GsonUtils.fromJson("""{"UID":"$uid","TokenInfo":{"token":"tk"},"Utype":"$utype","CellPhone":"$phone"}""", LoginBean::class.java)
    )

    /** Brings a screen up and lets its first requests go out. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val cls = app.classLoader.loadClass(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { TestApi.run(1500) }
    }

    fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        cls.cast(open(Intent(app, cls).apply(extras)))!!

    /** A tap, then past the app's one-second click debounce. */
    fun tap(v: View?) {
        v!!.performClick()
        TestApi.run(1100)
    }

    fun mark(): Int = TestApi.calls().size

    /** The first call to [path] (by [method] if given) logged after the [from] mark. */
    fun call(path: String, from: Int, method: String? = null, ms: Long = 6000): String? {
        var line: String? = null
        TestApi.run(ms) {
            TestApi.calls().drop(from).firstOrNull { it.split('\t').let { p -> p.getOrNull(1) == path && (method == null || p[0] == method) } }
                .also { line = it } != null
        }
        return line
    }

    /** A field of a logged call: from its JSON body, form fields or query. */
    fun field(line: String?, key: String): String? {
        val p = line?.split('\t') ?: return null
        val body = p.getOrNull(3).orEmpty()
        if (body.startsWith("{")) JSONObject(body).let { if (it.has(key)) return it.getString(key) }
        return (p[2] + "&" + body).split('&').map { it.split('=', limit = 2) }.firstOrNull { it[0] == key }?.getOrNull(1)
    }

    /** The next started screen of class [cls] (others started meanwhile are passed over). */
    fun started(cls: Class<*>, ms: Long = 5000): Intent? {
        var found: Intent? = null
        TestApi.run(ms) {
            while (found == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found
    }

    /** Lays out a list that has not had a frame yet, so its rows exist. */
    fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** The dialog on screen that holds a view [id]. */
    fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
}
