/*
 * Turns dates and time strings into display text, chiefly a Chinese lunar-calendar description of
 * a Date. getTimeByDate reads the date through Calendar and converts it with
 * LunarCalendar.solarToLunar. It spells the result in Chinese numerals via num2String, adds a
 * two-hour period name from toChrono, and returns four renderings in an NSStringBean.
 * minIntervalFormat can then rescale the minute part of that bean's solar string. The remaining
 * helpers format or parse standalone values and share no state.
 */
package com.lorraro.providence.util

import android.text.TextUtils
import com.bigkoo.pickerview.utils.LunarCalendar
import com.blankj.utilcode.util.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object MyTimeUtils {

    /**
     * 时间格式化 获取年月日
     * @param time 时间
     */
    fun getTimeOnlyYMD(time:String? = null): String? {
        // Null gives an empty string, and text without a space comes back unchanged; otherwise
        // everything from the first space on is dropped.
        if (time == null) return ""
        try {
            return if (time.contains(" ")) {
                time.split(" ")[0]
            } else time
        } catch (e: Exception) {
            return time
        }
    }

    /**
     * 分钟按10分钟间隔统计
     */
    fun minIntervalFormat(nsBean: NSStringBean?, interval: Int = 10): NSStringBean? {
        if (nsBean == null) return null
        try {
            val time: List<String>? = nsBean?.solarCalendarString?.split(":")
            if (time?.size == 2) {
                time?.get(1)?.toIntOrNull()?.let {
                    // The minute field is read as a count of intervals and multiplied, so "08:3"
                    // with interval 10 becomes "08:30"; only a zero result is padded to "00". The
                    // bean is changed in place and comes back unchanged unless there is exactly
                    // one colon and an integer minute part.
                    var m = "${it*interval}"
                    if (m == "0")
                        m = "00"
                    nsBean.solarCalendarString = "${time[0]}:$m"
                }
            }

        } catch (e: Exception) {

        }
        return nsBean
    }

    /**
     * Holds four renderings of one date from getTimeByDate: Chinese-numeral lunar text with
     * period, the solar "yyyy-MM-dd HH:mm" string, lunar text in Arabic digits, and
     * Chinese-numeral lunar text ending in the clock time.
     */
    data class NSStringBean(
        /**
         *日期字符串,一千七百四十一年 F月 十七日 XX时
         */
        val lunarCalendarString: String,
        var solarCalendarString: String?=null,
        val normalLunarCalendarString: String?=null,
        val lunarCalendarString2: String?=null,
    )

    /**
     * 日期转农历字符串
     * date  日期
     * forgetHour 忘记了时间? 忘记了分钟?
     */
    fun getTimeByDate(
        date: Date,
        forgetHour: Boolean? = false, //忘记了时间
        forgetMinute: Boolean? = false //忘记了分钟
    ):NSStringBean {
        var calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR_OF_DAY]

        /**
         * Indices used: 0 year, 1 month, 2 day, and 3 a leap flag where 1 marks a leap month.
         */
        var cLunarDate: IntArray = LunarCalendar.solarToLunar(year, month, day)
        var lunarYear:String = cLunarDate[0].toString()
        val year5  = StringBuilder()
        /**
         * The year is spelled digit by digit, so 2024 becomes 二零二四 rather than a spoken number.
         */
        for (i in 0 until lunarYear.length) {
            year5.append(num2String(lunarYear[i].toString().toInt()))
        }
        val month5 = num2String(cLunarDate[1])
        val day5 = num2String(cLunarDate[2])
        val leap = if (cLunarDate[3] == 1) "闰" else ""

        val chornoStr = if (forgetHour == true) "" else toChrono(hour)

        //农历
        var lunar =  "${year5}年$leap${month5}月${day5}日 $chornoStr"

        //阳历
        var solarStr= TimeUtils.date2String(date, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))
        if (forgetHour == true) {
            solarStr = solarStr.split(" ")[0]+" "
        }

        var normalStr = "${cLunarDate[0]}年${cLunarDate[1]}月${cLunarDate[2]}日 $chornoStr"
        /**
         * When the hour is known, this ends with the "HH:mm" part of solarStr instead of the
         * period name.
         */
        var normalStr3 = "$year5"+"年$leap${month5}月${day5}日 ${if (forgetHour == true) "" else solarStr.split(" ")[1]}"
        return  NSStringBean(lunar, solarStr, normalStr, normalStr3)
    }

    /**
     * Maps "1" to "12", with or without a leading zero on single digits, to Chinese numerals;
     * other text is returned as given.
     */
    fun smallToBig(month: String?): String {
        if (TextUtils.isEmpty(month))
            return ""
        return when (month) {
            "1","01" -> "一"
            "2","02" -> "二"
            "3","03" -> "三"
            "4","04" -> "四"
            "5","05" -> "五"
            "6","06" -> "六"
            "7","07" -> "七"
            "8","08" -> "八"
            "9","09" -> "九"
            "10" -> "十"
            "11" -> "十一"
            "12" -> "十二"
            else -> month ?: ""
        }
    }

    /**
     * Null gives 0; on a parse failure the current time is returned, because date keeps its
     * initial value.
     */
    fun getStringToDate(dateString: String?): Long {
        if (dateString == null) return 0
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date = java.util.Date()
        try {
            date = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date.time
    }

    /**
     * For example, 3725 gives 1 hour, 125 % 60 = 2 minutes and 5 seconds, so "1时2分5秒"; hours are
     * not capped at 24.
     */
    fun secondsToHMS(seconds: Int):String{
        //计算小时数
        var h:Int = (seconds / 3600);
        //计算分钟数
        var m:Int = (((seconds) % 3600) / 60);
        //计算秒数
        var s:Int =  seconds % 60;
        return String.format("%d时%d分%d秒",h,m,s);
    }

    /**
     * Covers 0 to 30 with the 廿 form for 21 to 29; other values give "".
     */
    fun  num2String( num :Int) :String
    {
        var str = ""
        when (num) {
            0 -> return "零"
            1 -> return "一"
            2 -> return "二"
            3 -> return "三"
            4 -> return "四"
            5 -> return "五"
            6 -> return "六"
            7 -> return "七"
            8 -> return "八"
            9 -> return "九"
            10 -> return "十"
            11 -> return "十一"
            12 -> return "十二"
            13 -> return "十三"
            14 -> return "十四"
            15 -> return "十五"
            16 -> return "十六"
            17 -> return "十七"
            18 -> return "十八"
            19 -> return "十九"
            20 -> return "二十"
            21 -> return "廿一"
            22 -> return "廿二"
            23 -> return "廿三"
            24 -> return "廿四"
            25 -> return "廿五"
            26 -> return "廿六"
            27 -> return "廿七"
            28 -> return "廿八"
            29 -> return "廿九"
            30 -> return "三十"
        }
        return str
    }

    /**
     * Twelve two-hour periods, with 23 joining 0 in 子时; hours outside 0 to 23 give "".
     */
    fun toChrono(hour: Int):String {
        when (hour) {
            0, 23 -> return "子时"
            1, 2 -> return "丑时"
            3, 4 -> return "寅时"
            5, 6 -> return "卯时"
            7, 8 -> return "辰时"
            9, 10 -> return "巳时"
            11, 12 -> return "午时"
            13, 14 -> return "未时"
            15, 16 -> return "申时"
            17, 18 -> return "酉时"
            19, 20 -> return "戌时"
            21, 22 -> return "亥时"
        }
        return ""
    }
}
