/*
 * Runs the Alipay account-authorization flow and shows the linked account once the server confirms
 * it. The flow starts as soon as the screen is created and can be restarted with the second
 * button. The SDK callback passes the returned auth code to the view model. The view model's
 * LiveData result then clears the loading view, broadcasts AuthResultSuccess on EventBus and fills
 * in the nickname, user id and avatar.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alipay.sdk.app.OpenAuthTask
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.lang.ref.WeakReference
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * 支付宝授权界面
 */
class AliAuthActivity : BaseVmActivity<MineViewModel>() {

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("支付宝授权")
        aluAuth()
        findViewById<MyTextView>(R.id.btn1)?.singleClickListener {
            //取消
            ActivityUtils.finishActivity(this@AliAuthActivity)
        }
        findViewById<MyTextView>(R.id.btn2)?.singleClickListener {
            //去授权
            aluAuth()
        }
        // The loading view stays until the view model emits, whether or not that emission carries
        // an auth result.
        showViewLoadSir(findViewById<ConstraintLayout>(R.id.rootview))
        vm?.liveData?.observe(this@AliAuthActivity, Observer {
            hideViewLoadSir()
            // Only an emission with an auth result posts the event and updates the account fields;
            // other emissions just hide the loading view.
            it.authResultSuccessBean?.let { bean ->
                EventBus.getDefault().post(AuthResultSuccess())
                findViewById<MyTextView>(R.id.nickName)?.text = bean.nick_name.toString()
                findViewById<MyTextView>(R.id.aliIdTv)?.text = bean.user_id.toString()
                findViewById<MyImageView>(R.id.user_head)?.loadNormal(bean.avatar)
            }
        })
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ali_auth
    }

    override fun initViews() {

    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    fun aluAuth() {
        val authType = "PURE_OAUTH_SDK"
        //应用授权作用域
        val scope = "auth_user"
        //应用ID
        val pid = "YOUR_ALIPAY_APP_ID"
        val bizParams = HashMap<String, String>()
        // The authorization URL combines the auth type, app id and scope above with a state value
        // built from G_TOKEN.
        bizParams["url"] =
                "https://authweb.alipay.com/auth?auth_type=$authType&app_id=$pid&scope=$scope&state=au$G_TOKEN" + "g"
        // The callback holds the activity only weakly and skips the request if the activity has
        // already been collected.
        val mAlipayHandlerWeakRef: WeakReference<AliAuthActivity> = WeakReference(this@AliAuthActivity)
        OpenAuthTask(this@AliAuthActivity).execute(
                "__grhalipayauth__",
                OpenAuthTask.BizType.AccountAuth,
                bizParams,
                { resultCode, resultContent, extInfo ->
                    val activity: AliAuthActivity? = mAlipayHandlerWeakRef.get()
                    if (activity != null) {
                        // A missing or non-string auth_code becomes an empty string, which is
                        // still sent as "code".
                        val auth: String = extInfo.get("auth_code") as? String ?: ""
                        val map = HashMap<String, String>()
                        map["code"] = auth
                        vm?.masterAlipayAuthorize(map)
                    }
                },
                true
        )
    }
}
