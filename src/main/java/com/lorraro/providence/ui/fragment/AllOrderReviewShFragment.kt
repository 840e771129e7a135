/*
 * Shows the reviews for one muid in a paged list that an Epoxy controller renders, and lets the
 * user mark or unmark a review through a confirm dialog that calls reviewsChoice. When
 * MasterViewModel reports that a choice needs payment, the fragment creates a type "31" order on
 * OrderViewModel using the DRID saved at click time. It then opens PayDialog, which pays from the
 * balance or through a payment channel. Payment results come back through OrderViewModel's
 * liveData or the EventBus paySuccess handler. That handler only acts while payPageSign holds the
 * value that onResume writes.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.AllOrderReviewShController
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.fragment_all_orderreview.*
import java.math.BigDecimal
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *评论顾问页面
 */
class AllOrderReviewShFragment : BaseVmFragment<MasterViewModel>(){

    companion object {
        /**
         * Both values go into the arguments Bundle; initViews reads them back under the same
         * "MUID" and "FLAG" keys, defaulting to an empty string.
         */
        fun createInstance(muid: String?, flag: String?): AllOrderReviewShFragment {
            val customerFragment = AllOrderReviewShFragment()
            val argument = Bundle()
            argument.putString("MUID", muid)
            argument.putString("FLAG", flag)
            customerFragment.arguments = argument
            return customerFragment
        }
    }

