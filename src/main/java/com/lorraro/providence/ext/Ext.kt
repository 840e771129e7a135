/*
 * Gathers app-wide helpers used from any class. They cover the shared API service, guarded
 * network-listener registration, channel-based audit checks that read and rewrite global channel
 * state, response unwrapping that turns error codes into toasts, navigation and event-bus posts, a
 * coroutine launcher that drives a loading signal, one-click login UI and flow, chat-client logout
 * flows, and analytics and SMS calls. Response handling centers on convertBean, which code200 and
 * code200False run for its side effects before they compare errcode with "200". quickLogin calls
 * setLoginUIStyle before any loginAuth call, so the custom auth page is registered first. Many
 * helpers read or write globals such as G_CHANNEL, G_UID and MyConstants fields, so their results
 * depend on what ran before them.
 */
package com.lorraro.providence.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener
import cn.smssdk.SMSSDK
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMPresence
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.lorraro.providence.ImMsgListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.easeui.utils.Base64Util
import com.lorraro.providence.easeui.utils.ConnUtil
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.MasterDownEventBean
import com.lorraro.providence.entity.NetworkConfig
import com.lorraro.providence.entity.WelEvenBean
import com.lorraro.providence.manager.ApiService
import com.lorraro.providence.manager.RetrofitManager
import com.lorraro.providence.ui.activity.ChatActivity
import com.lorraro.providence.ui.activity.ExchangeCouponActivity
import com.lorraro.providence.ui.activity.LoginByAccountPasswordActivity
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.MasterRecordVideoClass
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The service is looked up from the RetrofitManager singleton on every access, not cached here.
 * The !! throws NullPointerException if the manager's apiService is still null.
 */
val Any.apiService: ApiService
    get() = RetrofitManager.getInstance().apiService!!

/**
 * The registration check comes first so the same listener object is not added twice. Pair each
 * call with removeNetworkChangeListener.
 */
fun Any.addNetworkChangeListener(listener: NetworkUtils.OnNetworkStatusChangedListener) {
    if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(listener)) {
        NetworkUtils.registerNetworkStatusChangedListener(listener)
    }
}

/**
 * Unregisters only a listener that is currently registered, so calling this twice, or before
 * adding, does nothing.
 */
fun Any.removeNetworkChangeListener(listener: NetworkUtils.OnNetworkStatusChangedListener) {
    if (NetworkUtils.isRegisteredNetworkStatusChangedListener(listener)) {
        NetworkUtils.unregisterNetworkStatusChangedListener(listener)
    }
}

/**
 * A channel no other than G_CHANNEL returns false before G_CHANNEL is touched. Branches that
 * assign nothing leave result false.
 */
