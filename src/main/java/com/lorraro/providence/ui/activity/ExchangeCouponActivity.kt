/*
 * Redeems a coupon code that the user types, through MineViewModel. The optional MUID and AMOUNT
 * extras are read at start and are sent with the code as muid and amount when non-empty. When the
 * view model posts an exchangeCoupon result, the coupon list is refreshed, along with the order's
 * coupon if a muid was given. The screen then closes after a success message.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.refreshCoupon
import com.lorraro.providence.ext.refreshOrderCoupon
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MineViewModel
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_exchange_coupon.*

/**
 * Description: 兑换优惠券
 */

class ExchangeCouponActivity : BaseVmActivity<MineViewModel>() {

  var muid = ""
  var amount = ""

  override fun createVm(): MineViewModel {
    return MineViewModel()
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_exchange_coupon
  }

  override fun initViews() {
    sTitle("兑换优惠券")
    muid = intent.getStringExtra("MUID") ?: ""
    amount = intent.getStringExtra("AMOUNT") ?: ""
    
    enter.singleClickListener {
      // 兑换码须为10位，否则弹出键盘继续输入
      if (content?.text?.toString()?.length == 10) {
        val mNumber = content?.text?.toString() ?: ""
        val params = HashMap<String, String>()
        params["code"] = mNumber
        if (!TextUtils.isEmpty(muid)) {
          params["muid"] = muid
        }
        if (!TextUtils.isEmpty(amount)) {
          params["amount"] = amount
        }
        vm?.exchangeCoupon(params)
      } else {
        KeyboardUtils.showSoftInput(content)
      }
    }
  }

  override fun onCreateV(savedInstanceState: Bundle?) {
  }

  override fun initObserver() {
    super.initObserver()
    vm?.liveData?.observe(this) {
      // Updates on liveData that carry no exchangeCoupon result are ignored.
      val bean = it.exchangeCoupon ?: return@observe
      refreshCoupon()
      if (!TextUtils.isEmpty(muid)) {
        refreshOrderCoupon(bean)
      }
      this.showShortMsg("兑换成功", this) {
        ActivityUtils.finishActivity(this, true)
      }
    }
  }

  override fun fetchData() {
    
  }

  override fun needUseSoftInput(): Boolean {
    return true
  }
}
