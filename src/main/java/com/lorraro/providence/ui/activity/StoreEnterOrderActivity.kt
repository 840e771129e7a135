/*
 * Runs the shop order-confirmation screen: it reads a parameter map from the intent, asks
 * GoodsViewModel for an order preview and renders it through StoreEnterOrderController, where the
 * user can change address, remark, coupon and the quantities of extra quick-buy items. Each
 * quantity change rebuilds the goods JSON and requests the preview again. Outside instalment mode,
 * paying runs as a chain: the pay button loads payment methods from OrderViewModel, NewPayDialog's
 * callback creates the order, and the created order starts balance or channel payment. In
 * instalment mode the button creates the order at once, and the result opens FenPayActivity.
 * Server results arrive as fields of one LiveData object, and EventBus delivers address picks and
 * payment success.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewPayDialog
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.DDCreateOrderBean
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.entity.StoreEnterOrderResultBean
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.epoxy.controller.StoreEnterOrderController
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.startGoodsOrderListActivityWithoutContext
import com.lorraro.providence.ext.startOrderCouponActivity
import com.lorraro.providence.ext.startStoreAddressListActivity
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * 商城确认订单界面
 */
class StoreEnterOrderActivity : BaseVmActivity<GoodsViewModel>() {

    companion object {
        lateinit var markContent: String
    }

    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

    // 备注内容
    var markContent: String = ""
    /**
     * Latest order preview from the server. Coupon pricing, the quick-buy filter and the coupon
     * page all read it, so it must be set before they run.
     */
    var goodsEnterOrderBean: GoodsEnterOrderBean? = null

    val controller: StoreEnterOrderController by lazy {
        StoreEnterOrderController()
    }
    private val orderViewModel: OrderViewModel by lazy {
        OrderViewModel()
    }
    private val payDialog: NewPayDialog? by lazy {
        NewPayDialog.getInstance(this)
    }
    var isFen: String = ""
    private var browseSource: String = ""

    /**
     * Extra items offered for quick purchase. The controller's buttons change their number, and
     * createParamsMap turns the ones with a positive number into order lines.
     */
    var moreGoods = arrayListOf<StoreGoodsDetailBean.GoodsBean>()
    private var paymentContextBean = PaymentContextBean()
    private var coupon: ConfirmOrderBean.CouponBean? = null
    private var resultBean: StoreEnterOrderResultBean? = null

    /**
     * m is the original request map from the intent and is never rewritten. newMap starts as the
     * same map and is replaced by createParamsMap after each quantity change, so later requests
     * use the edited goods.
     */
    var m: HashMap<String, String>? = null
    var newMap: HashMap<String, String>? = null

