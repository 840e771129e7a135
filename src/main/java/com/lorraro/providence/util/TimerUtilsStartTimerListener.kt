/*
 * Adapts countdown callbacks to a single string callback that receives "h:m:s" on each tick and
 * "0" when the timer finishes, while day-based ticks are ignored.
 */
package com.lorraro.providence.util

class TimerUtilsStartTimerListener internal constructor(private val linkTime: (String) -> Unit) :
    CountDownTimer.OnCountDownTimeListener {

    override fun onGetTime(h: String, m: String, s: String) {
        linkTime("$h:$m:$s")
    }

    override fun onGetDayTime(day: String, hours: String, minute: String, seconds: String) {
    }

    override fun onFinished() {
        linkTime("0")
    }
}