    /**
     * Set only when OrderViewModel delivers the created order; the pay callbacks read its ID and
     * payType, so they depend on that order having arrived first.
     */
    private var hideCommentOrderBean:HideCommentOrderBean? = null
    var muid: String? = null
    /**
     * Holds the page last requested, not the next one. refresh resets it to 0 and load increments
     * it before sending, so the first request carries p="1".
     */
    var currentPage = 1
    val controller: AllOrderReviewShController by lazy {
        AllOrderReviewShController()
    }
    private val orderViewModel: OrderViewModel = OrderViewModel()
    var allOrderReviewBean: AllOrderReviewBean? = null
    var kword: String = ""
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(requireContext()) }
    /**
     * Written only in the select branch of the click handler and read later when reviewsChoicePay
     * asks for an order, so it still holds the last selected review.
     */
    var DRID:String = ""

    override fun onCreateV(view: Bundle?) {

    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_orderreview
    }

    override fun onShow(show: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        refresh()
        // Tags this screen as the pay owner; paySuccess ignores events unless this value is still
        // set, so another page changing it stops this one from reacting.
        appInstance().payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
    }

    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    override fun initViews() {
        showViewLoadSir(smartRefreshLayout)
        muid = arguments?.getString("MUID", "")
        controller?.flag = arguments?.getString("FLAG", "")
        controller?.setRefreshLayout(smartRefreshLayout)
        smartRefreshLayout.setOnRefreshListener { refresh() }
        smartRefreshLayout.setOnLoadMoreListener { load() }
        recycler_view.setControllerAndBuildModels(controller)
        controller.requestModelBuild()
        // Only type 7 is handled. IsChoice == 0 asks to select the review (type "1"); any other
        // value, null included, asks to unselect it (type "0").
        controller.click {type:Int, data:Any ->
            if(type == 7){
                (data as MasterInfoBean.ReviewsBean).let { bean ->
                    if(bean.IsChoice != null && bean.IsChoice == 0){
                        DRID = bean.DRID ?: ""
                        // The !! throws if no list page has loaded yet, because the dialog text
                        // comes from that result.
                        startCommonDialog(allOrderReviewBean?.ShareOrderSuccess!!) {
                            vm?.reviewsChoice(
                                mapOf(
                                    "fromSource" to "1",
                                    "type" to "1",
                                    "DRID" to (bean.DRID ?: "")
                                )
                            )
                        }
                    }else{
                        startCommonDialog(allOrderReviewBean?.ShareOrderRefuse!!) {
                            vm?.reviewsChoice(
                                mapOf(
                                    "fromSource" to "1",
                                    "type" to "0",
                                    "DRID" to (bean.DRID ?: "")
                                )
                            )
                        }
                    }

                }

            }
        }
        // true pays from the balance with the current order's ID and payType; any other value goes
        // through getPayMsg and an external channel.
        payDialog?.setCallback {
            if(it == true){
                val map = HashMap<String, String>()
                map["doid"] = hideCommentOrderBean?.ID.toString()
                map["type"] = hideCommentOrderBean?.payType.toString()
                orderViewModel.payBalance(map)
            }else{
                getPayMsg()
            }

        }
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }


    }

    /**
     * Any exception thrown in here is swallowed, so, for example, a price string that BigDecimal
     * cannot parse ends the call without a request or a message.
     */
    private fun getPayMsg() {
        try {
            val map: HashMap<String, String> = HashMap()
            map["order_no"] = hideCommentOrderBean?.ID.toString()
            val pri = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = hideCommentOrderBean?.payType.toString()
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            val payUrl = G_WEBVIEW_PAY_URL
            // The two channel checks are tried in order and each returns early, so at most one
            // getPayMsg request is sent from here. They only apply when the mini-program check
            // passes.
            if (payUrl.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    // These channels get the price unscaled: "12.5" stays "12.5".
                    map["amount"] =
                        pri!!.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "ada_wx_lite"
                    orderViewModel.getPayMsg(map)
                    return
                }
            }
            if (payUrl.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] =
                        pri!!.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "xunhupay_wechat"
                    orderViewModel.getPayMsg(map)
                    return
                }
            }
            // The fallback scales by 100: a former price of "12.5" becomes "1250.0", because the
            // BigDecimal keeps the scale of the parsed string.
            map["amount"] = pri!!.multiply(BigDecimal.valueOf(100)).toString()
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    hideCommentOrderBean?.ID.toString(),
                    hideCommentOrderBean?.payType.toString(),
                    map["amount"] ?: ""
                )
            )
            // The request is sent only when both checks are explicitly false; if payDialog is null
            // both comparisons fail and nothing is sent.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) orderViewModel.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    fun refresh(){
        payDialog?.dismiss()
        // Set to 0 rather than 1 because load increments before building the request.
        currentPage = 0
        load()
    }

    fun search(word: String){
        kword = word
        refresh()
    }


    private fun load() {
        // Without a muid nothing is requested and currentPage is left unchanged.
        if(TextUtils.isEmpty(muid)){
            return
        }
        currentPage++
        val map: MutableMap<String, String> = HashMap()
        map["muid"] = muid ?: ""
        map["flag"] = controller.flag ?: ""
        map["p"] = currentPage.toString()
        map["kword"] = kword
        vm?.getAllOrderReview(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { viewModel: MasterViewModel.MasterModel ->

            //精选评论操作成功
            viewModel.reviewsChoiceSuccess?.let {
                if(it){
                    ToastUtils.showShort("操作成功")
                    refresh()
                }
            }

            //精选评论需付费，生成订单
            viewModel.reviewsChoicePay?.let {isSuccess->
                if(isSuccess){
                    // Type "31" with the stored DRID as extra; the order that comes back fills
                    // hideCommentOrderBean and opens the pay dialog.
                    orderViewModel.createOrderOfDeletePosts(mutableMapOf("type" to "31", "extra" to DRID))
                }
            }

            //订单返回结果
            viewModel.allOrderReviewBean?.let {
                allOrderReviewBean = it
                controller.showNoMore(currentPage, it.pages)
                // currentPage still holds the page just requested, so page 1 replaces the list and
                // scrolls to the top, while page 2 and later are appended.
                if (currentPage > 1) {
                    controller.addData(it.list)

                } else {
                    controller.setData(muid ?: "", it.list)
                    // Posted so the scroll runs after the new models are laid out.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
                hideViewLoadSir()
            }
        })

        orderViewModel.liveData.observe(this, object : Observer<OrderViewModel.Model?>{
            override fun onChanged(value: OrderViewModel.Model?) {
                value?.payResultDataHpj?.let { it: PayResultDataVo ->
                    hideLoading2()
                    if (payDialog != null) {
                        val payUrl = it.url
                        payDialog?.payHpj(payUrl!!)
                    }
                }
                // The order's balance is copied into the global G_BALANCE before the dialog is
                // shown, with "0" when absent, so the dialog shows it alongside the price.
                value?.hideCommentOrderBean?.let {
                    hideCommentOrderBean = it
                    G_BALANCE = it.balance ?: "0"
                    payDialog?.show()
                    payDialog?.setPrice(it.amount)
                }
                value?.payBalanceSuccess?.let {
                    if(it){
                        // A balance payment goes through the same paySuccess path as the EventBus
                        // event, tagged with platform "YE".
                        paySuccess(PaySuccess().apply { platform="YE" })
                    }

                }
                value?.payResultDataVoNew?.let {
                    hideLoading2()
                    try {
                        payDialog?.payNew(it)
                    } catch (e: java.lang.Exception) {
                        showShortMsg("支付失败")
                    }
                }
                value?.payResultDataVo?.let {
                    try {
                        // Unlike the other pay results, this branch does not call hideLoading2.
                        payDialog?.pay(it)
                    } catch (e: java.lang.Exception) {
                        showShortMsg("支付失败")
                    }

                }
                value?.fastPayResultDataVo?.let {
                    hideLoading2()
                    payDialog?.fastPay(it)
                }
                value?.quickPayResult?.let {
                    hideLoading2()
                    // The dialog is dismissed whatever the result; only a true result goes on to
                    // paySuccess.
                    payDialog?.dismiss()
                    if(it){
                        paySuccess(null)
                    }
                }
            }

        })

    }

    /**
     * Called on the main thread both by EventBus and directly from the order observer; it does
     * nothing unless the activity is alive and payPageSign matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        ActivityUtils.isActivityAlive(requireActivity()).takeIf {
            it
        }?.let {
            if (appInstance().payPageSign != "PAY_HIDE_COMMENT_OF_MASTER_DETAIL") {
                return
            }
            // The refresh and the second toast run in the callback that showShortMsg is given, not
            // right away.
            showShortMsg("支付成功", requireActivity()) {
                refresh()
                ToastUtils.showShort("已精选成功")
                payDialog?.dismiss()
            }
        }
    }

    /**
     * Uses the shared CommonDialog instance, so each call replaces the previous title and click
     * handler.
     */
    private fun startCommonDialog(content:String, function: () -> Unit) {

        CommonDialog.instance.let { commonDialog ->
            commonDialog.showInFragment(this)
            commonDialog.title(content)
            commonDialog.enterText("确定")
            commonDialog.cancelText("取消")
            commonDialog.setOnClick { index ->
                if(index == 0){
                    function()
                }
            }
        }
    }

}