    /**
     * Receives an address chosen on the address list page. It copies the fields into the address
     * object the controller already holds, so the next preview response (which copies the
     * controller's address back) keeps the choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectAddress(b: StoreAddressListBean.StoreAddressItemBean?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        b ?: return

        val goodsEnterBean = controller.goodsEnterBean
        val address = goodsEnterBean?.address
        address?.name = b.name
        address?.province = b.province
        address?.city = b.city
        address?.county = b.county
        address?.address = b.address
        address?.mobile = b.mobile
        address?.said = b.said
        goodsEnterBean?.address = address
        controller.setData(goodsEnterBean)
    }

    override fun initViews() {
        // Without a "KEY" map the screen has nothing to request and finishes at once (see the else
        // branch).
        m = intent.getSerializableExtra("KEY") as? HashMap<String, String>

        newMap = m

        isFen = intent.getStringExtra("isFen") ?: ""
        browseSource = intent.getStringExtra("browseSource") ?: ""
        if (m != null) {

            vm?.goodsPayEnterOrder(m ?: hashMapOf())
            if (isFen == "true") {
                findViewById<MyTextView>(R.id.enter_order).text = "分期付款"

            }
            controller.couponBlock = {
                startOrderCouponActivity(this, goodsEnterOrderBean?.coupon_list, coupon?.sbmid, "", "")
            }
            controller.setShowCoupon(isFen == "true")

            // Actions from the list: 0 is the remark text, 1 opens the address list, 2 and 3 add
            // or remove one of a quick-buy item at index obj, and 4 opens goods detail for id obj.
            controller?.myBlock = { action, obj ->
                when (action) {
                    3 -> {
                        if (obj is Int) {
                            moreGoods.get(obj).number -= 1
                            controller.setQuickData(moreGoods)
                            // 刷新参数
                            newMap = createParamsMap()
                            // 重新请求订单
                            vm?.goodsPayEnterOrder(newMap ?: hashMapOf())
                        }
                    }
                    2 -> {
                        if (obj is Int) {
                            moreGoods.get(obj).number += 1
                            controller.setQuickData(moreGoods)
                            // 刷新参数
                            newMap = createParamsMap()
                            // 重新请求订单
                            vm?.goodsPayEnterOrder(newMap ?: hashMapOf())
                        }
                    }
                    1 -> {
                        if (obj is String) {
                            // 跳转地址列表
                            startStoreAddressListActivity(this)
                        }
                    }
                    4 -> {
                        if (obj is String) {
                            // 商品详情
                            startStoreGoodsDetailActivity(
                                this,
                                obj,
                                browseSource = browseSource
                            )

                        }
                    }
                    0 -> {
                        // 备注
                        if (obj is String) {
                            // The remark is stored here and sent as "remark" when createGoodOrder
                            // builds the order.
                            markContent = obj
                            KeyboardUtils.showSoftInput(this)

                        }
                    }
                }
            }
            val recyclerView = findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
            recyclerView.setControllerAndBuildModels(controller)
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            showViewLoadSir(smartRefreshLayout)

            findViewById<MyTextView>(R.id.enter_order)?.singleClickListener {

                //商城优惠券-没有地址的时候点击立即付款提示设置收货地址
                controller.goodsEnterBean?.address?.said ?: (showShortMsg("请添加收货地址").also { return@singleClickListener })

                if (isFen == "true") {
                    createGoodOrder()
                } else {
                    // 直接其他普通流程
                    val hashMapOf = hashMapOf("type" to "SP")
                    // Loads payment methods only. The observer shows the pay dialog with them, and
                    // the order itself is created later from the dialog callback.
                    orderViewModel.paymentContext(hashMapOf)
                }
            }
            // The dialog calls this once the user confirms, which creates the order. Its result
            // then reaches goPay through the observer.
            payDialog?.setCallback {
                createGoodOrder()
            }
            payDialog?.setQuickPayCheckListener {
                showLoading2()

                // 快速支付查看
                vm?.getQuickPayResult(it)
            }
            // Whenever the dialog reports being dismissed, the screen goes back to the main page
            // and opens the order list.
            payDialog?.setOnDismissListener {
                payNextStep()
            }
        } else {
            ActivityUtils.finishActivity(this, false)

        }
    }

    /**
     * The balance path sends only the order id. Every other channel builds a DDCreateOrderBean
     * from the created order and asks for channel payment data.
     */
    private fun goPay() {
        if (payDialog?.payByBalance() == true) {
            // 余额
            vm?.payBalance(hashMapOf("doid" to (resultBean?.oid ?: ""),"type" to "SP"))
        } else {
            val bean = DDCreateOrderBean().apply {
                this.amount = resultBean?.amount
                this.balance = resultBean?.balance
                this.doid = resultBean?.oid
                this.sbmid = ""
            }
            getPayMsg(bean)
        }
    }

    private fun createGoodOrder() {
        val goodsEnterBean = controller.goodsEnterBean
        val finallyEnterParams = hashMapOf<String, String>()

        // Goods come from newMap, so quantity edits made on this screen are part of the created
        // order.
        finallyEnterParams.put("goods", newMap?.get("goods") ?: "")
        finallyEnterParams.put("aid", goodsEnterBean?.address?.said.toString())
        finallyEnterParams.put("remark", markContent)
        // Coupon id priority: the dialog's selection first, then the coupon picked on the coupon
        // page, otherwise an empty string.
        finallyEnterParams.put("sbmid", payDialog?.getSelectCouponId() ?: coupon?.sbmid ?: "")
        finallyEnterParams.put("source", MyConstants.GOODS_PAY_SOURCE.toString())
        finallyEnterParams.put("source_channel", MyConstants.GOODS_PAY_SOURCE_CHANNEL.toString())
        finallyEnterParams.put("source_doid", MyConstants.GOODS_PAY_SOURCE_DOID.toString())
        if (isFen == "true") {
            finallyEnterParams.put("is_batch", "1")

        }
        vm?.createGoodsOrder(finallyEnterParams)
    }

