/*
 * Runs the screen that confirms and pays for a voice chat renewal. The seller details and renewal
 * parameters arrive as a HashMap extra. Tapping confirm asks One2oneViewModel to create a renewal
 * order. The observer stores the returned order in o2oBean and opens PayDialog with its amount.
 * The dialog's callback then pays either from balance or through an external channel via
 * getPayMsg. Each payment outcome reaches paySuccess, which finishes the screen only while
 * payPageSign still holds the value set in onResume.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceChatRenewActivity : BaseVmActivity<One2oneViewModel>() {
    /**
     * Set only when a created order needs payment. Its DRID and payType feed both the balance and
     * channel requests, and a null bean turns into the string "null" through toString.
     */
    var o2oBean: One2oneCreateRenewOrderBean? = null
    var doid = ""
    /**
     * Created on first access and shared by the click, callback and observer code, so all of them
     * drive one dialog instance.
     */
    private val payDialog: PayDialog? by lazy {
        PayDialog.getInstance(this)
    }

    var durationStr = ""

    override fun initViews() {
        // If the extra is missing or not a HashMap, no views are filled and no listeners are
        // attached.
        val extra = intent.getSerializableExtra("KEY")
        if (extra is HashMap<*, *>) {
            // An absent key becomes "", but a present non-String value would throw at this cast.
            val name = extra["name"] as String? ?: ""
            val photo = extra["photo"] as String? ?: ""
            val info = extra["info"] as String? ?: ""
            val price = extra["price"] as String? ?: ""
            durationStr = extra["duration"] as String? ?: ""
            val doidStr = extra["doid"] as String? ?: ""
            doid = doidStr
            findViewById<MyImageView>(R.id.header)?.loadAvatar(photo.fullImageUrl())
            findViewById<MyTextView>(R.id.name)?.text = name
            findViewById<MyTextView>(R.id.info)?.text = "购买老师语音$info"
            findViewById<MyTextView>(R.id.price)?.text = price

            val str = SPStaticUtils.getString("OrderVoiceContent")
            val num = SPStaticUtils.getInt("OrderVoiceNumber")
            // The free label appears only when the stored voice content equals this info text and
            // the stored count is above zero.
            if (str == info && num > 0)
                findViewById<MyTextView>(R.id.tvFree).visible()

            findViewById<MyTextView>(R.id.renew_enter)?.singleClickListener {
                val map = hashMapOf("duration" to durationStr, "doid" to doidStr)
                // The created order comes back through the observer as
                // one2oneCreateRenewOrderBean.
                vm?.createVoiceChatOrderRenewals(map)
            }

            // The dialog closes first. A true result pays from balance keyed by the order's DRID,
            // and false goes to the external channel flow.
            payDialog?.setCallback {
                payDialog?.dismiss()
                if (it) {
                    val map = HashMap<String, String>()
                    map["doid"] = o2oBean?.DRID.toString()
                    map["type"] = o2oBean?.payType.toString()
                    vm?.payBalance(map)
                } else
                    getPayMsg()
            }
            payDialog?.setQuickPayCheckListener {
                // Loading stays shown until quickPayResult arrives in the observer.
                showLoading2()
                vm?.getQuickPayResult(it)
            }
        }
    }

    private fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = o2oBean?.DRID.toString()
            // The dialog's price is kept in currency units here and scaled per channel below.
            val amount = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = o2oBean?.payType.toString()
            if (map["channel"] == "fast_pay") {
                // Only the fast_pay channel sends a token.
                map["token_no"] = (payDialog?.quickPayTokenNo() ?: "")
            }
            val payUrl = G_WEBVIEW_PAY_URL
            // Mini-program channels take the amount unscaled; the other channels get it multiplied by 100
            if (payUrl.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                map["amount"] = amount.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "ada_wx_lite"
                vm?.getPayMsg(map)
            } else if (payUrl.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                map["amount"] = amount.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "xunhupay_wechat"
                vm?.getPayMsg(map)
            } else {
                // For example, a price of 12.5 becomes "1250.0", while the two mini-program
                // branches above would send "12.5".
                map["amount"] = amount.multiply(BigDecimal.valueOf(100)).toString()
                // The dialog receives the same scaled amount that is sent in the request.
                payDialog?.setPaypalPayBean(
                    PaypalPayBean(
                        o2oBean?.DRID.toString(),
                        o2oBean?.payType.toString(),
                        map["amount"] ?: ""
                    )
                )
                vm?.getPayMsg(map)
            }
        } catch (e: Exception) {
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each field is checked on its own, so one update carrying several results triggers each
        // matching action in this order.
        vm?.liveData?.observe(this) {
            if (it.payResultDataHpj != null) {
                hideLoading2()
                payDialog?.payHpj(it.payResultDataHpj!!.url!!)
            }
            if (it.one2oneCreateRenewOrderBean != null) {
                if (it.one2oneCreateRenewOrderBean!!.freeCode == "40800")
                    // This freeCode skips the dialog and goes straight to success, so o2oBean
                    // stays unset.
                    paySuccess(null)
                else {
                    o2oBean = it.one2oneCreateRenewOrderBean
                    // The global balance is refreshed from the order before the dialog opens,
                    // falling back to "0".
                    G_BALANCE = it.one2oneCreateRenewOrderBean!!.balance ?: "0"
                    payDialog?.show()
                    payDialog?.setPrice(it.one2oneCreateRenewOrderBean!!.amount)
                }
            }
            if (it.payBalanceSuccess == true) {
                val paySuccess = PaySuccess()
                paySuccess.platform = "YE"
                paySuccess(paySuccess)
            }
            if (it.payResultDataVoNew != null) {
                hideLoading2()
                try {
                    payDialog?.payNew(it.payResultDataVoNew!!)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            if (it.payResultDataVo != null) {
                try {
                    payDialog?.pay(it.payResultDataVo!!)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            if (it.fastPayResultDataVo != null) {
                hideLoading2()
                payDialog?.fastPay(it.fastPayResultDataVo!!)
            }
            if (it.quickPayResult != null) {
                hideLoading2()
                payDialog?.dismiss()
                // A false result only closes the dialog without reporting success.
                if (it.quickPayResult!!)
                    paySuccess(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so if another screen later sets a different sign, paySuccess
        // ignores posted events until this screen resumes again.
        appInstance()?.payPageSign = "PAY_VOICE_CHAT_RENEW"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (appInstance()?.payPageSign != "PAY_VOICE_CHAT_RENEW") {
            return
        }
        // The screen finishes only after the success message's callback runs.
        showShortMsg("支付成功", this) {
            ActivityUtils.finishActivity(this, true)
        }
    }

    override fun fetchData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("确认购买")
    }

    override fun getLayoutId() = R.layout.activity_voice_chat_renew

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun openEventBus() = true
    override fun createVm(): One2oneViewModel {
        return One2oneViewModel()
    }

}
