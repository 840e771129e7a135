/*
 * Sends analytics events through MobclickAgent. Home holds the event IDs for home-screen elements.
 * track(context, eventName) sends a bare event, while the other two methods attach a parameter map
 * with the user id plus either a timestamp, or a page name and stay time.
 */
package com.lorraro.providence.util

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.umeng.analytics.MobclickAgent
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.G_UID

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * 友盟埋点
 */
object UMEngBurialPoint {

    /**
     * Event IDs for home-screen taps and views, passed as eventName.
     */
    object Home {
        const val TITLE_BAR = "title_bar"
        const val TODAY_ALL_SAY: String = "home_todayallsay"
        const val TODAY_ALL_SAY_MORE: String = "home_todayallsay_more"
        const val SHARE_DETAILS: String = "home_shareDetails"
        const val SHARE_DETAILS_MORE: String = "home_shareDetails_more"
        const val FUNCTION_MOD: String = "home_function_mod"
        const val NOTICE: String = "home_notice"
        const val SERVICE_TYPE: String = "home_ServiceType"
        const val RECOMMEND_MASTER: String = "home_recommendmaster"
        const val RECOMMEND_MASTER_MORE: String = "home_recommendmaster_more"
        const val BANNER: String = "home_banner"
        const val RIGHT_AD: String = "home_right_ad"
        const val SEARCH_BTN: String = "home_search_btn"
        const val SEARCH_BOX: String = "home_search_box"
        const val IN: String = "home_in"
    }

    /**
     * 页面浏览事件
     */
    const val Um_Event_PageView = "Um_Event_PageView"

    /**
     * @param context Context
     * @param eventName 统计ID
     */
    fun track(context: Context, eventName: String) {
        MobclickAgent.onEvent(context, eventName)
    }

    /**
     * 添加uid的统计
     */
    fun trackAddUid(context: Context, eventName: String, map: HashMap<String, Any>? = null) {
        // A map passed in is filled in place, so the caller sees the added keys, and any existing
        // user_id or event_time is overwritten.
        val data = map ?: hashMapOf()
        data["user_id"] = G_UID
        // Local time in the device's default locale, formatted to the second.
        data["event_time"] =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        MobclickAgent.onEventObject(context, eventName, data)
    }

    /**
     * 页面统计，携带页面名字、用户id，BaseActivity 时携带停留时间(秒)
     * @param context Context
     * @param pageName 页面名字
     * @param eventName 统计ID
     */
    fun track(context: Context, pageName: String, eventName: String) {
        val map = HashMap<String, Any>()
        // Collections and maps are sent as JSON strings
        for (entry in map.entries) {
            if (entry.value is Iterable<*> || entry.value is Map<*, *>) {
                map[entry.key] = GsonUtils.toJson(entry.value)
            }
        }
        map["Um_Key_PageName"] = pageName
        map["Um_Key_UserID"] = G_UID
        // Stay time is added only for BaseActivity contexts, in whole seconds by integer division:
        // 12,999 ms gives "12".
        if (context is BaseActivity) {
            map["Um_Key_Duration"] = (context.getLookPageTime() / 1000L).toString()
        }
        // Logs the full parameter map as JSON at error level before sending it.
        LogUtils.e("MobclickAgent", GsonUtils.toJson(map))
        MobclickAgent.onEventObject(context, eventName, map)
    }
}
