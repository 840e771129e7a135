/*
 * Date helpers using Calendar and default-locale formatting.
 */
package com.lorraro.providence.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 * */
object DateUtilsNew {

    /** 毫秒转为 HH:mm:ss */
    @JvmStatic
    fun toTime(millis: Int): String {
        val total = (millis.coerceAtLeast(0) / 1000)
        // Example: 3725500 ms gives 3725 s, formatted 01:02:05; negative input clamps to 00:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
    }

    /** 两个时间相差是否已满一个月（date为null时为false） */
    @JvmStatic
    fun isOneMonthApart(date: Date?, other: Date): Boolean {
        if (date == null) return false
        val (early, late) = if (date.before(other)) date to other else other to date
        val calendar = Calendar.getInstance()
        calendar.time = early
        calendar.add(Calendar.MONTH, 1)
        // Argument order does not matter, and an exact month counts; Calendar clamps Jan 31 plus
        // one month to the end of February, so Jan 31 to Feb 28 is true in a non-leap year.
        return !calendar.time.after(late)
    }

    @JvmStatic
    fun getTimestampString(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }
}
