package com.lorraro.providence.ext

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.MainBean

/**
 * App-wide settings, kept in the default preferences of SPStaticUtils (the uid under "uid", as
 * EaseUIExtKt reads it). User type "1" is a user, "2" a master and "3" an admin.
 */
private fun spStr(key: String, def: String = "") = SPStaticUtils.getString(key, def) ?: def

var Any.G_UID: String
    get() = spStr("uid")
    set(value) = SPStaticUtils.put("uid", value)
var Any.G_TOKEN: String
    get() = spStr("token")
    set(value) = SPStaticUtils.put("token", value)
var Any.G_UTYPE: String
    get() = spStr("utype")
    set(value) = SPStaticUtils.put("utype", value)
var Any.G_NICKNAME: String
    get() = spStr("nickname")
    set(value) = SPStaticUtils.put("nickname", value)
var Any.G_AVATAR: String
    get() = spStr("avatar")
    set(value) = SPStaticUtils.put("avatar", value)
var Any.G_USER_PHONE: String
    get() = spStr("user_phone")
    set(value) = SPStaticUtils.put("user_phone", value)
var Any.G_USER_RANK: String
    get() = spStr("user_rank")
    set(value) = SPStaticUtils.put("user_rank", value)
var Any.G_COUNTRY: String
    get() = spStr("country", "86")
    set(value) = SPStaticUtils.put("country", value)
var Any.G_OPEN_ID: String
    get() = spStr("open_id")
    set(value) = SPStaticUtils.put("open_id", value)
var Any.G_BALANCE: String
    get() = spStr("balance", "0")
    set(value) = SPStaticUtils.put("balance", value)
val Any.G_BALANCE_FLOAT: Float
    get() = G_BALANCE.toFloatOrNull() ?: 0f
var Any.G_MY_CREDIT: String
    get() = spStr("my_credit", "0")
    set(value) = SPStaticUtils.put("my_credit", value)
var Any.G_SERVICE: String
    get() = spStr("service", MyConstants.DEFAULT_ADMIN)
    set(value) = SPStaticUtils.put("service", value)
var Any.G_ANIMAL: String
    get() = spStr("animal")
    set(value) = SPStaticUtils.put("animal", value)
var Any.G_IS_ORDER: String
    get() = spStr("is_order")
    set(value) = SPStaticUtils.put("is_order", value)
var Any.G_CHANNEL: String
    get() = spStr("channel", "default")
    set(value) = SPStaticUtils.put("channel", value)
var Any.ANDROID_OPEN_VALUE: String
    get() = spStr("android_open_value", "1")
    set(value) = SPStaticUtils.put("android_open_value", value)
var Any.G_ANDROID_IS_AUDIT: Boolean
    get() = SPStaticUtils.getBoolean("android_is_audit", true)
    set(value) = SPStaticUtils.put("android_is_audit", value)
var Any.G_ANDROID_IS_AUDIT_SYSTEM: Boolean
    get() = SPStaticUtils.getBoolean("android_is_audit_system", true)
    set(value) = SPStaticUtils.put("android_is_audit_system", value)
var Any.IS_PAY: Boolean
    get() = SPStaticUtils.getBoolean("is_pay", false)
    set(value) = SPStaticUtils.put("is_pay", value)
var Any.G_WEBVIEW_PAY_URL: String
    get() = spStr("webview_pay_url")
    set(value) = SPStaticUtils.put("webview_pay_url", value)
var Any.G_WEBVIEW_PAY_URL2: String
    get() = spStr("webview_pay_url2")
    set(value) = SPStaticUtils.put("webview_pay_url2", value)
var Any.G_NOTIFICATION_DIALOG_TIME: String
    get() = spStr("notification_dialog_time")
    set(value) = SPStaticUtils.put("notification_dialog_time", value)
var Any.G_DELETE_REVIEW_INFO: MainBean.DeleteReviewInfo?
    get() = spStr("delete_review_info").takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, MainBean.DeleteReviewInfo::class.java) }
    set(value) = SPStaticUtils.put("delete_review_info", if (value == null) "" else GsonUtils.toJson(value))
var Any.IS_FIRST_OPEN: Boolean
    get() = SPStaticUtils.getBoolean("is_first_open", true)
    set(value) = SPStaticUtils.put("is_first_open", value)
var Any.IS_OPEN_VOICE_REMIND: Boolean
    get() = SPStaticUtils.getBoolean("is_open_voice_remind", true)
    set(value) = SPStaticUtils.put("is_open_voice_remind", value)