private fun Any._needAudit(no: String = "huawei01"): Boolean {
    var result = false
    // Parses G_USER_RANK, falling back to 0 for null or non-numeric text, e.g. "3" gives 3 and
    // "abc" gives 0. It is only consulted in the logged-in "0" branch below.
    val status = G_USER_RANK?.toIntOrNull() ?: 0

    // 1. 只处理渠道匹配的情况
    if (no != G_CHANNEL) {
        return false
    }

    // 2. 核心判断逻辑
    when {
        // 2.1 没有UID时直接返回true
        G_UID.isNullOrEmpty() -> result = true

        // 2.2 付费用户返回false
        IS_PAY -> Unit
        // The early return has already matched no against G_CHANNEL, so a non-empty UID with
        // IS_PAY false reaches this branch.
        G_CHANNEL == no || G_CHANNEL == no.toString() ->
            // 2.3 渠道一致的用户
            if (!isLogin()) {
                // 未登录时按开关决定
                when (ANDROID_OPEN_VALUE) {
                    "0", "1" -> {
                        // When not logged in, the switch values "0" and "1" both mean audit mode
                        // and every other value means normal mode.
                        result = true
                        G_CHANNEL = no
                    }
                    else -> {
                        result = false
                        G_CHANNEL = no.toString()
                    }
                }
            } else if (!IS_USER) {
                // A logged-in account whose IS_USER flag is false is never treated as audit.
                result = false
                G_CHANNEL = no.toString()
            } else {
                // 3. 查表决策：2都通过后的特殊规则
                when (ANDROID_OPEN_VALUE) {
                    "0" -> {
                        // 获取用户等级
                        val userRank = SPStaticUtils.getInt("UserGrade")
                        // The UserGrade read from shared preferences decides first. For example,
                        // grade 5 gives false, grade 2 with status 1 gives false, and grade 2 with
                        // status 0 gives true only for source "gaorenhui".
                        result = when {
                            userRank >= 4 -> false // 高等级用户不走审核
                            status >= 1 -> {
                                G_CHANNEL = no.toString() // 普通用户更新渠道标识
                                false
                            }

                            else -> {
                                if (G_SOURCE_NAME == "gaorenhui") {
                                    G_CHANNEL = no // 特殊渠道更新渠道标识
                                    true
                                } else {
                                    G_CHANNEL = no.toString() // 普通用户更新渠道标识
                                    false
                                }
                            }
                        }
                    }
                    // 规则2：用户等级>=4返回false
                    "1" -> {
                        // 获取用户等级
                        val userRank = SPStaticUtils.getInt("UserGrade")
                        // Under switch "1", every logged-in user below grade 4 is put into audit
                        // mode.
                        result = when {
                            userRank >= 4 -> false
                            else -> {
                                G_CHANNEL = no // 特殊渠道更新渠道标识
                                true
                            }
                        }
                    }
                    "2" -> {
                        // Switch "2" and any unknown value end the same way, with no audit.
                        result = false
                        G_CHANNEL = no.toString() // 普通用户更新渠道标识
                    }
                    else -> {
                        result = false
                        G_CHANNEL = no.toString() // 普通用户更新渠道标识
                    }
                }
            }
        else -> Unit // 渠道不匹配返回false
    }
    return result
}

/**
 * When errcode is not "200" and errmsg is non-empty, this shows errmsg as a toast, then returns
 * errcode as text. A null receiver shows nothing and returns the string "null", because toString
 * on a null reference yields that.
 */
fun <V> BaseBean<V>?.codeReturn(): String {
    // 失败提示
    if (this?.errcode != "200") {
        // A null receiver also passes the check above, because null != "200". This message check
        // is what keeps it from toasting.
        if (this?.errmsg?.isNotEmpty() == true) {
            this?.let {
                it.showShortMsg(it.errmsg)
            }
        }
    }
    return this?.errcode.toString()
}

/**
 * Also returns false unless no matches G_CHANNEL. With the default ignoreLogin = true, the result
 * simply mirrors G_ANDROID_IS_AUDIT_SYSTEM. With ignoreLogin = false, a logged-in user mirrors
 * that flag and a logged-out user always gets true.
 */
private fun Any._needAuditPure(no: String = "kuaishou", ignoreLogin: Boolean = true): Boolean {
    var result = false
    val user = G_USER_RANK?.toIntOrNull() ?: 0

    // 1. 只处理渠道匹配的情况
    if (no != G_CHANNEL && no.toString() != G_CHANNEL) {
        return false
    }

    // 2. 核心判断逻辑
    when {
        ignoreLogin -> {
            if (G_ANDROID_IS_AUDIT_SYSTEM) {
                result = true
                G_CHANNEL = no
            } else {
                result = false
                G_CHANNEL = no.toString() // 普通用户更新渠道标识
            }
        }

        // 2.1 须已登录
        isLogin() ->
            // 3. 查表决策：
            when {
                G_ANDROID_IS_AUDIT_SYSTEM -> {
                    result = true
                    G_CHANNEL = no
                }

                else -> {
                    result = false
                    G_CHANNEL = no.toString() // 普通用户更新渠道标识
                }
            }

        // 2.2 未登录的情况下，直接返回true
        else -> {
            // 规则3：该渠道一律为审核系统
            result = true
            G_CHANNEL = no
        }
    }
    return result
}

