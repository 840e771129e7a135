/*
 * Runs order and payment requests and reports each result to observers as a fresh Model posted to
 * one LiveData. Each public method launches one coroutine that calls a repository, converts the
 * raw reply with convertBean or code200, fills a new Model and assigns it to liveData. getPayMsg
 * chooses the repository call from the map's "channel" value; for one reply code it changes the
 * caller's map and calls itself again. Some branches also remove the payment timeout runnable from
 * the main handler or post an EventBus event.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.base.BaseViewModel
import com.lorraro.providence.entity.FastPayOrderInfoBean
import com.lorraro.providence.entity.One2oneCreateRenewOrderBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL2
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.One2oneVoiceChatRepository
import com.lorraro.providence.mvvm.repository.OrderRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class One2oneViewModel : BaseAppViewModel() {

    /**
     * Serves renewals, balance payment and every channel that getPayMsg does not match by name.
     */
    internal val repository by lazy { One2oneVoiceChatRepository() }
    /**
     * Serves fast_pay, ada_wx_lite, xunhupay_wechat and the quick pay status query.
     */
    val orderRepository by lazy { OrderRepository() }

    /**
     * Every emission is a new Model, so fields set by earlier requests do not carry over;
     * observers read the field that their request fills.
     */
    val liveData by lazy { MutableLiveData<Model>() }

    fun createVoiceChatOrderRenewals(
        map: Map<String, String>
    ) = launch(block = {

        val voiceChatOrderRenewals = repository.createVoiceChatOrderRenewals(map)
        val mOne2oneCreateRenewOrderBean = voiceChatOrderRenewals.convertBean() as One2oneCreateRenewOrderBean

        Model().run {
            this.one2oneCreateRenewOrderBean = mOne2oneCreateRenewOrderBean
            // The refresh event is posted only after the cast to One2oneCreateRenewOrderBean
            // succeeds.
            EventBus.getDefault().post(RefreshUserNumberBean())
            liveData.value = this
        }
    })

    fun getPayMsg(map: HashMap<String, String>): Job = launch(block = {
        //根据 channel 参数区分支付方式
        if (map["channel"] == "fast_pay") {    //快捷支付
            // A null reply leaves fastPayResultDataVo null in the emitted Model.
            val mPayResultDataVo = orderRepository.createQuickPayOrder(map)
            Model().run {
                this.fastPayResultDataVo =
                        if (mPayResultDataVo != null) mPayResultDataVo.convertBean() as FastPayOrderInfoBean else null
                liveData.value = this
            }
        } else if (map["channel"] == "ada_wx_lite") {
            val mPayResultDataVo = orderRepository.getPayMsgNew(map)
            Model().run {
                payResultDataVoNew =
                        if (mPayResultDataVo != null) mPayResultDataVo.convertBean() as PayResultDataVo else null
                liveData.value = this
            }
            // Only the ada_wx_lite and xunhupay_wechat branches remove the timeout runnable;
            // fast_pay and the default branch leave it pending.
            ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        } else if (map["channel"] == "xunhupay_wechat") {
            val mHpjPayResult = orderRepository.hupiPay(map)
            Model().run {
                // Errcode 40080 reissues the order on the wx_app channel; any other errcode is
                // handed to observers as payResultDataHpj, which a null result leaves null.
                if (mHpjPayResult != null && mHpjPayResult.errcode.equals("40080")) {//errcode 为 40080 时改用 wx_app 渠道重新发起
                    // Both global web pay URLs are cleared before the order is reissued.
                    G_WEBVIEW_PAY_URL = ""
                    G_WEBVIEW_PAY_URL2 = ""
                    // The amount is scaled by 100 as a decimal: "12" gives "1200" and "12.5" gives
                    // "1250.0"; a missing amount becomes "0".
                    val mBigInteger =
                        BigDecimal(map["amount"] ?: "0").multiply(
                            BigDecimal.valueOf(100)
                        )
                    // These writes change the caller's HashMap in place, so the caller sees the
                    // new channel and amount.
                    map["channel"] = "wx_app"
                    map["amount"] = mBigInteger.toString()
                    // "wx_app" matches none of the named channels, so the retry runs through the
                    // default branch in its own coroutine.
                    getPayMsg(map)
                } else {
                    payResultDataHpj = mHpjPayResult?.convertBean()
                }
                // In the retry case this Model is still emitted, with payResultDataHpj left null.
                liveData.value = this
            }
            ThreadUtils.getMainHandler().removeCallbacks(MyConstants.runnablePayTimeOut)
        } else {
            // Both channels without a named branch and wx_app retries use the voice chat
            // repository here.
            val mPayResultDataVo = repository.getPayMsg(map)
            Model().run {
                payResultDataVo =
                        if (mPayResultDataVo != null) mPayResultDataVo.convertBean() as PayResultDataVo else null
                liveData.value = this
            }
        }

    })

    fun getQuickPayResult(paymentId: String) = launch(block = {
        //等待2秒状态在刷新
        delay(2000)
        val mQuickPayResult = orderRepository.getQuickPayResult(paymentId)
        Model().run {
            // The result is true or false from code200, and null when no reply came back.
            quickPayResult = if (mQuickPayResult != null) {
                mQuickPayResult.code200()
            } else null
            liveData.value = this
        }
    })

    fun payBalance(map: Map<String, String>) = launch(block = {
        val payBalance = repository.payBalance(map)
        Model().run {
            payBalanceSuccess =
                if (payBalance != null) (payBalance.code200()) else null
            // The analytics event fires only when the balance payment reply passes code200.
            if (payBalanceSuccess == true) uMEvent()
            liveData.value = this
        }
    })

    class Model : BaseViewModel.BaseModelBean() {
        var one2oneCreateRenewOrderBean: One2oneCreateRenewOrderBean? = null
        var payResultDataVo: PayResultDataVo? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var payResultDataVoNew: PayResultDataVo? = null
        var payResultDataHpj: PayResultDataVo? = null
        var payResultDataHpjChenge: Boolean? = null
        var quickPayResult: Boolean? = null
        var payBalanceSuccess: Boolean? = null

    }

}