var Any.IS_SHOW_NEW_USER_GUIDE: Boolean
    get() = SPStaticUtils.getBoolean("is_show_new_user_guide", true)
    set(value) = SPStaticUtils.put("is_show_new_user_guide", value)
var Any.IS_SHOW_QA_SCROLL_BTN: Boolean
    get() = SPStaticUtils.getBoolean("is_show_qa_scroll_btn", true)
    set(value) = SPStaticUtils.put("is_show_qa_scroll_btn", value)
var Any.MAIN_TO_PAGE: String
    get() = spStr("main_to_page", "0")
    set(value) = SPStaticUtils.put("main_to_page", value)
var Any.MASTERSAY_TITLE: String
    get() = spStr("mastersay_title")
    set(value) = SPStaticUtils.put("mastersay_title", value)
var Any.MASTERSAY_CONTENT: String
    get() = spStr("mastersay_content")
    set(value) = SPStaticUtils.put("mastersay_content", value)
var Any.QUESTION_CONTENT: String
    get() = spStr("question_content")
    set(value) = SPStaticUtils.put("question_content", value)
var Any.OAIDPEM: String
    get() = spStr("oaidpem")
    set(value) = SPStaticUtils.put("oaidpem", value)
var Any.OAID: String
    get() = spStr("oaid")
    set(value) = SPStaticUtils.put("oaid", value)
var Any.ADID: String
    get() = spStr("adid")
    set(value) = SPStaticUtils.put("adid", value)
var Any.OLD_ROOM_ID: String
    get() = spStr("old_room_id")
    set(value) = SPStaticUtils.put("old_room_id", value)
/** Writing a keyword puts it first in the history (at most 15, no repeats); writing "" clears it. */
var Any.SEARCH_HISTORY: String
    get() = spStr("search_history")
    set(value) {
        val k = value.trim().replace(",", " ")
        SPStaticUtils.put("search_history", if (k.isEmpty()) "" else (listOf(k) + getSearchList().filter { it != k }).take(15).joinToString(","))
    }
var Any.userYun: Int
    get() = SPStaticUtils.getInt("user_yun", 1)
    set(value) = SPStaticUtils.put("user_yun", value)
var Any.HASPAY: String
    get() = spStr("haspay", "0")
    set(value) = SPStaticUtils.put("haspay", value)
var Any.LSAT_SEND_ADMIN_Q_A_TIME: Long
    get() = SPStaticUtils.getLong("last_send_admin_q_a_time", 0L)
    set(value) = SPStaticUtils.put("last_send_admin_q_a_time", value)
var Any.CHAT_VOICE_LAST_TIME: Long
    get() = SPStaticUtils.getLong("chat_voice_last_time", 0L)
    set(value) = SPStaticUtils.put("chat_voice_last_time", value)
var Any.MP3_PLAY_MODE: String
    get() = spStr("mp3_play_mode")
    set(value) = SPStaticUtils.put("mp3_play_mode", value)
var Any.MP3_PLAY_SPEED: Float
    get() = SPStaticUtils.getFloat("mp3_play_speed", 1f)
    set(value) = SPStaticUtils.put("mp3_play_speed", value)

val Any.IS_MASTER: Boolean
    get() = G_UTYPE == "2"
fun Any.IS_ADMIN(): Boolean = G_UTYPE == "3"

/** Everyone who is not a master, admins included. */
val Any.IS_USER: Boolean
    get() = !IS_MASTER
val Any.IS_USER_NOT_INCLUDE_ADMIN: Boolean
    get() = IS_USER && !IS_ADMIN()
val Any.IS_NOT_USER: Boolean
    get() = IS_MASTER || IS_ADMIN()

fun Any.isLogin(): Boolean = G_UID.isNotEmpty() && G_TOKEN.isNotEmpty()

fun Any.thisUidIsMe(uid: String?): Boolean = isLogin() && uid == G_UID

val G_APP_NAME: String
    get() = AppUtils.getAppName() ?: ""

/** The middle part of the package name, e.g. "gaorenhui" for com.gaorenhui.vip. */
val G_SOURCE_NAME: String
    get() = AppUtils.getAppPackageName().split(".").getOrElse(1) { "" }

val deviceMode: String
    get() = DeviceUtils.getModel() ?: ""

fun Any.getSearchList(): List<String> = SEARCH_HISTORY.split(",").filter { it.isNotBlank() }

/** Empties the settings store above (every key of the default preferences). */
fun Any.clearAllSp() = SPStaticUtils.clear()

/** The signed-in user's token. */
fun getToken(context: android.content.Context): String = context.G_TOKEN
