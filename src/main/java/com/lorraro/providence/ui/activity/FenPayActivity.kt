/*
 * Runs the installment payment screen for one order: it reads the order id and a label flag from
 * the intent, requests the batch payment info, and checks the typed amount before submitting it. A
 * single liveData observer drives the flow: batch info fills the labels, an order result opens the
 * pay dialog, and payment payloads are handed back to the dialog. The dialog's callback chooses
 * balance payment or channel payment through getPayMsg. Success comes as an EventBus event or as a
 * balance or quick-pay result, and only counts while payPageSign still holds the value set in
 * onResume.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.BatchPayInfo
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.StoreEnterOrderResultBean
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startGoodsOrderListActivityWithoutContext
import com.lorraro.providence.ext.startLogActivity
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.util.RegularUtils
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_fen_pay.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FenPayActivity : BaseVmActivity<GoodsViewModel>() {

    /**
     * Null until the view model delivers batch info; the submit handler refuses to continue while
     * it is null and reads min, max and amount_sh from it.
     */
    var batchPayInfoBean:BatchPayInfo? = null

    /**
     * Order result from storeEnterOrderResultBean; the pay dialog callback needs its order_no,
     * amount and balance.
     */
    private var resultBean: StoreEnterOrderResultBean? = null

    /**
     * Created on first access, so the callbacks set in initViews and the observer share one dialog
     * instance.
     */
    private val payDialog: NewPayDialog? by lazy { NewPayDialog.getInstance(this) }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    companion object {
        /**
         * Reading this before anything assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var markContent:String
    }


    /**
     * Only the exact string "true" changes the submit button's label.
     */
    var isFen:String = ""
    override fun fetchData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("分期付款")
    }

    /**
     * Empty when the extra is missing; it is still sent as is to both batchPayInfo and
     * batchPayOrder.
     */
    var soid:String = ""
    override fun initViews() {

        isFen = intent.getStringExtra("isFen") ?: ""
        soid = intent.getStringExtra("soid")?:""

        // 获取
        val batchPayInfoPar : MutableMap<String,String> = mutableMapOf()

        batchPayInfoPar["soid"] = soid

        vm?.batchPayInfo(
            batchPayInfoPar
        )

        if(isFen == "true") {
            findViewById<MyTextView>(R.id.enter_order).setText("分期付款")
        }

        // Passes the total, the remaining amount and the soid from batch info; these are null if
        // batch info has not arrived yet.
        zdLine.singleClickListener(
            block = {
                startLogActivity(ActivityUtils.getTopActivity(),batchPayInfoBean?.total_money,3,batchPayInfoBean?.amount_sh,batchPayInfoBean?.soid)

            }
        )

        // Checks run in this order: empty input, money format, info loaded, minimum, maximum,
        // remaining. With min 100, max 5000 and amount_sh 3000, typing 50 fails the minimum and
        // 4000 fails the remaining check. An accepted value is sent as a Double string, so "100"
        // goes out as "100.0".
        enter_order?.singleClickListener(
            block = {
                val trim = editPay.text.toString()
                if(trim.isEmpty()){
                    ToastUtils.showShort("请输入付款金额")
                    return@singleClickListener
                }
                if (!RegularUtils.isMoney(trim)) {
                    ToastUtils.showShort("请输入正确金额")
                    return@singleClickListener
                }
                val trim2: Double = trim.toDouble()

                if (batchPayInfoBean == null) {
                    ToastUtils.showShort("未获取到支付信息！")
                    return@singleClickListener
                }

                if(batchPayInfoBean?.min!!.toDouble() > trim2){
                    ToastUtils.showShort("最低支付金额"+batchPayInfoBean?.min)
                    return@singleClickListener
                }

                if(batchPayInfoBean?.max!!.toDouble() < trim2){
                    ToastUtils.showShort("最高支付金额"+batchPayInfoBean?.max)
                    return@singleClickListener
                }

                if(batchPayInfoBean?.amount_sh!!.toDouble() < trim2){
                    // This is separate from the max check, so the effective ceiling is the lower
                    // of max and amount_sh.
                    ToastUtils.showShort("剩余支付金额"+batchPayInfoBean?.amount_sh)
                    return@singleClickListener
                }


                val payParams : MutableMap<String,String> = mutableMapOf()
                payParams["soid"] = soid

                payParams["amount"] = trim2.toString()

                vm?.batchPayOrder(
                    payParams
                )
            }
        )

        // The lambda's isBalancePay argument is not used; the branch is chosen by asking the
        // dialog's payByBalance().
        payDialog?.setCallback { isBalancePay ->
            // 防止空指针异常
            if (resultBean == null) {
                showShortMsg("未获取到支付信息！")
                return@setCallback
            }

            // 余额支付
            if (payDialog?.payByBalance() == true) {
                val balanceParams: MutableMap<String, String> = mutableMapOf()
                // An order_no of null becomes an empty doid; "SF" is the same type value that
                // getPayMsg sends.
                balanceParams["doid"] = resultBean?.order_no ?: ""
                balanceParams["type"] = "SF"
                vm?.payBalance(balanceParams)
            } else {
                // getPayMsg reads only doid from this bean; the amount it sends comes from the
                // dialog instead.
                val soidBean = DDCreateOrderBean()
                soidBean.amount = resultBean?.amount
                soidBean.balance = resultBean?.balance
                soidBean.doid = resultBean?.order_no
                soidBean.sbmid = ""
                getPayMsg(soidBean)
            }
        }

        //快捷支付验证回调
        payDialog?.setQuickPayCheckListener { code ->
            showLoading2()
            // The verification result comes back as quickPayResult in the observer.
            vm?.getQuickPayResult(code)
        }
        // Every path that dismisses the dialog, including success and quick-pay results, leads
        // into payNextStep.
        payDialog?.setOnDismissListener {
            payNextStep()
        }
    }

    /**
     * 支付下一步
     */
    private fun payNextStep() {
        // Returns to the main screen first, then opens the goods order list on top of it.
        finish2MainActivity()
        startGoodsOrderListActivityWithoutContext()
    }

    /**
     * Builds the channel payment request from the dialog's current price and channel.
     */
    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val params = HashMap<String, String>()
            params["order_no"] = resultVo.doid ?: ""
            // The price passes through Float and then BigDecimal and is multiplied by 100: "12"
            // gives "12.0" and then "1200.0", and "12.5" gives "1250.0". A null price gives "0".
            val amount = BigDecimal(
                payDialog?.getFormerPayPrice()?.toFloat()?.toString() ?: "0"
            )
            params["channel"] = payDialog?.getChannel() ?: ""
            // Only the fast_pay channel adds the quick-pay token.
            if (params["channel"] == "fast_pay") {
                params["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            params["type"] = "SF"
            params["amount"] = amount.multiply(BigDecimal.valueOf(100L)).toString()

            // The PayPal bean gets the same multiplied amount string as the request.
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    resultVo.doid ?: "", "SF",
                    params["amount"] ?: ""
                )
            )

            // Any exception, such as a non-numeric price, is caught, and then no request is sent.
            vm?.getPayMsg(params)
        } catch (e: Exception) {
        }
    }

    override fun initObserver() {
        super.initObserver()

        // Each field is checked on its own, so one emission can trigger several branches in this
        // order.
        vm?.liveData?.observe(this){
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            it.batchPayInfoBean?.let {

                // The quick-fill labels below are registered again on every emission, and their
                // handlers read whichever bean is current.
                batchPayInfoBean = it

                findViewById<MyTextView>(R.id.total_money).setText("￥"+batchPayInfoBean?.total_money)

                findViewById<MyTextView>(R.id.batch_amount).setText("￥"+batchPayInfoBean?.batch_amount)

                findViewById<MyTextView>(R.id.amount_sh).setText("剩余应付￥"+batchPayInfoBean?.amount_sh)

                findViewById<MyTextView>(R.id.min).setText("最低应付￥"+batchPayInfoBean?.min)

                // Tapping amount_sh or min below copies its value into editPay and highlights it
                // in blue while setting the other label back to grey.
                findViewById<MyTextView>(R.id.tvContent).setText(batchPayInfoBean?.tip)

                //剩余支付金额选中
                findViewById<MyTextView>(R.id.amount_sh).singleClickListener(
                    block = {
                        editPay.setText(batchPayInfoBean!!.amount_sh)
                        findViewById<MyTextView>(R.id.amount_sh).setTextColor(Color.parseColor("#1787F5"))
                        findViewById<MyTextView>(R.id.min).setTextColor(Color.parseColor("#333333"))
                    }
                )

                //最低应付金额选中
                findViewById<MyTextView>(R.id.min).singleClickListener(
                    block = {
                        editPay.setText(batchPayInfoBean!!.min)
                        findViewById<MyTextView>(R.id.amount_sh).setTextColor(Color.parseColor("#333333"))
                        findViewById<MyTextView>(R.id.min).setTextColor(Color.parseColor("#1787F5"))
                    }
                )

            }

            it.storeEnterOrderResultBean?.let {
                resultBean = it
                // The dialog is shown before its price is set from the order amount.
                payDialog?.show()
                payDialog?.setPrice(it.amount?.toString())
            }

            // A failure thrown by the dialog becomes a toast instead of a crash.
            it.payResultDataVoNew?.let {
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.payResultDataVo?.let {
                hideLoading2()
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            // A false result only hides the loading; true reports success with platform "YE".
            it.payBalanceSuccess?.let {
                hideLoading2()
                if (it) {
                    paySuccess(PaySuccess().apply {
                        platform = "YE"
                    })
                }
            }

            it.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }

            // 快捷支付验证结果
            it.quickPayResult?.let {
                // The dialog is dismissed whatever the result, but the success message only
                // appears when the result is true.
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
        }
    }

    /**
     * Returning true lets paySuccess receive PaySuccess events.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume; paySuccess ignores events once another screen has set a different
        // sign.
        appInstance()?.payPageSign = "PAY_GOODS_ORDER"
    }

    /**
     * Reached both from EventBus and from direct calls; the event's contents are never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (appInstance()?.payPageSign != "PAY_GOODS_ORDER") {
            return
        }
        // The activity finishes in the toast's callback, and the dialog is dismissed right after.
        showShortMsg("支付成功", this) { ActivityUtils.finishActivity(this) }
        payDialog?.dismiss()
    }


    protected override fun getLayoutId(): Int {
        return R.layout.activity_fen_pay
    }

    protected override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * Each call returns a fresh view model instance.
     */
    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

}
