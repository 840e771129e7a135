/*
 * Shows a paged list of shared posts for one muid taken from the arguments, and runs the payment
 * flow for hiding a comment. Page requests go through ShareViewModel and come back on its
 * liveData, where currentPage decides whether the controller replaces or appends rows. Click code
 * 8 asks OrderViewModel to create an order, and the returned order opens PayDialog. The dialog's
 * callbacks choose between payBalance and getPayMsg, and OrderViewModel results drive the dialog
 * and, on success, paySuccess. hideCommentOrderBean carries the order between these steps, and the
 * payPageSign written in onResume gates paySuccess.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.showHideCommentDialogFormMaster
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.ShareListController
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startShareOrderDetail
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.mvvm.vm.ShareViewModel
import com.lorraro.providence.ui.activity.AllOrderReviewActivity
import com.lorraro.providence.util.DataDisposeUtil
import com.lorraro.providence.view.MyEpoxyRecyclerView

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllShareFragment : BaseVmFragment<ShareViewModel>() {
    override fun createVm(): ShareViewModel {
        return ShareViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_all
    }

    /**
     * Last page number requested; it is 0 only between refresh and load, so the first request
     * sends p=1.
     */
    private var currentPage = 0
    private lateinit var controller: ShareListController

    /**
     * Read from the MUID argument in initViews and sent with every page request, with null sent as
     * an empty string.
     */
    var muid: String? = null
    override fun fetchData() {
        refresh()
    }

    override fun onShow(show: Boolean) {

    }

    /**
     * Called from fetchData, pull-to-refresh and paySuccess; it restarts paging at page 1.
     */
    private fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * currentPage is incremented before the request, so after refresh it goes from 0 to 1, and the
     * next load-more sends p=2; the observer reads the same field when the reply arrives.
     */
    private fun load() {
        currentPage++
        val param = HashMap<String, String>()
        param["p"] = currentPage.toString()
        param["muid"] = muid?: ""
        vm?.getShareListData(param)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.toolbar)?.gone()
        requireView().findViewById<LinearLayout>(R.id.rootView)?.gone()
        val srlLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        showViewLoadSir(srlLayout)
        // getString with a default gives "" both when MUID is absent and when createInstance
        // stored null.
        muid = arguments?.getString("MUID", "")
        // controller is lateinit, so it must be assigned here before the observer or setOnClick
        // touch it.
        controller = ShareListController().apply {
            dontNeedMasterLayout(false)
            needHideCommentView()
        }
        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        controller.setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))

        // i is a click code and o its payload; codes other than 3, 5 and 8 do nothing.
        controller.setOnClick { i, o ->
            when (i) {
                3 -> {
                    // Code 3 must carry a MainBean.ShareBean whose MUID and DPID are non-null.
                    val mShareBean = o as MainBean.ShareBean
                    //查看达人详情
                    startMasterActivity(requireActivity(), mShareBean.MUID!!, mShareBean.DPID!!)
                }
                5 -> {
                    startShareOrderDetail(mActivity, o.toString())
                }
                8 -> {
                    // The order is created only if the user confirms the dialog, with o.toString()
                    // as extra; the reply comes back as hideCommentOrderBean in initObserver.
                    requireActivity().showHideCommentDialogFormMaster {
                        orderViewModel.createOrderOfDeletePosts(mutableMapOf("type" to "22", "subject" to "2", "extra" to o.toString()))
                    }
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener { refresh() }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener { load() }


        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                // Only the idle state is handled: for a live AllOrderReviewActivity host,
                // showTopLayout gets true when the offset is at most 10.dp and false otherwise.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val computeVerticalScrollOffset =
                                recyclerView.computeVerticalScrollOffset()
                            //列表停在顶部附近时才显示顶部布局
                            if (ActivityUtils.isActivityAlive(mActivity) && mActivity is AllOrderReviewActivity) {
                                (mActivity as AllOrderReviewActivity).showTopLayout(computeVerticalScrollOffset <= 10.dp)
                            }
                        }
                    }
                }
            })

        // true pays with payBalance using the id and payType of hideCommentOrderBean, which the
        // observer sets before showing the dialog; false builds a channel payment in getPayMsg.
        payDialog?.setCallback {
            if (it) {
                val map = HashMap<String, String>()
                map["doid"] = hideCommentOrderBean?.ID.toString()
                map["type"] = hideCommentOrderBean?.payType.toString()
                orderViewModel.payBalance(map)
            } else {
                getPayMsg()
            }
        }
        // The loading shown here is hidden when quickPayResult reaches the observer.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.let { data ->
                data.shareListBean?.let { shareListBean ->
                    val list = DataDisposeUtil.allShareDataDispose(shareListBean.list?.toMutableList())
                    controller.showNoMore(currentPage, shareListBean.pages)
                    if (currentPage > 1) {
                        controller.addData(list)
                    } else {
                        controller.setData(list)
                    }
                    hideViewLoadSir()
                }
            }
        }

        // One reply may set several fields, and each non-null one is handled in this order, so one
        // reply can run more than one branch.
        orderViewModel.liveData.observe(this) {
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }
            it.hideCommentOrderBean?.let {
                hideCommentOrderBean = it
                // G_BALANCE is set before the dialog shows, with "0" when the order carries no
                // balance.
                G_BALANCE = it.balance ?: "0"
                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            // A balance payment calls paySuccess directly with platform YE; false does nothing.
            it.payBalanceSuccess?.let {
                if (it) {
                    val paySuccess = PaySuccess()
                    paySuccess.platform = "YE"
                    paySuccess(paySuccess)

                }
            }
            it.payResultDataVoNew?.let {
                hideLoading2()
                // Exceptions thrown while the dialog starts the payment become a short failure
                // message.
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it.payResultDataVo?.let {
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it.fastPayResultDataVo?.let {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            // The dialog is dismissed whatever the result, and only true reaches paySuccess, whose
            // argument is never read.
            it.quickPayResult?.let {
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
        }
    }

    /**
     * Set when the code 8 order arrives; read by payBalance and getPayMsg.
     */
    private var hideCommentOrderBean: HideCommentOrderBean? = null


    /**
     * First used in initViews, so requireContext runs while the fragment is attached.
     */
    private val payDialog: PayDialog? by lazy {
        PayDialog.getInstance(requireContext())
    }

    /**
     * Built directly rather than through createVm; it is observed in initObserver.
     */
    val orderViewModel: OrderViewModel = OrderViewModel()

    /**
     * Runs on the main thread for posted events and is also called from the observer. It returns
     * unless the activity is alive and payPageSign still holds the value onResume writes. After
     * the message, its callback reloads page 1 and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(paySuccess: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(requireActivity())) {
            return
        }
        if (appInstance().payPageSign != "PAY_HIDE_COMMENT_OF_MASTER_DETAIL") {
            return
        }
        showShortMsg("支付成功", requireActivity()) {
            refresh()
            payDialog?.dismiss()
        }
    }

    /**
     * 获取支付参数
     */
    private fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = hideCommentOrderBean?.ID.toString()
            // A price that does not parse, including a null turned into "null", throws, and the
            // catch ends the method with no request.
            val paseFl = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = hideCommentOrderBean?.payType.toString()
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            // Each of the two channels below applies only when G_WEBVIEW_PAY_URL contains its name
            // and isWeChatMiniAvailable is true; it sends the price unscaled, so 12.5 stays
            // "12.5", replaces channel and returns.
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                map["amount"] = paseFl.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "ada_wx_lite"
                orderViewModel.getPayMsg(map)
                return
            }
            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                //小程序
                map["amount"] = paseFl.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "xunhupay_wechat"
                orderViewModel.getPayMsg(map)
                return
            }

            // Otherwise the price is scaled by 100: 12.5 gives "1250.0", because BigDecimal keeps
            // the one decimal place, and the PaypalPayBean on the dialog gets the same string.
            map["amount"] = paseFl.multiply(BigDecimal.valueOf(100)).toString()
            //paypal
            payDialog?.setPaypalPayBean(PaypalPayBean(hideCommentOrderBean?.ID.toString(),hideCommentOrderBean?.payType.toString(),map["amount"]?: ""))

            // A request is sent only when both checks are false; a null dialog makes both
            // comparisons false, so nothing is sent.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                orderViewModel.getPayMsg(map)
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Stores muid under MUID, the key initViews reads.
         */
        fun createInstance(muid: String?): AllShareFragment {
            val fragment = AllShareFragment()
            val bundle = Bundle()
            bundle.putString("MUID", muid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Rewritten on every resume, so coming back to this screen makes paySuccess handle success
     * again.
     */
    override fun onResume() {
        super.onResume()
        appInstance().payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
    }
}
