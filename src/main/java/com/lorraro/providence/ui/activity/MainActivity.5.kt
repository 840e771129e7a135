package com.lorraro.providence.ui.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NotificationUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.OpenNotificationDialog
import com.lorraro.providence.entity.CommonDialogShowInMainActivityBean
import com.lorraro.providence.entity.DurationBean
import com.lorraro.providence.entity.LoginSuccessBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.entity.Register2Bean
import com.lorraro.providence.entity.SystemConfigDailyRefreshedEvent
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.epoxy.view.main.MainBannerView
import com.lorraro.providence.ext.followAdminStatus
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getG_NOTIFICATION_DIALOG_TIME
import com.lorraro.providence.ext.getG_SERVICE
import com.lorraro.providence.ext.getG_UID
import com.lorraro.providence.ext.getIS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.saveSystemInfoData
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.MineFragment
import com.lorraro.providence.ui.fragment.NewMainFragment
import com.lorraro.providence.ui.fragment.findmaster.FindMasterFragment
import com.lorraro.providence.util.ClickIntervalUtil
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Timer

class MainActivity : BaseVmActivity<MainViewModel>() {

    val networkDialog: CommonDialog by lazy { CommonDialog.getInstance() }

    var lastRefreshTime: Long = 0

    private var index: Int = 0

    lateinit var openNotificationDialog: OpenNotificationDialog

    val timer = Timer()
    private var durationBean: DurationBean? = null
    private var pendingMainBeanDailyGate: Boolean = false

