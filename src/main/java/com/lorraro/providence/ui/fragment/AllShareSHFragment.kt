/*
 * Shows a paged list of share entries for the muid and type passed as arguments, lets the user
 * approve, refuse or change an entry after a confirmation dialog, and takes the user through
 * payment when the server says an action must be paid for. load builds a query from currentPage,
 * kword and controller.type and sends it to ShareViewModel; the observer in initObserver fills
 * ShareListSHAdapter and sets the refresh layout's load-more state. Action results either refresh
 * the list or ask OrderViewModel for an order keyed by DOID. That order opens PayDialog, whose
 * callbacks call payBalance or getPayMsg and end in paySuccess. load reads the lateinit
 * controller, so initViews must run before any refresh.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ShareListSHAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.AllShareBean
import com.lorraro.providence.entity.HideCommentOrderBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.ShareListShController
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.mvvm.vm.ShareViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_share_all.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllShareSHFragment : BaseVmFragment<ShareViewModel>() {
    /**
     * Last list response. The click handlers take their dialog texts from it with !!, so they rely
     * on a response having arrived.
     */
    var shareListBean: AllShareBean? = null
    var muid: String? = null

    private lateinit var controller: ShareListShController
    /**
     * Number of pages already requested. load increments it before sending, so after refresh the
     * request asks for p=1.
     */
    private var currentPage = 0
    private var shareListSHAdapter: ShareListSHAdapter? = null

    /**
     * Built directly rather than through createVm; its liveData gets its own observer in
     * initObserver.
     */
    private val orderViewModel: OrderViewModel = OrderViewModel()
    /**
     * Order returned by OrderViewModel; its ID and payType are sent by both the balance path and
     * getPayMsg.
     */
    private var hideCommentOrderBean: HideCommentOrderBean? = null

    /**
     * Created on first access, which needs an attached context; refresh touches it first.
     */
    private val payDialog: PayDialog? by lazy {
        PayDialog.getInstance(requireContext())
    }

    /**
     * Reloads page 1 on every resume and marks this page as the one paySuccess should act for.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        appInstance().payPageSign = "PAY_HIDE_COMMENT_OF_MASTER_DETAIL"
    }


    override fun createVm(): ShareViewModel = ShareViewModel()

    override fun getLayoutId(): Int = R.layout.activity_share_all

    override fun onShow(show: Boolean) {

    }

    /**
     * Dismisses any open pay dialog and restarts paging, so the next response replaces the list
     * instead of adding to it.
     */
    fun refresh() {
        payDialog?.let {
            it.dismiss()
        }
        currentPage = 0
        load()
    }

    var kword = ""
    /**
     * Stores the keyword that load sends as kword, then reloads from page 1.
     */
    fun search(word: String) {
        kword = word
        ToastUtils.showShort(word)
        refresh()
    }

    private fun load() {
        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        map["muid"] = muid?:""
        map["kword"] = kword
        // Type "1" sends no type filter, "6" is sent as "3", and any other type is sent unchanged;
        // for example type "5" gives type=5.
        if (controller.type!="1"){
            if (controller.type=="6"){
                map["type"]="3"
            }else{
                map["type"]=controller.type?:""
            }
        }
        vm?.getShareListData(map)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun fetchData() {
    }

    override fun initViews() {
        toolbar?.gone()
        showViewLoadSir(smartRefreshLayout)
        controller = ShareListShController()
        // The MUID and type arguments are the ones put in by createInstance.
        muid = arguments?.getString("MUID", "")
        controller.type = arguments?.getString("type", "1") ?: "1"

        controller.dontNeedMasterLayout()
        controller.needHideCommentView()

        shareListSHAdapter = ShareListSHAdapter()
        shareListSHAdapter?.listType = controller.type
        recycler_view.adapter = shareListSHAdapter

        // Click ids: 2 approves, 3 refuses, 4 changes, 5 approves through masterBask. For types 5
        // and 6 some actions go through reviewsChoice instead.
        shareListSHAdapter!!.onClick { id, doid, dpid ->
            when(id){
                2->{
                    // Kept so that, if the server answers that payment is needed, the observer can
                    // send this id as the order's extra. Ids 3 and 4 do not update it.
                    DOID= doid.toString()
                    if (controller.type=="6"){
                        startCommonDialog(shareListBean?.ShareOrderSuccessTwo!!) {
                            vm?.reviewsChoice(
                                mutableMapOf(
                                    "fromSource" to "2",
                                    "type" to "1",
                                    "DRID" to doid.toString()
                                )
                            )
                        }
                    }else{
                        startCommonDialog(shareListBean?.ShareOrderSuccess!!) {
                            vm?.masterBask(
                                mutableMapOf(
                                    "type" to "1",
                                    "DOID" to doid.toString()
                                )
                            )
                        }
                    }
                }
                3->{
                    startCommonDialog(shareListBean?.ShareOrderRefuse!!) {
                        vm?.masterBask(
                            mutableMapOf(
                                "type" to "-1",
                                "DOID" to doid.toString()
                            )
                        )
                    }
                }
                4->{
                    // Types 5 and 6 send the change as reviewsChoice with type 0; other types send
                    // masterBask with type -1.
                    if (controller.type=="5" ||controller.type=="6" ){
                        startCommonDialog(shareListBean?.ShareOrderChangeTwo!!) {
                            vm?.reviewsChoice(
                                mutableMapOf(
                                    "fromSource" to "2",
                                    "type" to "0",
                                    "DRID" to doid.toString()
                                )
                            )
                        }
                    }else{
                        startCommonDialog(shareListBean?.ShareOrderChange!!) {
                            vm?.masterBask(
                                mutableMapOf(
                                    "type" to "-1",
                                    "DOID" to doid.toString()
                                )
                            )
                        }
                    }
                }
                5->{
                    DOID= doid.toString()
                    startCommonDialog(shareListBean?.ShareOrderSuccess!!) {
                        vm?.masterBask(
                            mutableMapOf(
                                "type" to "1",
                                "DOID" to doid.toString()
                            )
                        )
                    }
                }
            }
        }
        controller.setRefreshLayout(smartRefreshLayout)
        // Pull-to-refresh starts again from page 1, while load-more continues from currentPage.
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        // true pays the stored order from balance; false asks for external payment data through
        // getPayMsg.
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
        // Loading stays visible until quickPayResult arrives in the order observer.
        payDialog?.setQuickPayCheckListener {
            showLoading2()
            orderViewModel.getQuickPayResult(it)
        }
    }

    var DOID = ""
    /**
     * Reuses the shared CommonDialog instance with the given title, and runs function only when
     * the confirm button (id 0) is clicked.
     */
    private fun startCommonDialog(content: String, function: () -> Unit) {
        CommonDialog.instance.also {
            it.showInFragment(this)
            it.title(content)
            it.enterText("确定")
            it.cancelText("取消")
            it.setOnClick { id ->
                if (id == 0) {
                    function()
                }
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        (vm?.liveData)?.observe(this, Observer { model ->
            model.reviewsChoiceSuccess.takeIf {
                it == true
            }?.also {
                refresh()
            }
            model.reviewsChoicePay.takeIf {
                it == true
            }?.also {
                orderViewModel.createOrderOfDeletePosts(
                    mutableMapOf(
                        "type" to "32",
                        "extra" to DOID
                    )
                )
            }
            // true means the action took effect, so the list reloads. false means it must be paid
            // for, and an order of type 30 is created for DOID.
            model.masterBaskSuccess?.run {
                if (this) {
                    ToastUtils.showShort("操作成功")
                    refresh()
                } else {
                    orderViewModel.createOrderOfDeletePosts(
                        mutableMapOf(
                            "type" to "30",
                            "extra" to DOID
                        )
                    )
                }
            }
            model.shareListBean?.also { listBean ->
                shareListBean = listBean
                // Pages after the first are added to the list. Page 1 replaces it, shows rootView
                // only when empty, and scrolls to the top after layout.
                if (currentPage > 1) {
                    listBean.list?.forEach {
                        shareListSHAdapter?.addData(it)
                    }
                } else {
                    if (listBean.list.isNullOrEmpty()) {
                        rootView.visible()
                    } else {
                        rootView.gone()
                    }
                    shareListSHAdapter?.setList((listBean.list ?: ArrayList<MainBean.ShareBean>()) as ArrayList<MainBean.ShareBean>)
                    recycler_view?.post {
                        requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
                            ?.scrollToPosition(0)
                    }
                }
                // Example: with pages = 3, once the third page has arrived currentPage is 3, so
                // load-more is disabled; earlier pages keep it enabled.
                if (currentPage >= listBean.pages) {
                    smartRefreshLayout?.setNoMoreData(true)
                    smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout?.setNoMoreData(false)
                    smartRefreshLayout?.finishLoadMore()
                }
                hideViewLoadSir()
            }
        })
        orderViewModel.liveData.observe(this) { model ->
            model.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            // The new order is stored for the pay callbacks. The balance goes into G_BALANCE,
            // defaulting to "0", before the dialog shows the amount.
            model.hideCommentOrderBean?.also {
                hideCommentOrderBean = it
                G_BALANCE = it.balance?:"0"
                payDialog?.show()
                payDialog?.setPrice(it.amount)
            }
            model.payBalanceSuccess?.takeIf {
                it == true
            }?.also {
                // A balance payment does not post an event; a PaySuccess with platform "YE" is
                // built here and passed straight to paySuccess.
                paySuccess(PaySuccess().apply {
                    platform = "YE"
                });
            }
            model.payResultDataVoNew?.also {
                hideLoading2()
                // Any exception while starting the payment ends in a failure message, not a crash.
                try {
                    payDialog?.payNew(it);
                } catch (e: Exception) {
                    showShortMsg("支付失败");
                }
            }
            model.payResultDataVo?.also {
                try {
                    payDialog?.pay(it);
                } catch (e: Exception) {
                    showShortMsg("支付失败");
                }
            }
            model.fastPayResultDataVo?.also {
                hideLoading2()
                payDialog?.fastPay(it)
            }
            // The dialog is closed whatever the result; only true goes on to paySuccess.
            model.quickPayResult?.also {
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
        }
    }


    /**
     * Called on the main thread by EventBus and directly by the order observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(requireActivity())) {
            return
        }
        // Another page can set payPageSign in its own onResume; when it differs, this fragment
        // ignores the event.
        if (appInstance().payPageSign != "PAY_HIDE_COMMENT_OF_MASTER_DETAIL") {
            return
        }
        // After the success message, the list reloads so that entries show their changed state.
        showShortMsg("支付成功", requireActivity()) {
            refresh()
            ToastUtils.showShort("已更改晒单状态")
            payDialog?.dismiss()
        }
    }

    /**
     * Builds the channel payment request for the stored order. WeChat mini-program channels take
     * the amount as shown; other channels take it times 100. Any exception, such as a null price,
     * ends the method without sending a request.
     */
    private fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = hideCommentOrderBean?.ID.toString()
            // A null price turns into the text "null", which BigDecimal rejects, so control goes
            // to the catch.
            var price = BigDecimal(payDialog?.getFormerPayPrice().toString())
            map["channel"] = payDialog?.getChannel() ?: ""
            map["type"] = hideCommentOrderBean?.payType.toString()
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            val payUrl = G_WEBVIEW_PAY_URL
            // When the pay URL supports a WeChat mini-program channel and it is available, the
            // amount is sent unscaled. For example "12.5" stays "12.5", and the channel is
            // overwritten.
            if (payUrl.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                map["amount"] = price.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "ada_wx_lite"
                orderViewModel.getPayMsg(map)
                return
            }
            if (payUrl.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                map["amount"] = price.multiply(BigDecimal.valueOf(1)).toString()
                map["channel"] = "xunhupay_wechat"
                orderViewModel.getPayMsg(map)
                return
            }
            // Other channels get the amount in hundredths; for example "12.5" times 100 gives
            // "1250.0".
            map["amount"] = price.multiply(BigDecimal.valueOf(100)).toString()
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    hideCommentOrderBean?.ID.toString(),
                    hideCommentOrderBean?.payType.toString(),
                    map["amount"] ?: ""
                )
            )
            // The PaypalPayBean is always handed to the dialog. The request is sent here only when
            // neither WeChat mini nor SumaPay is selected.
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                orderViewModel.getPayMsg(map)
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Stores MUID and type in the arguments that initViews reads; type defaults to "1", which
         * sends no type filter.
         */
        fun createInstance(muid: String?, type: String = "1") =
            AllShareSHFragment().apply {
                val bundle = Bundle()
                bundle.putString(
                    "MUID", muid
                )
                bundle.putString(
                    "type", type
                )
                arguments = bundle
            }
    }
}
