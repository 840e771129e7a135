package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.AlipayAuthDialog
import com.lorraro.providence.dialog.CouponReceiveDialog
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.SaHuaDialog
import com.lorraro.providence.entity.AuthResultSuccess
import com.lorraro.providence.entity.CollegeStudyBean
import com.lorraro.providence.entity.CouponReceiveBean
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.SaHuaBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.applyAppUpdateConfig
import com.lorraro.providence.ext.getNotReadAllMsg
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startCouponListActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.findmaster.FindMasterFragment
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVmActivity<MainViewModel>() {

    /**
     * -1 means no tab has been styled yet.
     */
    private var oldIndex = -1
    private var index = 0
    private var show = false
    private var system: SystemInfoBean? = null
    private var clickDialogBean: UserRewardLayerBean? = null
    var userRewardList: LayerBean? = null
    var isPlay: Boolean = false

    private fun refreshAllNotReadMsg() {
        // Posting waits until the badge view is attached, and the view is looked up again in the
        // callback because the count arrives later.
        findViewById<MyTextView>(R.id.all_not_read_msg)?.post {
            var total = 0
            getNotReadAllMsg { num ->
                total = num
                findViewById<MyTextView>(R.id.all_not_read_msg)?.apply {
                    text = total.toString()
                    visibility = if (total > 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private val onClickListener = View.OnClickListener { v ->
        MyConstants.GOODS_PAY_SOURCE = ""
        MyConstants.GOODS_PAY_SOURCE_DOID = ""
        // The service-agreement check covers all five tabs and runs before the login check, so a
        // blocking agreement stops even the home tab.
        if (
            (
            v == findViewById<MyFrameLayout>(R.id.button0) ||
                v == findViewById<MyFrameLayout>(R.id.button1) ||
                v == findViewById<MyFrameLayout>(R.id.button2) ||
                v == findViewById<MyFrameLayout>(R.id.button3) ||
                v == findViewById<MyFrameLayout>(R.id.button4)
            ) &&
            isMasterServiceAgreementBlocking()
        ) {
            return@OnClickListener
        }
        // Tab 0 is left out, so the home tab never asks for login.
        if (
            (
            v == findViewById<MyFrameLayout>(R.id.button1) ||
                v == findViewById<MyFrameLayout>(R.id.button2) ||
                v == findViewById<MyFrameLayout>(R.id.button3) ||
                v == findViewById<MyFrameLayout>(R.id.button4)
            ) &&
            needLoginIISuccessCallback()
        ) {
            return@OnClickListener
        }
        // Computed before `index` changes, so it is true unless the tab being left is the message
        // tab (3), not the one being opened.
        MyConstants.MAIN_EASE_NOTIFICATION_OPEN = index != 3
        when {
            v == findViewById<MyFrameLayout>(R.id.button0) -> {
                index = 0
            }

            v == findViewById<MyFrameLayout>(R.id.button1) -> {
                index = 1
            }

            v == findViewById<MyFrameLayout>(R.id.button2) -> {
                index = 2
                // The fragment is refreshed only when the list holds more than three fragments and
                // slot 2 is a FindMasterFragment.
                if (arrayFragment.size > 3 && arrayFragment[2] is FindMasterFragment) {
                    (arrayFragment[2] as FindMasterFragment).getUserRewardLayer()
                }
            }

            v == findViewById<MyFrameLayout>(R.id.button3) -> {
                index = 3
                refreshChatList()
            }

            v == findViewById<MyFrameLayout>(R.id.button4) -> {
                index = 4
            }
        }
        trackTitleBarClick(v)
        setStatusTextColorIsBlack(true)
        refreshFragment()
        getUserRewardLayer()
    }

    private fun trackTitleBarClick(v: View) {
        // Views other than the five tabs are not tracked.
        val barName = when (v) {
            findViewById<MyFrameLayout>(R.id.button0) -> "首页"
            findViewById<MyFrameLayout>(R.id.button1) -> "社区"
            findViewById<MyFrameLayout>(R.id.button2) -> "找老师"
            findViewById<MyFrameLayout>(R.id.button3) -> "消息"
            findViewById<MyFrameLayout>(R.id.button4) -> "我的"
            else -> return
        }
        UMEngBurialPoint.trackAddUid(this, "title_bar", hashMapOf("bar_name" to barName))
    }

    private fun refreshFragment() {
        switchFragment()
        updateBottomStyle()
    }

    private fun updateBottomStyle() {
        // Repeated clicks on the current tab skip restyling.
        if (oldIndex == index) return
        val bottomMenu = findViewById<MyLinearLayout>(R.id.main_bottom_menu)
        (bottomMenu.getChildAt(index) as ViewGroup).apply {
            // On the first call oldIndex is -1, so nothing is deselected.
            if (oldIndex != -1) {
                // Deselect every child of the previously selected tab
                (bottomMenu.getChildAt(oldIndex) as ViewGroup).apply {
                    val oldChildCount = childCount
                    if (oldChildCount > 0) {
                        for (idx in 0 until oldChildCount) {
                            getChildAt(idx).isSelected = false
                        }
                    }
                }
            }
            val childCount2 = childCount
            if (childCount2 > 0) {
                for (idx in 0 until childCount2) {
                    getChildAt(idx).isSelected = true
                }
            }
        }
        // Updated only after restyling, so the next call can deselect this tab.
        oldIndex = index
    }

    val arrayFragment: ArrayList<Fragment> = arrayListOf()
    private var orderId: String? = null

    override fun initObserver() {
        vm?.indexModalsLiveData?.observe(this) {
            tryShowNextIndexModalFromQueue()
        }
        orderViewModel.liveData.observe(this) {
            it?.paymentContextBean?.let {
                paymentContextBean = it
                getPayDialog()?.show()
                getPayDialog()?.setPaymentContext(it)
            }
            it?.ddCreateOrderBean?.let {
                orderId = it.doid
                // The payment method selected in the dialog decides between balance payment and
                // fetching pay data; the dialog is dismissed either way.
                if (getPayDialog()?.payByBalance() == true) {
                    orderId?.let { goPayBalance(it) }
                } else {
                    orderId?.let { getPayMsg(it) }
                }
                getPayDialog()?.dismiss()
            }
            it?.payResultDataVo?.let {
                hideLoading2()
                // Any exception from starting the payment is shown as a short failure message.
                try {
                    getPayDialog()?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }
            it?.payBalanceSuccess?.let {
                hideLoading2()
                // A false result only hides loading; "YE" marks the success as paid from balance.
                if (it) {
                    PaySuccess().also { paySuccess ->
                        paySuccess.platform = "YE"
                    }.let {
                        paySuccess(it)
                    }
                }
            }
        }
        vm?.liveData?.observe(this) {
            it?.userRewardLayerList?.let { data ->
                userRewardList = data
                val size = userRewardList?.layer?.size ?: 0
                if (size > 0) {
                    // Taking the head out of the list means userRewardList keeps only the rewards
                    // not yet shown.
                    showJLDialog(userRewardList?.layer?.removeAt(0))
                }
            }
            it?.getCouponSuccess?.let {
                dialogCenterClick(clickDialogBean, 0)
            }
            it?.assignOrdersBean?.let { data ->
                goneGuide()
                startChatActivity(this, data.muid)
            }
            it?.durationBean?.let { this.durationBean = it }
            it?.nextRedPacketId?.let { ids ->
                this.startActivity(
                    Intent(
                        this,
                        WelfareBagActivity::class.java
                    ).putExtra("ids", ids).putExtra("oldids", "")
                )
            }
            it?.aliAuthSuccess?.let {
                if (it) {
                    alipayAuthDialog?.dismiss()
                    // Nulled so later `?.` calls skip the dismissed dialog; the dialog can also be
                    // closed by the AuthResultSuccess event.
                    alipayAuthDialog = null
                }
            }
            it?.serviceAgreementLoaded?.let {
                // Posting defers the agreement dialog until the current LiveData dispatch has
                // returned.
                Handler(Looper.getMainLooper()).post { tryShowNextServiceAgreement() }
            }
            it?.agreeServiceAgreementSuccess?.let {
                onMasterServiceAgreementAccepted(it)
            }
        }
    }

    private var paymentContextBean: PaymentContextBean? = null

    private fun goneGuide() {
        MyConstants.ZYPAGE = -1
        MyConstants.IS_ZY = 0
    }

    var dialog: NewBoxDialog? = null

    private var durationBean: DurationBean? = null
    private var alipayAuthDialog: AlipayAuthDialog? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aliPayAuthResultSuccess(bean: AuthResultSuccess) {
        alipayAuthDialog?.dismiss()
        alipayAuthDialog = null
    }

    /**
     * Being sticky, this also receives the last posted SystemInfoBean at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getSystemInfo(system: SystemInfoBean?) {
        this.system = system
        system?.let {
            applyAppUpdateConfig(it)
            persistLatestSystemInfoToDb(it)
        }
        // Overwritten on every event, including a null one, before the pay URL is set.
        KEYS.WECHAT_APPID = system?.gaorenhuiWeChatPayAappid ?: ""
        setOrderWebViewPayUrl()
        // The event is sticky, so it is removed to stop this or another subscriber from getting
        // the same system info again on registering.
        EventBus.getDefault().removeStickyEvent(system)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitEventFun(bean: CouponReceiveBean?) {
        val dialog = CouponReceiveDialog()
        // Shown in whichever activity is on top, which need not be this one.
        dialog.showInActivity(ActivityUtils.getTopActivity())
        dialog.tvNum(bean?.title!!, bean!!.amount, bean.limitAmount, bean.couponStr)
        dialog.setBlock {
            startCouponListActivity(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitEventFun(bean: SaHuaBean?) {
        val dialog = SaHuaDialog()
        dialog.showInActivity(ActivityUtils.getTopActivity())
        dialog.tvNum(bean?.title!!, bean!!.url)
        dialog.setBlock {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collegeStudy(bean: CollegeStudyBean) {
        val map = HashMap<String, Any>()
        map["oid"] = bean.oid
        map["cid"] = bean.cid
        map["kid"] = bean.kid
        map["study_time"] = bean.study_time
        map["is_finish"] = bean.is_finish
        vm?.collegeStudy(map)
    }
}
