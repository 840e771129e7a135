/*
 * Collects a verification code and a new password entered twice, checks them locally, and sends a
 * password reset for the stored phone number with area code 86. A resend button requests an SMS
 * code. A main-thread Handler drives a once-per-second countdown on that button, resumed from
 * SmsVerifyCooldown when the screen opens or when the button is tapped during a cooldown. Results
 * arrive through the view model's liveData: a successful reset shows a message and calls
 * exitMyApp, and a successful SMS send starts a full-length countdown.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.exitMyApp
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.util.SmsVerifyCooldown
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

class SetNewPasswordActivity : BaseVmActivity<LoginViewModel>() {
    var codeString: String = ""
    var newPasswordString: String = ""
    var repeatPasswordString: String = ""
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Seconds left on the resend button. It is -1 before any countdown and 0 once a countdown has
     * finished, so only positive values block a new request.
     */
    private var countDown = -1
    /**
     * Each tick first returns if the activity is no longer alive, then decrements. It either shows
     * the plain resend label and stops, or shows the remaining seconds and posts itself again.
     * Starting from 3, the button shows 3, then 2, then 1, and finally the plain label with no
     * further post.
     */
    private val countDownRunnable = object : Runnable {
        override fun run() {
            if (!ActivityUtils.isActivityAlive(this@SetNewPasswordActivity)) {
                return
            }
            countDown--
            if (countDown <= 0) {
                findViewById<TextView>(R.id.mGetCode).text = "重新发送"
            } else {
                findViewById<TextView>(R.id.mGetCode).text = "重新发送（$countDown）"
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun createVm(): LoginViewModel = LoginViewModel()



    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        sTitle("设置新密码")
        findViewById<MyEditText>(R.id.mEtBeforePsd).rFocus(true)
        findViewById<MyEditText>(R.id.mEtBeforePsd).textChange {
            codeString = it
        }
        findViewById<MyEditText>(R.id.new_password).textChange {
            newPasswordString = it
        }
        findViewById<MyEditText>(R.id.repeat_password).textChange {
            repeatPasswordString = it
        }
        findViewById<TextView>(R.id.mGetCode).singleClickListener {
            // Taps are ignored while a countdown runs. Otherwise a cooldown still recorded for
            // this number resumes the countdown instead of sending a new code.
            if (countDown > 0){
                return@singleClickListener
            }
            val remainingSeconds = SmsVerifyCooldown.remainingSeconds(G_USER_PHONE, "86")
            if (remainingSeconds > 0) {
                startSmsCountDown(remainingSeconds)
                return@singleClickListener
            }
            getVerifyCode()
        }
        findViewById<MyTextView>(R.id.enter).singleClickListener {
            // Checks run in this order and stop at the first failure, each with its own message:
            // code present, new password present, at least 6 characters, repeat present, then both
            // entries exactly equal.
            if (codeString.trim() == ""){
                showShortMsg("请输入验证码")
                return@singleClickListener
            }
            if (newPasswordString.trim() == ""){
                showShortMsg("新密码不可为空")
                return@singleClickListener
            }

            if (newPasswordString.length < 6){
                showShortMsg("请设置至不少于6位的新密码")
                return@singleClickListener
            }
            if (repeatPasswordString.trim() == ""){
                showShortMsg("请再次输入新密码")
                return@singleClickListener
            }

            if (newPasswordString != repeatPasswordString){
                showShortMsg("您输入的新密码不相同")
                return@singleClickListener
            }

            // The phone number comes from G_USER_PHONE and not from any input on this screen.
            val map = HashMap<String, String>()
            map["cellphone"] = G_USER_PHONE
            map["areacode"] = "86"
            map["vcode"] = codeString
            map["password"] = newPasswordString
            vm?.resetPassword(map)
        }

        // Restores a countdown already in progress for this number, so reopening the screen within
        // the cooldown shows the seconds left instead of an active button.
        val remainingSeconds = SmsVerifyCooldown.remainingSeconds(G_USER_PHONE, "86")
        if (remainingSeconds > 0) {
            startSmsCountDown(remainingSeconds)
        }
    }

    private fun startSmsCountDown(seconds: Int) {
        // Drops any pending tick first, so two queued runnables never decrement countDown together
        // and shorten the interval.
        mHandler.removeCallbacks(countDownRunnable)
        countDown = seconds
        findViewById<TextView>(R.id.mGetCode).text = "重新发送（$countDown）"
        mHandler.postDelayed(countDownRunnable, 1000)
    }


    private fun getVerifyCode(){
        // The loading state is cleared in the observer once smsGetSuccess arrives.
        showLoading2()
        // 记录一下
        SmsVerifyCooldown.markSent(G_USER_PHONE, "86")
        vm?.getVerifyCode(G_USER_PHONE, "86")
    }


    override fun initObserver() {
        super.initObserver()

        // Both fields are checked on every emission, so a single value can trigger both branches.
        vm?.liveData?.observe(this){
            if (it?.resetPasswordSuccess == true){
                showShortMsg("修改成功，请重新登录")
                exitMyApp()
            }

            it?.smsGetSuccess?.let {
                hideLoading2()
                // A false result only hides the loading, and no countdown starts.
                if (it){
                    showShortMsg("发送成功")
                    startSmsCountDown(SmsVerifyCooldown.durationSeconds("86"))
                }
            }
        }
    }

    override fun fetchData() {

    }

    override fun needUseSoftInput(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_set_newpassword

}