    private fun persistLatestSystemInfoToDb(source: SystemInfoBean?) {
        // A null source falls back to the cached SYSTEM_BEAN. If both are null, nothing is stored.
        val latest = source ?: MyConstants.SYSTEM_BEAN ?: return
        MyConstants.SYSTEM_BEAN = latest
        saveSystemInfoData(this, latest)
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onSystemConfigDailyRefreshed(event: SystemConfigDailyRefreshedEvent?) {
        event ?: return
        // The sticky event is removed before the login check, so it is used up even when logged
        // out and does not fire again on the next register.
        EventBus.getDefault().removeStickyEvent(event)
        if (!isLogin(this) || TextUtils.isEmpty(getG_UID(this))) return
        vm?.reloadIndexModalsAfterDailyConfig()
        // This is posted to the main looper so it runs after the current event dispatch, once the
        // reload call has been issued.
        Handler(Looper.getMainLooper()).post { tryShowNextIndexModalFromQueue() }
    }

    //获取未支付订单
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun register2Fun(rBean: Register2Bean?) {
        // A null or "0" count means no unpaid orders, and no dialog is shown.
        if (rBean?.unpaidOrderNumber != null && rBean.unpaidOrderNumber != "0") {
            showNoPayOrderDialog()
        }
        // The event is removed after the check, so the unpaid-order dialog is offered once per
        // posted event.
        EventBus.getDefault().removeStickyEvent(rBean)
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun loginSuccessFun(loginSuccessBean: LoginSuccessBean) {
        try {
            if (!ActivityUtils.isActivityAlive(this)) return
            pendingMainBeanDailyGate = true
            vm?.clearHomeMainBeanCacheForLoginSession()
            (arrayFragment.getOrNull(0) as? NewMainFragment)?.onAccountSwitchClearHomeUi()
            (arrayFragment.getOrNull(2) as? FindMasterFragment)?.onAccountSwitchClearMasterUi()
            (arrayFragment.getOrNull(4) as? MineFragment)?.onAccountSwitchClearMineUi()
            // 换号后同步抢单页
            syncGrabbingRoomOnAccountSwitch()
            // 登录成功后同步消息页
            syncMessagePageOnAccountSwitch()
            // 首页广告条：延迟恢复轮播
            window?.decorView?.postDelayed({ MainBannerView.resumeTurningIfIdle() }, 400)

            if (isLogin(this)) {
                val clickIntervalUtil = ClickIntervalUtil()
                clickIntervalUtil.setIntervalTime(5000)  //设置点击间隔
                clickIntervalUtil.intervalExe {
                    val hashMap = HashMap<String, String>()
                    hashMap["status"] = "1"
                    // durationBean 跟 在线时长有关
                    hashMap["times"] =
                        if (durationBean == null) "0" else durationBean?.times ?: "0"
                    vm?.postDuration(hashMap)
                }
            }

            MyConstants.ADMIN = getG_SERVICE(this)

            followAdminStatus(this)

            val time: Long = System.currentTimeMillis()
            // The chat list is refreshed at most once every 5000 ms across repeated login events.
            if (time - lastRefreshTime > 5 * 1000) {//设置刷新间隔
                lastRefreshTime = time
                refreshChatList(true)
            }

            if (loginSuccessBean.loginBean?.unpaidOrderNumber != null &&
                    loginSuccessBean.loginBean?.unpaidOrderNumber != "0") {
                showNoPayOrderDialog()
            }

            // 登录后切回首页并刷新
            if (index != 0) {
                index = 0
                refreshFragment()
            }
            if (getIS_MASTER(this)) {
                vm?.loadMasterServiceAgreement()
                // The agreement is shown 300 ms after the load call is issued.
                window?.decorView?.postDelayed({ tryShowNextServiceAgreement() }, 300)
            }
        } catch (e: Exception) {
        } finally {
            // Removal sits in finally so the sticky login event is cleared even after the early
            // return or an exception.
            EventBus.getDefault().removeStickyEvent(loginSuccessBean)
        }
    }

    private fun getUserRewardLayer() {
        if (!isLogin(this)) return
        val hashMap = HashMap<String, String>()
        // The tab indices 0, 2 and 4 match the arrayFragment positions used in loginSuccessFun.
        // Any other index sends the request with no pageSource.
        when (index) {
            0 -> hashMap["pageSource"] = "1"
            2 -> hashMap["pageSource"] = "3"
            4 -> hashMap["pageSource"] = "5"
        }
        vm?.getUserRewardLayer(hashMap)
    }

    fun setBusinessDialogShowing(showing: Boolean) {
        // This only logs; the showing flag is not stored anywhere.
        Log.d("ygong_log", "setBusinessDialogShowing ignored (modal queue) showing=$showing")
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun commonDialogShowInMainActivityFunc(commonDialogShowInMainActivityBean: CommonDialogShowInMainActivityBean?) {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (commonDialogShowInMainActivityBean == null) return
        // The dialog is shown 100 ms later on the main looper. Only type 1 gets its text and click
        // handler set.
        Handler(Looper.getMainLooper()).postDelayed({
            val networkDialog = CommonDialog.getInstance()
            networkDialog.showInActivity(this)
            if (commonDialogShowInMainActivityBean.type == 1) {
                networkDialog.enterText("去完善")
                networkDialog.title("订单信息未完善，请完善后沟通。")
                networkDialog.cancleGone()
                networkDialog.setOnClick {
                    val orderId = commonDialogShowInMainActivityBean.orderId
                    // An empty or null orderId makes the button do nothing.
                    if (orderId.isNullOrEmpty()) return@setOnClick
                    CreateOrderUtils.toCreateOrderActivity(this, orderId)
                }
            }
        }, 100)
    }

    private fun onDeviceCreateV() {
        try {
            EMClient.getInstance().presenceManager().addListener { changePresenceForUser ->
                com.blankj.utilcode.util.LogUtils.e("PresenceUser1111222", com.blankj.utilcode.util.GsonUtils.toJson(changePresenceForUser))
                for (any in changePresenceForUser) {
                    val obe = any as EMPresence
                    val b = obe.statusList
                    var isOnline = false
                    // A user counts as online if any entry in statusList has value 1.
                    for (s in b) {
                        if (s.value == 1) {
                            isOnline = true
                        }
                    }
                    try {
                        val on = OnLineStatusBean()
                        on.uid = obe.publisher
                        on.onLineStatus = isOnline
                        // Entries are keyed by publisher, so a later presence update replaces the
                        // earlier one for the same uid.
                        this@MainActivity.let { MyConstants.MY_ONLINE_MAP[on.uid] = on }
                        EventBus.getDefault().post(on)
                        refreshChatListOnLineStatus(on)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            com.blankj.utilcode.util.LogUtils.e("Presence", "addListener failed: ${e.message}")
        }
    }

    //展示通知框
    private fun initNotificationDialogShow() {
        if (!::openNotificationDialog.isInitialized) {
            // If getInstance returns null, nothing is shown, and the next call tries again.
            openNotificationDialog = OpenNotificationDialog.getInstance(this) ?: return
        }
        if (::openNotificationDialog.isInitialized) {
            if (!openNotificationDialog.isShowing) {
                openNotificationDialog.show()
            }
        }
    }

    //判断是否展示进入系统设置
    private fun showNotificationDialog() {
        val areNotificationEnabled = NotificationUtils.areNotificationsEnabled()

        try {
            if (!areNotificationEnabled) { //如果没有开启通知

                val str = getG_NOTIFICATION_DIALOG_TIME(this)
                if (str == "") { //如果从来没展示过通知框
                    initNotificationDialogShow()
                } else {
                    if (str.contains("|")) {
                        // The stored value is read as "<flag>|<epoch millis>". Any other shape,
                        // including a missing "|" or more than two parts, never shows the prompt.
                        val split = str.split("|")
                        if (split.size == 2) {
                            val sX = split[0].toIntOrNull() ?: -1
                            // An unparseable flag becomes -1 and stops here, just like flag 2.
                            if (sX == -1 || sX == 2) { return}

                            // An unparseable timestamp becomes 0, and the check below skips a 0
                            // timestamp, so the prompt stays hidden.
                            val sS = split[1].toLongOrNull() ?: 0L

                            if (sX == 1 && sS!=0L){
                                val intervalTime = System.currentTimeMillis() - sS
                                // 24 * 5 * 60 * 60 * 1000 = 432,000,000 ms, which is five days and
                                // still fits in an Int. The prompt is shown again only once that
                                // much time has passed since the stored timestamp.
                                if (intervalTime >= (24 *5) * 60 *60 *1000){ //间隔五天再展示
                                    initNotificationDialogShow()
                                }
                            }
                        }
                    }
                }
            } else {
                // With notifications enabled, any visible prompt is closed.
                if (::openNotificationDialog.isInitialized) {
                    if (openNotificationDialog.isShowing) {
                        openNotificationDialog.dismiss()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    fun isAuditFun() {
        findViewById<MyFrameLayout>(R.id.button2)?.gone()
        findViewById<MyImageView>(R.id.mainTabImage).setBackgroundResource(R.drawable.main_button0_img_audit)
        findViewById<MyTextView>(R.id.mainTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
        findViewById<MyImageView>(R.id.msgTabImage).setBackgroundResource(R.drawable.main_button3_img_audit)
        findViewById<MyTextView>(R.id.msgTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
        findViewById<MyImageView>(R.id.mineTabImage).setBackgroundResource(R.drawable.main_button4_img_audit)
        findViewById<MyTextView>(R.id.mineTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_audit))
    }

    fun auditSuccess() {
        findViewById<MyFrameLayout>(R.id.button1)?.visible()
        findViewById<MyImageView>(R.id.mainTabImage).setBackgroundResource(R.drawable.main_button0_img)
        findViewById<MyTextView>(R.id.mainTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
        findViewById<MyImageView>(R.id.msgTabImage).setBackgroundResource(R.drawable.main_button3_img)
        findViewById<MyTextView>(R.id.msgTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
        findViewById<MyImageView>(R.id.mineTabImage).setBackgroundResource(R.drawable.main_button4_img)
        findViewById<MyTextView>(R.id.mineTabText).setTextColor(ContextCompat.getColorStateList(this, R.color.main_button0_tv_blue))
    }

    override fun bottomSpace(): Int = getDp(55)

    private fun getSequence(): Int {
        // The largest possible value, 1231235959, is below Int.MAX_VALUE (2147483647), so toInt
        // cannot overflow. A leading zero in the month just disappears, so "0105..." parses as
        // 105....
        val sequence = SimpleDateFormat("MMddHHmmss").format(Date()).toInt()
        return sequence
    }

    /**
     * 获取用户数量
     */
    private fun getUserNumber() {
        vm?.userNumber()
    }

    /**
     * 首页可见后调用：已登录则拉取首页弹窗队列并顺序展示；未登录不做请求。
     */
    fun onHomeVisibleForIndexModalQueue() {
        // Modal requests need both a login and a non-empty uid.
        if (!isLogin(this) || TextUtils.isEmpty(getG_UID(this))) return
        if (getIS_MASTER(this)) {
            vm?.loadMasterServiceAgreement()
            Handler(Looper.getMainLooper()).post { tryShowNextServiceAgreement() }
        }
        vm?.loadIndexModals()
        Handler(Looper.getMainLooper()).post { tryShowNextIndexModalFromQueue() }
    }

    private val arrayFragment = ArrayList<Fragment>()


}