    /**
     * Builds the "goods" JSON from quick-buy items with a number above zero, using the first
     * attribute's paid. It then appends the goods list parsed from the original m, so the starting
     * goods always stay in the order. For example, one quick item with number 2 plus one original
     * line gives a two-element array.
     */
    private fun createParamsMap() = hashMapOf<String, String>().apply {

        val newParams = arrayListOf<HashMap<String, Any>>()

        for (item in moreGoods) {
            if (item.number > 0) {
                val newParams1 = hashMapOf<String, Any>().apply {
                    this.put("attrs", arrayListOf(item.attr!![0].paid ?: ""))
                    this.put("number", item.number)
                    this.put("gid", item.sid ?: "")
                    this.put("type", "1")
                }
                newParams.add(newParams1)
            }
        }
        newParams.addAll(GsonUtils.fromJson<ArrayList<HashMap<String, Any>>>(m?.get("goods"), object :
            TypeToken<ArrayList<HashMap<String, Any>>>() {}.type))
        val goodsParams = GsonUtils.toJson(newParams)
        this.put("goods", goodsParams)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 110 and result code 111 carries a CouponBean under "KEY". If
        // the cast fails, the exception is swallowed and the previous coupon stays.
        if (requestCode == 110 && resultCode == 111) {
            try {
                coupon = data?.getSerializableExtra("KEY") as ConfirmOrderBean.CouponBean
                resetWhenCouponChanged()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Recomputes the button price from the preview's payable_amount and the selected coupon. Type
     * 20 derives the deduction from sale and the payable amount; any other type uses type_money,
     * and a deduction of zero or less is ignored. For example, payable "120" with type_money "20"
     * shows "立即支付￥100.0".
     */
    fun resetWhenCouponChanged() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        controller.couponBean = coupon
        controller.requestModelBuild()

        // An unparsable or missing payable_amount counts as 0.
        var actualPrice = goodsEnterOrderBean?.payable_amount?.toFloatOrNull() ?: 0f
        // 需要减去折扣
        if (coupon != null) {
            val couponPrice = if (coupon?.type == 20) {
                val d = actualPrice * 10
                (d - (coupon?.sale!! * 10 / 100 * (actualPrice * 100) / 100 * 10).toInt() / 10f * 10) / 10
            } else {
                val b = coupon?.type_money?.toFloatOrNull()
                b ?: 0f
            }
            if (couponPrice > 0f) {
                actualPrice -= couponPrice
            }
        }

        // 直接其他普通流程
        if (isFen != "true") {
            findViewById<MyTextView>(R.id.enter_order).text = "立即支付￥$actualPrice"
        } else {
            findViewById<MyTextView>(R.id.enter_order).text = "分期付款"
        }
    }

    /**
     * Shared by the dialog-dismiss path. The main page opens first, so the order list sits on top
     * of it.
     */
    private fun payNextStep() {
        // 返回到首页，再跳转
        finish2MainActivity()
        startGoodsOrderListActivityWithoutContext()
    }

    /**
     * The amount is sent as the dialog's former price times 100 using BigDecimal. For example,
     * "12.5" becomes "1250.0". The same amount is also stored in the dialog for its PayPal path.
     * Any exception here is swallowed, so no request is sent.
     */
    private fun getPayMsg(resultVo: DDCreateOrderBean) {
        try {
            val hashMap = hashMapOf<String, String>()
            hashMap.put("order_no", resultVo.doid ?: "")
            val toString = payDialog?.getFormerPayPrice()?.toString()
            val bigDecimal = BigDecimal(toString ?: "0")
            hashMap.put("channel", payDialog?.getChannel() ?: "")
            hashMap.put("type", "SP")
            hashMap.put("amount", bigDecimal.multiply(BigDecimal.valueOf(100)).toString())
            payDialog?.setPaypalPayBean(PaypalPayBean(resultVo.doid ?: "", "SP", hashMap["amount"] ?: ""))
            vm?.getPayMsg(map = hashMap)
        } catch (e: Exception) {
        }
    }

    override fun fetchData() {
        findViewById<MyImageView>(R.id.yhqTv).singleClickListener { }

    }

    override fun initObserver() {
        super.initObserver()
        // The payment-context reply only fills payment methods into the shared paymentContextBean.
        // Coupons and amount were set earlier from the preview.
        orderViewModel.liveData.observe(this) {
            it ?: return@observe
            it.paymentContextBean?.let {
                paymentContextBean.payment_method = it.payment_method
                // 拿到支付列表
                payDialog?.show()
                payDialog?.setPaymentContext(paymentContextBean)
            }
        }
        // One emission can carry several result fields. They are checked in this order, and an
        // earlier branch can end handling with return@observe.
        vm?.liveData?.observe(this) {

            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)

            }

            // Drops quick-buy items that share an attribute id with any goods already in the
            // order. Iteration runs over a copy, so removing from the original list does not
            // disturb the loop.
            it.quickBuyList?.let { quickBuyList ->
                quickBuyList.list!!.toMutableList().forEachIndexed { i, myMoreGoodBean ->
                    var isContains = false
                    myMoreGoodBean.attr?.forEach { attr ->
                        var isInsideContains = false
                        // This assumes the preview has arrived, because the quick-buy list is only
                        // requested from the preview branch below.
                        goodsEnterOrderBean!!.goods?.forEach {
                            it.attrs?.forEach {
                                if (it.id == attr.paid) {
                                    isInsideContains = true
                                }
                            }
                        }
                        if (isInsideContains) {
                            isContains = true
                        }
                    }

                    if (isContains) {
                        // 按对象移除，避免前面移除后下标错位
                        quickBuyList.list!!.remove(myMoreGoodBean)
                    }
                }
                moreGoods = quickBuyList.list!!
                controller.setQuickData(moreGoods)
                // 刷新数据
                controller.setData(goodsEnterOrderBean)
            }

            it.goodsEnterOrderBean?.let {
                hideViewLoadSir {
                    findViewById<MyTextView>(R.id.enter_order)?.visible()
                }
                //初始化参数通支付参数
                paymentContextBean.coupon_list = it.coupon_list?.filterNotNull()?.toMutableList()
                paymentContextBean.order_amount = it.payable_amount

                // 需要拿回来地址
                controller.goodsEnterBean?.let { bean ->
                    it.address = bean.address
                }

                // 拿到订单详情的数据
                goodsEnterOrderBean = it

                // The quick-buy list is only fetched on the first preview, and only when no goods
                // line has this fixed gid. Otherwise the preview is rendered directly.
                if (moreGoods.size == 0) {
                    var flag = false
                    it.goods!!.forEach {
                        if (it.gid == "ZD573338333") {
                            flag = true
                        }
                    }

                    if (!flag) {
                        vm?.getGoodsQuickBuyList()
                    } else {
                        controller.setData(it)
                    }
                } else {
                    controller.setData(it)
                }

                // 保存一份金额在App中
                G_BALANCE = it.balance ?: "0"
                //设置M卡券弹窗金额
                if (SPStaticUtils.getInt("MemberType") == 1) {
                    // The yhqTv image shows only when the stored MemberType is 1 and goods_amount
                    // is above 500.
                    if (it.goods_amount?.toFloat()!! > 500f) {
                        findViewById<MyImageView>(R.id.yhqTv).visible()
                    } else {
                        findViewById<MyImageView>(R.id.yhqTv).gone()
                    }

                }else{
                    findViewById<MyImageView>(R.id.yhqTv).gone()

                }

                // Runs last so the button price reflects the new payable_amount and the current
                // coupon.
                resetWhenCouponChanged()
            }

            // The created order is kept in resultBean for goPay. In instalment mode the order id
            // goes to FenPayActivity, and return@observe skips the payment branches below for this
            // emission.
            it.storeEnterOrderResultBean?.let {
                resultBean = it
                if (isFen == "true") {
                    // 跳转页面
                    val intent = Intent(this, FenPayActivity::class.java)
                    intent.putExtra("soid", it.oid)
                    startActivity(intent)
                    return@observe
                } else {
                    // 需要调起支付
                    goPay()
                }
            }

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
                    G_WEBVIEW_PAY_URL
                    payDialog?.pay(it)

                } catch (e: Exception) {
                    showShortMsg("支付失败")

                }
            }

