/*
 * Holds app-wide settings in a companion object. It has two kinds of member: compile-time keys for
 * intent extras, request codes and tags, and mutable global fields that screens read and overwrite
 * at run time, such as update info, payment state and the online-status cache. The mutable fields
 * are plain process-wide variables with no locking or persistence, so their values last only for
 * the process, and the last writer wins. A few members derive values: getUrl builds API addresses
 * from BASEURL and APP, PAY_CHANNEL normalises what is assigned to it, runnablePayTimeOut reads
 * payTimeOutStatus when it runs, and getQuickBindCardChannel looks up drawable pairs with a random
 * fallback.
 */
package com.lorraro.providence

import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.util.AnalyticsEvent

class MyConstants {
    companion object {

        var AndroidServerVersion = ""
        var AndroidUpgradeDesc = ""
        var AndroidForcedUpdate = "0"

        var AndroidPackageURL = ""

        /**
         * Null until something assigns it, so every reader must handle null.
         */
        var SYSTEM_BEAN: SystemInfoBean? = null
        var isNewUser = "0"
        var PAY_AMOUNT = "0"
        var PAY_SERVICE_TYPE = ""

        /**
         * Read by runnablePayTimeOut at the moment it runs, and the timeout toast shows only while
         * this is still 0. A payment flow must set it to a nonzero value before the runnable fires
         * if the message should not appear.
         */
        var payTimeOutStatus = 0
        /**
         * Kept as a String, so response codes must be compared as strings, not as the number 200.
         */
        const val SUCCESS_CODE = "200"
        const val REQUEST_API = "Api"
        const val REQUEST_STORE = "Store"
        const val REQUEST_DIVINE = "Divine"
        const val REQUEST_SHOP = "Shop"
        const val REQUEST_PAY = "Pay"
        const val BASEURL = "https://api.site.example/"
        const val APP = "renrenwen"
        const val AMOUNT = "AMOUNT"
        const val TEXT = "TEXT"
        const val BOOL = "BOOL"
        const val BEAN = "BEAN"
        const val REVIEW_CONTENT = "REVIEW_CONTENT"
        const val TO_USERNAME = "TO_USERNAME"
        const val IS_SENDER = "ISSENDER"
        var WX_MINIPAY_STATUS = false
        var WX_PAY_TYPE = ""
        const val DOID = "DOID" //订单id
        const val ORDER_ID = "ORDER_ID"
        const val MUID = "MUID"
        const val KID = "KID"
        const val DATA_LIST = "DATA_LIST"
        const val HX_DEFAULT_PASSWORD = "your_hx_default_password"
        const val PASSWORD = "PASSWORD"
        const val INDEX = "INDEX"
        const val MASTER_ID = "MASTER_ID"
        const val FLAG = "FLAG"
        const val KEYWORD = "KEYWORD"//搜索关键字
        const val MASTER_DPID = "MASTER_DPID" //订单Dpid
        const val MASTER_DPNAME = "MASTER_DPNAME"
        const val FROM = "FROM"
        const val AREA_CODE = "AREA_CODE"
        const val KEY = "KEY"
        const val KEY_PHONE = "PHONE"
        const val KEY_PHONE_PASSWORD = "KEY_PHONE_PASSWORD"
        const val ADMIN_REMARK_ITEM_COUNT = 100 //备注字数
        const val SYS_TOTAL_MESSAGE_COUNT = 30 //系统消息查看保留最近消息数量
        const val CHANNEL_KEY_CONTENT = "n_content"
        const val CHANNEL_KEY_EXTRAS = "n_extras"
        const val CHANNEL_KEY_MSGID = "msg_id"
        const val CHANNEL_KEY_WHICH_PUSH_SDK = "rom_type"
        const val CHANNEL_KEY_TITLE = "n_title"
        const val LINK_PERSONAL_INFORMATION = "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM694BBE8196FF9"
        const val LINK_THIRD_INFORMATION = "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM694B8C89C4057"
        const val LINK_QINGDAN = "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM65AA1D9DC3135"
        const val DISANFANG = "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM65AA3AC99A804"
        const val LINK_DES_ACCOUNT = "https://www.site.example/index.php?m=ZTM&c=Active&a=destroyAccount" //注销账号须知
        const val WEB_FREE_ADVICE = "https://www.site.example/index.php?m=ZTM&c=Active&a=freeAdvice" //免费咨询
        const val FORGET_PASSWORD = "FORGET_PASSWORD" //用于区分修改密码
        const val OPEN_MAIN_PAGE_VAL = "OPEN_MAIN_PAGE_VAL"
        //大师审核页提交审核界面按钮状态
        const val UPDATE_MASTER = "UPDATE_MASTER"

        var CLICK_SHORT_EVENT = 0 //点击事件

        var CLICK_LONG_EVENT = 1 //点击事件
        const val URL = "URL"
        const val SHOW_VOICE_RENEW = "SHOW_VOICE_RENEW" //语音续费
        const val OPEN_QUICK_LOGIN_SWITCH = true

        const val RID = "RID"
        const val NTID = "NTID"
        const val PARAMS = "PARAMS"

        const val TYPE = "TYPE"

        //animation!
        const val ANIM_SHOW_TIME = 300L
        const val BIRTH_CODE = 112

        //极光推送key
        const val JPUSH_KEY = "JPUSH_APPKEY"
        const val EASEMOB_KEY = "EASEMOB_APPKEY"
        const val BUGLY_APPID = "BUGLY_APPID"
        const val BUGLY_APPKEY = "BUGLY_APPKEY"
        const val ID = "ID"
        const val PAGE_LOADING = 0
        const val NORMAL_LOADING = 1 //默认情况
        const val EMPTY_LOADING = 2 //显示空文字
        const val MP3_NOTIFICATION_CODE = 110
        const val MP3_BROADCAST_ACTION = "MP3_BROADCAST_ACTION"
        const val REQUEST_CODE_FOR_SUB_ASK = 700 //追问
        const val REQUEST_CODE_FOR_VOICE_TIME = 800 //语音时长结束重开
        const val REQUEST_MASTER_REPLY_EVALUATE = 1001 //大师对用户评价进行回复
        var MASTER_ONLY_ONCE_SHOW = false
        var MASTER_ONLY_ONCE_SHOW_CONTENT = "您已关闭线上咨询，是否开启？"
        var APPModel = "qiniuyun"

        const val MESSAGE_ID = "msgId"
        var RecordChatHistoryNumber = "0" //后台控制保留n天记录聊天记录

        const val GD = 2 // 个人钱包
        const val FQ = 3 // 打赏

        const val SR = 0
        const val ZC = 1

        const val YE = 0 // 余额
        const val JF = 1 // 积分
        const val REQUEST_CODE = 110
        const val RESULT_CODE = 111

        const val THEME_COLOR = "#FE5586"//主色调
        /**
         * 0xFFF85F48 is larger than Int.MAX_VALUE, so it starts as a Long literal. toInt() keeps
         * the low 32 bits and yields a negative Int, which is the packed ARGB form that Android
         * color APIs accept.
         */
        const val THEME_COLOR_0X = 0xFFF85F48.toInt()
        const val MSG_ID = "MSG_ID"
        const val TAGS = "TAGS"
        /**
         * Uses a different numbering from CLICK_SHORT_EVENT and CLICK_LONG_EVENT (0 and 1), where
         * long is 1 and short is 2, so values from the two pairs must not be mixed.
         */
        const val LONG_CLICK = 1 //点击事件
        const val SHORT_CLICK = 2 //点击事件

        /**
         * Matched by index with levelTextColors, and both hold five entries, so a level index must
         * stay within 0..4. Each is built as a MutableList but exposed as List, so callers only
         * get read access.
         */
        val levelBgColors: List<String> = mutableListOf("#EDEEF1", "#DAF3E8", "#E1EAFF", "#EFECFF", "#FFE9C2")
        val levelTextColors: List<String> = mutableListOf("#333333", "#50A581", "#3A60BA", "#7243B9", "#AC7138")

        val LOG_SHOW = false

        var IS_RECORDING = false //音频录制状态

        var IS_CHATTING = false

        const val DECORATIONS_URL = "https://www.site.example/Shop/Member/ordersShow/oid/"//饰品连接

        var START_UP_DISPLAY_TIME = 3000L //启动页显示时间

        var AUDIT_DEFAULT_DPID = "38"//默认消费类型
        var AUDIT_DEFAULT_DPNAME = "限时特价"//默认消费类型名称

        var IS_SHOW_CHAT_FLIPPER = true //是否冲正聊天弹框

        var meanwhileCloseLoginPage = true //同时关闭登录页面
        var AUDIT_MAIN_DEFAULT_DPID = "11"//默认消费类型
        var AUDIT_MAIN_DEFAULT_DPNAME = "婚恋情感"
        const val FROM_ECLASS_LIST = "FROM_ECLASS_LIST"
        const val FROM_ECLASS_MAIN = "FROM_ECLASS_MAIN"
        var FROM_ORDER_DETAIL = "FROM_ORDER_DETAIL"
        const val ONE2ONE_STATUS_BUSY = -1//大师忙线
        const val ONE2ONE_STATUS_INVITE = -2//邀请是否接听
        const val ONE2ONE_STATUS_FINISH = -3

        var IS_GRAY = false
        const val VOICE_CMD_INVITE_ACCEPTED = "voiceInviteAccepted"//邀请通话 主动方继续,被动方接受
        const val VOICE_CMD_INVITE_DISMISSED = "voiceInviteDismissed"//取消或拒绝
        const val VOICE_MESSAGE_ACTION_REFUSE = "voice_refuse"//取消或拒绝
        const val VOICE_MESSAGE_ACTION_CANCEL = "voice_cancel"//邀請中取消
        const val VOICE_MESSAGE_ACTION_answerCall = "answerCall"//接受
        const val VOICE_SETTLEMENT_TIP = "订单正在结算中，请稍后"
        const val VOICE_SETTLEMENT_TIP_DURATION_MS = 3000L
        const val GROUP_CHAT = "groupChat"
        var FACE_SDK_INIT = false

        var ServiceWeCom = ""

        var ADMIN = "admin"
        var DEFAULT_ADMIN = "admin"

        var APP_IS_RUN_FOREGROUND = true
        var NETWORK_IS_CONNECTED = true

        /**
         * An in-memory HashMap with no synchronisation, so entries are lost when the process ends.
         */
        val draftMap = HashMap<String, String>()

        /**
         * Chosen once, when the companion object is first initialised. Build.BRAND is compared
         * with one brand name in lower and upper case, and only a match picks the second URL.
         * Because this is a var, it can still be replaced later.
         */
        var LINK_USER_PROTOCOL =
            if (Build.BRAND != "vivo" && Build.BRAND != "VIVO")
                "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM66B04075CC082"
            else
                "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM67073AEF09741"
        /**
         * Uses the same brand test as LINK_USER_PROTOCOL, so both protocol links switch together.
         */
        var LINK_PRIVATE_PROTOCOL =
            if (Build.BRAND != "vivo" && Build.BRAND != "VIVO")
                "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM66B041E56AE68"
            else
                "https://www.site.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM67073C16F0101"

        var MAIN_EASE_NOTIFICATION_OPEN = true
        var MY_NTID = ""

        /**
         * Lowercased at initialisation, so comparisons against it see "recordclassuser".
         */
        val RECORD_CLASS_USERNAME = "RecordClassUser".lowercase()

        var preLoginSuccess = false
        var hasShownDailyReward = false

        // 支付渠道：AnalyticsEvent 保存其 id，其他类型保存为字符串
        var PAY_CHANNEL: Any = ""
            set(value) {
                // Assigning an AnalyticsEvent stores its id, assigning "wx" stores "wx", and
                // assigning the Int 3 stores "3" through toString(). After any assignment, the
                // field holds either an event id or a String.
                field = when (value) {
                    is AnalyticsEvent -> value.id
                    is String -> value
                    else -> value.toString()
                }
            }

        var GOODS_PAY_SOURCE_CHANNEL = ""
        var IS_HP = 0
        var IS_ZY = 0
        var IS_ZY_chat = 0
        var ZYPAGE = -1
        var GOODS_PAY_SOURCE = ""
        var GOODS_PAY_SOURCE_DOID = ""
        var NEED_AUDIT = true

        // 三天的毫秒数
        val TIME3DAY = 259200000L
        val SYS_BEAN = "sysbeaninfo"
        const val SYSTEM_INFO_BEAN = "systeminfobean"

        var MY_ONLINE_MAP: HashMap<String, OnLineStatusBean?> = HashMap()
        var REFRESHONLINESTATUS = true

        /**
         * Joins BASEURL with m, controler and method as path segments, then appends the fixed app
         * and version query. For example, getUrl(REQUEST_API, "User", "login") gives BASEURL
         * followed by Api/User/login?app=renrenwen&v=7.00. The arguments are inserted unescaped,
         * so they must already be URL-safe.
         */
        fun getUrl(m: String, controler: String, method: String): String {
            return "$BASEURL$m/$controler/$method?app=$APP&v=7.00"
        }

        /**
         * Created once on first access and reused, so every time it is posted the same instance is
         * scheduled. It checks payTimeOutStatus when it runs, not when it is scheduled. It posts
         * the toast through ThreadUtils.runOnUiThread so that it works even when run off the main
         * thread. The delay is set by whoever schedules it.
         */
        val runnablePayTimeOut: Runnable by lazy {
            object : Runnable {
                override fun run() {
                    try {
                        Log.e("xxxxx", "10秒后执行到了")
                        if (payTimeOutStatus == 0) {
                            ThreadUtils.runOnUiThread {
                                showShortMsg("订单支付超时")
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        }


        /**
         * Maps channel ids, given as strings, to a pair of drawable ids: the icon first and the
         * background second. There are no keys "2" or "13", so those ids, like any unknown name,
         * take the fallback in getQuickBindCardChannel.
         */
        val quickBindCardChannelMap: Map<String, Pair<Int, Int>> by lazy {
            hashMapOf(
                "1" to Pair(R.mipmap.channel_anjian, R.mipmap.channel_anjian_bg),
                "3" to Pair(R.mipmap.channel_apple, R.mipmap.channel_apple_bg),
                "4" to Pair(R.mipmap.channel_bd, R.mipmap.channel_bd_bg),
                "5" to Pair(R.mipmap.channel_bf, R.mipmap.channel_bf_bg),
                "6" to Pair(R.mipmap.channel_dew, R.mipmap.channel_dew_bg),
                "7" to Pair(R.mipmap.channel_dk, R.mipmap.channel_dk_bg),
                "8" to Pair(R.mipmap.channel_egg, R.mipmap.channel_egg_bg),
                "9" to Pair(R.mipmap.channel_face, R.mipmap.channel_face_bg),
                "10" to Pair(R.mipmap.channel_huowei, R.mipmap.channel_huowei_bg),
                "11" to Pair(R.mipmap.channel_jlj, R.mipmap.channel_jlj_bg),
                "12" to Pair(R.mipmap.pay_shimingrenzheng, R.mipmap.channel_jlj_bg),
                "14" to Pair(R.mipmap.pay_default, R.mipmap.payoption_filght_bg),
                "15" to Pair(R.mipmap.pay_default, R.mipmap.channel_dew_bg),
                "16" to Pair(R.mipmap.pay_default, R.mipmap.huaban_withdraw_bg),
                "17" to Pair(R.mipmap.pay_default, R.mipmap.payoption_hotel_bg),
            )
        }

        /**
         * Returns the mapped pair when name is a key. Otherwise it builds a new pair of
         * pay_default and the background of a randomly chosen entry, so repeated calls with the
         * same unknown name can return different backgrounds. The map always has fifteen entries,
         * so random() cannot meet an empty collection.
         */
        fun getQuickBindCardChannel(name: String): Pair<Int, Int> {
            var pair = quickBindCardChannelMap[name]
            if (pair == null) {
                // 未知渠道：默认图标，随机背景
                pair = Pair(R.mipmap.pay_default, quickBindCardChannelMap.values.random().second)
            }
            return pair
        }
    }
}