/**
 * The G_CHANNEL comparison runs after _needAudit, which may assign G_CHANNEL, so it reads the
 * value left by that call.
 */
fun Any.needAuditOfHuaWei(): Boolean = _needAudit("huawei01") && "huawei01" == G_CHANNEL

/**
 * Same two-step check as needAuditOfHuaWei, for the "honor" channel.
 */
fun Any.needAuditOfRongYao(): Boolean = _needAudit("honor") && "honor" == G_CHANNEL

/**
 * Looks only at the remote switch value. Channel, login state and user grade play no part here,
 * unlike the channel-specific checks above.
 */
fun Any.needAudit(): Boolean = ANDROID_OPEN_VALUE == "1"

/**
 * Runs block on the main dispatcher in viewModelScope. When openLoading is true, it posts
 * CommonBean(loadingType, false) before block and CommonBean(loadingType, true) after it, so
 * observers of complete can treat false as started and true as finished. loadingType lets one
 * screen tell several concurrent loaders apart.
 */
fun BaseAppViewModel.launch(
    loadingType: Int = 0,
    openLoading: Boolean = true,
    config: NetworkConfig? = null,
    completeFun: (() -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // The catch below only handles Exception. Other Throwables escape it, still run finally, and
    // then reach this handler, which posts the finished state so the loader is not left showing.
    val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        if (openLoading) {
            complete?.value = BaseViewModel.CommonBean(loadingType, true)
        }
    }
    return viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
        if (openLoading) {
            complete?.value = BaseViewModel.CommonBean(loadingType, false)
        }
        try {
            // Any Exception from block is logged and swallowed, so the returned Job completes
            // normally and callers get no failure signal. That includes the CancellationException
            // raised when the scope is cancelled.
            block()
        } catch (e: Exception) {
            LogUtils.eTag("network_error", e.message)
        } finally {
            if (openLoading) {
                complete?.value = BaseViewModel.CommonBean(loadingType, true)
            }
        }
    }
}

// 将二进制转换成Base64编码
fun base64Encode(content: ByteArray): String {
    return String(Base64Util.encode(content))
}

/**
 * Returns null and logs when the path is missing or unreadable. Otherwise it reads the whole
 * stream through ConnUtil and returns the bytes.
 */
fun getFileContent( filename: String): ByteArray? {
    val file = File(filename)
    if (!file.canRead()) {
        LogUtils.e(
            "TAGERROR",
            "文件不存在或者不可读: " + file.absolutePath
        )
        return null
    }
    val fis = FileInputStream(file)
    return try {
        ConnUtil.getInputStreamContent(fis)
    } finally {
        try {
            // The file is deleted right after being read, even if reading threw, so a second call
            // on the same path returns null. File.delete reports failure by returning false rather
            // than throwing.
            file.delete()
            fis.close()
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        }
    }
}

/**
 * convertBean runs first for its toast, event and navigation side effects. The result is true only
 * for "200", so "40080" returns false here even though convertBean passes its data through.
 */
fun <V> BaseBean<V>?.code200(): Boolean { // 失败提示
    this?.convertBean()
    return this?.errcode == "200"
}

/**
 * Compares the code without any toast or error dispatch.
 */
fun <V> BaseBean<V>?.code200Pure(): Boolean {
    return this?.errcode == "200"
}
/**
 * A null receiver yields true, because null != "200".
 */
fun <V> BaseBean<V>?.code200False(): Boolean { // 失败提示
    this?.convertBean()
    return this?.errcode != "200"
}

/**
 * Returns data for codes "200" and "40080". For any other code it may show a toast, runs the
 * code-specific action, invokes errorCallback and returns null. A null receiver returns null at
 * once, and errorCallback is not invoked.
 */
