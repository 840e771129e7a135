/*
 * Account settings screen that shows the masked phone number and opens the screens to change the
 * phone number or password. The account deletion page is offered only when IS_USER is set. The
 * phone label is filled in onResume, so it is refreshed on every return to this screen.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.getToken
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.phoneEncrypt
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startUpdatePhone
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

/**
 * 账号设置
 *
 */
class AccountSetActivity : BaseVmActivity<MineViewModel>() {

    /**
     * 创建VM实例
     */
    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    /**
     * 布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_account_set
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {

        sTitle("账号设置")

        //更新手机
        val documentUpdatePhone = findViewById<MyFrameLayout>(R.id.update_phone)
        documentUpdatePhone.singleClickListener {
            startUpdatePhone(this)
        }
        //修改密码
        val documentUpdatePassword = findViewById<MyFrameLayout>(R.id.update_password)
        documentUpdatePassword.singleClickListener {
            try {
                // ARouter looks up the provider registered for this route. Any exception, such as
                // an unresolved route or a failed cast, is caught and printed, so the tap then
                // does nothing.
                val middleProvider: ZtmMiddleProvider =
                    ARouter.getInstance().build(RoutePath.ZTM_MIDDLE_MODULE_PROVIDER).navigation() as ZtmMiddleProvider
                middleProvider.go2AuthActivity(com.lorraro.providence.ext.getToken(it.context), "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //注销账户
        if (IS_USER){
            findViewById<MyFrameLayout>(R.id.des_account)?.visible()
        }else{
            findViewById<MyFrameLayout>(R.id.des_account)?.gone()
        }
        findViewById<MyFrameLayout>(R.id.des_account)?.singleClickListener {
            it.startWebViewActivity(it.context, MyConstants.LINK_DES_ACCOUNT)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set here rather than in initViews, so a number changed on the update phone screen
        // appears when the user comes back.
        findViewById<MyTextView>(R.id.user_phone).text = phoneEncrypt()
    }

    override fun fetchData() {

    }
}
