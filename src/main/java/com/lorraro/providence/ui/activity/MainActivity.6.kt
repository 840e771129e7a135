package com.lorraro.providence.ui.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.OrderDistributeDialog
import com.lorraro.providence.dialog.ServiceAgreementDialog
import com.lorraro.providence.dialog.home.GetCreditDialog
import com.lorraro.providence.dialog.jlcl.PendingPayOrderDialog
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.ServiceAgreementItem
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_SHOW_NEW_USER_GUIDE
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.NewMainFragment
import java.util.HashMap

class MainActivity : BaseVmActivity<MainViewModel>() {

    private var index = 0
    val arrayFragment = ArrayList<Fragment>()
    private var paymentContextBean: PaymentContextBean? = null

    private var dialog: NewBoxDialog? = null
    private var show = false

    /** 大师端已登录时：服务协议弹窗显示中或协议队列未处理完，则不展示首页插层 */
    private fun isMasterServiceAgreementBlocking(): Boolean =
        IS_MASTER && isLogin() && (
            serviceAgreementDialogShowing ||
                !vm?.serviceAgreementQueue.isNullOrEmpty()
            )

    private fun tryShowNextServiceAgreement() {
        if (serviceAgreementDialogShowing) return
        if (!IS_MASTER || !isLogin()) return
        if (!lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
        if (!ActivityUtils.isActivityAlive(this@MainActivity)) return
        // Agreements are shown only over a resumed, visible home fragment at tab 0.
        val home = arrayFragment.getOrNull(0) as? NewMainFragment ?: return
        if (!home.isResumed || home.isHidden) return
        val item = vm?.serviceAgreementQueue?.firstOrNull() ?: return

        // Switches back to the home tab when another tab is selected, so the dialog appears over
        // home.
        if (index != 0) {
            index = 0
            refreshFragment()
        }
        showServiceAgreementDialog(item)
    }

    private var serviceAgreementDialog: ServiceAgreementDialog? = null
    private var serviceAgreementDialogShowing = false
    private var pendingAgreeServiceAgreementId: String? = null
    private var indexModalDialogShowing = false

    /**
     * The showing flag is set before the try so a second call cannot stack another dialog; on
     * failure it is reset and the item stays at the head for a later retry.
     */
    private fun showServiceAgreementDialog(item: ServiceAgreementItem) {
        serviceAgreementDialogShowing = true
        try {
            serviceAgreementDialog?.dismiss()
            val agreementDialog = ServiceAgreementDialog()
            serviceAgreementDialog = agreementDialog
            agreementDialog.apply {
                setOnAgreeListener {
                    // The id is kept so the accept callback can confirm the reply belongs to the
                    // dialog currently shown.
                    pendingAgreeServiceAgreementId = item.ID?.toString().orEmpty()
                    vm?.agreeMasterServiceAgreement(pendingAgreeServiceAgreementId.orEmpty())
                }
                dialogDismissListener {
                    // 仅“同意成功”后移动 head（由 agreeMasterServiceAgreement + onMasterServiceAgreementAccepted 负责）。
                    // 取消/拒绝不移动 head。
                    serviceAgreementDialog = null
                    serviceAgreementDialogShowing = false
                }
                showInActivity(this@MainActivity)
                cancelable(false)
                setAgreement(item)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "showServiceAgreementDialog failed", e)
            serviceAgreementDialogShowing = false
        }
    }

    private fun onMasterServiceAgreementAccepted(agreedId: String) {
        // Only an acceptance matching the pending id advances the queue; stale or repeated replies
        // are ignored.
        if (pendingAgreeServiceAgreementId.isNullOrEmpty() || pendingAgreeServiceAgreementId != agreedId) return
        pendingAgreeServiceAgreementId = null

        // The head is removed only after a confirmed agreement, so a dialog closed any other way
        // is shown again on the next attempt.
        vm?.removeHeadServiceAgreement()
        // Dismiss current dialog. dialogDismissListener will set serviceAgreementDialogShowing=false.
        serviceAgreementDialog?.dismiss()
        serviceAgreementDialog = null
        serviceAgreementDialogShowing = false

        // Continue to next queued item (if any).
        Handler(Looper.getMainLooper()).post {
            tryShowNextServiceAgreement()
            if (!isMasterServiceAgreementBlocking()) {
                tryShowNextIndexModalFromQueue()
            }
        }
    }

    private fun tryShowNextIndexModalFromQueue() {
        if (isMasterServiceAgreementBlocking()) return
        if (indexModalDialogShowing) return
        if (!lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
        if (!ActivityUtils.isActivityAlive(this@MainActivity)) return
        val home = arrayFragment.getOrNull(0) as? NewMainFragment ?: return
        if (!home.isResumed || home.isHidden) return

        // Entries with status other than 1 and unknown layer styles are dropped here. A shown
        // entry stays at the head until its dialog finishes, so the queue never skips or repeats
        // it.
        val queue = vm?.indexModalQueue ?: return
        while (queue.isNotEmpty()) {
            val m = queue[0]
            if (m.status != 1) {
                vm?.removeHeadIndexModal()
                continue
            }
            when (m.layerStyle) {
                13 -> {
                    showIndexModalDailyReward(m)
                    return
                }
                11 -> {
                    showIndexModalOrderDistribute(m)
                    return
                }
                12 -> {
                    showIndexModalPendingPay(m)
                    return
                }
                9 -> {
                    showIndexModalNewUser(m, home)
                    return
                }
                14 -> {
                    showIndexModalPresaleOrder(m)
                    return
                }
                16 -> {
                    showIndexModalCustomizeLayer(m)
                    return
                }
                else -> {
                    vm?.removeHeadIndexModal()
                }
            }
        }
    }

    /**
     * Every index modal path ends here, on close or on failure. It drops the head and posts the
     * next check so one dialog closes before another opens.
     */
    private fun finishCurrentIndexModalConsumed() {
        vm?.removeHeadIndexModal()
        indexModalDialogShowing = false
        Handler(Looper.getMainLooper()).post {
            tryShowNextIndexModalFromQueue()
        }
    }

    private fun modalUrlAsString(url: Any?): String? = when (url) {
        null -> null
        is String -> url
        is Number -> url.toString()
        else -> url.toString()
    }

    /**
     * 根据首页插层返回的 url 跳转（纯数字走 goJumpPage，否则走 goNextPage）
     * @param orderNo 可为空，跳转数字页面时一并传入
     */
    private fun navigateFromModalUrl(url: Any?, orderNo: String?) {
        // A digit-only string such as "25" opens a numbered page, while "12a" is passed to
        // goNextPage. A number is truncated, so 12.7 becomes "12". Blank strings and other types
        // do nothing.
        when (url) {
            null -> Unit
            is String -> {
                val t = url.trim()
                if (t.isEmpty()) return
                if (t.all { it.isDigit() }) {
                    goJumpPage(this, t, orderNo.orEmpty())
                } else {
                    goNextPage(this, t)
                }
            }
            is Number -> {
                goJumpPage(this, url.toInt().toString(), orderNo.orEmpty())
            }
        }
    }

    private fun showIndexModalDailyReward(m: Modal) {
        indexModalDialogShowing = true
        try {
            val ggDialog = GetCreditDialog(this)
            // The listener is set before show, so any close, including from the button, marks the
            // reward as shown and advances the queue.
            ggDialog.setOnDismissListener {
                            MyConstants.setHasShownDailyReward(true)
                finishCurrentIndexModalConsumed()
            }
            ggDialog.show()
            ggDialog.setBtnCallBack { url ->
                navigateFromModalUrl(url, null)
                if (ggDialog.isShowing) ggDialog.dismiss()
            }
            // Gives "+5" for addCredit 5, or "+0" when it is missing.
            val creditText = "+${m.addCredit ?: 0}"
            val btn = m.button ?: "立即收下"
            val link = modalUrlAsString(m.url)
            // A blank subtitle falls back to the title.
            val subtitle = m.subtitle?.takeIf { it.isNotBlank() } ?: m.title
            ggDialog.setData(creditText, btn, link, subtitle)
        } catch (e: Exception) {
            Log.e("ygong_log", "GetCreditDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun showIndexModalOrderDistribute(m: Modal) {
        indexModalDialogShowing = true
        KEYS.IS_SHOW_NEW_ORDER = true
        val orderDistributeDialog: OrderDistributeDialog = OrderDistributeDialog.getInstance()
        try {
            orderDistributeDialog.showInActivity(this)
            orderDistributeDialog.cancelable(false)
            orderDistributeDialog.setBlock { status ->
                if (status == 0) {
                    vm?.assignOrders()
                } else {
                    if (IS_SHOW_NEW_USER_GUIDE) {
                        IS_SHOW_NEW_USER_GUIDE = false
                        MyConstants.setIS_ZY(1)
                        //切换到首页
                        setIndex(0)
                        refreshFragment()
                         vm?.assignOrdersNo()
                    }
                }
                // Either choice, assign or decline, consumes the modal.
                finishCurrentIndexModalConsumed()
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "OrderDistributeDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun showIndexModalPendingPay(m: Modal) {
        indexModalDialogShowing = true
        payDialog?.setCallback {
            showLoading2()
            appInstance()?.setPayPageSign("PAY_HOME_POP_UP")
            val params = HashMap<String, String>()
            params["muid"] = m.orderInfo?.muid.orEmpty()
            params["dpid"] = m.orderInfo?.dpid.orEmpty()
            params["doid"] = paymentContextBean?.order_no.toString()
            params["unline"] = "老师在线状态"
            payDialog?.selectCouponId?.let { params["sbmid"] = it }
            if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
                params["channel"] = MyConstants.PAY_CHANNEL.toString()
            }
            orderViewModel.payOrder(params)
        }
        val timeLimited = m.timeLimited
        // Takes the first comma-separated value, so "19.9,30" gives 19.9. A missing or non-numeric
        // value gives 9.9.
        val saturableAmount = timeLimited?.split(",")?.getOrNull(0)?.toFloatOrNull() ?: 9.9f
        val pendingPayOrderDialog = PendingPayOrderDialog.getInstance(this)
        // Registered before show so every close of the pending-pay dialog advances the queue.
        pendingPayOrderDialog.setOnDismissListener {
            
            finishCurrentIndexModalConsumed()
        }
        try {
            pendingPayOrderDialog.show()
            pendingPayOrderDialog.setOnPayClick {
                // 点击去支付：按插层的订单信息获取支付上下文
                showLoading2()
                orderViewModel.getPaymentContext(m.orderInfo?.dpid.orEmpty())
            }
            pendingPayOrderDialog.setData(
                saturableAmount,
                3,
                m.subtitle,
                m.title,
                m.button,
            )
        } catch (e: Exception) {
            Log.e("ygong_log", "PendingPayOrderDialog failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun goPayBalance(order_no: String) {
        val carouselMap = HashMap<String, String>()
        carouselMap["doid"] = order_no
        // Uses the type of the payment method whose channel matches the pay dialog's channel, or
        // an empty type when none matches.
        val type = paymentContextBean?.payment_method
            ?.firstOrNull { it.channel == payDialog?.channel }
            ?.type.orEmpty()
        carouselMap["type"] = type
        if (!TextUtils.isEmpty(MyConstants.PAY_CHANNEL.toString())) {
            carouselMap["channel"] = MyConstants.PAY_CHANNEL.toString()
        }
        orderViewModel.payBalance(carouselMap)
    }
}
