package com.lorraro.providence

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import apistandin.ApiStandIn
import com.lorraro.providence.ui.activity.GuidePageActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start as users see it: Robolectric creates MyApplication from the manifest, the manifest's launcher runs with
 * the API stand-in answering from a data folder, and a PNG of each screen shown goes to target/screens/<open>-NN-<Screen>.png.
 * Runs only when asked (after the build): mvn -q surefire:test -Dtest=StartApp -Dstart.data=example/api
 * [-Dstart.port=8089 -Dstart.log=target/api-calls.log]. A first open, a later one (reading what the first stored), and
 * one with no answer from the network (stand-in stopped), where the splash shows its no-network dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    private val data = System.getProperty("start.data")
    private val port = System.getProperty("start.port")?.toInt() ?: 8089
    private val log = File(System.getProperty("start.log") ?: "target/api-calls.log")

    @After
    fun stop() {
        ApiStandIn.stop()
        System.clearProperty(Start.BIND_REAL_SERVICES)
    }

    @Test
    fun firstThenLaterOpen() {
        assumeTrue(data != null)
        val start = Start(File("target/screens"))
        start.standIn(File(data!!), port, log)
        start.launch("first")
        val guide = start.follow("first")
        assertTrue("first open: $guide", guide is GuidePageActivity)
        start.guideToMain(guide!!, "first")
        assertTrue("first open: ${start.top}", start.top is MainActivity)
        start.leave()
        start.launch("later")
        assertTrue("later open", start.follow("later") is MainActivity)
        println("API calls: ${log.absolutePath}")
    }

    @Test
    fun noNetwork() {
        assumeTrue(data != null)
        val start = Start(File("target/screens"))
        start.baseUrl(port)
        start.launch("offline")
        assertTrue("no-network dialog", start.run(14_000) { start.shows("网络") })
        start.shot(start.top!!, "offline")
    }
}

/**
 * Drives the app as a user does: launches, follows each started activity, taps, and pictures each screen. As the host,
 * it answers the app's bindService for its own services (One2oneVoiceChatService, LiveRoomChatService) with the binder
 * the service's onBind returns for the intent the app binds with (Robolectric's real bound services).
 */
class Start(private val screens: File?) {
    init {
        System.setProperty(BIND_REAL_SERVICES, "true")
    }

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private var shots = 0
    val top: Activity? get() = controllers.lastOrNull()?.get()

    fun baseUrl(port: Int) = System.setProperty("api.base.url", "http://127.0.0.1:$port/")

    fun standIn(dataDir: File, port: Int, log: File): Int {
        log.delete()
        return ApiStandIn.start(dataDir.toPath(), port, log.toPath()).also { baseUrl(it) }
    }

    /** Runs the main looper in step with real time (network answers come from other threads) until [until] holds. */
    fun run(ms: Long, until: () -> Boolean = { false }): Boolean {
        repeat((ms / 50).toInt()) {
            if (until()) return true
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return until()
    }

    fun launch(label: String): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, label, 0)

    /** Waits for the next started activity, brings it up and pictures it once its first screen has loaded. */
    fun follow(label: String, ms: Long = 20_000): Activity? {
        var next: Intent? = null
        run(ms) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next?.let { open(it, label, 3000) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, label: String, settleMs: Long): Activity {
        val cls = app.classLoader.loadClass(intent.component!!.className) as Class<Activity>
        controllers += Robolectric.buildActivity(cls, intent).setup()
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        run(settleMs)
        shot(top!!, label)
        return top!!
    }

    /** The user leaves the app: every open screen is closed. */
    fun leave() {
        controllers.filter { !it.get().isDestroyed }.asReversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        controllers.clear()
        while (true) println("also started: " + (shadowOf(app).nextStartedActivity ?: break))
    }

    /** First open: accept the agreement, page through the guide, and go on from its last page. */
    fun guideToMain(guide: Activity, label: String) {
        tap(guide.findViewById(R.id.enter))
        shot(guide, label)
        val pager = guide.findViewById<ViewPager2>(R.id.view_pager)!!
        val last = (pager.adapter?.itemCount ?: 1) - 1
        repeat(last) { if (pager.currentItem < last) tap(guide.findViewById(R.id.nextStepBtn)) }
        shot(guide, label)
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(last)?.itemView
        tap(page?.findViewById(R.id.goMainBtn) ?: guide.findViewById(R.id.goMainBtn))
        follow(label)
    }

    /** A tap, then past the app's one-second click debounce. */
    private fun tap(v: View?) {
        v!!.performClick()
        run(1100)
    }

    fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Whether the dialog shown holds [text]. */
    fun shows(text: String) = dialog()?.window?.decorView?.let { has(it, text) } == true

    private fun has(v: View, text: String): Boolean = (v as? TextView)?.text?.contains(text) == true ||
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { has(g.getChildAt(it), text) } } == true

    /** Draws the screen (and a dialog over it) with Robolectric's native graphics into screens/label-NN-Screen.png. */
    fun shot(a: Activity, label: String) {
        val dir = screens ?: return
        val root = a.window.decorView
        val w = a.resources.displayMetrics.widthPixels
        val h = a.resources.displayMetrics.heightPixels
        if (root.width == 0) layout(root, w, h)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            if (d.width == 0) layout(d, w, h)
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((w - d.width) / 2f, (h - d.height) / 2f)
            d.draw(canvas)
        }
        dir.mkdirs()
        val file = File(dir, "%s-%02d-%s.png".format(label, ++shots, a.javaClass.simpleName))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    companion object {
        /** Robolectric binds a service of the app's own manifest for real while this property is true. */
        const val BIND_REAL_SERVICES = "robolectric.bindRealServices"
    }

    private fun layout(v: View, w: Int, h: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }
}
