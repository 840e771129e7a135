/*
 * Runs one screen in two modes: phone-and-password login, and setting a new password after "forgot
 * password". onCreateV reads the starting mode, wires the views and sets up keyboard scrolling.
 * The enter handler checks the phone, the password and the agreement box, then calls tologin. In
 * login mode tologin sends a request through the view model, and the observer in initObserver
 * stores the result, saves the bound account, logs into EM and opens MainActivity. The area code
 * mCode comes from SelectAreaCodeActivity and decides which help reminder setCallPhone shows.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.dbentity.BoundLoginAccountEntity
import com.lorraro.providence.dialog.AcceptLoginDialog
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.goLoginButNoOpenQuickLogin
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.G_USER_RANK
import com.lorraro.providence.ext.setUserInfo
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.deviceMode
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.pressedScale
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.fixNestedScrollInputFocus
import com.lorraro.providence.ext.priButtonBackground
import com.lorraro.providence.ext.grayButtonBackground
import com.lorraro.providence.ext.shouldSkipHideKeyboardForTouch
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_login_by_account_password.*

class LoginByAccountPasswordActivity : BaseVmActivity<LoginViewModel>() {

    // Starts from the intent extra, turns true from the forgetPassword link and back to false from
    // the toolbar back button; it picks both the page style and what tologin does.
    private var isForgetPassword = false

    override fun fetchData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_login_by_account_password

    override fun initViews() {

    }

    override fun createVm(): LoginViewModel = LoginViewModel()

    override fun needUseSoftInput(): Boolean = true

    // Area code sent with the login request and passed to VerifyCodeActivity; only
    // onActivityResult replaces it, and setCallPhone branches on whether it equals "86".
    private var mCode = "86"

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Read before changePageStyle so that the first layout already matches the mode the caller
        // asked for.
        isForgetPassword = intent.getBooleanExtra("FORGET_PASSWORD", false)
        changePageStyle()

        tvCall.singleClickListener() {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:4000000000")
            startActivity(intent)
        }
        setCallPhone()
        deleteInput.expandClickArea(getDp(40))
        smsLogin.expandClickArea()
        forgetPassword.expandClickArea()

        enter.pressedScale()
        phone.rFocus()
        // The stored phone is filled in only when it has exactly 11 characters; a 10-character
        // value leaves the field empty.
        val mobile = G_USER_PHONE
        if (mobile.isNotEmpty() && mobile.length == 11) {
            phone.setText(mobile)
            phone.setSelection(mobile.length)
        }
        deleteInputLayout.setOnClickListener {
            phone.setText("")
        }
        eyeHideLayout.setOnClickListener { eye.performClick() }
        // Flips showPassword and switches between plain and masked text, then puts the caret back
        // at the end of the password.
        eye.setOnClickListener {
            showPassword = !showPassword
            if (showPassword) {
                eye.setImageResource(R.mipmap.dl_mm_open)
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                eye.setImageResource(R.mipmap.dl_mm_off)
                password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            password.text?.run {
                password.setSelection(length)
            }
        }
        // When this screen was opened with FromQuickLogin, goLoginButNoOpenQuickLogin runs first;
        // this activity is finished in both cases.
        smsLogin.setOnClickListener {
            if (intent.getBooleanExtra("FromQuickLogin", false)) {
                goLoginButNoOpenQuickLogin(this)
            }
            ActivityUtils.finishActivity(this, true)
        }
        forgetPassword.setOnClickListener {
            isForgetPassword = true
            changePageStyle()
        }
        // 用户协议
        useAgreement.singleClickListener { startWebViewActivity(this, MyConstants.LINK_USER_PROTOCOL) }
        // 隐私协议
        privacyAgreement.singleClickListener { startWebViewActivity(this, MyConstants.LINK_PRIVATE_PROTOCOL) }
        // Checks run in order: phone format, then a non-empty password, then the agreement box. An
        // empty phone fails isGlobalPhoneNumber. The trimmed values are used only for these
        // checks, because tologin reads the fields again without trimming.
        enter.singleClickListener {
            val mobile = phone.text.toString().trim()
            val password = password.text.toString().trim()
            if (!PhoneNumberUtils.isGlobalPhoneNumber(mobile)) {
                ToastUtils.showShort("请输入手机号")
                return@singleClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码")
                return@singleClickListener
            }
            // With the box unticked, the dialog's confirm action ticks it and then calls tologin,
            // so this handler reaches tologin only with the box ticked.
            val checkBox = findViewById<CheckBox>(R.id.checkBox)
            if (!checkBox.isChecked) {
                val dialog = AcceptLoginDialog.getInstance(this)!!
                dialog.show()
                dialog.onClick {
                    checkBox.isChecked = true
                    tologin()
                }
                return@singleClickListener
            }
            tologin()
        }
        // Request code 110 must match the check in onActivityResult, or the chosen area code is
        // ignored.
        p86Layout.setOnClickListener {
            ActivityUtils.startActivityForResult(this, SelectAreaCodeActivity::class.java, 110)
        }
        setupKeyboardScroll()
    }

    /**
     * 手机号框、密码框获焦或弹出键盘后，主动滚回登录按钮区域，保证其可见。
     */
    private fun setupKeyboardScroll() {
        // Focus on either field schedules one scroll after 150 ms. The keyboard listener schedules
        // three scrolls because each one reads the viewport height only when it runs.
        phone.fixNestedScrollInputFocus()
        password.fixNestedScrollInputFocus()
        val scrollToLoginButton = { scrollLoginButtonIntoView(150) }
        phone.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scrollToLoginButton()
        }
        password.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scrollToLoginButton()
        }
        // A failure to register is swallowed, so the screen still works, just without scrolling on
        // keyboard changes. onDestroy unregisters the listener the same way.
        try {
            KeyboardUtils.registerSoftInputChangedListener(window) { height ->
                if (height > 0 && (phone.hasFocus() || password.hasFocus())) {
                    scrollLoginButtonIntoView(0)
                    scrollLoginButtonIntoView(150)
                    scrollLoginButtonIntoView(300)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 将登录按钮完整滚入 ScrollView 可视区，避免被键盘遮挡。
     */
    private fun scrollLoginButtonIntoView(delayMillis: Long) {
        // The position is computed inside the posted runnable, after layout. For example, with a
        // viewport of 800, content of 1400, a button bottom of 1000 and a margin that comes out as
        // 48: maxScroll is 600, targetBottom is 1048, and at scrollY 0 this scrolls to 248.
        loginScrollView.postDelayed({
            val scrollView = loginScrollView
            val viewport = scrollView.height
            // A height of zero means the view is not laid out yet, so this pass does nothing and a
            // later pass retries.
            if (viewport <= 0) return@postDelayed
            val content = scrollView.getChildAt(0) ?: return@postDelayed
            val maxScroll = (content.height - viewport).coerceAtLeast(0)
            val margin = getDp(16)
            // In forget-password mode smsLogin is gone, so the target becomes enter.
            val loginButton = if (smsLogin.visibility == View.VISIBLE) smsLogin else enter
            // bottom 为相对父布局的坐标，与 targetY 按同一坐标系比较
            val targetBottom = loginButton.bottom + margin
            // A button that is already fully visible causes no scroll, which avoids needless
            // jumps.
            if (targetBottom <= scrollView.scrollY + viewport) return@postDelayed
            val targetY = (targetBottom - viewport).coerceIn(0, maxScroll)
            scrollView.smoothScrollTo(0, targetY)
        }, delayMillis)
    }

    // Asks getSystemInfoData for the reminder texts. For area code 86, the part of LoginReminder
    // after the first colon becomes a tap-to-dial link. For any other code, the abroad layout
    // shows the part before the colon, and a tap opens the part after it. A limit of 2 keeps later
    // colons: "Help:a:b" splits into "Help" and "a:b". Without a colon, or with a null reminder,
    // link_service is left unchanged.
    private fun setCallPhone() {
        getSystemInfoData { bean ->
            if (mCode == "86") {
                layout_whatsapp.gone()
                val loginReminder = bean.LoginReminder
                if (loginReminder != null) {
                    val list = loginReminder.split(":", limit = 2)
                    if (list.size > 1) {
                        setupClickableText(loginReminder, list) {
                            // Dashes and surrounding spaces are removed before dialing; if nothing
                            // remains, a toast is shown instead.
                            val callPhone = list[1].replace("—", "").trim()
                            if (callPhone.isNotEmpty()) {
                                // 尝试拨打电话
                                try {
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    intent.data = Uri.parse("tel:$callPhone")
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
                }
            } else {
                val loginAbroadReminder = bean.LoginAbroadReminder
                if (loginAbroadReminder != null) {
                    layout_whatsapp.visible()
                    val list = loginAbroadReminder.split(":", limit = 2)
                    if (list.size > 1) {
                        link_service.text = list[0]
                        layout_whatsapp.singleClickListener {
                            openWeb(list[1])
                        }
                    }
                }
            }
        }
    }

    // An empty url only shows a toast. If no app can handle ACTION_VIEW, startActivity throws, and
    // the catch turns that into a toast.
    internal fun openWeb(url: String){
        if (url.isNotEmpty()) {
            // 尝试打开链接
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

    // reminderList[0] must be a prefix of reminderStr, as produced by the split, so its length is
    // the index of the colon. For "Call:123" the underline and click spans cover ":123" and the
    // color span covers "123". LinkMovementMethod is what delivers taps to the ClickableSpan.
    private fun setupClickableText(reminderStr: String, reminderList: List<String>, onClickAction: () -> Unit) {
        val spannableString = SpannableString(reminderStr)
        val highlightColor = Color.parseColor("#6388FF")
        val colorSpan = ForegroundColorSpan(highlightColor)
        spannableString.setSpan(colorSpan, reminderList[0].length + 1, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val underlineSpan = UnderlineSpan()
        spannableString.setSpan(underlineSpan, reminderList[0].length, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = highlightColor
                ds.isUnderlineText = true
                ds.isAntiAlias = true
            }
            override fun onClick(widget: View) {
                onClickAction()
            }
        }
        spannableString.setSpan(clickableSpan, reminderList[0].length, reminderStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        link_service.text = spannableString
        link_service.movementMethod = LinkMovementMethod.getInstance()
    }

    // In login mode the account entity is only prepared here; setLoginData saves it after a
    // successful response. In forget-password mode no request is sent here: the phone, area code
    // and new password go to VerifyCodeActivity with KEY_LOGINTYPE set to FORGET_PASSWORD.
    internal fun tologin() {
        val mobile = phone.text.toString()
        val password = password.text.toString()

        if (!isForgetPassword) {
            val map = HashMap<String, String>()
            map["cellphone"] = mobile
            map["password"] = password
            map["areacode"] = mCode
            map["deviceModel"] = deviceMode
            this.localBoundAccountBean = BoundLoginAccountEntity().apply {
                cellphone = mobile
                this.password = password
                areacode = mCode
            }
            vm?.loginByAccountPassword(map)
        } else {
            val intent = Intent(this, VerifyCodeActivity::class.java)
            intent.putExtra("PHONE", mobile)
            intent.putExtra("AREA_CODE", mCode)
            intent
                .putExtra("PASSWORD", password)
                .putExtra("KEY_LOGINTYPE", "FORGET_PASSWORD")
            ActivityUtils.startActivity(intent)
        }
    }

    // Paired with the registration in setupKeyboardScroll, and failures are swallowed the same
    // way.
    override fun onDestroy() {
        super.onDestroy()
        try {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        } catch (_: Exception) {
        }
    }

    // Starts false, which matches the masked state the password field begins in; the eye listener
    // toggles it.
    private var showPassword = false
    private var canLogin = false


    // Both branches set the same views, title, hint, button text and the three toggled layouts, so
    // switching modes either way leaves nothing behind from the previous mode.
    private fun changePageStyle() {
        if (isForgetPassword) {
            titleName.text = "设置新密码"
            smsLogin.gone()
            password.hint = "请输入6-20位数字与字母组合"
            enter?.text = "下一步"
            forgetPassword.gone()
            privacyLayout.gone()
        } else {
            titleName.text = "账号登录"
            password.hint = "请输入密码"
            enter?.text = "登录"
            privacyLayout.visible()
            smsLogin.visible()
            forgetPassword.visible()
        }
    }

    private fun buttonStyleChange() {
        val mobile = phone?.text?.toString()
        if (mobile.isNullOrEmpty() || password.text?.toString().isNullOrEmpty()) {
            canLogin = false
            enter.grayButtonBackground()
        } else {
            canLogin = true
            enter.priButtonBackground()
        }
    }

    // Holds the latest login response received by the observer.
    private var mLoginBean: LoginBean? = null
    // Built in tologin, then given the photo URL and saved in setLoginData; it stays null in
    // forget-password mode.
    private var localBoundAccountBean: BoundLoginAccountEntity? = null

    // Only emissions with a non-null loginByAccountPasswordBean act. setLoginData runs once here,
    // and loginEMAndHome calls it again in its callback.
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it?.let {
                it.loginByAccountPasswordBean?.let {
                    mLoginBean = it
                    setLoginData(it)
                    loginEMAndHome(it)
                }
            }
        })
    }

    private var loginUid: String? = null

    // Null fields fall back to empty strings in the global user values. The photo URL is copied
    // onto the pending account before save(), so the saved row includes it.
    fun setLoginData(loginBean: LoginBean) {
        G_USER_PHONE = loginBean?.CellPhone ?: ""
        G_USER_RANK = loginBean?.UserRank ?: ""
        setUserInfo(loginBean)
        localBoundAccountBean?.photourl = loginBean?.PhotoURL ?: ""
        localBoundAccountBean?.run {
            save()
        }
        loginUid = loginBean.UID
    }

    // The loginEM callback wraps its UI work in runOnUiThread, so the toast and the navigation
    // happen on the main thread whatever thread calls back. MainActivity is started without
    // finishing this activity.
    fun loginEMAndHome(loginBean: LoginBean) {
        loginEM(loginBean.UID) {
            runOnUiThread {
                hideLoading2()
                setLoginData(loginBean)
                showShortMsg("登录成功")
                ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    fun sdkFaceVerify(certifyId: String) {
    }

    // A touch matched by shouldSkipHideKeyboardForTouch on the scroll view keeps the keyboard
    // open; every other touch is left to the base class.
    override fun isShouldHideKeyboard(v: View?, ev: MotionEvent): Boolean {
        val scrollView = findViewById<NestedScrollView>(R.id.loginScrollView)
        if (ev.shouldSkipHideKeyboardForTouch(scrollView)) return false
        return super.isShouldHideKeyboard(v, ev)
    }

    fun checkAndFaceVerify() {

    }

    fun describeFaceVerify(certifyId: String) {

    }

    // In forget-password mode, back returns to login mode instead of closing the screen.
    override fun initToolbar() {
        commonBack?.setOnClickListener {
            if (isForgetPassword) {
                isForgetPassword = false
                changePageStyle()
            } else {
                ActivityUtils.finishActivity(this, true)
            }
        }
    }

    // System back goes through the same toolbar logic; if commonBack is null, the press is
    // ignored.
    override fun onBackPressed() {
        commonBack?.performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires request code 110 and result code 111. A changed code updates the label and
        // reloads the reminder; picking the same code changes nothing.
        if (requestCode == 110 && resultCode == 111) {
            data?.let {
                val areaCode = it.getStringExtra("AREA_CODE")
                areaCode?.let {
                    if (mCode != it) {
                        mCode = it
                        p86.text = "+$mCode"
                        setCallPhone()
                    }
                }
            }
        }
    }
}
