/*
 * Entry screen for deleting the account, which loads no data. Tapping next_step shows a
 * confirmation dialog. Choosing option 0 opens VerifyCodeActivity with the stored phone, area code
 * "86" and login type "DES_ACCOUNT", then dismisses the dialog.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.BottomHintCommonDialog
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.activity_destory_account.*

class DestoryAccountActivity : BaseVmActivity<MineViewModel>() {
    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        sTitle("注销账号")
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_destory_account
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The safe call means no listener is attached if the view is null.
        next_step?.singleClickListener {
            val instance =
                BottomHintCommonDialog.getInstance(this@DestoryAccountActivity)
            // The dialog is shown first, and its title, content and callback are set afterwards on
            // the same instance.
            instance.show()
            instance.setTitle("注销账号").showRightClose(false)
                    .setContent("注销后如果重新注册，一个月内将不能再次注销，是否确认注销？")
                    .setMyBlock {
                        // Only choice 0 goes on to verification; any other value does nothing in
                        // this block.
                        if (it == 0) {
                            val intent =
                                    Intent(this@DestoryAccountActivity, VerifyCodeActivity::class.java)
                            intent.putExtra("PHONE", this@DestoryAccountActivity.G_USER_PHONE)
                            intent.putExtra("AREA_CODE", "86")
                            // "DES_ACCOUNT" is the value VerifyCodeActivity receives under
                            // KEY_LOGINTYPE for this flow.
                            intent.putExtra("KEY_LOGINTYPE", "DES_ACCOUNT")
                            ActivityUtils.startActivity(intent)
                            instance.dismiss()
                        }
                    }

        }

    }

    override fun fetchData() {
    }
}
