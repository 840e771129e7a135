/*
 * Verifies the user's current phone number with an SMS code before changing it. It shows a masked
 * hint and lets the user request a code. An entry of exactly four characters is accepted only when
 * the MD5 of the phone plus the entry equals the hash stored from the verify-code response, and
 * then the second step opens. The activity is its own Runnable: startSmsCountDown posts it on the
 * main-thread handler, and run decrements countDown once a second until resending is allowed
 * again. A TextWatcher spreads the entered text over four digit cells while a blinking line view
 * slides under the next cell.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.utils.Md5Utils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.formatPhoneWithAsterisks
import com.lorraro.providence.ext.G_COUNTRY
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.resetMarginLeft
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.SmsVerifyCooldown
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

class UpdatePhoneStep1Activity: BaseVmActivity<MineViewModel>(), Runnable {
    /**
     * Assigned in initViews, so it must exist before startSmsCountDown, run or onDestroy use it.
     */
    lateinit var handler: Handler
    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    /**
     * A separate view model, used only to request the code and observe the response that carries
     * its hash.
     */
    private val loginViewModel:LoginViewModel by lazy{
        LoginViewModel()
    }
    /**
     * Replaced by the smscode of each response that has an smsGetBean; the enter button compares
     * against whatever value is current.
     */
    var phoneCodeMd5 = ""
    override fun initViews() {
        handler = Handler(Looper.getMainLooper())
        sTitle("输入验证码")
        val phone = G_USER_PHONE
        val tips = "请输入${formatPhoneWithAsterisks(phone)}收到的验证码"
        findViewById<MyTextView>(R.id.mobileEndCode).setText(tips)

        val enter = findViewById<MyTextView>(R.id.enter)
        enter.singleClickListener{
            val code = findViewById<MyEditText>(R.id.editVerifyCode).text
            // Any length other than four returns silently, with no message.
            if (code == null || code.length != 4){
                return@singleClickListener
            }
            // The hash input is the phone string followed by the entered text, e.g. phone
            // "13800000000" and code "1234" hash "138000000001234".
            val md5 = Md5Utils.getMD5(phone + findViewById<MyEditText>(R.id.editVerifyCode).text)
            if (md5!=phoneCodeMd5){
                ToastUtils.showShort("验证码错误")
                return@singleClickListener
            }
            val intent = Intent(this@UpdatePhoneStep1Activity, UpdatePhoneStep2Activity::class.java)
            // The plain entered code travels to step 2 under the "KEY" extra.
            intent.putExtra("KEY", findViewById<MyEditText>(R.id.editVerifyCode).text.toString())
            ActivityUtils.startActivity(intent)
            ActivityUtils.finishActivity(this@UpdatePhoneStep1Activity,false)
        }

        KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.editVerifyCode))

        findViewById<MyTextView>(R.id.sendCode).singleClickListener{
            // A positive countDown means a countdown is running. The initial -1 and the 0 left by
            // run both let a tap through.
            if(countDown>0){
                return@singleClickListener
            }
            // A cooldown still running for this number resumes instead of sending again
            val remainingSeconds = SmsVerifyCooldown.remainingSeconds(phone, G_COUNTRY)
            if (remainingSeconds > 0) {
                startSmsCountDown(remainingSeconds)
                return@singleClickListener
            }
            // The send is recorded for this phone and country before the request goes out, and the
            // countdown starts at the country's full duration.
            SmsVerifyCooldown.markSent(phone, G_COUNTRY)
            loginViewModel.getVerifyCode(phone,G_COUNTRY)
            startSmsCountDown(SmsVerifyCooldown.durationSeconds(G_COUNTRY))
        }

        loginViewModel.liveData.observe(this){
            it?.smsGetBean?.let { bean ->
                phoneCodeMd5 = bean.smscode.toString()
            }
        }

        // Opening the screen while a cooldown is still running resumes the countdown without a new
        // request.
        val remainingSeconds = SmsVerifyCooldown.remainingSeconds(phone, G_COUNTRY)
        if (remainingSeconds > 0) {
            startSmsCountDown(remainingSeconds)
        }
    }

    private fun startSmsCountDown(seconds: Int){
        // Dropping any pending tick first keeps a single chain; two chains would decrement twice
        // per second.
        handler.removeCallbacks(this)
        countDown = seconds
        findViewById<MyTextView>(R.id.sendCode).setTextColor(ContextCompat.getColor(this,R.color.aaa))
        findViewById<MyTextView>(R.id.sendCode).setText("重新发送（$countDown）")
        handler.postDelayed(this,1000)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        initCodeEvent()
    }

    /**
     * Centres the line under the first cell: a 40dp inset plus half of one cell (a quarter of the
     * width minus 80dp), less 1.5dp. On a 360dp screen that is 40 + 35 - 1.5 = 73.5dp.
     */
    private val eighth = getDp(40) + (getScreenWidth() - getDp(80))/8 - getDp(1.5)

    private fun initCodeEvent() {
        findViewById<View>(R.id.line).resetMarginLeft(eighth)
        openAlphaAnim()
        findViewById<MyEditText>(R.id.editVerifyCode).addTextChangedListener(object :
            TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // All four cells are cleared and then refilled, so deleting also empties cells;
            // characters past index 3 are ignored.
            override fun afterTextChanged(s: Editable?) {
                findViewById<MyTextView>(R.id.code0).setText("")
                findViewById<MyTextView>(R.id.code1).setText("")
                findViewById<MyTextView>(R.id.code2).setText("")
                findViewById<MyTextView>(R.id.code3).setText("")
                s?.let {
                    val toChar = s.toString().toCharArray()
                    toChar.forEachIndexed { index, c ->
                        when(index){
                            0 -> findViewById<MyTextView>(R.id.code0).setText(c.toString())
                            1 -> findViewById<MyTextView>(R.id.code1).setText(c.toString())
                            2 -> findViewById<MyTextView>(R.id.code2).setText(c.toString())
                            3 -> findViewById<MyTextView>(R.id.code3).setText(c.toString())
                            else -> {}
                        }
                    }

                    openAnim()
                }
            }
        })
    }

    private var countDown = -1

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(this)
    }

    /**
     * Restarts blinking only when it is not running, e.g. after four digits cancelled it and one
     * was deleted.
     */
    private fun resetAlphaAnim() {
        if(oa!=null && !oa!!.isStarted){
            oa!!.start()
        }
    }

    private fun openAnim() {
        if(!ActivityUtils.isActivityAlive(this)){
            return
        }
        findViewById<View>(R.id.line).visible()
        findViewById<MyEditText>(R.id.editVerifyCode).text?.let {
            val length = it.length
            val params = findViewById<View>(R.id.line).layoutParams as?
                    ViewGroup.MarginLayoutParams
            val start = params?.leftMargin ?: 0
            // One cell is a quarter of the inner width. With 70dp cells and two digits, the target
            // is 73.5 + 140 = 213.5dp.
            val third = (getScreenWidth() - getDp(80))/4
            var target = eighth + third*length
            resetAlphaAnim()
            // At four or more characters, the line aims at the screen width minus eighth, stops
            // blinking and is hidden, while the slide below still runs.
            if(length>3){
                target = getScreenWidth() - eighth
                cancelAlphaAnim()
                findViewById<View>(R.id.line).gone()
            }
            // Slides from the current left margin to the target over 300ms.
            val animator = ValueAnimator.ofInt(start,target)
            animator.addUpdateListener {
                val int = it.animatedValue as Int
                findViewById<View>(R.id.line).resetMarginLeft(int)
            }
            animator.duration = 300
            animator.start()
        }
    }

    private var oa:ObjectAnimator? = null
    private fun openAlphaAnim() {
        // Fades the line in from 0 to 1 every second, repeating forever. It is created once in
        // initCodeEvent and is cancelled or restarted as the entry length changes.
        oa = ObjectAnimator.ofFloat(findViewById<View>(R.id.line),
            "alpha",0.0f,1.0f)
        oa!!.repeatCount = ValueAnimator.INFINITE
        oa!!.duration = 1000
        oa!!.start()
    }
    private fun cancelAlphaAnim() {
        oa?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_phone_step1
    }

    override fun run() {
        // Skips a tick that arrives after the activity is gone; onDestroy also removes pending
        // ticks.
        if(!ActivityUtils.isActivityAlive(this)){
            return
        }
        countDown -= 1
        // Reaching zero restores the primary colour and the plain label and stops posting;
        // countDown stays 0, so the next tap may send again.
        if (countDown <= 0){
            findViewById<MyTextView>(R.id.sendCode).setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<MyTextView>(R.id.sendCode).setText("重新发送")
            return
        }
        findViewById<MyTextView>(R.id.sendCode).setText("重新发送（$countDown）")
        handler.postDelayed(this,1000)
    }

    override fun fetchData() {

    }
}
