/*
 * Shows the detail page for one online course and lets the user play lessons or buy the course.
 * The course key comes from the intent. refresh() asks EClassViewModel for the detail on every
 * onResume, and one liveData observer fills the top view, the tabs, the bottom bar and the epoxy
 * controller. Lesson taps and the try-listen button check the purchase status and each lesson's
 * free flag before opening a player. Buying goes through PayDialog: its callback pays from the
 * balance or builds a request in getPayMsg. The view model's reply comes back to the same observer
 * and is handed to the dialog, and paySuccess then reloads the detail.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.os.Bundle

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.NewOnLineVideoCourseDetailController
import com.lorraro.providence.epoxy.view.eclass.ClassTabLayoutView
import com.lorraro.providence.epoxy.view.eclass.OnLineVideoDetailTopView
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startClassImageText
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startVideoPlayerActivity
import com.lorraro.providence.ext.timeFormatAddZero
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.util.BitmapUtils
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 课程详情（单个）
 */
class OnlineVideoCourseDetailActivity : BaseVmActivity<EClassViewModel>() {
    /**
     * Read from the intent in initViews. If the extra is missing or of another type, this stays
     * uninitialized, and refresh() then sends no request.
     */
    lateinit var videoBean: EClassRoomDetailBean.VideoDataBean

    /**
     * 支付对话框
     */
    private val payDialog: PayDialog? by lazy { PayDialog.getInstance(this) }

    /**
     * 简介最大字符数
     */
    val descMaxLength = 100

    /**
     * 课程数据
     */
    private var bean: OnLineVideoBean? = null

    /**
     * epoxy控制器
     */
    private val controller by lazy { NewOnLineVideoCourseDetailController() }

    override fun getLayoutId(): Int {
        return R.layout.activity_online_video_course_detail
    }

    override fun createVm(): EClassViewModel = EClassViewModel()

    /**
     * Empty; setup happens in initViews, and data loading happens in onResume through refresh().
     */
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        sTitle("课程详情")
        intent.getSerializableExtra("KEY")?.also {
            if (it is EClassRoomDetailBean.VideoDataBean) videoBean = it
        }
        controller.setOnMasterLayoutClickListener { user ->
            startMasterActivity(this@OnlineVideoCourseDetailActivity, user.MUID ?: "")
        }
        // Asks for confirmation before saving the tapped image to the gallery.
        controller.setImgClickListener { url ->
            CommonDialog.instance.also {
                it.showInActivity(this)
                it.titleTop("保存图片")
                it.title("确定要保存图片到相册吗？")
                it.enterText("确定")
                it.cancelText("取消")
                it.setOnClick {
                    when (it) {
                        0 -> {
                            // Only a callback value of 0 starts the save; any other value does
                            // nothing. The save runs only when storage permission is fully
                            // granted.
                            PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request { allGranted, grantedList, deniedList ->
                                    if (allGranted) {
                                        showLoading2()
                                        // Loading is hidden whatever the result, but the success
                                        // toast appears only when the callback reports true.
                                        BitmapUtils.getBmpAndSaveSystemGallery(this, url) {
                                            hideLoading2()
                                            if (it) ToastUtils.showLong("保存成功")
                                        }
                                    }
                                }

                        }
                    }
                }
            }
        }
        controller.newVersionUI()
        // Status "200" plays any lesson. Otherwise only lessons with IsFree "1" play; the two
        // listed statuses show a purchase message, and any other status does nothing.
        controller.setOnClassClickListener { bean, item, type ->
            if (bean.status == "200") {
                //已购买，任意点击，播放
                canPlay(bean, item)
            } else {
                //待购买，只能免费的
                if (item.IsFree == "1") {
                    canPlay(bean, item)
                } else {
                    when (bean.status) {
                        "40944" -> {
                            this@OnlineVideoCourseDetailActivity.showShortMsg("请购买课程")
                        }
                        "40044" -> {
                            this@OnlineVideoCourseDetailActivity.showShortMsg("请购买课程")
                        }
                    }
                }
            }
        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        // The page stays in its loading state until the first detail arrives and hideViewLoadSir
        // runs in the observer.
        showViewLoadSir(coordinatorLayout)
        //立即试听，播放第一节可学的课程
        findViewById<MyLinearLayout>(R.id.try_listener).singleClickListener {
            // Opens the first directory entry, in order, that is free, or the first entry of any
            // kind once status is "200". Nothing happens before the detail arrives.
            bean?.also { bean ->
                bean.directory?.also { its ->
                    for (i in its) {
                        if (i.IsFree == "1" || bean.status == "200") {
                            //播放 (有视频就播放视频，无视频就播放图片)
                            if (i.type == "3") {
                                // Type "3" opens the image-text page. Other types go to the
                                // player, whose last flag is true only for type "2".
                                startClassImageText(this@OnlineVideoCourseDetailActivity, i)
                            } else {
                                startVideoPlayerActivity(
                                    this@OnlineVideoCourseDetailActivity,
                                    bean,
                                    i,
                                    i.type == "2"
                                )
                            }
                            // Leaving the listener here means the message below shows only when no
                            // entry qualifies or the directory is null.
                            return@singleClickListener
                        }
                    }
                }
                showShortMsg("暂无试学课程，请购买")
            }
        }

        //立即购买
        findViewById<MyTextView>(R.id.buy_this).singleClickListener {
            // Stops when the login check returns true. A null price is shown as "0".
            if (needLoginIISuccessCallback()) return@singleClickListener
            bean?.also { bean ->

                val realPrice = bean.price ?: "0"
                // 打开支付页面
                payDialog?.also {
                    it.show()
                }
                payDialog?.setPrice(realPrice)

            }

        }

        //设置支付回调
        payDialog?.setCallback {
            // Runs only once the detail is loaded. The loading shown here is hidden by the
            // observer branch that receives the view model's reply.
            bean?.also { bean ->
                showLoading2()
                val isPayByBalance = payDialog?.payByBalance() ?: false
                if (isPayByBalance) {
                    // A balance payment sends only the course COID and the type to payBalance.
                    val map = HashMap<String, String>()
                    map["doid"] = bean.COID ?: ""
                    map["type"] = "XT"
                    vm?.payBalance(map)
                } else {
                    getPayMsg()
                }
            }
        }

        payDialog?.setQuickPayCheckListener {
            showLoading2()
            vm?.getQuickPayResult(it)
        }

    }

