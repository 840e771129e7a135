/*
 * Shows one goods order's details and lets the user pay for it, delete it, evaluate items, play
 * its videos and change its address or remark. The order id comes from the launching intent, and
 * refreshData asks GoodsViewModel for the detail. The single LiveData observer stores the result
 * in bean, feeds it to the controller and toggles the bottom buttons. Payment goes through one
 * NewPayDialog: its callback either pays by balance or builds a request through getPayMsg, and
 * each payment response from the LiveData is passed back to that dialog. EventBus handlers react
 * to payment success, a chosen address and remark edits.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ServiceType
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.dialog.OrderDetailDialog
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.entity.UpdateMarketBtnClickEntity
import com.lorraro.providence.entity.UpdateUserMarketEntity
import com.lorraro.providence.epoxy.controller.GoodsOrderDetailController
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startModel1Activity
import com.lorraro.providence.ext.startGoodsOrderEvaluateActivity
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView
import com.blankj.utilcode.util.ClipboardUtils
import java.math.BigDecimal
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsOrderDetailActivity : BaseVmActivity<GoodsViewModel>() {

    /**
     * Renders the detail list. Its myBlock callback reports clicks back here by type code, and the
     * EventBus handlers below toggle its showUpdateMarketBtn.
     */
    val controller by lazy { GoodsOrderDetailController() }

    /**
     * Latest detail from the view model, null until the first response arrives. Payment uses its
     * oid, while delete, evaluation and item pages use its soid.
     */
    private var bean: GoodsOrderDetailBean? = null

    /**
     * Created on first use. The callbacks set in initViews and all the result handling in
     * initObserver share this one instance.
     */
    private val payDialog by lazy {
        NewPayDialog.getInstance(this)
    }

    /**
     * Order id read from the "KEY" extra. It is sent by refreshData and by both update requests,
     * and stays empty until initViews runs.
     */
    var oid: String = ""

    /**
     * When true, the first detail response that shows the pay button clicks it automatically. The
     * flag is then cleared so later refreshes don't reopen the dialog.
     */
    var fromClickPay = false

    override fun createVm(): GoodsViewModel = GoodsViewModel()

    /**
     * Builds the payment request for a non-balance channel from the dialog's chosen channel and
     * price. The same order number and amount are stored in the dialog as a PaypalPayBean before
     * the request is sent.
     */
    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = resultVo.doid ?: ""
            // With no price in the dialog this falls back to "0", so the amount sent is "0".
            val finalVal =
                payDialog?.getFormerPayPrice()?.toString() ?: "0"
            //元转分
            val decimal: BigDecimal = BigDecimal(finalVal)
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = "SP"
            // Only the fast_pay channel carries a token, taken from the dialog's saved quick-pay
            // token.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            // Scale is kept: a price of "12.34" times 100 gives "1234.00".
            map["amount"] = decimal.multiply(BigDecimal.valueOf(100)).toString()
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    resultVo.doid ?: "",
                    "SP",
                    map["amount"] ?: ""
                )
            )
            vm?.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_order_detail

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun needUseSoftInput(): Boolean = true

    override fun initViews() {
        // "BOOL" is the flag asking for the pay dialog to open on arrival.
        oid = intent.getStringExtra("KEY") ?: ""
        fromClickPay = intent.getBooleanExtra("BOOL", false)

        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)

        val smartRefreshLayout =
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

        // The load-state view covers the refresh layout until a detail response calls
        // hideViewLoadSir.
        showViewLoadSir(smartRefreshLayout)

        // Type 0 with a String opens evaluation for the order's soid. Type 2 with a goods item
        // opens startModel1Activity with soid, sid and solid. Type 1 opens the video link dialog.
        // Other codes do nothing.
        controller.myBlock = { type, data ->
            when (type) {
                0 -> {
                    if (bean != null && data != null && data is String) {
                        startGoodsOrderEvaluateActivity(this, bean?.soid, data)
                    }
                }
                2 -> {
                    if (data is GoodsOrderDetailBean.GoodsOrderDetailGoodsItemBean) {
                        val soid = bean?.soid ?: ""
                        val sid = data.sid
                        val solid = data.solid
                        startModel1Activity(this, soid, sid, solid)
                    }
                }
                1 -> {
                    // Type 1 must carry the full GoodsOrderDetailBean, or this cast throws.
                    val bean1 = data as GoodsOrderDetailBean

                    // Each path is labelled by its text after the last "/", so "a/b/c.mp4" shows
                    // as "c.mp4", and its index is kept for lookup. A null list gives an empty
                    // dialog.
                    val list: List<ItemBean> =
                        bean1.video_path?.mapIndexed { index, s ->
                            if (s.contains("/")) {
                                ItemBean(
                                    s.split("/").last(),
                                    index
                                )
                            } else {
                                ItemBean(
                                    s,
                                    index
                                )
                            }
                        } ?: emptyList()

                    val dialog = OrderDetailDialog.getInstance(this)
                    dialog?.show()
                    dialog?.setItems(list) { position, _ ->

                        // positions from 100 up copy the link at (position - 100)
                        if (position >= 100) {
                            ClipboardUtils.copyText(bean1.video_path!![position - 100])
                            showShortMsg("复制成功")
                        } else {
                            // Positions below 100 play the path at that index in
                            // MyUrlPlayerActivity.
                            val intent = Intent(this, MyUrlPlayerActivity::class.java)
                            intent.putExtra("KEY", bean1.video_path!![position])
                            startActivity(intent)
                        }


                    }
                }
            }
        }

        findViewById<MyTextView>(R.id.pay_order)?.singleClickListener {
            // Batch orders (is_batch == 1) are paid on FenPayActivity by soid. All others set the
            // global service type to goods and open the dialog with the order amount.
            if (bean?.is_batch != null && bean?.is_batch == 1) {
                startActivity(
                    Intent(this, FenPayActivity::class.java)
                        .putExtra("soid", bean?.soid)
                )
            } else {
                MyConstants.PAY_SERVICE_TYPE = ServiceType.GOODS.value
                payDialog?.show()
                payDialog?.setPrice(bean?.amount?.toString())
            }
        }

        // Balance payment sends the order's oid as doid with type SP. Other channels copy amount,
        // balance and oid into a DDCreateOrderBean and go through getPayMsg.
        payDialog?.setCallback {
            if (bean == null) {
                showShortMsg("未获取到支付信息！")
                return@setCallback
            }

            if (payDialog?.payByBalance() == true) {
                val map = HashMap<String, String>()
                map["doid"] = bean?.oid ?: ""
                map["type"] = "SP"
                vm?.payBalance(map)
            } else {
                val bean1 = DDCreateOrderBean()
                bean1.amount = bean?.amount
                bean1.balance = bean?.balance
                bean1.doid = bean?.oid
                bean1.sbmid = ""

                getPayMsg(bean1)
            }
        }

        payDialog?.setQuickPayCheckListener {
            // The loading shown here is hidden when quickPayResult arrives in the observer.
            showLoading2()
            vm?.getQuickPayResult(it)
        }

        findViewById<MyTextView>(R.id.delete_order)?.singleClickListener {
            CommonDialog.instance.apply {
                showInActivity(this@GoodsOrderDetailActivity)
                title("确定删除订单吗？")
                enterText("确定")
                cancelText("取消")
                setOnClick {
                    // Only button index 0, the confirm choice, sends the delete. Success is
                    // handled in the observer, which closes the page.
                    if (it == 0) {
                        val map = HashMap<String, String>()
                        map["soid"] = bean?.soid ?: ""
                        vm?.deleteGoodsOrder(map)
                    }
                }
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // One emission may fill several fields. Each field is checked on its own, in this order.
        vm?.liveData?.observe(this) {
            if (it.payResultDataHpj != null) {
                hideLoading2()
                payDialog?.payHpj(it.payResultDataHpj?.url!!)
            }

            if (it.goodsOrderDetailBean != null) {
                hideViewLoadSir {}
                bean = it.goodsOrderDetailBean

                // Sets the shared G_BALANCE to this order's balance, or "0" when it is missing.
                G_BALANCE = it.goodsOrderDetailBean?.balance ?: "0"

                controller.setData(it.goodsOrderDetailBean!!)

                // The bottom bar is hidden only when both flags are "0". Otherwise each button
                // shows only for "1". For example, isShowPay "0" with isShowDelete null keeps the
                // bar visible but hides both buttons.
                if (it.goodsOrderDetailBean?.isShowDelete == "0" && it.goodsOrderDetailBean?.isShowPay == "0") {
                    findViewById<ConstraintLayout>(R.id.bottom_layout)?.gone()
                } else {
                    findViewById<ConstraintLayout>(R.id.bottom_layout)?.visible()
                    if (it.goodsOrderDetailBean?.isShowPay == "1") {
                        findViewById<MyTextView>(R.id.pay_order)?.visible()

                        if (fromClickPay) {
                            fromClickPay = false
                            // Runs the pay_order listener above as if the user had tapped it.
                            findViewById<MyTextView>(R.id.pay_order)?.performClick()
                        }

                    } else {
                        findViewById<MyTextView>(R.id.pay_order)?.gone()
                    }
                    if (it.goodsOrderDetailBean?.isShowDelete == "1") {
                        findViewById<MyTextView>(R.id.delete_order)?.visible()
                    } else {
                        findViewById<MyTextView>(R.id.delete_order)?.gone()
                    }
                }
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
                hideLoading2()
                try {
                    payDialog?.pay(it.payResultDataVo!!)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            if (it.payBalanceSuccess != null) {
                hideLoading2()
                if (it.payBalanceSuccess == true) {
                    // Balance success calls paySuccess directly with platform "YE" instead of
                    // posting an event.
                    PaySuccess().apply {
                        platform = "YE"
                        paySuccess(this)
                    }
                }
            }

            if (it.deleteGoodsOrderStatus != null && it.deleteGoodsOrderStatus == true) {
                showShortMsg("删除订单成功！")
                ActivityUtils.finishActivity(this)
            }

            // Refreshes so the new address or remark shows.
            if (it.updateAddressStatus != null && it.updateAddressStatus == true) {
                showShortMsg("修改成功！")
                refreshData()
            }

            if (it.fastPayResultDataVo != null) {
                hideLoading2()
                payDialog?.fastPay(it.fastPayResultDataVo!!)
            }

            if (it.quickPayResult != null) {
                hideLoading2()
                payDialog?.dismiss()
                // Only a true result counts as paid. The dialog is closed in either case.
                if (it.quickPayResult == true) {
                    paySuccess(null)
                }
            }
        }
    }

    /**
     * Acts only while payPageSign holds this page's marker, which onResume sets. It then refreshes
     * the order and closes the dialog. The event's contents are not read, so the null passed from
     * the quick-pay branch is fine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(
        event: PaySuccess?,
    ) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (appInstance()?.payPageSign == "PAY_GOODS_ORDER_DETAIL") {
            showShortMsg("支付成功", this) {}
            refreshData()
            payDialog?.dismiss()
        }
    }

    /**
     * Claims the payment-page marker and reloads, so returning from FenPayActivity or another page
     * shows the current order state.
     */
    override fun onResume() {
        super.onResume()
        appInstance()?.payPageSign = "PAY_GOODS_ORDER_DETAIL"
        refreshData()
    }

    private fun refreshData() {
        val map = HashMap<String, String>()
        map["id"] = oid
        vm?.getGoodsOrderDetail(map)
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("订单详情")
    }

    /**
     * Act "1" changes the order's address to the chosen said. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectAddress(s: StoreAddressListBean.StoreAddressItemBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (s == null) return

        val map = HashMap<String, String>()
        map["oid"] = oid
        map["act"] = "1"
        map["data"] = s.said ?: ""
        vm?.updateGoodsAddress(map)
    }

    /**
     * An empty remark is rejected with a message. Otherwise the edit button is hidden and the list
     * rebuilt before the remark is sent as act "2".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMarketContentFun(s: UpdateUserMarketEntity?) {
        if (s == null) return

        val content = s.marketContent
        if (TextUtils.isEmpty(content)) {
            showShortMsg("请输入要修改的备注")
            return
        }

        this.controller.showUpdateMarketBtn = false
        this.controller.requestModelBuild()

        val map = HashMap<String, String>()
        map["oid"] = oid
        map["act"] = "2"
        map["data"] = content ?: ""
        vm?.updateGoodsAddress(map)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMarketBtnClick(s: UpdateMarketBtnClickEntity) {
        this.controller.showUpdateMarketBtn = true
        this.controller.requestModelBuild()
    }

    override fun fetchData() {
    }

    override fun openEventBus(): Boolean = true

}