fun <V> BaseBean<V>?.convertBean(
    needShowError: Boolean = true,
    context: Context? = null,
    errorCallback: ((ErrorBean) -> Unit)? = null
): V? {
    if (this == null) return null
    val code = errcode
    val msg = errmsg
    if (code == "200" || code == "40080") {
        return data
    }
    LogUtils.e("请求失败", "code--$code")
    // The toast is skipped for the two uid messages and for code "90909", whose handling is the
    // event posted below. For example, code "500" with msg "busy" shows "busy".
    if (needShowError && !TextUtils.isEmpty(msg) && msg != "uid不正确" && msg != "uid不可为空" && code != "90909") {
        showShortMsg(msg)
    }
    try {
        // Code-specific actions run only while a live activity is on top. Exceptions are swallowed
        // so that errorCallback below still runs.
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity()) && code != null) {
            when (code) {
                "40569" -> {
                }
                "40500" -> {
                }

                "90909" -> {
                    // Observers of MasterDownEventBean on the default EventBus handle this code.
                    EventBus.getDefault().post(MasterDownEventBean())
                }
                "40001" -> {
                    clearUserInfo()
                }
                "40934" -> {
                    Log.e("okhttp.OkHttpClien", "convertBean1: 40934")
                    val eventBus = WelEvenBean()
                    Log.e("okhttp.OkHttpClien", "convertBean2: 40934")
                    eventBus.code = 40934
                    Log.e("okhttp.OkHttpClien", "convertBean3: 40934")
                    // The response data travels with the event, so subscribers get the payload of
                    // the failed call along with code 40934.
                    eventBus.bean = data
                    Log.e("okhttp.OkHttpClien", "convertBean4: $data")
                    Log.e("okhttp.OkHttpClien", "convertBean4: $eventBus")
                    EventBus.getDefault()
                        .post(eventBus)
                }
                "40943" -> {
                    // Closes the chat screen only if it is the top activity. If another screen is
                    // on top, nothing happens.
                    if (ActivityUtils.getTopActivity() is ChatActivity) {
                        ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), true)
                    }
                }
                "40942" -> {
                    if (ActivityUtils.getTopActivity() is MasterRecordVideoClass) {
                        ActivityUtils.finishActivity(ActivityUtils.getTopActivity(), true)
                    }
                }
                // 清除用户信息并回到首页重新登录
                "44001", "44002" -> {
                    // The order matters: user data is cleared, the stack is unwound to
                    // MainActivity, its button0 tab is clicked if MainActivity is now on top, and
                    // only then the login screen opens on top.
                    clearUserInfo()
                    finish2MainActivity()
                    if ((ActivityUtils.getTopActivity() is MainActivity)) {
                        val button0: MyFrameLayout? = (ActivityUtils.getTopActivity() as MainActivity)
                            .findViewById<MyFrameLayout>(R.id.button0)
                        button0?.performClick()
                    }
                    ActivityUtils.startActivity(LoginIIRegistActivity::class.java)
                }
                "40567" -> { // 关闭兑换券页面
                    if (ActivityUtils.getTopActivity() is ExchangeCouponActivity) {
                        ActivityUtils.finishActivity(ActivityUtils.getTopActivity())
                    }
                }
            }
        }
    } catch (ignored: Exception) {

    }
    // Receives the raw code and message for every non-success response, including codes with no
    // action above.
    errorCallback?.invoke(ErrorBean(code, msg))
    return null
}

fun Any.showLongMsg(msg: String? = null) {
    // Null or empty messages are dropped, so callers can pass errmsg unchecked.
    if (msg.isNullOrEmpty()) return
    ToastUtils.showLong(msg)
}

fun Any.showShortMsg(
    msg: String? = null,
    activity: Activity? = null,
    callBack: (() -> Unit)? = null
) {
    // Messages made only of spaces are ignored too. Tabs or newlines are not stripped, so "\n" is
    // still shown.
    if (msg.isNullOrEmpty()) return
    if (msg.replace(" ", "").isEmpty()) return
    ToastUtils.showShort(msg)
    // callBack runs only when both activity and callBack are given and the activity is alive. An
    // exception from it is swallowed.
    if (activity != null && callBack != null) {
        try {
            if (ActivityUtils.isActivityAlive(activity)) {
                callBack.invoke()
            }
        } catch (ignored: Exception) {

        }
    }
}

