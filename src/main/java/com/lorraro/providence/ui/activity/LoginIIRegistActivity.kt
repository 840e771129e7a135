/*
 * Phone-number login-or-register screen. It can start the operator one-tap login through
 * quickLogin, or let the user request an SMS code and submit phone, code, area code and device
 * model through LoginViewModel. Both paths end in liveData updates, and observers hand the
 * resulting bean to quickLoginOrRegist. The SMS resend cooldown lives in SmsVerifyCooldown, keyed
 * by phone and area code, so the get-code countdown is rebuilt whenever the phone text or mCode
 * changes. mCode also picks which support reminder setCallPhone shows, and the auth page's loading
 * dialog is reached by finding the resumed activity through reflection.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import cn.jiguang.verifysdk.CtLoginActivity
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.VerifyListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.AcceptLoginDialog
import com.lorraro.providence.dialog.LoadingViewDialog
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.fixNestedScrollInputFocus
import com.lorraro.providence.ext.deviceMode
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.quickLogin
import com.lorraro.providence.ext.quickLoginOrRegist
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.shouldSkipHideKeyboardForTouch
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.util.SmsVerifyCooldown
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import org.json.JSONObject

class LoginIIRegistActivity : BaseVmActivity<LoginViewModel>(){

    /**
     * Only one timer runs at a time: startCountdown cancels the previous one before replacing it,
     * and onDestroy cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Area code without the plus sign. It is replaced only through onActivityResult, keys every
     * SmsVerifyCooldown lookup and chooses the branch in setCallPhone.
     */
    private var mCode :String = "86"

    private var phoneStr: String = ""
    /**
     * Read from the "BOOL" extra and defaults to true. When false, the one-tap flow is never
     * started and the second observer ignores quick-login results.
     */
    private var openQuickLogin: Boolean = true
    /**
     * True while the phone field is non-empty, set by buttonStyleChange or by a cached phone; the
     * get-code button does nothing while it is false.
     */
    private var canLogin: Boolean = false
    /**
     * Created on the auth activity the first time it is shown and reused afterwards, so later
     * shows use the activity it was first built on.
     */
    private var authLoadingViewDialog2: LoadingViewDialog? = null //授权页的自定义LoadingView

    /**
     * Full cooldown for the current area code, recomputed whenever mCode changes and used as
     * startCountdown's default duration.
     */
    private var COUNTDOWN_TIME = SmsVerifyCooldown.durationMs("86")
    private val COUNTDOWN_INTERVAL = 1000L

    /**
     * The send is recorded in SmsVerifyCooldown before the view-model request, so a second tap or
     * a text change already sees the cooldown while the request is in flight.
     */
    private fun requestVerifyCode() {
        phoneStr = findViewById<MyEditText>(R.id.phone).text.toString()
        SmsVerifyCooldown.markSent(phoneStr, mCode)
        COUNTDOWN_TIME = SmsVerifyCooldown.durationMs(mCode)
        startCountdown(COUNTDOWN_TIME)
        vm?.getVerifyCode(phoneStr, mCode)
    }

    /** 当前号码仍在验证码冷却期内时，恢复倒计时 */
    private fun restoreSmsCooldownIfNeeded() {
        // An empty phone has nothing to look up, so the button stays as the caller left it;
        // callers reset it first, so a number with no remaining time ends up enabled.
        val phone = findViewById<MyEditText>(R.id.phone).text?.toString().orEmpty()
        if (phone.isEmpty()) return
        // For example, 42000 ms remaining restarts the countdown, which then shows "42s后重发".
        val remaining = SmsVerifyCooldown.remainingMs(phone, mCode)
        if (remaining > 0L) {
            startCountdown(remaining)
        }
    }

    override fun needUseSoftInput(): Boolean = true

    override fun createVm(): LoginViewModel {
        return LoginViewModel()
    }

    override fun initObserver() {
        // Handles the SMS-code login result: the page loading from the enter button is hidden,
        // user info is stored, then routing is left to quickLoginOrRegist.
        vm?.liveData?.observe(this) {
            it?.loginByAccountPasswordBean?.let { loginByAccountPasswordBean ->
                hideLoading2()
                setUserInfo(loginByAccountPasswordBean)
                quickLoginOrRegist(loginByAccountPasswordBean)
            }
        }
    }

    override fun initViews() = Unit

    override fun getLayoutId(): Int {
        return R.layout.activity_login_ii_regist
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        openQuickLogin = intent?.getBooleanExtra("BOOL", true) ?: true
        if (openQuickLogin) {
            MyConstants.meanwhileCloseLoginPage = true
            currentPageQuickLogin()
        }
        // A second observer on the same liveData reacts only to the one-tap bean, and only while
        // openQuickLogin is set; it closes the auth-page loading rather than the page loading.
        vm?.liveData?.observe(this) { loginViewModel ->
            if (openQuickLogin && loginViewModel?.loginByQuickBean != null) {
                hideAuthLoading() //关闭Loading对话框
                quickLoginOrRegist(loginViewModel.loginByQuickBean!!)
            }

            if (loginViewModel?.smsGetSuccess != null) {

            }
        }

        findViewById<MyImageView>(R.id.deleteInput).expandClickArea()
        findViewById<MyTextView>(R.id.normalLogin).expandClickArea()
        // A cached phone fills the field and allows code requests. The textChange listener is
        // attached later, so its cooldown is restored by the call at the end of onCreateV.
        val cacheP = G_USER_PHONE
        if (cacheP.isNotEmpty()) {
            canLogin = true
            findViewById<MyEditText>(R.id.phone).setText(cacheP)
            findViewById<MyEditText>(R.id.phone).setSelection(cacheP.length)
        }

        findViewById<TextView>(R.id.useAgreement).singleClickListener {
            startWebViewActivity(
                this,
                MyConstants.LINK_USER_PROTOCOL
            )
        }

        findViewById<TextView>(R.id.privacyAgreement).singleClickListener {
            startWebViewActivity(
                this,
                MyConstants.LINK_PRIVATE_PROTOCOL
            )
        }

        // Checks run in order: a non-empty phone, a live activity, then the cooldown, which only
        // restarts the countdown instead of resending. Last comes the agreement box; if it is
        // unchecked, confirming the dialog ticks it and sends.
        findViewById<TextView>(R.id.getVerifyCode).singleClickListener {
            if (!canLogin) return@singleClickListener
            if (!ActivityUtils.isActivityAlive(this)) {
                return@singleClickListener
            }
            phoneStr =
                findViewById<MyEditText>(R.id.phone).text.toString()
            val remaining = SmsVerifyCooldown.remainingMs(phoneStr, mCode)
            if (remaining > 0L) {
                startCountdown(remaining)
                return@singleClickListener
            }

            if (!findViewById<CheckBox>(R.id.checkBox).isChecked) {
                val dialog = AcceptLoginDialog.getInstance(this)!!
                dialog.show()
                dialog.onClick {
                    findViewById<CheckBox>(R.id.checkBox).isChecked = true
                    requestVerifyCode()
                }
            } else {
                requestVerifyCode()
            }

        }

        findViewById<MyTextView>(R.id.enter).singleClickListener {
            val phoneStr = findViewById<MyEditText>(R.id.phone).text.toString()
            // isGlobalPhoneNumber checks only the number's characters. The code must be exactly 4
            // characters, so "12345" or an empty field is rejected with a toast.
            if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneStr)) {
                ToastUtils.showShort("请输入正确的手机号")
                return@singleClickListener
            }
            if (findViewById<MyEditText>(R.id.editVerifyCode).text?.length != 4) {
                ToastUtils.showShort("请输入正确验证码")
                return@singleClickListener
            }

            // The global channel is filled from meta-data only while it still holds "default"; the
            // request's channel param is read from meta-data either way.
            if (TextUtils.equals(G_CHANNEL, "default")) {
                G_CHANNEL = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
            }

            val params = HashMap<String, String>()
            params["cellphone"] = phoneStr.toString()
            params["channel"] = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
            params["vcode"] = findViewById<MyEditText>(R.id.editVerifyCode).text.toString()
            params["areacode"] = mCode
            params["deviceModel"] = deviceMode

            // This loading stays up until initObserver receives the login bean.
            showLoading2()
            vm?.autoLoginIIRegister(params)
        }

        findViewById<View>(R.id.deleteInputLayout).setOnClickListener {
            findViewById<MyEditText>(R.id.phone).setText("")
        }

        findViewById<MyTextView>(R.id.normalLogin).setOnClickListener {
            ActivityUtils.startActivity(Intent(this, LoginByAccountPasswordActivity::class.java))
        }

        findViewById<View>(R.id.p86Layout).singleClickListener{
            // The result arrives in onActivityResult, which expects this same request code 110.
            ActivityUtils.startActivityForResult(this,SelectAreaCodeActivity::class.java,110)
        }

        // Any edit cancels the running timer and resets the button, then restores the cooldown for
        // the number now typed, so each number shows only its own remaining time.
        findViewById<MyEditText>(R.id.phone).textChange {
            buttonStyleChange()
            countDownTimer?.cancel()
            resetVerifyCodeButton()
            restoreSmsCooldownIfNeeded()
        }

        setupKeyboardScroll()
        setCallPhone()
        // Recomputed after setup so the default duration matches mCode before the initial cooldown
        // restore.
        COUNTDOWN_TIME = SmsVerifyCooldown.durationMs(mCode)
        restoreSmsCooldownIfNeeded()
    }

    private fun setupKeyboardScroll() {
        // Focusing either field scrolls normalLogin into view after 150 ms. When the keyboard
        // opens over a focused field, the scroll is retried at 0, 150 and 300 ms so a later layout
        // pass still lands. Registration failures are swallowed, and onDestroy unregisters the
        // listener.
        findViewById<MyEditText>(R.id.phone).fixNestedScrollInputFocus()
        findViewById<MyEditText>(R.id.editVerifyCode).fixNestedScrollInputFocus()
        val scrollToLogin = { scrollLoginButtonIntoView(150L) }
        findViewById<MyEditText>(R.id.phone).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scrollToLogin()
        }
        findViewById<MyEditText>(R.id.editVerifyCode).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scrollToLogin()
        }
        try {
            KeyboardUtils.registerSoftInputChangedListener(window) { height ->
                if (height > 0 && (findViewById<MyEditText>(R.id.phone).hasFocus() ||
                        findViewById<MyEditText>(R.id.editVerifyCode).hasFocus())
                ) {
                    scrollLoginButtonIntoView(0L)
                    scrollLoginButtonIntoView(150L)
                    scrollLoginButtonIntoView(300L)
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun scrollLoginButtonIntoView(delayMs: Long) {
        // Views are looked up again inside the runnable. Example: height 600, content 1000 gives
        // maxScroll 400; normalLogin bottom 900 plus a 48 px margin gives 948, beyond 0+600, so
        // the target is 948-600=348, clamped to 0..400. If the bottom is already visible, or the
        // view is not laid out yet, nothing scrolls.
        findViewById<NestedScrollView>(R.id.loginScrollView).postDelayed({
            val scrollView = findViewById<NestedScrollView>(R.id.loginScrollView)
            val scrollH = scrollView.height
            if (scrollH <= 0) return@postDelayed
            val content = scrollView.getChildAt(0) ?: return@postDelayed
            val maxScroll = (content.height - scrollH).coerceAtLeast(0)
            val margin = 16.dp
            val loginBottom = findViewById<MyTextView>(R.id.normalLogin).bottom + margin
            if (loginBottom <= scrollView.scrollY + scrollH) return@postDelayed
            val target = (loginBottom - scrollH).coerceIn(0, maxScroll)
            scrollView.smoothScrollTo(0, target)
        }, delayMs)
    }

    private fun setCallPhone() {
        // The reminder is "label:value" split on the first colon only, so "A:B:C" gives "A" and
        // "B:C" and a URL keeps its own colons. For mCode "86", the contact layout is hidden and
        // the value becomes a dial link with em dashes removed. Otherwise, the layout shows the
        // label and opens the value via openWeb. mCode is read when the async callback runs.
        getSystemInfoData {
            if (mCode == "86") {
                findViewById<ConstraintLayout>(R.id.layout_whatsapp).gone()
                val reminderStr = it.LoginReminder
                if (reminderStr == null) return@getSystemInfoData
                val reminderList = reminderStr.split(":", limit = 2)
                if (reminderList.size > 1) {
                    setupClickableText(reminderStr, reminderList) {
                        val phoneNumber = reminderList[1].replace("—", "").trim()
                        if (phoneNumber.isNotEmpty()) {
                            try {
                                val intent = Intent(Intent.ACTION_DIAL)
                                intent.data = Uri.parse("tel:$phoneNumber")
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showShortMsg("无法拨打该号码")
                            }
                        } else {
                            showShortMsg("电话号码无效")
                        }
                    }
                }
            } else {
                val reminderStr = it.LoginAbroadReminder ?: return@getSystemInfoData
                findViewById<ConstraintLayout>(R.id.layout_whatsapp).visible()
                val reminderList = reminderStr.split(":", limit = 2)
                if (reminderList.size > 1) {
                    findViewById<MyTextView>(R.id.link_service).setText(reminderList[0])
                    findViewById<ConstraintLayout>(R.id.layout_whatsapp)
                        .singleClickListener{
                            openWeb(reminderList[1])
                        }
                }
            }
        }
    }

    fun openWeb(url :String) {
        // An empty URL only toasts; a URL no app can open is caught and toasted instead of
        // crashing.
        if (url.isNotEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                showShortMsg("无法打开链接")
            }
        } else {
            showShortMsg("链接地址无效")
        }
    }

    private fun setupClickableText(reminderStr: String, reminderList: List<String>, onClickAction: () -> Unit) {
        // reminderList[0].length is the index of the first colon. For "Tel:123", underline and
        // click cover 3..7 including the colon, while the colour span covers 4..7; the click
        // span's draw state also colours from the colon on. Callers pass only strings that contain
        // a colon.
        val spannableString = SpannableString(reminderStr)

// 设置蓝色字体
        val blueColorSpan = ForegroundColorSpan(Color.parseColor("#6388FF"))
        spannableString.setSpan(blueColorSpan,
            reminderList[0].length+1, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

// 设置下划线
        val underlineSpan = UnderlineSpan()
        spannableString.setSpan(underlineSpan,
            reminderList[0].length, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

// 自定义 ClickableSpan
        object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#6388FF")
                ds.isUnderlineText = true // 显示下划线
                ds.isAntiAlias = true
            }

            override fun onClick(widget: View) {
                onClickAction()
            }
        }.let {
            spannableString.setSpan(it,
                reminderList[0].length, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        findViewById<MyTextView>(R.id.link_service).text = spannableString
        // Without LinkMovementMethod, the TextView never delivers taps to the ClickableSpan.
        findViewById<MyTextView>(R.id.link_service).movementMethod = LinkMovementMethod.getInstance() // 使点击有效
    }

    /** @param durationMs 不大于 0 时直接重置按钮 */
    private fun startCountdown(durationMs: Long = COUNTDOWN_TIME) {
        // Negative durations are clamped to 0, so any non-positive value just re-enables the
        // button instead of starting a timer.
        val safeMs = durationMs.coerceAtLeast(0L)
        if (safeMs <= 0L) {
            resetVerifyCodeButton()
            return
        }
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.getVerifyCode).isEnabled = false
        findViewById<TextView>(R.id.getVerifyCode).setTextColor(Color.parseColor("#FFA6A3C7"))
        countDownTimer = object : CountDownTimer(safeMs, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 1500 ms shows 2s and 1 ms shows 1s; the floor of 1 keeps "0s" from
                // appearing before onFinish resets the text.
                val secondsLeft = ((millisUntilFinished + 999) / 1000).toInt().coerceAtLeast(1)
                findViewById<TextView>(R.id.getVerifyCode).text = "${secondsLeft}s后重发"
            }
            override fun onFinish() {
                resetVerifyCodeButton()
            }
        }.start()
    }

    /**
     * 重置验证码按钮到可点击状态
     */
    fun resetVerifyCodeButton() {
        // Also called before every cooldown restore, so the button starts from this enabled state.
        findViewById<TextView>(R.id.getVerifyCode).isEnabled = true
        findViewById<TextView>(R.id.getVerifyCode).setTextColor(getColor(R.color.color_FE5586))
        findViewById<TextView>(R.id.getVerifyCode).text = "获取验证码"
    }

    /**
     * 在页面销毁时取消倒计时器并注销软键盘监听
     */
    override fun onDestroy() {
        // Cancelling first stops onTick from touching views of a destroyed activity.
        countDownTimer?.cancel()
        try {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    /**
     * 通过运营商判断自动完成登录的方法
     */
    private fun currentPageQuickLogin() {
        // Results are ignored once this activity is gone. Code 6000 with a non-empty content sends
        // content as the token to vm.quickLogin and clears meanwhileCloseLoginPage. An empty
        // content, or any other code, sets the flag, hides the auth loading, and only the
        // empty-content case toasts.
        quickLogin(this, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?, json: JSONObject?) {
                LogUtils.e("1111111111111111111111111111_2", if (code == 6000) "$code" else "$code    $content")
                if (ActivityUtils.isActivityAlive(this@LoginIIRegistActivity)) {
                    if (code == 6000) {
                        MyConstants.preLoginSuccess = false

                        if (!TextUtils.isEmpty(content)) {
                            this@LoginIIRegistActivity.showLoading2()
                            val params = HashMap<String, String>()
                            params["token"] = content ?: ""

                            if (TextUtils.equals(G_CHANNEL, "default")) {
                                G_CHANNEL = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
                            }
                            params["channel"] = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
                            vm?.quickLogin(params)

                            MyConstants.meanwhileCloseLoginPage = false
                        } else { //token为空
                            MyConstants.meanwhileCloseLoginPage = true
                            hideAuthLoading() //关闭Loading对话框
                            showShortMsg(content.toString())
                        }
                    } else { //登录失败
                        MyConstants.meanwhileCloseLoginPage = true
                        hideAuthLoading() //关闭Loading对话框
                    }
                }
            }

        }, object : AuthPageEventListener {
            override fun onEvent(cmd: Int, msg: String?) {
                LogUtils.e("1111111111111111111111111111_1", "$cmd    $msg")
                // Only events 7 and 8 change anything; every other event is only logged.
                when (cmd) {
                    7 -> {
                        showShortMsg("请先同意一键登录相关条款")
                    }
                    8 -> {
                        showAuthLoading()//展示Loading对话框
                    }
                }
            }

        })
    }

    private fun buttonStyleChange() {
        // A null text leaves canLogin unchanged; the get-code click handler depends on this flag.
        if (findViewById<MyEditText>(R.id.phone).text == null) return
        canLogin = findViewById<MyEditText>(R.id.phone).text.toString().isNotEmpty()
    }

    override fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Touches that the extension flags inside the scroll view keep the keyboard open; all
        // others use the base rule.
        val loginScrollView = findViewById<NestedScrollView>(R.id.loginScrollView)
        if (event.shouldSkipHideKeyboardForTouch(loginScrollView)) {
            return false
        }
        return super.isShouldHideKeyboard(v, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 110 with result 111 and an AREA_CODE different from mCode. A new
        // code reloads the reminder, updates the label and swaps the countdown to that code's
        // cooldown state.
        if (requestCode == 110 && resultCode == 111 && data != null) {
            val newCode = data.getStringExtra("AREA_CODE")
            if (newCode != null && mCode != newCode) {
                mCode = newCode
                COUNTDOWN_TIME = SmsVerifyCooldown.durationMs(mCode)
                setCallPhone()
                findViewById<MyTextView>(R.id.p86).text = "+$mCode"
                countDownTimer?.cancel()
                resetVerifyCodeButton()
                restoreSmsCooldownIfNeeded()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Enter is enabled only while resumed, so taps during pause or transition are dropped.
        findViewById<MyTextView>(R.id.enter).isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        findViewById<MyTextView>(R.id.enter).isEnabled = false
    }

    /**
     * 获取授权页Activity对象
     */
    fun getAuthActivity(): Activity? {
        // Reads ActivityThread's private mActivities map and returns the activity of the first
        // record whose paused flag is false, or null. That may be any resumed activity, so
        // showAuthLoading checks the type. Only the listed reflection exceptions are caught here;
        // others reach showAuthLoading's catch.
        var authLoadingActivity: Activity? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
            val activityThread = activityThreadMethod.invoke(null) //静态方法不传参

            val mActivitiesField = activityThreadClass.getDeclaredField("mActivities")
            mActivitiesField.isAccessible = true
            val activities = mActivitiesField.get(activityThread) as Map<*, *>?
            if (activities != null) {
                for (activityRecord in activities.values) { //遍历所有已创建的Activity
                    val activityRecordClass: Class<*>? = activityRecord?.javaClass
                    val pausedField = activityRecordClass?.getDeclaredField("paused")
                    pausedField?.isAccessible = true
                    if (pausedField != null) {
                        if (!pausedField.getBoolean(activityRecord)) {
                            val activityField = activityRecordClass.getDeclaredField("activity")
                            activityField.isAccessible = true
                            authLoadingActivity = activityField.get(activityRecord) as Activity //获取到授权页面的Activity对象
                            break
                        }
                    }
                }

            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        return authLoadingActivity
    }

    /**
     * 在授权页面手动弹出自定义加载loading框
     */
    private fun showAuthLoading() {
        try {
            // The dialog is shown only when the resumed activity is the SDK's CtLoginActivity and
            // still alive; any failure is swallowed so the login flow continues.
            val authLoadingActivity = getAuthActivity()
            if (authLoadingActivity != null && authLoadingActivity is CtLoginActivity) {
                if (ActivityUtils.isActivityAlive(authLoadingActivity)) {
                    if (authLoadingViewDialog2 == null)
                        authLoadingViewDialog2 = LoadingViewDialog.getInstance(authLoadingActivity)
                    authLoadingViewDialog2?.showDialog()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 手动取消展示自定义加载loading框
     */
    private fun hideAuthLoading() {
        try {
            // Does nothing if the loading dialog was never created.
            authLoadingViewDialog2?.hideDialog()
        } catch (e: Exception) {

        }
    }

    override fun fetchData() = Unit
}
