/*
 * A main-looper Handler drives a self-reposting Runnable: start sets an absolute end time, each
 * tick reports the time left and reposts itself a second later, and onFinish stops it.
 */
package com.lorraro.providence.util

import android.os.Handler
import android.os.Looper

/**
 * 倒计时：每秒把剩余时间按时分秒（以及天时分秒）交给监听，结束时onFinished
 * */
class CountDownTimer(private val millisInFuture: Long, private val listener: OnCountDownTimeListener?) {

    interface OnCountDownTimeListener {
        fun onGetTime(h: String, m: String, s: String)

        fun onGetDayTime(day: String, hours: String, minute: String, seconds: String)

        fun onFinished()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var endTime = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            // Time left comes from the clock on each tick, so late ticks do not make the countdown
            // drift.
            val left = endTime - System.currentTimeMillis()
            if (left <= 0) {
                onFinish()
                return
            }
            report(left)
            handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        endTime = System.currentTimeMillis() + millisInFuture
        running = true
        // Clearing pending ticks first makes a second start restart the countdown instead of
        // running two loops.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /** 结束计时（到时或被调用时），只回调一次onFinished */
    fun onFinish() {
        if (!running) return
        running = false
        handler.removeCallbacks(tick)
        listener?.onFinished()
    }

    private fun report(left: Long) {
        val total = left / 1000
        val s = total % 60
        val m = total / 60 % 60
        // Example: 90061000 ms left gives 90061 s, so h 25, m 1, s 1, reported as 25/01/01 and in
        // day form as 1/01/01/01.
        val h = total / 3600
        listener?.onGetTime(two(h), two(m), two(s))
        listener?.onGetDayTime((h / 24).toString(), two(h % 24), two(m), two(s))
    }

    private fun two(v: Long) = if (v < 10) "0$v" else v.toString()
}