    /**
     * Builds the payment request for non-balance channels from the dialog's price, channel and
     * token.
     */
    private fun getPayMsg() {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = bean?.COID ?: ""
            // A null price becomes "0". A value BigDecimal cannot parse throws, and it is caught
            // at the end, so no request is sent.
            val decimal = BigDecimal(payDialog?.getFormerPayPrice()?.toString() ?: "0")
            map["channel"] = payDialog?.getChannel() ?: ""
            // The quick-pay token is added only for the fast_pay channel.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            map["type"] = "XT"
            val payUrl = G_WEBVIEW_PAY_URL
            // The two mini-program channels are checked in order against the global pay URL. Each
            // sends the amount unscaled, overrides the channel, and returns before the PayPal bean
            // is set.
            if (payUrl.contains("ada_wx_lite") && payDialog?.isWeChatMiniAvailable() == true) {
                val amount = decimal.multiply(BigDecimal.valueOf(1)).toString()
                map["amount"] = amount
                map["channel"] = "ada_wx_lite"

                vm?.getPayMsg(map)
                return
            } else if (payUrl.contains("xunhupay_wechat") && payDialog?.isWeChatMiniAvailable() == true) {
                val amount = decimal.multiply(BigDecimal.valueOf(1)).toString()
                map["amount"] = amount
                map["channel"] = "xunhupay_wechat"

                vm?.getPayMsg(map)
                return
            }

            // Every other channel sends the amount times 100, so "12.5" becomes "1250.0". The same
            // string is stored in the dialog's PaypalPayBean before the request.
            val amount = decimal.multiply(BigDecimal.valueOf(100)).toString()
            map["amount"] = amount
            payDialog?.setPaypalPayBean(
                PaypalPayBean(
                    bean?.COID ?: "",
                    "XT",
                    map["amount"] ?: ""
                )
            )

            vm?.getPayMsg(map)
        } catch (e: Exception) {
        }
    }

    override fun fetchData() {

    }

    override fun initObserver() {
        super.initObserver()
        // One observer serves every result field on the shared liveData value. Each non-null field
        // is handled on its own, so one emission can run several branches.
        vm?.liveData?.observe(this@OnlineVideoCourseDetailActivity, Observer {
            it.payResultDataHpj?.also { bean ->
                hideLoading2()
                // Hands the returned url to the dialog's payHpj flow.
                payDialog?.payHpj(bean.url!!)
            }

            it?.onLineVideoBean?.also { info ->
                bean = info
                //刷新会员余额
                G_BALANCE = info.balance ?: "0"
                // The first detail ends the loading state started in initViews.
                hideViewLoadSir {

                }
                // Updates the bottom bar after 500 ms, skipping it if the activity is no longer
                // alive by then. Status "200" hides the purchase bar; otherwise the bar shows the
                // price followed by the purchase suffix.
                findViewById<MyLinearLayout>(R.id.bottom_layout)?.postDelayed({
                    if (!ActivityUtils.isActivityAlive(this)) return@postDelayed
                    if (info.status == "200") {
                        findViewById<MyLinearLayout>(R.id.bottom_layout)?.gone()
                    } else {
                        findViewById<MyLinearLayout>(R.id.bottom_layout)?.visible()
                        findViewById<MyTextView>(R.id.buy_this).text = info.price + "元购买"
                    }
                }, 500)

                info.collegeDesc?.also { des ->
                    if (des.length > descMaxLength) {
                        // A description longer than 100 characters gets a shortDesc of its first
                        // 99 characters plus "...", so 150 characters become 99 plus "...".
                        // Shorter descriptions leave shortDesc untouched.
                        info.shortDesc = des.substring(0, descMaxLength - 1) + "..."
                    }
                }
                //添加可阅读时间
                info.directory?.forEach {
                    val avTime = it.AVTime

                    // AVTime is read as whole seconds. A missing or non-numeric value gives 0, and
                    // reallyAVTime is left unset.
                    val time = avTime?.toIntOrNull() ?: 0
                    if (time != 0) {
                        // 3725 gives hour 1, minute 2, second 5, formatted as hour:minute:second.
                        // 125 gives minute 2, second 5, shown as minute:second only.
                        val hour = time / 3600;
                        val minute = time % 3600 / 60;
                        val second = time % 3600 % 60;
                        if (hour == 0) {
                            it.reallyAVTime = "${minute.toString().timeFormatAddZero()}:${second.toString().timeFormatAddZero()}"
                        } else {
                            it.reallyAVTime = "${hour.toString().timeFormatAddZero()}:${minute.toString().timeFormatAddZero()}:${second.toString().timeFormatAddZero()}"
                        }
                    }
                }

                // Top view and tabs are filled before the controller receives the data that builds
                // the list.
                setTopViewData(info)

                setTabViewData(info)

                controller.setData(info)
            }

            // A true balance result goes through paySuccess with platform "YE". A false result
            // only hides the loading.
            it.payBalanceSuccess?.also { success ->
                hideLoading2()
                if (success) {
                    val payDialogPaySuccess = PaySuccess()
                    payDialogPaySuccess.platform = "YE"
                    paySuccess(payDialogPaySuccess)
                }
            }

            // If the dialog throws while starting payment, a failure message is shown instead.
            it?.payResultDataVoNew?.also { it ->
                hideLoading2()
                try {
                    payDialog?.payNew(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it?.payResultDataVo?.also { it ->
                hideLoading2()
                try {
                    payDialog?.pay(it)
                } catch (e: Exception) {
                    showShortMsg("支付失败")
                }
            }

            it?.fastPayResultDataVo?.also {
                hideLoading2()
                payDialog?.fastPay(it)
            }


            // The dialog is dismissed whatever the result; only true reports success. Passing null
            // is fine because paySuccess never reads its event.
            it?.quickPayResult?.also {
                hideLoading2()
                payDialog?.dismiss()
                if (it) {
                    paySuccess(null)
                }
            }
        })
    }

    /**
     * 设置Tab数据
     */
    private fun setTabViewData(bean: OnLineVideoBean) {
        // Shows two named tabs and hides index 2. A click stores the tab in controller.currentTag
        // and rebuilds the models.
        findViewById<ClassTabLayoutView>(R.id.class_tab_view).apply {
            name1("简介")
            name2("讲单")
            goneViewwithIndex(2)
            onClickListener {
                controller.currentTag = it
                setResetStatus(it)
                controller.requestModelBuild()
            }
            // Restores the tab stored in the controller, so a refresh keeps the user's current
            // tab.
            setResetStatus(controller.currentTag)
        }

    }

    /**
     * 设置顶部布局数据
     */
    private fun setTopViewData(bean: OnLineVideoBean) {
        // A new Holder is bound to the topView layout each time a detail arrives. A master click
        // opens that user's page, using "" when MUID is null.
        OnLineVideoDetailTopView.Holder().apply {
            bind(findViewById(R.id.topView))
            fillData(bean) {
                startMasterActivity(this@OnlineVideoCourseDetailActivity, it.MUID ?: "")
            }
        }

    }

    /**
     * 课程播放
     */
    private fun canPlay(allBean: OnLineVideoBean, itemBean: OnLineVideoBean.DirectoryBean) {
        // Type "1" opens the player with a false flag, "2" with the default, and "3" the
        // image-text page; other types do nothing.
        when (itemBean.type) {
            "1" -> {
                //播放音频
                startVideoPlayerActivity(this, allBean, itemBean, false)
            }
            "2" -> {
                //播放视频
                startVideoPlayerActivity(this, allBean, itemBean)
            }
            "3" -> {
                //讲单
                startClassImageText(this, itemBean)
            }
            else -> {

            }
        }
    }

    /**
     * Called by EventBus on the main thread and also directly from the observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccess?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Ignores success unless payPageSign still holds the value set in onResume.
        if (appInstance()?.payPageSign != "PAY_ONLINE_CLASS") {
            return
        }
        // Reloads the detail from the message callback; the dialog is dismissed immediately.
        this.showShortMsg("支付成功", this) {
            refresh()
        }
        payDialog?.dismiss()
    }

    /**
     * 开启页面的eventbus
     */
    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * 底部View距离
     */
    override fun bottomSpace() = 49.dp

    override fun onResume() {
        super.onResume()
        // Claims the pay sign on every resume, including after returning from another page. The
        // detail also reloads here each time, since fetchData is empty.
        appInstance()?.payPageSign = "PAY_ONLINE_CLASS"
        refresh()
    }

    private fun refresh() {
        // Without a course from the intent, no detail request is ever made.
        if (::videoBean.isInitialized) {
            val hashMap = HashMap<String, String>()
            hashMap["cid"] = videoBean.CID ?: ""

            vm?.getOnLineDetail(hashMap)
        }
    }



}
