/*
 * Notification settings screen. It shows whether system notifications are on and whether a WeChat
 * mini program is bound. Both states are read again in onResume, so they are current each time the
 * screen comes back into view. The WeChat row unbinds through the view model when bound, or opens
 * the mini program when not. A successful account operation reported by liveData signs the user
 * out.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.NotificationUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.exitMyApp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isBindWxMiniProgram
import com.lorraro.providence.ext.openMiniProgram
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LoginViewModel
import kotlinx.android.synthetic.main.activity_notification_set.*

/**
 * 通知设置
 */
class NotificationSetActivity: BaseVmActivity<LoginViewModel>() {

    override fun createVm(): LoginViewModel = LoginViewModel()

    override fun getLayoutId(): Int = R.layout.activity_notification_set

    override fun initViews() {
        sTitle("通知提醒")
    }

    override fun fetchData() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        close_status.singleClickListener {  }
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume so the label reflects changes made in system settings while the
        // screen was away.
        if (NotificationUtils.areNotificationsEnabled()){
            open_status.text = "已开启"
        }else{
            open_status.text = "已关闭"
        }
        // The listener is set again on each resume. The bind check runs at click time, not when
        // the listener is attached.
        wx_notification.singleClickListener {
            if (isBindWxMiniProgram()){// 已经绑定去解绑
                val map = HashMap<String,String>()
                // The unbind request sends only these fixed m/c/a routing values.
                map["m"] = "Divine"
                map["c"] = "Users"
                map["a"] = "userAccount"
                vm?.unbindOpenid(map)
            }else{
                openMiniProgram(this@NotificationSetActivity)
            }
        }
        // Exactly one of the two views is visible, chosen by the current binding state.
        if (isBindWxMiniProgram()){
            wx_bind_open_status.visible()
            wx_jb.gone()
        }else{
            wx_bind_open_status.gone()
            wx_jb.visible()
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            if (it.userAccountOperationSuccess == true){
                // The app is exited after the message so the user has to log in again.
                showShortMsg("修改成功，请重新登录")
                exitMyApp(this)
            }
            if (it.isVerify == true){
                if ("1" == it.isVerifyBean?.isVerify){

                }
            }
        })
    }
}
