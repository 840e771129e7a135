/*
 * Shows a paged list of reviews for the user in `muid`, and lets a review be hidden through a paid
 * order. The paging path is `refresh`/`load`, which calls `MasterViewModel.getAllOrderReview`; the
 * observer then fills the epoxy controller and positions the list. Hiding a review creates an
 * order through the separate `OrderViewModel`, whose LiveData opens `PayDialog`. The dialog's
 * callbacks lead to a balance payment or `getPayMsg`. A successful payment reaches `paySuccess`,
 * which reloads from page one. State shared across these steps is `currentPage`,
 * `hideCommentOrderBean` and the app-wide `payPageSign`.
 */
package com.lorraro.providence.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.showHideCommentDialogFormMaster
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.AllOrderReviewController
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterReplyEvaluateActivity
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_all_orderreview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllOrderReviewFragment : BaseVmFragment<MasterViewModel>() {
    var muid: String? = null
    var flag: String? = null
    var evaluateId : String? = null //定位评价id
    val controller: AllOrderReviewController by lazy {
        AllOrderReviewController()
    }
    /**
     * A second view model, created directly rather than through `createVm`; it carries the
     * hide-comment order and every payment request, and its LiveData is observed in
     * `initObserver`.
     */
    private val orderViewModel = OrderViewModel()
    /**
     * The type is nullable, so every use goes through `?.`; the dialog is built on first access
     * with `requireContext()`.
     */
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(requireContext()) }
    var tagsList : ArrayList<AllOrderReviewBean.TagBean>? = null
    /**
     * Sent as the `tag` parameter with every page request.
     */
    var taga:String = ""

    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_all_orderreview

    override fun onCreateV(savedInstanceState: Bundle?) {}
    override fun fetchData() {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // `paySuccess` ignores events unless this sign is current, so payment results are handled
        // only while this fragment was the last to claim the sign.
        appInstance().payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
    }

    override fun initViews() {
        showViewLoadSir(smartRefreshLayout)
        // `getString` with a default returns "" both when the key is absent (as for `evaluateId`
        // when `createInstance` skipped it) and when the stored value is null.
        muid = arguments?.getString(MUID, "")
        flag = arguments?.getString(FLAG, "")
        evaluateId = arguments?.getString(EVALUATE_ID, "")
        smartRefreshLayout.setOnRefreshListener { refresh() }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        recycler_view.setControllerAndBuildModels(controller)
        controller.requestModelBuild()
        // Here `position` acts as an action code. 9 opens the reply screen with request code 1001,
        // which `onActivityResult` handles. 7 asks for confirmation before creating a hide-comment
        // order.
        controller.click { position, data ->
            when (position) {
                9 -> {
                    val reviewsBean = data as MasterInfoBean.ReviewsBean
                    startMasterReplyEvaluateActivity(
                        reviewsBean.DOID,
                        reviewsBean.Content,
                        1001
                    )
                }
                7 -> {
                    requireActivity().showHideCommentDialogFormMaster {
                        val reviewsBean = data as MasterInfoBean.ReviewsBean
                        val doid = reviewsBean.DOID
                        // The resulting order comes back as `hideCommentOrderBean` in the
                        // `orderViewModel` observer, and that is what opens the pay dialog.
                        val params = mutableMapOf(
                            "type" to "22",
                            "subject" to "1",
                            "extra" to (doid?:"")
                        )
                        //去隐藏评论
                        orderViewModel.createOrderOfDeletePosts(params)
                    }
                }
            }
        }
        // Ends the host activity with RESULT_OK so its caller can tell the user left through the
        // bottom action.
        controller.setBottomClick {
            mActivity.setResult(Activity.RESULT_OK)
            mActivity.finish()
        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(
                    recyclerView,
                    newState
                )
                // 0 is RecyclerView's idle state, so the top layout is updated only after
                // scrolling stops. It is shown when the offset is within 10dp of the top.
                if (newState == 0) {
                    val offset =
                        recyclerView.computeVerticalScrollOffset()
                    if (ActivityUtils.isActivityAlive(mActivity)) {
                        if (mActivity is AllOrderReviewActivity) {
                            (mActivity as AllOrderReviewActivity).showTopLayout(
                                offset <= getDp(10)
                            )
                        }
                    }
                }
            }
        })
        payDialog?.let{
            // Both branches read the order stored by the observer. If no order has been stored
            // yet, `toString()` on null sends the text "null".
            it.setCallback { isBalance ->
                if (isBalance) {
                    val payParams: MutableMap<String, String> = HashMap()
                    payParams["doid"] = hideCommentOrderBean?.ID.toString()
                    payParams["type"] = hideCommentOrderBean?.payType.toString()
                    orderViewModel.payBalance(payParams)
                } else {
                    getPayMsg()
                }
            }
        }
        payDialog?.let{
            // Loading stays visible until `quickPayResult` or `fastPayResultDataVo` arrives in the
            // observer.
            it.setQuickPayCheckListener {
                showLoading2()
                orderViewModel.getQuickPayResult(it)
            }
        }
    }

    /**
     * Resetting to 0 lets `load` increment to 1, which the observer treats as a first page
     * (replace the list, not append).
     */
    private fun refresh() {
        currentPage = 0
        load()
    }

    private fun load(){
        // With no `muid`, nothing is requested and `currentPage` keeps its value.
        if (TextUtils.isEmpty(muid)) return
        currentPage++
        val params: MutableMap<String, String> = HashMap()
        params["muid"] = muid?:""
        params["flag"] = flag?:""
        params["p"] = currentPage.toString()
        params["tag"] = taga
        vm?.getAllOrderReview(params)
    }

    /**
     * This starting value is overwritten by `refresh`, which `fetchData` calls before any load.
     */
    var currentPage = 1
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer { allOrderReviewBean->
            allOrderReviewBean.allOrderReviewBean?.let {
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh()
                }
                if (smartRefreshLayout.isLoading()) {
                    smartRefreshLayout.finishLoadMore()
                }
                // Any page after the first is appended. Page 1 replaces the data, sets the
                // load-complete object, repositions the list and pushes `minfo` to the host
                // activity.
                if (currentPage > 1) {
                    controller.addData(it.list)
                } else {
                    controller.setData(muid ?:"",it.list)
                    val loadCompleteObj = it.LoadCompleteObj
                    if(loadCompleteObj != null){
                        controller.setLoadCompleteObjBean(loadCompleteObj)
                    }
                    if(TextUtils.isEmpty(evaluateId)){
                        recycler_view?.post {
                            recycler_view?.scrollToPosition(0)
                        }
                    }else{
                        // The 300 ms delay comes before searching this page's list for the review
                        // whose `DRID` equals `evaluateId`. The match is scrolled to the top with
                        // no offset, but only with a LinearLayoutManager.
                        recycler_view?.postDelayed({
                            var scrollIndex = 0
                            it.list?.let {
                                scrollIndex = it.indexOfFirst { it ->
                                    it.DRID == evaluateId
                                }
                                val layoutManager = recycler_view?.layoutManager
                                if (layoutManager is LinearLayoutManager){
                                    layoutManager.scrollToPositionWithOffset(scrollIndex,0)
                                }
                            }
                        },300)
                    }
                    if(ActivityUtils.isActivityAlive(mActivity)){
                        if (mActivity is AllOrderReviewActivity) {
                            (mActivity as AllOrderReviewActivity).setTopData(it.minfo)
                        }
                    }
                }
                hideViewLoadSir()
            }
        })
        // One emission may carry several of these fields, and each non-null field runs its own
        // step in the order below.
        orderViewModel.liveData.observe(this) {
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }
            // The bean is kept for the later balance and channel payments, and its balance goes
            // into `G_BALANCE` ("0" when absent) before the dialog shows the price.
            it.hideCommentOrderBean?.let {
                hideCommentOrderBean = it
                G_BALANCE = it.balance?:"0"
                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            //余额支付回调
            it.payBalanceSuccess?.let { it ->
                if (it) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)
                }
            }
            val payResultDataVoNew = it.payResultDataVoNew
            if (payResultDataVoNew != null) {
                hideLoading2()
                try {
                    payDialog?.payNew(payResultDataVoNew)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                    }
                }
            it.payResultDataVo?.let { it ->
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.let { it ->
                hideLoading2()
                payDialog?.fastPay(it)
            }
            // The dialog is dismissed whatever the result; only true counts as success, and
            // `paySuccess` does not read its argument.
            it.quickPayResult?.let { it ->
                hideLoading2()
                payDialog?.dismiss()
                if (it) paySuccess(null)
            }
        }
    }

    private var hideCommentOrderBean : HideCommentOrderBean? = null
    /**
     * Runs on the main thread when an event is posted through EventBus, and is also called
     * directly from the observer. The refresh and dismissal happen in the message's callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if(!ActivityUtils.isActivityAlive(requireActivity())) return
        if ("PAY_HIDE_COMMENT_OF_MASTER_DETAIL" != appInstance().payPageSign) {
            return
        }
        showShortMsg(
            "支付成功", requireActivity(),
            {
                refresh()
                payDialog?.dismiss()
            }
        )
    }
    /**
     * 混合支付唤起支付接口
     */
    private fun getPayMsg() {
        try {
            val bdk = HashMap<String, String>()
            //订单编号
            bdk["order_no"] = hideCommentOrderBean?.ID.toString()
            //支付价格
            val decimalAmount = payDialog?.getFormerPayPrice().toString()
                .toBigDecimal()
            var api_cost: BigDecimal? = null
            //支付渠道
            bdk["channel"] = payDialog?.getChannel()?:""
            //类型
            bdk["type"] = hideCommentOrderBean?.payType.toString()
            if (bdk["channel"] == "fast_pay") {
                bdk["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            var mCost: BigDecimal? = null
            // The two mini-program branches send the price unchanged, e.g. 12.5 → "12.5". The last
            // branch multiplies by 100, so 12.5 → "1250.0", since the scale of 12.5 is kept.
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite") &&
                payDialog?.isWeChatMiniAvailable() == true) {
                //微信小程序支付
                mCost = decimalAmount.multiply(BigDecimal.valueOf(1))
                //支付总价
                api_cost = mCost
                bdk["amount"] = api_cost.toString()
                // Overrides the channel taken from the dialog with the one matched in
                // G_WEBVIEW_PAY_URL.
                bdk["channel"] = "ada_wx_lite"
                orderViewModel.getPayMsg(bdk)
            } else if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")&&
                payDialog?.isWeChatMiniAvailable() == true) {
                //微信小程序支付
                mCost = decimalAmount.multiply(BigDecimal.valueOf(1))
                //支付总价
                api_cost = mCost
                bdk["amount"] = api_cost.toString()
                // As in the branch above, the dialog's channel is replaced with the one matched in
                // the URL.
                bdk["channel"] = "xunhupay_wechat"
                orderViewModel.getPayMsg(bdk)
            } else {
                mCost = decimalAmount.multiply(BigDecimal.valueOf(100))
                //支付总价
                api_cost = mCost
                bdk["amount"] = api_cost.toString()
                // The dialog always gets the scaled amount here. The request is sent only when the
                // mini program is unavailable and the other pay option is not selected; otherwise
                // nothing further happens in this method.
                payDialog?.setPaypalPayBean(
                    PaypalPayBean(
                    hideCommentOrderBean?.ID.toString(),
                    hideCommentOrderBean?.payType.toString(),
                    bdk["amount"]?:""
                ))
                if (payDialog?.isWeChatMiniAvailable() == false &&
                payDialog?.isSumaPaySelect == false) {
                    orderViewModel.getPayMsg(bdk)
                }
            }
        } catch (ignored: Exception) {
        }
    }
    companion object {
        private const val MUID = "MUID"
        private const val FLAG = "FLAG"
        private const val EVALUATE_ID = "evaluateId"
        /**
         * `muid` and `flag` are stored even when null, while `evaluateId` is stored only when
         * non-empty. `initViews` reads them back with "" as the fallback.
         */
        fun createInstance(muid : String?, flag:String?,evaluateId : String? = ""): AllOrderReviewFragment {
            val fragment = AllOrderReviewFragment()
            val arguments = Bundle()
            arguments.putString(MUID, muid)
            arguments.putString(FLAG, flag)
            if(!TextUtils.isEmpty(evaluateId)){
                arguments.putString(EVALUATE_ID, evaluateId)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the code used when opening the reply screen. A confirmed reply reloads the
        // list from page one.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            refresh()
        }
    }

    override fun onShow(show: Boolean) {

    }
}
