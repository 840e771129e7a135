/*
 * Shows the user's guarantee amount, its expiry and a paged list of guarantee records, and lets
 * them buy a new guarantee. MineViewModel loads the list pages, and its results fill the header
 * and the GuaranteeAdapter. The pay button opens GuaranteeDialog, where a term of 1 to 10 years
 * and an amount are chosen and sent to OrderViewModel to create an order. The created order opens
 * PayDialog, whose callback either pays from balance or asks for channel payment data.
 * OrderViewModel's results then drive the dialog's payment flow, and any success reloads the list
 * from page 1.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.GuaranteeAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.GuaranteeDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.LogController
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuaranteeActivity : BaseVmActivity<MineViewModel>() {
    var guaranteeDialog: GuaranteeDialog? = null
    /**
     * Holds the page most recently requested; the list observer compares it to 1 to decide between
     * replacing and appending rows.
     */
    private var currentPage = 1
    /**
     * Created directly rather than through createVm; its liveData is observed in initObserver.
     */
    var orderViewModel: OrderViewModel = OrderViewModel()
    val controller by lazy {
        LogController()
    }
    /**
     * Set when an order is created; the pay callback dereferences it with !!, which relies on the
     * dialog only being shown after this is assigned.
     */
    var ddCreateOrderBean:DDCreateOrderBean?=null
    /**
     * Built on first use, which is the setCallback call in initObserver.
     */
    private val payDialog by lazy {
        PayDialog.getInstance(this)
    }
    var guaranteeAdapter: GuaranteeAdapter = GuaranteeAdapter()
    var doid = ""
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guarantee
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    /**
     * Pull-to-refresh restarts paging and load-more requests the next page, both through load().
     */
    override fun initViews() {
        findViewById<MyTextView>(R.id.commonTitle).text  = "资金担保"
        // The colour "#00000000" has zero alpha, so the toolbar is transparent.
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.parseColor("#00000000"))
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        controller.setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { refresh() }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { load() }
        refresh()
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setAdapter(guaranteeAdapter)
    }

    fun refresh() {
        // load() advances the page, so the first request is page 1
        currentPage = 0
        load()
    }

    /**
     * The page is incremented before the request, so currentPage always equals the page in flight:
     * refresh gives 1, and the next load-more gives 2.
     */
    fun load() {
        currentPage++
        val reqTable = HashMap<String, String>()
        reqTable["page"] = currentPage.toString()
        vm?.guaranteeList(reqTable)

    }

    override fun fetchData() {
        // A new GuaranteeDialog is obtained and its listeners are attached on every click.
        findViewById<MyTextView>(R.id.tvPay).singleClickListener {
            guaranteeDialog = GuaranteeDialog.getInstance(this@GuaranteeActivity)
            guaranteeDialog?.show()
            // The term picker offers 1 to 10 years, and each item's type carries the year count.
            guaranteeDialog?.setChangeListener {
                val li = arrayListOf(
                    ItemBean("1年", 1),
                    ItemBean("2年", 2),
                    ItemBean("3年", 3),
                    ItemBean("4年", 4),
                    ItemBean("5年", 5),
                    ItemBean("6年", 6),
                    ItemBean("7年", 7),
                    ItemBean("8年", 8),
                    ItemBean("9年", 9),
                    ItemBean("10年", 10),
                )
                val itemSelectDialog = ItemSelectDialog.getInstance(this@GuaranteeActivity)
                itemSelectDialog?.show()
                // The chosen item's type goes to the dialog; the !! assumes every item has a type,
                // which holds for the list built above.
                itemSelectDialog?.setItems(li) { _, itemBean ->
                    guaranteeDialog?.setYear(itemBean.type!!)
                }
            }
            // The dialog supplies the amount text and the selected year; the created order comes
            // back as ddCreateOrderBean in the OrderViewModel observer.
            guaranteeDialog?.codePayListener { money, check ->
                val reqTable = HashMap<String, String>()
                reqTable["amount"] = money
                reqTable["year"] = check.toString()
                orderViewModel?.guaranteeCorder(reqTable)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.guaranteeListBean?.let { it1 ->
                findViewById<MyTextView>(R.id.exp_time).text = "到期时间:${it1.exp_time}"
                findViewById<MyTextView>(R.id.money).text = it1.guarantee_amount
                // The amount is parsed as a double, so text such as "0.00" counts as zero and
                // hides the expiry line.
                if (it1.guarantee_amount.toDouble()==0.toDouble()) {
                    findViewById<MyTextView>(R.id.exp_time).gone()
                }else{
                    findViewById<MyTextView>(R.id.exp_time).visible()
                }
                // An empty page hides the whole refresh layout, and showNoMore is not called for
                // it.
                if (it1.list!!.isEmpty()){
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).gone()
                }else{
                    // Page 1 replaces the adapter's rows, and later pages append to them.
                    if (currentPage==1){
                        guaranteeAdapter.setList(it1.list!!)
                    }else{
                        guaranteeAdapter.addData(it1.list!!)
                    }
                    hideViewLoadSir()
                    // The controller gets the current page and the total page count to decide
                    // whether more pages can load.
                    controller.showNoMore(currentPage,it1.pages)
                }

            }
        }
        // Each response is checked field by field, and whichever result is set drives the next
        // step of the payment.
        orderViewModel.liveData.observe(this) {
                it.ddCreateOrderBean?.let { resultVo ->
                    G_BALANCE = resultVo.balance ?: "0"
                    doid = resultVo.order_no!!
                    ddCreateOrderBean = resultVo
                    payDialog?.show()
                    payDialog?.setPrice(resultVo.amount.toString())

            }
                it.payResultDataVoNew?.let { resultVo ->
                    hideLoading2()
                    try {
                        payDialog?.payNew(resultVo)
                    } catch (e: java.lang.Exception) {
                        showShortMsg("支付失败")
                    }
                }
            it.payResultDataHpj?.let { resultVo ->
                this@GuaranteeActivity.hideLoading2()
                payDialog?.payHpj(resultVo.url!!)
            }
            // Only a true balance result counts as paid; it is routed through paySuccess with a
            // locally built event.
            it.payBalanceSuccess?.let { resultVo ->
                this@GuaranteeActivity.hideLoading2()
                if (resultVo) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }
            // When the pay URL contains the xunhupay_wechat marker and the WeChat mini program is
            // available, the dialog hands off to WeChat; otherwise it uses its general pay path.
            it.payResultDataVo?.let { no ->
                hideLoading2()
                try {
                    if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
                        if (payDialog?.isWeChatMiniAvailable() == true) {
                            payDialog?.goWeixin(no)
                        }else{
                            payDialog?.pay(no)
                        }
                    }else{
                        payDialog?.pay(no)
                    }

                } catch (e: java.lang.Exception) {
                    showShortMsg("支付失败")
                }
            }
            // The dialog is dismissed whether or not the quick payment succeeded; only success
            // refreshes the list.
            it.quickPayResult?.let { resultVo ->
                // 快捷支付结果
                this@GuaranteeActivity.hideLoading2()
                payDialog?.dismiss()
                if (resultVo) {
                    paySuccess(null)
                }
            }
            it.fastPayResultDataVo?.let { resultVo ->
                this@GuaranteeActivity.hideLoading2()
                payDialog?.fastPay(resultVo)
            }



        }

        // Runs when the user confirms in the pay dialog: balance payment goes straight to
        // payBalance, and any other choice builds a channel request in getPayMsg.
        payDialog?.setCallback {
            if (payDialog?.payByBalance() == true) {
                // 余额支付
                val reqTable = HashMap<String, String>()
                reqTable["doid"] = ddCreateOrderBean!!.order_no ?: ""
                reqTable["type"] = "MG"
                orderViewModel?.payBalance(reqTable)
            } else {
                getPayMsg(ddCreateOrderBean!!)
            }
        }
    }

    /**
     * Receives EventBus success events on the main thread and is also called directly from the
     * observers. It does nothing once the activity is no longer alive, and otherwise shows a
     * toast, reloads from page 1 and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(fail: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this@GuaranteeActivity)) {
            return
        }
        ToastUtils.showShort("支付成功")
        refresh()
        payDialog?.dismiss()
    }
   /**
    * Builds the payment request for the order from the dialog's chosen channel and price; any
    * exception ends the method without sending a request.
    */
   private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val reqTable = HashMap<String, String>()
            reqTable["order_no"] = resultVo.order_no ?: ""
            // The dialog's price falls back to "0" when it is null.
            var fee = BigDecimal(payDialog?.getFormerPayPrice()?.toString() ?: "0")
            reqTable["channel"] = payDialog?.getChannel() ?: ""
            // Only the fast_pay channel carries the saved quick-pay token.
            if (reqTable["channel"] == "fast_pay") {
                reqTable["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            reqTable["type"] = "MG"
            val stringe = G_WEBVIEW_PAY_URL
            // The two mini-program routes override the channel and send the amount unscaled, then
            // return before the scaling below.
            if (stringe.contains("ada_wx_lite")) {
                if (payDialog != null && payDialog?.isWeChatMiniAvailable()!!) {
                    fee = fee.multiply(BigDecimal.valueOf(1))
                    reqTable["amount"] = fee.toString()
                    reqTable["channel"] = "ada_wx_lite"
                    orderViewModel?.getPayMsg(reqTable)
                    return
                }
            }
            if (stringe.contains("xunhupay_wechat")) {
                 if (payDialog != null && payDialog?.isWeChatMiniAvailable()!!) {
                    fee = fee.multiply(BigDecimal.valueOf(1))
                    reqTable["amount"] = fee.toString()
                    reqTable["channel"] = "xunhupay_wechat"
                    orderViewModel?.getPayMsg(reqTable)
                    return
                 }
            }
            // The other channels get the amount multiplied by 100; for example, "12.5" becomes
            // "1250.0".
            fee = fee.multiply(BigDecimal.valueOf(100))
            reqTable["amount"] = fee.toString()
            // The PaypalPayBean is stored in the dialog even when the request below is not sent.
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    resultVo.order_no ?: "", "DD", reqTable["amount"] ?: ""
                )
            )
            // The request is sent only when the WeChat mini program is unavailable and SumaPay is
            // not selected.
            if (payDialog != null && !payDialog?.isWeChatMiniAvailable()!!) {
                if (payDialog != null && !payDialog?.isSumaPaySelect!!) {
                    orderViewModel?.getPayMsg(reqTable)
                }
            }

        } catch (e: java.lang.Exception) {
        }
    }
}
