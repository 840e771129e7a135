/*
 * Places a supplementary reward order for a master and pays for it through PayDialog. fetchData
 * reads the intent extras and requests the master's reward data. In custom mode it builds a fixed
 * ListBean from the passed Price, or shows a free amount field when Price is "0"; otherwise the
 * user picks a service item from the loaded list. The enter button validates the choice and opens
 * PayDialog, whose callback calls createOrder. initObserver then reacts to each result in
 * MasterViewModel.liveData, routes payment, and ends in paySuccess, which is gated by the
 * payPageSign that onResume sets.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.CreateOrderVo
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MasterRewardData
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.ext.addZero
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MasterViewModel
import kotlinx.android.synthetic.main.activity_replacement_order.*
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplacementOrderActivity : BaseVmActivity<MasterViewModel>() {

    override fun createVm(): MasterViewModel = MasterViewModel()

    /**
     * Read from the MASTER_ID extra and used as muid, both for loading the reward data and for the
     * bean built in custom mode.
     */
    private var masterId: String? = null

    override fun openEventBus(): Boolean = true

    override fun needUseSoftInput(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_replacement_order

    override fun openLoadSir(): Boolean = false

    private var contentText :String? = null

    override fun initViews() {
        sTitle("补单")
    }

    /**
     * Holds the Price extra as a string. "0" means the user types the amount; any other value is
     * shown read-only.
     */
    private var price = "0"
    private var customPrice = false
    /**
     * Forwarded unchanged into the order map, and empty when the extra is absent.
     */
    private var admireFromSn = ""

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Builds one ItemBean per entry of data.list, with its index as type, so the selected
        // index maps straight back to data.list. In custom mode data is never assigned, so this
        // click does nothing.
        product.singleClickListener {
            if (data?.list != null) {
                val list = arrayListOf<ItemBean>()
                for (index in 0 until (data?.list?.size ?: 0)) {
                    list += ItemBean(
                        text = data?.list?.get(index)?.dpName ?: "",
                        type = index,
                        colorText = "${data?.list?.get(index)?.price}元"
                    )
                }
                if (list.isEmpty())
                    return@singleClickListener

                ItemSelectDialog.getInstance(this@ReplacementOrderActivity)?.apply {
                    show()
                    setItems(list) { selIndex, item ->
                        setColorText(this@ReplacementOrderActivity.product, item)
                        rewardBean = data?.list?.get(selIndex)
                    }
                }
            }
        }

        // Validation order: an item must be chosen first; in the free-amount case the typed text
        // then replaces the bean's price before the checks against empty, "0" and the server
        // minimum.
        enter.singleClickListener {
            if (rewardBean == null) {
                showShortMsg("请选择老师的服务项目")
                return@singleClickListener
            }
            if (customPrice && custom_price_layout.visibility == View.VISIBLE) {
                rewardBean?.price = custom_price.text.toString()
                if (rewardBean?.price == "0") {
                    showShortMsg("请输入自定义金额")
                    return@singleClickListener
                }
                if (rewardBean?.price.isNullOrEmpty()){
                    showShortMsg("请输入自定义金额")
                    return@singleClickListener
                }

                // For example, with a minimum of 10, an entered "5" stops here with the
                // minimum-amount message. Text that cannot be parsed as a float skips this check
                // and continues to payment.
                try {
                    if(rewardBean?.price?.toFloat()?: 0F  < MiniMinrewardAmount){
                        showShortMsg("老师最低赞赏金额为$MiniMinrewardAmount")
                        return@singleClickListener
                    }
                }catch (e : Exception){
                }
            }
            // The global service type is set before the dialog opens, so the shared pay flow
            // treats this payment as a reward.
            MyConstants.PAY_SERVICE_TYPE = ServiceType.REWARD.value
            payDialog?.show()
            rewardBean?.let { payDialog?.setPrice(it.price) }
        }

        // Touching payDialog here creates it lazily. These callbacks are registered once and stay
        // in place for every later show().
        payDialog?.apply {
            setCallback {
                rewardBean?.let { createOrder(it) }
            }

            // The quick-pay check only shows a loader; its outcome arrives later as quickPayResult
            // in the observer.
            setQuickPayCheckListener {
                showLoading2()
                vm?.getQuickPayResult(it)
            }
        }
    }

    /**
     * Loaded reward data; assigned only outside custom mode.
     */
    var data: MasterRewardData? = null
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(this) }
    /**
     * The selected or constructed service item; while it is null, enter refuses to proceed.
     */
    var rewardBean: MasterRewardData.ListBean? = null
    /**
     * Minimum reward from the server; it stays 0 until the data arrives or when the server sends
     * none.
     */
    var MiniMinrewardAmount: Int = 0

    /**
     * The amount comes from the dialog's price, not from the bean. A content text is added only in
     * custom mode and falls back to a default message when empty. The response arrives as
     * createOrderVo.
     */
    private fun createOrder(it: MasterRewardData.ListBean) {
        val map = mutableMapOf<String, String>()
        map["muid"] = it.muid ?: ""
        map["amount"] = payDialog?.getPrice()?.toString() ?: ""
        map["dpid"] = "${it.dpid ?: ""}"
        map["admireFromSn"] = admireFromSn
        if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
            map["channel"] = MyConstants.PAY_CHANNEL.toString()
        }
        if (customPrice) {
            val etStr = edit_text.text.toString().trim()
            map["content"] = etStr.ifEmpty { "老师说的很好，赞一个！" }
        }
        vm?.postAppreciatesCreateOrder(map)
    }

    override fun fetchData() {
        showViewLoadSir(content_layout)
        masterId = intent.getStringExtra("MASTER_ID")
        admireFromSn = intent.getStringExtra("admireFromSn") ?: ""
        customPrice = intent.getBooleanExtra("customPrice", false)
        if (customPrice) {
            sTitle("其他金额")
            price = intent.getStringExtra("Price") ?: "0"
            // A Price of "0" switches to the editable amount field; any other value is displayed
            // fixed and used as the bean price.
            if (price == "0") {
                custom_price_layout.visible()
                rewardBean?.price = "0"

                // Strip a leading zero from the entered amount
                custom_price.addTextChangedListener(object : TextWatcher {
                    // Removing the first character fires this watcher again, so every leading zero
                    // is stripped: "007" becomes "07" and then "7", and a lone "0" becomes empty.
                    override fun afterTextChanged(s: Editable?) {
                        val tmpStr = s.toString()
                        if (s.toString().isNotEmpty()) {
                            if (tmpStr.startsWith("0")) {
                                if (s != null)
                                    s.replace(0, 1, "")
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })

                // Clicking the field keeps the cursor at the end of the entered amount.
                custom_price.setOnClickListener {
                    custom_price.setSelection(custom_price.text.length)
                }
            } else {
                display_price.visible()
                display_price.text = (price.addZero())
                rewardBean?.price = price
            }
            edit_text.visible()
            product.gone()
            // In custom mode the bean is always built here. Its price is set only for a fixed
            // amount; for the free amount, enter fills it from custom_price.
            rewardBean = MasterRewardData.ListBean().apply {
                dpid = "20"
                if (this@ReplacementOrderActivity.price != "0") {
                    this.price = this@ReplacementOrderActivity.price
                }
                muid = masterId
            }
        } else {
            product.visible()
        }
        // Requested in both modes, because avatar, name and the minimum amount come from this
        // response.
        val map = mutableMapOf<String, String>()
        map["muid"] = masterId ?: ""
        vm?.getReplacementOrderData(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {

            it.payResultDataHpj?.also {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            it.masterRewardData?.also {
                try {
                    hideViewLoadSir()
                    // In custom mode data stays null, so the product picker has no list to show.
                    if (!customPrice) {
                        data = it
                    }
                    avatar.loadAvatar(it.photoURL?.fullImageUrl())
                    name.text = (it.byName)
                    MiniMinrewardAmount = it.miniMinrewardAmount ?: 0
                } catch (e: Exception) {
                }
            }

            // Once the order exists, it is paid from the balance or sent on to the channel
            // request. The dialog is dismissed in both cases.
            it.createOrderVo?.also {
                try {

                    if (payDialog?.payByBalance() == true) {
                        //余额支付
                        val map = hashMapOf<String, String>()
                        map["doid"] = it.doid
                        map["sbmid"] = ""
                        vm?.payBalance(map)
                    } else {
                        getPayMsg(it)
                    }

                    payDialog?.dismiss()
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            // A successful balance payment calls paySuccess directly with platform "YE", without
            // going through the event bus.
            it.payBalanceSuccess?.also {
                if (it) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }

            it.payResultDataVoNew?.also {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.payResultDataVo?.also {
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.fastPayResultDataVo?.also {
                hideLoading2()
                payDialog?.fastPay(it)
            }

            // The dialog closes whatever the result; only true proceeds to paySuccess, here with a
            // null event.
            it.quickPayResult?.also {
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }

        })
    }

    /**
     * The base amount is the dialog's former pay price. For the two web-pay URLs it is sent
     * unscaled, with the channel overridden. Otherwise it is multiplied by 100, so "12.5" becomes
     * "1250.0" before being sent.
     */
    private fun getPayMsg(resultVo: CreateOrderVo) {
        try {
            val resultVo1 = resultVo
            val orderNo = HashMap<String, String>()
            orderNo["order_no"] = resultVo1.doid
            var b = BigDecimal(payDialog?.getFormerPayPrice().toString())
            orderNo["channel"] = payDialog?.getChannel() ?: ""
            orderNo["type"] = "DD"

            // The fast_pay channel additionally needs the dialog's stored quick-pay token.
            if (orderNo["channel"] == "fast_pay") {
                orderNo["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }

            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                b = b.multiply(BigDecimal.valueOf(1))
                orderNo["amount"] = b.toString()

                orderNo["channel"] = "ada_wx_lite"
                vm?.getPayMsg(orderNo)
                return@getPayMsg
            }

            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                b = b.multiply(BigDecimal.valueOf(1))
                orderNo["amount"] = b.toString()

                orderNo["channel"] = "xunhupay_wechat"
                vm?.getPayMsg(orderNo)
                return@getPayMsg
            }

            b = b.multiply(BigDecimal.valueOf(100))
            orderNo["amount"] = b.toString()

            // The PayPal bean receives the already scaled amount.
            payDialog?.setPaypalPayBean(PaypalPayBean(resultVo.doid ?: "", "DD", orderNo["amount"] ?: ""))

            // The request is made here only when neither WeChat mini nor SumaPay is selected; in
            // those cases this method sends nothing further.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                vm?.getPayMsg(orderNo)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Reached both as an EventBus subscriber and by direct calls. It acts only while this activity
     * is alive and the current pay page sign is the appreciate one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this))
            return

        if (appInstance()?.payPageSign != "PAY_APPRECIATE")
            return

        // Only moves IS_HP from 0 to 1; any other value is left unchanged.
        if (MyConstants.IS_HP == 0) {
            MyConstants.IS_HP = 1
        }
        // Closes this screen and also AppreciatedMasterActivity, ignoring any failure when closing
        // the latter.
        ActivityUtils.finishActivity(this, true)
        try {
            ActivityUtils.finishActivity(AppreciatedMasterActivity::class.java, true)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Set on every resume, so PaySuccess events are accepted here only while this page was the
     * last to set the sign.
     */
    override fun onResume() {
        super.onResume()
        appInstance()?.payPageSign = "PAY_APPRECIATE"
    }
}