            // Only a true result counts as success. A false result just hides the loading view.
            it.payBalanceSuccess?.let {
                // 只有余额支付成功的时候
                hideLoading2()

                if (it) {
                    // 支付成功的时候
                    paySuccess(PaySuccess().apply {
                        platform = "YE"
                    })
                }
            }
            it.fastPayResultDataVo?.let {
                // 快速支付
                hideLoading2()

                // 拿到返回结果
                payDialog?.fastPay(it)
            }

            // Closes the dialog whether or not the quick payment succeeded, and reports success
            // only when the result is true.
            it.quickPayResult?.let {
                hideLoading2()

                // 支付成功的逻辑
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }

        }
    }

    /**
     * Marks this screen as the current pay page so that paySuccess reacts to it. It also requests
     * the preview again while the controller still holds no order.
     */
    override fun onResume() {
        super.onResume()
        appInstance()?.payPageSign = "PAY_GOODS_ORDER"

        if (controller.goodsEnterBean == null) {
            vm?.goodsPayEnterOrder(newMap ?: hashMapOf())
        }
    }

    /**
     * Called both from EventBus and directly from the observer. It ignores events while another
     * page owns payPageSign, and the screen finishes only after the success message callback runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this@StoreEnterOrderActivity)) {
            return
        }
        // 只是管理自己的
        if (appInstance()?.payPageSign != "PAY_GOODS_ORDER") {
            return
        }
        showShortMsg("支付成功", this) {
            // 支付成功
            ActivityUtils.finishActivity(this)
        }
        payDialog?.dismiss()
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("订单确认")
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId() = R.layout.activity_store_enter_order

    override fun openEventBus(): Boolean = true

    override fun needUseSoftInput(): Boolean {
        return true
    }
}
