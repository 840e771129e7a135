/*
 * Collects a four-character SMS verification code and submits it for one of three flows chosen by
 * the KEY_LOGINTYPE extra: NORMALL login, FORGET_PASSWORD reset or DES_ACCOUNT account deletion.
 * onCreateV reads the extras and starts a resend countdown. The activity is itself the Runnable
 * that a Handler posts once per second. SmsVerifyCooldown keys the remaining wait by phone and
 * area code, so reopening the screen resumes the wait instead of restarting it. Typed characters
 * are mirrored into four views with an animated cursor line, request outcomes come back through
 * vm.liveData, and SMSSDK callbacks are reported to the server through vm.appVerificationCode.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.smssdk.wrapper.TokenVerifyResult

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.blankj.utilcode.util.ClipboardUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_verify_code.*

/**
 * 验证码界面
 */
class VerifyCodeActivity: BaseVmActivity<LoginViewModel>(), Runnable {

    // Builds the LoginViewModel that the base class exposes as vm, which every request in this
    // activity goes through.
    override fun createVm(): LoginViewModel {
        return LoginViewModel()
    }

    // Restores the enter button after a request finishes, undoing the loadingStyle set by the
    // NORMALL and FORGET_PASSWORD branches.
    override fun networkComplete() {
        super.networkComplete()
        enter.loadingCompleteStyle()
    }

    // Overwritten in onCreateV from the KEY_LOGINTYPE extra. The click handler acts only on
    // "DES_ACCOUNT", "NORMALL" or "FORGET_PASSWORD", so any other value makes the enter button do
    // nothing.
    private var loginType = "NORMALL"
    // Both phone and code may be null when their extras are missing, and toString() on a null
    // String? yields the text "null" in the request maps. Here code holds the area code from
    // AREA_CODE, not the typed verification code.
    private var phone: String? = null
    private var code: String? = null

    override fun initViews() {
        ClickUtils.applyPressedViewScale(enter)
        enter.singleClickListener {
            // Accepts exactly four characters only; for example "123" or an empty field silently
            // does nothing.
            if (editVerifyCode.text.isNullOrEmpty() || editVerifyCode.text?.length != 4) {
                return@singleClickListener
            }
            when (loginType) {
                "DES_ACCOUNT" ->{//注销账号
                    // The deletion request sends the user id, typed code and area code. Success
                    // arrives as logoutAccountSuccess in initObserver.
                    val param_sms = HashMap<String, String>()
                    param_sms["act"] = "3"
                    param_sms["uid"] = G_UID
                    param_sms["vcode"] = editVerifyCode.text.toString()
                    param_sms["areacode"] = code.toString()
                    vm?.logoutAccount(param_sms)
                }
                "NORMALL" -> { //普通登录
                    // The NORMALL result is read back as loginByAccountPasswordBean in
                    // initObserver.
                    val requestBody = HashMap<String,String>()
                    requestBody["cellphone"] = phone.toString()
                    requestBody["channel"] = G_CHANNEL
                    requestBody["source "] = G_CHANNEL
                    requestBody["vcode"] = editVerifyCode.text.toString()
                    requestBody["areacode"] = code.toString()
                    requestBody["deviceModel"] = deviceMode
                    enter.loadingStyle()
                    vm?.autoLoginIIRegister(requestBody)
                }
                "FORGET_PASSWORD" -> { //修改密码
                    // The new password must be passed in the PASSWORD extra; without it a tap does
                    // nothing. This branch sends no area code.
                    val passWord = intent.getStringExtra("PASSWORD") ?: null
                    if (null != passWord) {
                        val requestBodyAlert = HashMap<String,String>()
                        requestBodyAlert["cellphone"] = phone.toString()
                        requestBodyAlert["password"] = passWord
                        requestBodyAlert["vcode"] = editVerifyCode.text.toString()
                        enter.loadingStyle()
                        vm?.resetPassword(requestBodyAlert)
                    }
                }
            }
        }

    }

