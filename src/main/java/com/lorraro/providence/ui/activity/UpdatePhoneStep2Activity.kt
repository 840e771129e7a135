/*
 * Second step of changing the account phone number: the user enters a new phone and SMS code, can
 * pick an area code, and submits them with the stored old phone and a KEY passed in the intent.
 * The get-code button drives a one-second countdown in which the Handler reposts the activity
 * itself as its Runnable. countDown and the button's look are shared by run, startSmsCountDown,
 * the phone text watcher and the area-code result. A positive value from SmsVerifyCooldown for the
 * current phone and area code restarts the countdown, and on success the stored phone and country
 * are updated before the app exits.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.G_COUNTRY
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.exitMyApp
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.util.SmsVerifyCooldown
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_update_phone_step2.*

class UpdatePhoneStep2Activity : BaseVmActivity<LoginViewModel>(), Runnable {

    override fun createVm(): LoginViewModel = LoginViewModel()
    override fun getLayoutId() = R.layout.activity_update_phone_step2
    override fun needUseSoftInput() = true
    override fun fetchData() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 110 matches the startActivityForResult call in initViews; the result is
        // applied only with result code 111 and an AREA_CODE extra that differs from the current
        // code.
        if (requestCode == 110 && resultCode == 111 && data != null) {
            val tempMCode = data.getStringExtra("AREA_CODE")
            if (tempMCode != null && mCode != tempMCode) {
                mCode = tempMCode
                findViewById<TextView>(R.id.p86).text = "+${mCode}"

                // A new area code changes the cooldown key, so the pending tick is cancelled and
                // the button reset before any cooldown for the new pair is restored.
                handler.removeCallbacks(this)
                countDown = -1
                findViewById<MyTextView>(R.id.btn_get_code).setTextColor(ContextCompat.getColor(this@UpdatePhoneStep2Activity, R.color.colorPrimary))
                findViewById<MyTextView>(R.id.btn_get_code).setBackgroundResource(R.drawable.update2_ver_code_bg)
                findViewById<MyTextView>(R.id.btn_get_code).text = "获取验证码"
                restoreNewPhoneSmsCooldown()
            }
        }
    }

    override fun initViews() {
        sTitle("修改手机号")
        val userPhone = G_USER_PHONE
        // A missing KEY becomes an empty string and is sent as "oldvcode".
        val key = intent.getStringExtra("KEY") ?: ""
        deleteInput.singleClickListener {
            new_phone.setText("")
        }
        p86Layout.singleClickListener {
            ActivityUtils.startActivityForResult(this, SelectAreaCodeActivity::class.java, 110)
        }
        enter.singleClickListener {
            if (new_phone?.text?.trim().isNullOrEmpty()) {
                showShortMsg("请输入手机号")
                return@singleClickListener
            }
            if (new_code.text.isNullOrEmpty()) {
                showShortMsg("请输入验证码")
                return@singleClickListener
            }

            // Kept in a field so the observer can store it once the change succeeds.
            newPhone = new_phone?.text?.toString()?.trim().orEmpty()
            val smsCode = new_code?.text?.toString().orEmpty()
            val map = hashMapOf(
                    "act" to "2",
                    "cellphone" to newPhone,
                    "vcode" to smsCode,
                    "oldphone" to userPhone,
                    "oldvcode" to key,
                    "country" to mCode
            )
            vm?.userAccountOperation(map)
        }
        btn_get_code.singleClickListener {
            val phoneText = new_phone?.text?.toString()?.trim().orEmpty()
            when {
                TextUtils.isEmpty(phoneText) -> showShortMsg("请输入手机号")
                // A positive countDown means a countdown is running, so the tap does nothing.
                countDown > 0 -> Unit
                else -> {
                    // With seconds still left for this phone and area code, only the countdown is
                    // shown; otherwise the send is recorded first, then the code is requested and
                    // the countdown starts from the area code's duration.
                    val remaining = SmsVerifyCooldown.remainingSeconds(phoneText, mCode)
                    if (remaining > 0) {
                        startSmsCountDown(remaining)
                    } else {
                        SmsVerifyCooldown.markSent(phoneText, mCode)
                        // loginViewModel is a separate instance from vm, and its liveData is not
                        // observed here.
                        loginViewModel.getVerifyCode(phoneText, mCode)
                        startSmsCountDown(SmsVerifyCooldown.durationSeconds(mCode))
                    }
                }
            }
        }
        new_phone.rFocus(true)
        new_phone.textChange {
            // Returns early if onCreateV has not yet assigned handler.
            if (!::handler.isInitialized) return@textChange
            // Editing the number cancels the running countdown, because the cooldown belongs to
            // the old text, and then checks the new text.
            handler.removeCallbacks(this@UpdatePhoneStep2Activity)
            countDown = -1
            btn_get_code.setTextColor(ContextCompat.getColor(this@UpdatePhoneStep2Activity, R.color.colorPrimary))
            btn_get_code.setBackgroundResource(R.drawable.update2_ver_code_bg)
            btn_get_code.text = "获取验证码"
            restoreNewPhoneSmsCooldown()
        }

        KeyboardUtils.showSoftInput(new_phone)
    }

    // Does nothing for an empty phone or a non-positive remaining value, leaving the button as it
    // is.
    private fun restoreNewPhoneSmsCooldown() {
        if (!::handler.isInitialized) return
        val phone = new_phone?.text?.toString()?.trim().orEmpty()
        if (phone.isEmpty()) return
        val remaining = SmsVerifyCooldown.remainingSeconds(phone, mCode)
        if (remaining > 0) {
            startSmsCountDown(remaining)
        }
    }

    private fun startSmsCountDown(seconds: Int) {
        if (!::handler.isInitialized) return
        // Removing the pending tick first keeps a single chain of ticks; for example, seconds = 60
        // shows "(60)", and the first tick one second later shows 59.
        handler.removeCallbacks(this)
        countDown = seconds
        btn_get_code.setTextColor(ContextCompat.getColor(this, R.color.aaa))
        btn_get_code.setBackgroundResource(R.drawable.update2_ver_code_bg_gray)
        btn_get_code.text = "重新发送（${countDown}）"
        handler.postDelayed(this, 1000)
    }
    override fun onCreateV(savedInstanceState: Bundle?) {
        // A Handler built without arguments posts to the looper of the thread running onCreateV.
        handler = Handler()
        restoreNewPhoneSmsCooldown()
    }

    lateinit var handler: Handler
    private var newPhone: String = ""

    // -1 means no countdown is running.
    private var countDown = -1
    override fun run() {
        if(!ActivityUtils.isActivityAlive(this@UpdatePhoneStep2Activity))return
        // Decrements before checking: from 2, the first tick shows 1 and reposts, and the second
        // reaches 0, restores the button and stops posting.
        if (--countDown <= 0) {
            btn_get_code.setTextColor(ContextCompat.getColor(this@UpdatePhoneStep2Activity, R.color.colorPrimary))
            btn_get_code.setBackgroundResource(R.drawable.update2_ver_code_bg)
            btn_get_code.text = "重新发送"
            return
        } else {
            btn_get_code.text = "重新发送（${countDown}）"
        }
        handler.postDelayed(this, 1000)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this,{
            // Only a true flag counts; null or false is ignored.
            if (it.userAccountOperationSuccess == true) {
                showShortMsg("换绑成功，请重新登录")
                G_USER_PHONE = newPhone
                G_COUNTRY = mCode
                exitMyApp(this@UpdatePhoneStep2Activity)

            }
        })
    }


    private val loginViewModel: LoginViewModel by lazy { LoginViewModel() }

    // Area code without the plus sign; it is shown as "+86" and used as the country and cooldown
    // key.
    private var mCode = "86"
}