/**
 * Builds the custom views and the one-click auth page config, then registers it globally through
 * JVerificationInterface. The config applies to later loginAuth calls, which is why quickLogin
 * calls this first.
 */
fun Context.setLoginUIStyle() { // 自定义授权View
    //按钮宽度
    val btnWidthDp = 300f
    val btnHeightDp = 36f
    // The 300 and 36 sizes are passed through getDp before being used as pixel layout sizes.
    val btnWidth = getDp(btnWidthDp.toInt())
    val btnHeight = getDp(btnHeightDp.toInt())

    val bottomMargin = getDp(20)

    val mLoginWithOther = MyTextView(this)
    mLoginWithOther.setBackgroundResource(R.mipmap.quick_other_login)
    mLoginWithOther.text = "其他账号登录"
    mLoginWithOther.setTextColor(ActivityCompat.getColor(this, R.color.colorPrimary))
    mLoginWithOther.textSize =15F
    mLoginWithOther.gravity = Gravity.CENTER
    val otherWayLayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    otherWayLayoutParams.bottomMargin=bottomMargin

    // These bottom-aligned params end up on phoneRegTxt, not on mLoginWithOther, which gets
    // otherWayLayoutParams2 below.
    otherWayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)

    val phoneRegTxt = MyTextView(this)
    phoneRegTxt.text = "客服电话 400-000-0000"
    phoneRegTxt.setTextColor(Color.parseColor("#818182"))
    phoneRegTxt.textSize =13F
    phoneRegTxt.gravity = Gravity.CENTER
    phoneRegTxt.layoutParams = otherWayLayoutParams

    val otherWayLayoutParams2 = RelativeLayout.LayoutParams(btnWidth, btnHeight)
    otherWayLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL)
    // The other-account button is centered horizontally at a fixed top offset, with the 300×36
    // size computed above.
    otherWayLayoutParams2.topMargin=getDp(210)

    mLoginWithOther.layoutParams = otherWayLayoutParams2

    val barLayoutParams = RelativeLayout.LayoutParams(
        getDp(20),
        getDp(20)
    )
    barLayoutParams.leftMargin = getDp(15)
    barLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
    val mBarBack = MyImageView(this)
    mBarBack.setImageResource(R.drawable.fh_tb_yjt)
    mBarBack.layoutParams = barLayoutParams

    needAudit()
    // Each PrivacyBean pairs a document name and URL with the separator placed after it in the
    // agreement text.
    val mPrivacyList: ArrayList<PrivacyBean> = ArrayList<PrivacyBean>()
    mPrivacyList.add(
        PrivacyBean(
            "示例应用用户协议",
            MyConstants.LINK_USER_PROTOCOL.toString(),
            "、"
        )
    )
    mPrivacyList.add(
        PrivacyBean(
            "示例应用隐私政策",
            MyConstants.LINK_PRIVATE_PROTOCOL.toString(),
            ","
        )
    )
    val mUiConfig = JVerifyUIConfig.Builder()
        .setAuthBGImgPath("main_bg")
        //导航栏
        .setNavColor(Color.WHITE) //导航栏颜色
        .setNavText(" ") //导航栏标题
        .setPrivacyNameAndUrlBeanList(mPrivacyList)
        .setNavTextColor(Color.WHITE) //导航栏标题颜色
        .setNavReturnImgPath("fh_tb_yjt") //返回按钮图标
        .setNavReturnBtnWidth(20)
        .setNavReturnBtnHeight(20)
        .setNavReturnBtnOffsetX(15)
        //logo
        .setLogoWidth(60)
        .setLogoHeight(60)
        .setLogoHidden(false)
        .setNumberColor(-0xcccccd)
        .setNumberTextBold(true)
        .setNumberSize(17) //号码字体大小
        .setLogBtnText("一键登录") //登录按钮文字
        .setLogBtnTextColor(Color.WHITE) //登录按钮文字颜色
        .setLogBtnImgPath("dl_yj_ant") // 登录按钮的背景图片路径
        .setAppPrivacyOne("示例应用用户协议", MyConstants.LINK_USER_PROTOCOL.toString())
        .setAppPrivacyTwo("示例应用隐私政策",MyConstants.LINK_PRIVATE_PROTOCOL.toString())
        .setAppPrivacyColor(-0x7d7d7e, -0x8a0b9)
        .setUncheckedImgPath("umcsdk_uncheck_image") //CheckBox未选中时的图片
        .setCheckedImgPath("umcsdk_check_image") //CheckBox选中时的图片
        .setSloganTextColor(-0x666667) //标语文本颜色
        .setLogoOffsetY(50)
        .setLogoImgPath("dl_yj_logot")
        .setNumFieldOffsetY(130)
        .setSloganOffsetY(10080)
        .setLogBtnOffsetY(260)
        .setNumberSize(18)
        .setPrivacyMarginL(20)
        .setPrivacyOffsetY(60)
        .enableHintToast(
            true,
            Toast.makeText(
                this,
                "请勾选协议及隐私政策",
                Toast.LENGTH_LONG
            )
        )
        .setPrivacyState(false) //协议check状态
        .setNavTransparent(true)
        .setPrivacyStatusBarDarkMode(false) //协议H5页面状态栏字体颜色
        .setStatusBarTransparent(true)
        .setStatusBarDarkMode(true)
        //自定义控件
        .addCustomView(
            mLoginWithOther,
            true
        ) { _, _ ->
            if (ActivityUtils.isActivityAlive(this)) {
                // The click handler opens the account-password login with FromQuickLogin = true
                // when this context is alive. Otherwise it falls back to finish2MainActivity.
                val intent = Intent(
                    this,
                    LoginByAccountPasswordActivity::class.java
                )
                intent.putExtra("FromQuickLogin", true)
                ActivityUtils.startActivity(intent)
            }else{
                finish2MainActivity()
            }
        }.addCustomView(
            phoneRegTxt,
            false
        ) { _, _ ->
            //拨打客服电话
            PhoneUtils.dial("400-000-0000")
        }
        .setPrivacyNavColor(Color.WHITE)
                .setPrivacyStatusBarDarkMode(true)
                //协议H5页面状态栏透明
                .setPrivacyStatusBarTransparent(true)
                //隐私条款页标题
                .setPrivacyNavTitleTextSize(18)
                .setPrivacyNavTitleTextColor(-0xcccccd)
                //隐私条款页返回按钮图标
                .setPrivacyNavReturnBtn(mBarBack)
                .build()

    // Registration is global in the SDK, so a later call replaces this page style.
    JVerificationInterface.setCustomUIWithConfig(mUiConfig)


}