    override fun initObserver() {
        super.initObserver()
       // One observer serves all three flows. Each block tests only its own field, so an update
       // carrying a single non-null field triggers only that branch.
       vm?.liveData?.observe(this, Observer {
           it?.also {
               // setUserInfo runs before quickLoginOrRegist, so the user data is stored before the
               // next step.
               it.loginByAccountPasswordBean?.also {
                   setUserInfo(it)
                   quickLoginOrRegist(it)
               }
           }

           it?.also {
               it.resetPasswordSuccess?.also {
                   if (it == true) {
                       // The callback passed to the message finishes every VerifyCodeActivity
                       // instance, not just this one.
                       showShortMsg("密码重置成功", this) {
                           ActivityUtils.finishActivity(VerifyCodeActivity::class.java)
                       }
                   }
               }
           }

           it?.also {
               it.logoutAccountSuccess?.also {
                   if (it == true) {
                       showShortMsg("注销账号成功！")
                       // After a successful deletion the app is exited.
                       exitMyApp(this)
                   }
               }
           }

       })

        // If the reminder contains the marker exactly once, it is rebuilt as spans. The text after
        // the marker and the following hint are clickable, because setClickSpan applies to the
        // segment just appended. For example, "A客服微信B" splits into ["A","B"], and tapping copies
        // "B". Two markers give three parts, so the text falls through to the plain assignment
        // below.
        getSystemInfoData {
            val reminder : String = it.LoginReminder?:""
            if (reminder.contains("客服微信")) {
                var split = reminder.split("客服微信")
                if (split.size == 2) {
                    SpanUtils.with(alert_msg).append(split[0]).append("客服微信").append(split[1]).setClickSpan(ContextCompat.getColor(this, R.color.colorPrimary), true){
                        ClipboardUtils.copyText(split[1])
                        ToastUtils.showLong("复制成功")
                    }
                        .append("(点击复制)").setClickSpan(Color.parseColor("#818182"), false){
                            ClipboardUtils.copyText(split[1])
                            ToastUtils.showLong("复制成功")
                        }
                        .create()
                    // Returning here keeps the plain-text assignment at the end from overwriting
                    // the spans.
                    return@getSystemInfoData
                }
            } else if (reminder.contains("400-000-0000")) {
                // Same split rule as above, but both taps open the dialer with the fixed tel: URI
                // rather than the split text.
                var split = reminder.split("400-000-0000")
                if (split.size == 2) {
                    SpanUtils.with(alert_msg).append(split[0]).append("400-000-0000").append(split[1]).setClickSpan(ContextCompat.getColor(this, R.color.colorPrimary), true){
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data: Uri = Uri.parse("tel:4000000000")
                        intent.setData(data)
                        startActivity(intent)
                    }
                        .append("(点击拨打)").setClickSpan(Color.parseColor("#6D87FF"), false){
                            val intent = Intent(Intent.ACTION_DIAL)
                            val data: Uri = Uri.parse("tel:4000000000")
                            intent.setData(data)
                            startActivity(intent)
                        }
                        .create()
                    return@getSystemInfoData
                }
            }
            alert_msg?.text = reminder
        }
    }

