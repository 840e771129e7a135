package com.lorraro.providence

import android.os.Looper
import apistandin.ApiStandIn
import com.blankj.utilcode.util.SPStaticUtils
import com.hyphenate.chat.EMClient
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The API stand-in for tests: started once per test JVM (sandbox) on a free port with the README's example data (a
 * copy, which a test may add its own answers to), and the app's base URL pointed at it before the app builds its client.
 */
object TestApi {
    val log: File = File.createTempFile("api-calls", ".log")
    private val data: File = File.createTempFile("api-data", "").apply { delete() }
    private val port: Int by lazy {
        ApiStandIn.start(data.toPath(), 0, log.toPath()).also {
            System.setProperty("api.base.url", "http://127.0.0.1:$it/")
        }
    }

    /**
     * Starts a test from clean state: the stand-in up with the example data only, and what outlives a test's app in
     * this JVM cleared (the settings the app stores through SPStaticUtils, the IM stand-in's conversations).
     */
    fun start(): Int {
        data.deleteRecursively()
        File("example/api").copyRecursively(data)
        SPStaticUtils.clear(true)
        EMClient.getInstance().chatManager().run { allConversations.keys.toList().forEach { deleteConversation(it, true) } }
        return port
    }

    /** Until the next [start], [path] (e.g. "Divine/Orders/orderInfo") answers [data] in the app's envelope. */
    fun answer(path: String, data: String, errcode: String = "200", errmsg: String = "") =
        File(this.data, "$path.json").apply { parentFile.mkdirs() }
            .writeText("""{"errcode":"$errcode","errmsg":"$errmsg","data":$data}""")

    /** The logged calls (method, path, query, fields), one a line. */
    fun calls(): List<String> = log.readLines()

    /** Runs the main looper in step with real time until [until] holds or [ms] pass. */
    fun run(ms: Long = 5000, until: () -> Boolean = { false }): Boolean {
        repeat((ms / 50).toInt()) {
            if (until()) return true
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        return until()
    }

    /** Waits until a call to [path] (e.g. "Divine/Login/login") is logged, and returns its line. */
    fun await(path: String, ms: Long = 5000): String? {
        var line: String? = null
        run(ms) { calls().lastOrNull { it.split('\t').getOrNull(1) == path }.also { line = it } != null }
        return line
    }
}
