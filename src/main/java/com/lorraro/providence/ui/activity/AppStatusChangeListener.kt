package com.lorraro.providence.ui.activity

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.dialog.CommonDialog

/**
 * Back from an outside payment (mini program or browser): asks whether the payment went through
 * and lets AppStatusForegroundHandler open the page that fits the payment type.
 */
class AppStatusChangeListener(private val activity: MainActivity) : Utils.OnAppStatusChangedListener {

    override fun onForeground(activity: Activity?) {
        if (!MyConstants.WX_MINIPAY_STATUS) return
        // Cleared first so the question is asked once per return.
        MyConstants.WX_MINIPAY_STATUS = false
        val dialog = CommonDialog.instance
        dialog.showInActivity(ActivityUtils.getTopActivity() ?: this.activity)
        dialog.title("是否支付成功？")
        dialog.enterText("我已支付")
        dialog.cancelText("重新支付")
        dialog.setOnClick(AppStatusForegroundHandler(this))
    }

    override fun onBackground(activity: Activity?) {
    }
}