    // Removing pending callbacks first means repeated calls never leave two ticks running. Without
    // it the count would drop twice per second. A value of 0 or less shows the enabled
    // primary-coloured "重新发送". For example, 60 shows "重新发送（60）" greyed out, and run() takes over
    // after one second.
    private fun startSmsCountDown(seconds: Int) {
        handler.removeCallbacks(this)
        countDown = seconds.coerceAtLeast(0)
        if (countDown <= 0) {
            reSend.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            reSend.text = "重新发送"
            return
        }
        reSend.setTextColor(ContextCompat.getColor(this, R.color.aaa))
        reSend.text = "重新发送（$countDown）"
        handler.postDelayed(this, 1000)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("验证手机号")
        // Must be created before any startSmsCountDown call below, because the lateinit handler
        // would otherwise throw on first use.
        handler = Handler()
        loginType = intent.getStringExtra("KEY_LOGINTYPE") ?: "NORMALL"
        phone = intent.getStringExtra("PHONE")
        code = intent.getStringExtra("AREA_CODE")
        enter.grayButtonBackground()

        // The masked number is shown only for phones longer than four characters; otherwise the
        // line is hidden.
        if ((phone?.length ?: 0) > 4) {
            mobileEndCode.text = "已向您的手机" + "${formatPhoneWithAsterisks(phone)}" + "发送验证码"
        } else {
            mobileEndCode.inVisible()
        }

        //验证码输入
        initCodeEvent()

        //重发验证码
        val resendWindowRemaining = com.lorraro.providence.util.SmsVerifyCooldown.remainingSeconds(phone, code)
        // A cooldown still running for this phone and area pair is resumed without sending
        // anything. Otherwise FORGET_PASSWORD and DES_ACCOUNT request a code immediately, while
        // NORMALL only starts the countdown.
        if (resendWindowRemaining > 0) {
            startSmsCountDown(resendWindowRemaining)
        } else if (loginType == "FORGET_PASSWORD" || loginType == "DES_ACCOUNT") {
            if (loginType == "DES_ACCOUNT") {
                enter?.text = "确定注销"
            }
            // The send is recorded before the request, so the cooldown applies even if the request
            // fails.
            com.lorraro.providence.util.SmsVerifyCooldown.markSent(phone, code)
            vm?.getVerifyCode(phone ?: "", code ?: "")
            startSmsCountDown(com.lorraro.providence.util.SmsVerifyCooldown.durationSeconds(code))
        } else {
            startSmsCountDown(com.lorraro.providence.util.SmsVerifyCooldown.durationSeconds(code))
        }

        // Ignored while the local countdown runs. Afterwards the shared cooldown is checked again,
        // and if time remains the countdown resumes from it instead of sending.
        reSend.setOnClickListener {
            if (countDown > 0) {
                return@setOnClickListener
            }
            val remaining = com.lorraro.providence.util.SmsVerifyCooldown.remainingSeconds(phone, code)
            if (remaining > 0) {
                startSmsCountDown(remaining)
                return@setOnClickListener
            }
            com.lorraro.providence.util.SmsVerifyCooldown.markSent(phone, code)
            vm?.getVerifyCode(phone ?: "", code ?: "")
            startSmsCountDown(com.lorraro.providence.util.SmsVerifyCooldown.durationSeconds(code))
        }

        // Events 2 and 3 with result -1, and any event with result 0 or another value, are
        // reported to the server. Events 1, 8, 9 and 10 with -1 clear upload. Any other event with
        // -1 leaves status null, so nothing is sent.
        SMSSDK.registerEventHandler(object : EventHandler() {

            override fun afterEvent(event: Int, result: Int, data: Any) {
                var upload = true
                var status: String? = null
                when (result) {
                    -1 -> {
                        when (event) {
                            1 -> {
                                upload = false
                            }
                            2 -> {
                                LogUtils.e("SMS_SEND_KEY $phone", "获取短信验证码成功 event->" + event + " result->" + result + " \n data->" + GsonUtils.toJson(data))
                                status = "获取短信验证码成功"
                            }
                            3 -> {
                                LogUtils.e("SMS_SEND_KEY $phone", "提交短信、语音验证码成功 event->" + event + " result->" + result + " \n data->" + GsonUtils.toJson(data))
                                status = "提交短信、语音验证码成功"
                            }
                            8 -> {
                                LogUtils.e("SMS_SEND_KEY $phone", "获取语音验证码成功 event->" + event + " result->" + result + " \n data->" + GsonUtils.toJson(data))
                                upload = false
                            }
                            9 -> {
                                // The cast throws ClassCastException if the SDK passes anything
                                // other than a TokenVerifyResult for this event.
                                data as TokenVerifyResult
                                upload = false
                            }
                            10 -> {
                                upload = false
                            }
                        }
                    }
                    0 -> {
                        LogUtils.e("SMS_SEND_KEY $phone", "失败回调 event->" + event + " result->" + result + " \n data->" + GsonUtils.toJson(data))
                        status = "失败回调"
                    }
                    else -> {
                        LogUtils.e("SMS_SEND_KEY $phone", "其他失败回调 event->" + event + " result->" + result + " \n data->" + GsonUtils.toJson(data))
                        status = "其他失败回调"
                    }
                }
                // Reports only when upload is still true and a status was set. The raw SDK data is
                // serialised to JSON.
                if (upload && status != null) {
                    vm?.appVerificationCode(HashMap<String,String>().also {
                        it["cellphone"] = phone.toString()
                        it["status"] = status.toString()
                        it["event"] = event.toString()
                        it["result"] = result.toString()
                        it["data"] = GsonUtils.toJson(data)
                    })
                }
            }
        })
    }

    /**
     * 获取通道号
     */
    fun getChannel(): String {
        // Reads the UMENG_CHANNEL manifest meta-data. A missing package or a null value both yield
        // "".
        var channel: String? = ""
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            channel = appInfo.metaData.getString("UMENG_CHANNEL")

            LogUtils.eTag("channel","渠道名称:$channel")

        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.eTag("channel exception","NameNotFoundException:")
            channel = ""
        }