/**
 * Opens the same screen as goLoginButNeedOpenQuickLogin, but adds the extra BOOL = false. A dead
 * or null context does nothing.
 */
fun goLoginButNoOpenQuickLogin(context: Context?) {
    if (ActivityUtils.isActivityAlive(context)) {
        val intent = Intent(context, LoginIIRegistActivity::class.java)
        intent.putExtra("BOOL", false)
        ActivityUtils.startActivity(intent)
    }
}

fun goLoginButNeedOpenQuickLogin(context: Context?) {
    if (ActivityUtils.isActivityAlive(context)) {
        ActivityUtils.startActivity(Intent(context, LoginIIRegistActivity::class.java))
    }
}

/**
 * Both conditions must hold: the SDK finished initializing, and the current network and SIM allow
 * verification for this activity.
 */
fun BaseActivity.isSupportQuickLogin() = JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this)


/**
 * Does nothing unless the context is alive, the SDK is initialized and verification is enabled. In
 * that case no listener is called, so callers need their own fallback.
 */
fun Any.quickLogin(context: Context?, listener: VerifyListener, authPageEventListener: AuthPageEventListener) { //网络环境不支持，或则手机安装的sim卡不支持一键
    if (ActivityUtils.isActivityAlive(context) && JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(context)) { //添加自定义授权View
        context?.setLoginUIStyle()
        // A prior successful pre-login, recorded in MyConstants.preLoginSuccess, lets the auth
        // page open directly.
        if (MyConstants.preLoginSuccess) { //loginAuth，调用一键登录接口，其中第二个参数为是否开启SDK的Toast功能。
            JVerificationInterface.loginAuth(context, false, listener, authPageEventListener)
        } else { // 先预登录，成功后再调用一键登录
            // Pre-login gets a timeout argument of 3000. Only result code 7000 proceeds to
            // loginAuth, and any other code ends silently without calling listener.
            JVerificationInterface.preLogin(context, 3000) { i, _, _ ->
                if (i == 7000) {
                    JVerificationInterface.loginAuth(context, false, listener, authPageEventListener)
                }
            }
        }
    }
}

