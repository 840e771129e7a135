package com.lorraro.providence.ext

import android.content.Context
import android.content.Intent
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.db.db.save
import com.lorraro.providence.entity.LoginBean
import com.lorraro.providence.entity.LoginSuccessBean
import com.lorraro.providence.ui.activity.LoginByAccountPasswordActivity
import com.lorraro.providence.ui.activity.LoginIIRegistActivity
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.ui.activity.VerifyCodeActivity
import com.lorraro.providence.util.HXUser
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/** What to run once the log-in that needLoginIISuccessCallback opened has succeeded. */
private var pendingLoginSuccess: (() -> Unit)? = null

/**
 * Keeps the signed-in account from a log-in answer, tells the main page of a new log-in (the same answer
 * handed on again posts nothing) and runs the action waiting for the log-in.
 */
fun Any.setUserInfo(bean: LoginBean?) {
    bean ?: return
    val newLogIn = G_TOKEN != (bean.TokenInfo?.token ?: "")
    G_UID = bean.UID ?: ""
    G_TOKEN = bean.TokenInfo?.token ?: ""
    G_UTYPE = bean.Utype ?: ""
    G_NICKNAME = bean.NickName ?: ""
    G_AVATAR = bean.PhotoURL ?: ""
    G_USER_PHONE = bean.CellPhone ?: G_USER_PHONE
    G_USER_RANK = bean.UserRank ?: ""
    G_BALANCE = bean.Balance ?: "0"
    G_OPEN_ID = bean.openid ?: ""
    G_ANIMAL = bean.Animal ?: ""
    refreshExclusiveService(bean.Service)
    if (newLogIn) EventBus.getDefault().postSticky(LoginSuccessBean(bean))
    val action = pendingLoginSuccess
    pendingLoginSuccess = null
    action?.invoke()
}

/** Forgets the signed-in account; the phone number stays to fill in the next log-in. */
fun Any.clearUserInfo() {
    G_UID = ""
    G_TOKEN = ""
    G_UTYPE = ""
    G_NICKNAME = ""
    G_AVATAR = ""
    G_USER_RANK = ""
    G_BALANCE = "0"
    G_MY_CREDIT = "0"
    G_OPEN_ID = ""
    G_ANIMAL = ""
    G_SERVICE = MyConstants.DEFAULT_ADMIN
    MyConstants.ADMIN = MyConstants.DEFAULT_ADMIN
    pendingLoginSuccess = null
}

/** The customer-service IM account of this user; empty keeps the default one. */
fun Any.refreshExclusiveService(service: String?) {
    G_SERVICE = if (service.isNullOrEmpty()) MyConstants.DEFAULT_ADMIN else service
    MyConstants.ADMIN = G_SERVICE
}

/** Caches this user's own name and avatar for the chat screens. */
fun Any.setHxUserInfo(context: Context?, nickName: String, photoURL: String, uid: String) {
    G_NICKNAME = nickName
    G_AVATAR = photoURL
    if (uid.isEmpty()) return
    save(HXUser().apply {
        this.uid = uid.lowercase(Locale.getDefault())
        name = nickName
        avatar = photoURL
    })
}

/**
 * Signed in: runs success and returns false. Signed out: opens the log-in page, keeps success to
 * run after the log-in, and returns true.
 */
fun Any.needLoginIISuccessCallback(success: (() -> Unit)? = null): Boolean {
    if (isLogin()) {
        success?.invoke()
        return false
    }
    pendingLoginSuccess = success
    goLogin(ActivityUtils.getTopActivity())
    return true
}

/** True when signed out, without opening the log-in page. */
fun Any.needLoginIISuccessCallbackWithoutDefaultJump(): Boolean = !isLogin()

/**
 * Logs in to IM with the app uid. A session of another account is logged out first and the log-in
 * then runs again; a session of the same account counts as done.
 */
fun Any.loginEM(userName: String?, success: (() -> Unit)? = null) {
    if (userName.isNullOrEmpty()) return
    val name = userName.lowercase(Locale.getDefault())
    val client = EMClient.getInstance()
    if (client.isLoggedInBefore()) {
        if (client.getCurrentUser().equals(name, true)) {
            success?.invoke()
        } else {
            client.logout(false, object : EMCallBack {
                override fun onSuccess() {
                    loginEM(name, success)
                }

                override fun onError(code: Int, message: String) {
                    LogUtils.e("loginEM", "$code $message")
                }
            })
        }
        return
    }
    client.login(name, MyConstants.HX_DEFAULT_PASSWORD, object : EMCallBack {
        override fun onSuccess() {
            client.chatManager().loadAllConversations()
            success?.invoke()
        }

        override fun onError(code: Int, message: String) {
            LogUtils.e("loginEM", "$code $message")
            val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
            activity.runOnUiThread {
                activity.hideLoading2()
                activity.showShortMsg("登录失败")
            }
        }

        override fun onProgress(progress: Int, status: String) {
        }
    })
}

/** After a quick or code log-in: keeps the account, logs in to IM, then opens the main page. */
fun BaseActivity.quickLoginOrRegist(bean: LoginBean) {
    setUserInfo(bean)
    showLoading2()
    loginEM(bean.UID) {
        runOnUiThread {
            hideLoading2()
            showShortMsg("登录成功")
            ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            ActivityUtils.finishActivity(LoginIIRegistActivity::class.java)
            ActivityUtils.finishActivity(LoginByAccountPasswordActivity::class.java)
            ActivityUtils.finishActivity(VerifyCodeActivity::class.java)
        }
    }
}

/** Starts the one-click log-in pre-fetch, so the log-in page can open at once. */
fun Any.preUserPhoneNum() {
    val context = Utils.getApp()
    if (!JVerificationInterface.isInitSuccess() || !JVerificationInterface.checkVerifyEnable(context)) return
    JVerificationInterface.preLogin(context, 5000) { code, _, _ ->
        MyConstants.preLoginSuccess = code == 7000
    }
}

fun Any.isBindWxMiniProgram(): Boolean = G_OPEN_ID.isNotEmpty()