        return channel ?: ""
    }

    override fun fetchData() {

    }

    override fun needUseSoftInput() = true

    override fun getLayoutId() = R.layout.activity_verify_code
    lateinit var handler: Handler
    // -1 before any countdown starts. Any value above 0 means a tick is pending, and the resend
    // click relies on this to ignore taps.
    private var countDown = -1

    // Each tick decrements first, then either shows the new value and reposts, or at 0 restores
    // the enabled "重新发送" and stops posting. For example, 3 becomes 2, then 1, then the enabled
    // text. Ticks stop silently once the activity is no longer alive.
    override fun run() {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) return
        countDown--
        if (countDown <= 0) {
            reSend.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            reSend.text = "重新发送"
            return
        }
        reSend.text = "重新发送（$countDown）"
        handler.postDelayed(this, 1000)
    }

    /**
     * 验证码动画
     */
    private val eighth: Int = getDp(40) + (getScreenWidth() - getDp(80))/8 - getDp(1.5)

     // eighth is 40dp plus an eighth of the width left after 80dp of margins, minus 1.5dp. That
     // places the line at the middle of the first of four equal slots; for example, 1080px at
     // 3px/dp gives slots of 210px and eighth of about 225px. The blinking animation starts here
     // before any input.
     private fun initCodeEvent() {
        line.resetMarginLeft(eighth)

        openAlphaAnim()
        editVerifyCode.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                // All four views are cleared, then refilled from the current text. Characters past
                // index 3 are ignored. An empty text runs no loop iterations but still calls
                // openAnim, which moves the line back to the first slot.
                code0.text = ""
                code1.text = ""
                code2.text = ""
                code3.text = ""
                if(null != s){
                   for (itIndex in 0..(s.length-1)) {
                       when(itIndex){
                           0 ->{
                               code0.text = s[itIndex].toString()
                           }
                           1 ->{
                               code1.text = s[itIndex].toString()
                           }
                           2 ->{
                               code2.text = s[itIndex].toString()
                           }
                           3 ->{
                               code3.text = s[itIndex].toString()
                           }
                       }
                   }
                    openAnim()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Slides the line from its current left margin to the slot of the next character, eighth +
    // length × slot width. For example, with two characters it moves to 225 + 2 × 210 = 645px.
    // Four or more characters send it to screen width minus eighth, hide it, stop the blinking and
    // give the button its active background; fewer keep it grey.
    private fun openAnim() {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) return
        line.visible()

        editVerifyCode.text?.also { pass ->
            val passSize = pass.length

            val startPoint = line.layoutParams.run {
                if (this is ViewGroup.MarginLayoutParams) {
                    this.leftMargin
                } else {
                    0
                }
            }

            var endPoint = eighth + passSize * ((getScreenWidth() - getDp(80))/4)
            
            
            // Restarts the blinking after cancelAlphaAnim stopped it at four characters, for
            // example when a digit is deleted, because a cancelled animator reports isStarted as
            // false.
            resetAlphaAnim()
            if (passSize > 3) {
                endPoint = getScreenWidth() - eighth
                cancelAlphaAnim()
                line.gone()
                enter.setBackgroundResource(R.drawable.shape_login_btn_bg)
            } else {
                enter.grayButtonBackground()
            }

            // A 300ms animation that rewrites the left margin on every frame.
            ValueAnimator.ofInt(startPoint, endPoint.toInt()).apply {
                addUpdateListener { itAnimator ->
                    val animatorValue = itAnimator.animatedValue as Int
                    line.resetMarginLeft(animatorValue)
                }
                duration = 300
            }.start()
        }
    }

    // Fades the line from invisible to opaque once per second, repeating indefinitely, which makes
    // it blink.
    private var oa: ObjectAnimator? = null
    private fun openAlphaAnim() {
        oa = ObjectAnimator.ofFloat(line, "alpha", 0f, 1f)?.apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        oa?.duration = 1000
        oa?.start()
    }

    private fun cancelAlphaAnim() {
        oa?.cancel()
    }

    private fun resetAlphaAnim() {
        if (oa?.isStarted == false) {
            oa?.start()
        }
    }

    // Removes any pending tick, stops the blinking, and unregisters every SMSSDK event handler,
    // not only the one registered here. Any exception from the SDK is swallowed.
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(this)
        cancelAlphaAnim()
        oa = null
        try { SMSSDK.unregisterAllEventHandler() } catch (e: Exception) { }
    }
}