/**
 * Ignores context and always starts the login screen through ActivityUtils.
 */
fun Any.goLogin(context: Context?) {

    ActivityUtils.startActivity(LoginIIRegistActivity::class.java)

}

/**
 * Local user info is cleared only after the chat-client logout succeeds, and success runs only
 * then. On error, the local state stays and a toast is shown.
 */
fun BaseActivity.exitHXAndClearUserInfo(success: (() -> Unit)? = null) {
    showLoading2()
    EMClient.getInstance().logout(true, object : EMCallBack {
        override fun onSuccess() {
            hideLoading2()
            clearUserInfo()
            success?.invoke()
        }

        override fun onError(code: Int, message: String) {
            hideLoading2()
            showShortMsg("操作失败，请重新操作")
        }
    })
}

/**
 * Sets REFRESHONLINESTATUS and detaches the shared message listener before logging out. On success
 * it clears user info, finishes activities down to MainActivity (kept, no animation) and opens
 * login on top.
 */
fun Any.exitMyApp(activity: BaseActivity? = null,success: (() -> Unit)? = null) {

    try {
        activity?.showLoading2()
        MyConstants.REFRESHONLINESTATUS = true

        // Removing the listener first stops incoming messages from being dispatched while logout
        // is in flight.
        EMClient.getInstance()?.chatManager()?.removeMessageListener(ImMsgListener.getInstance())
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                activity?.hideLoading2()
                clearUserInfo()
                ActivityUtils.finishToActivity(MainActivity::class.java, false, false)
                goLogin(ActivityUtils.getTopActivity())
            }

            override fun onError(code: Int, message: String) {
                // On failure the listener is re-attached, so the still-logged-in session keeps
                // receiving messages.
                EMClient.getInstance()?.chatManager()?.addMessageListener(ImMsgListener.getInstance())
                activity?.hideLoading2()
                showShortMsg("操作失败，请重新操作")
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
    } catch (e: Exception) {
        activity?.hideLoading2()
        showShortMsg("操作失败，请重新操作")
    }

}

/**
 * Same logout as exitMyApp, but leaves the message listener and REFRESHONLINESTATUS alone and does
 * not open the login screen.
 */
fun Any.exitMyAppPure(activity: BaseActivity? = null,success: (() -> Unit)? = null) {
    try {
        activity?.showLoading2()
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                activity?.hideLoading2()
                clearUserInfo()
                ActivityUtils.finishToActivity(MainActivity::class.java, false, false)

            }

            override fun onError(code: Int, message: String) {
                activity?.hideLoading2()
                showShortMsg("操作失败，请重新操作")
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
    } catch (e: Exception) {
        activity?.hideLoading2()
        showShortMsg("操作失败，请重新操作")
    }

}

/**
 *需要把--colorString先转化为字符串
 */
fun Any.checkStringColorReturnInt(color: String? = null,default:String="#FE5586"):Int{
    // Color.parseColor throws IllegalArgumentException for text that passes the shape check but
    // holds non-hex characters, such as "#GGGGGG".
    return Color.parseColor(checkStringColor(color,default))
}

/**
 * Checks only the shape: 7 or 9 characters starting with '#'. For example, "#FF0000" is returned
 * as is, while "FF0000", "#FFF" or null give the default.
 */
fun Any.checkStringColor(color: String? = null,default:String="#FE5586"):String{
    if (color == null)return default
    if (color.length == 7||color.length==9){
        if (color.subSequence(0,1) == "#"){
            return color
        }
    }
    return default
}

fun Any.initUM(context: Context?) {
    if (context==null)return
    // Only the context and device type are passed explicitly, and the other three arguments are
    // null. Page collection is then set to legacy auto mode.
    UMConfigure.init(
        context,
        null,
        null,
        UMConfigure.DEVICE_TYPE_PHONE,
        null
    )

    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
}

fun Any.uMEvent() {
    // The event reports G_UID, the local time when sent, a fixed payment method and the pending
    // MyConstants amount and service type. Those fields must be set before calling.
    val event_data = HashMap<String, Any?>().apply {
        put("user_id", G_UID)
        put(
            "event_time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        )
        put("payment_method", "余额")
        put("amount", MyConstants.PAY_AMOUNT)
        put("service_type", MyConstants.PAY_SERVICE_TYPE)
    }

    // The event is tied to whatever activity is on top at call time.
    MobclickAgent.onEventObject(
        ActivityUtils.getTopActivity(), // 通常在Activity或Fragment中使用
        "service_purchase", // 事件ID，自定义用于区分
        (event_data) // 事件参数，可选
    )
    // The pending payment fields are reset after sending, so a repeated call reports amount "0"
    // and an empty type.
    MyConstants.PAY_AMOUNT = "0"
    MyConstants.PAY_SERVICE_TYPE = ""

}

fun Any.getVerificationCodeNew(mCode: String?, phoneStr: String?) {
    // The country code picks which fixed ID is passed to SMSSDK. "86" gets the first, and every
    // other value, null included, gets the second.
    if (mCode == "86") {
        SMSSDK.getVerificationCode("1233439", mCode, phoneStr);
    } else {
        SMSSDK.getVerificationCode("7400324", mCode, phoneStr);
    }
}

fun Any.containsLetterOrChinese(text: String): Boolean {
    // 在Kotlin中，字符类可以直接使用[]来定义，\u4e00-\u9fa5代表中文字符的Unicode范围
    val regex = "[a-zA-Z\\u4e00-\\u9fa5]".toRegex()
    // Matches if any single ASCII letter or CJK character in that range appears anywhere, e.g.
    // "123a" gives true and "123" gives false.
    return regex.containsMatchIn(text)
}

fun Any.isNumeric(str: String): Boolean {
    // Only ASCII digits, at least one, with no sign or decimal point. For example, "" gives false
    // and "-1" gives false.
    return str.matches("^[0-9]+$".toRegex())
}



/**
 * Removes every non-digit and parses the rest, e.g. "a1b2" gives 12, while null, "" or "abc" give
 * 0. More than ten digits, such as "12345678901", overflow Int, so toInt throws
 * NumberFormatException.
 */
fun String?.extractDigit() = this?.replace("\\D+".toRegex(), "")?.ifEmpty { "0" }?.toInt() ?: 0//提取数字
fun Any.followAdminStatus() {
    // Subscribes only when logged in, for the single MyConstants.ADMIN account, with an expiry
    // argument of 86400. Results are only logged, so callers learn nothing of success or failure.
    if (isLogin()){
        //订阅管理员账号的在线状态
        EMClient.getInstance().presenceManager().subscribePresences(
                arrayListOf(MyConstants.ADMIN),
                (60 * 60 * 24).toLong()
                , object : EMValueCallBack<List<EMPresence?>?> {
                    override fun onSuccess(value: List<EMPresence?>?) {
                        LogUtils.e(
                                "PresenceUser1111",
                                "Presence user: " + GsonUtils.toJson(value) + " success"
                        )
                    }

                    override fun onError(error: Int, errorMsg: String) {
                        LogUtils.e("TAG", "Presence failed, error: $error errormsg: $errorMsg")
                    }
                })
    }
}

/** Creates the screen's Epoxy controller of the declared type with its no-argument constructor. */
inline fun <reified T : Any> Any.controllerInit(): T = T::class.java.getDeclaredConstructor().newInstance()
