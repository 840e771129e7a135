package com.lorraro.providence.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMMessageListener
import com.hyphenate.EMMultiDeviceListener
import com.hyphenate.chat.EMClient
import com.lorraro.providence.ImMsgListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.PushMessageService
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.clearNTID
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.NewUserDialog
import com.lorraro.providence.dialog.home.CustomizeLayerDialog
import com.lorraro.providence.dialog.home.PresaleOrderReminderDialog
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.ModalOrderInfo
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaymentContextBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.followAdminStatus
import com.lorraro.providence.ext.getG_ANIMAL
import com.lorraro.providence.ext.getG_CHANNEL
import com.lorraro.providence.ext.getG_SERVICE
import com.lorraro.providence.ext.getG_UID
import com.lorraro.providence.ext.getG_USER_RANK
import com.lorraro.providence.ext.getIS_MASTER
import com.lorraro.providence.ext.getOAIDPEM
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.preUserPhoneNum
import com.lorraro.providence.ext.showMasterAppointmentTime
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.NewMainFragment
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Selected tab index. Back handling treats 0 as home.
     */
    private var index: Int = 0

    private var dialog: NewBoxDialog? = null
    private var dialogLogin: CommonDialog? = null

    /** 抢房入口角标数 */
    private var grabbingRoomBadgeCount: Int = 0

    private var system: SystemInfoBean? = null
    private var show = false

    private lateinit var myConnectionListener: EMConnectionListener
    private lateinit var chatMultiDeviceListener: EMMultiDeviceListener
    private lateinit var chatListListener: EMMessageListener

       private var chatListListenersRegistered = false
    /** IM 已连接后是否已加载过全部会话 */
    private var conversationsLoadedOnce = false
    private var paymentContextBean: PaymentContextBean? = null
    internal val arrayFragment = ArrayList<Fragment>()
    private var orderId : String ?= null
    private var isVoicePlaying = false

    var grabbingRoomStatus: String = ""

    private var pendingMainBeanDailyGate = false

    // 首页弹窗队列中是否有弹窗正在显示
    private var indexModalDialogShowing = false

    private fun getPayMsg(no: String?) {
        try {
            val map = HashMap<String, String>()
            map["order_no"] = no.toString()
            // The amount is formerPayPrice multiplied by 100 as a BigDecimal, so "12.5" is sent as
            // "1250.0". A null price becomes the string "null", which throws inside the try, and
            // then no request is sent.
            map["amount"] = BigDecimal(getPayDialog()?.formerPayPrice.toString()).multiply(BigDecimal.valueOf(100)).toString()
            map["channel"] = getPayDialog()?.channel ?:""
            // The type comes from the first payment_method whose channel equals the dialog's
            // channel. It is empty when nothing matches or the payment context is null.
            map["type"] = paymentContextBean?.payment_method?.firstOrNull {
                it.channel == getPayDialog()?.channel
            }?.type ?:""
            orderViewModel.getPayMsg(map)
        } catch (e: Exception) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(e: PaySuccess) {
        if (!ActivityUtils.isActivityAlive(this@MainActivity))
            return
        // Only payments started from the home pop-up are handled here. PaySuccess events from
        // other pay pages are ignored.
        if(appInstance()?.payPageSign != "PAY_HOME_POP_UP")return
        showShortMsg("支付成功",this@MainActivity){
            // Only orderType "DD" opens the result page. The dialog is dismissed after the message
            // in every case.
            if(getPayDialog()?.orderType == "DD"){
                val intent = Intent(this, PayResultActivity::class.java)
                intent.putExtra("order_no",orderId)
                startActivity(intent)
            }
            getPayDialog()?.dismiss()
        }
    }

    internal fun placeOrder(orderInfo: ModalOrderInfo) {
        needLoginIISuccessCallback(this, PlaceOrderCallback(orderInfo, this))
    }

    private fun showIndexModalNewUser(m: Modal, home: NewMainFragment) {
        // The flag is set before the dialog is built, so it is already set if creation or show()
        // fails and finishCurrentIndexModalConsumed() runs.
        indexModalDialogShowing = true
        home.markNewUserModalShownFromQueue()
        val dlg = NewUserDialog.getInstance(this)
        if (dlg == null) {
            finishCurrentIndexModalConsumed()
            return
        }
        // The dismiss listener is attached before show(), so every way of closing the dialog
        // advances the modal queue.
        dlg.setOnDismissListener { finishCurrentIndexModalConsumed() }
        try {
            dlg.show()
            dlg.setData(m)
            dlg.setBlock {
                navigateFromModalUrl(m.url, m.orderInfo?.order_no)
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "NewUserDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun showIndexModalPresaleOrder(m: Modal) {
        indexModalDialogShowing = true
        val dlg = PresaleOrderReminderDialog.getInstance(this)
        dlg.setOnDismissListener { finishCurrentIndexModalConsumed() }
        try {
            dlg.show()
            dlg.setOnActionClick {
                navigateFromModalUrl(m.url, m.orderInfo?.order_no)
            }
            dlg.setData(
                m.title,
                m.subtitle,
                m.button ?: "立即前往",
                3
            )
        } catch (e: Exception) {
            Log.e("ygong_log", "PresaleOrderReminderDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun showIndexModalCustomizeLayer(m: Modal) {
        indexModalDialogShowing = true
        try {
            val customizeLayerDialog = CustomizeLayerDialog(this)
            customizeLayerDialog.setOnDismissListener { finishCurrentIndexModalConsumed() }
            customizeLayerDialog.show()
            customizeLayerDialog.setData(m.mediaUrl) {
                navigateFromModalUrl(m.url, m.orderInfo?.order_no)
            }
        } catch (e: Exception) {
            Log.e("ygong_log", "CustomizeLayerDialog modal failed", e)
            finishCurrentIndexModalConsumed()
        }
    }

    private fun applySystemBeanDailyRewardGate(systemBean: SystemInfoBean?) {
        // The pending gate is cleared on every system-info result, including a null bean.
        pendingMainBeanDailyGate = false
        system = systemBean
        if (system?.oaidpem != null) {
            // The emulator channel skips OAID initialisation entirely.
            if (getG_CHANNEL(this) == "emulator") return
            try {
                MdidSdkHelper.InitCert(applicationContext, getOAIDPEM(this))
                MdidSdkHelper.InitSdk(applicationContext, true, true, false, false,
                    OaidIdentifierListener())
            } catch (e: Throwable) {
                Log.e("OAID", "MainActivity oaid init failed", e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        flushPendingDailyCreditDialog()
        if (MyConstants.IS_HP == 1) {
            toAppStore()
        }
        isVoicePlaying = false
        val intent = Intent()
        intent.setClass(this, PushMessageService::class.java)
        intent.action = "cn.jpush.android.intent.SERVICE_MESSAGE"
        startService(intent)
        LogUtils.e("111111111111111111111111", JPushInterface.getRegistrationID(this).toString())
        if(!TextUtils.isEmpty(getG_UID(this))){
            val uid = getG_UID(this)
            val anim = getG_ANIMAL(this)
            // The alias is the stored uid. Tags are role, "rank" plus rank, "version10", and the
            // animal value unless it is empty or "0". For example, a master of rank 3 gets
            // {"master", "rank3", "version10"} plus the animal.
            JPushInterface.setAlias(this@MainActivity, getSequence(), uid)
            val ts = mutableSetOf<String>()
            ts.add(if (getIS_MASTER(this@MainActivity)) "master" else "user")
            ts.add("rank${getG_USER_RANK(this@MainActivity)}")
            ts.add("version10")

            if(!anim.isNullOrEmpty()&&anim!="0"){
                ts.add(anim)
            }
            JPushInterface.setTags(this@MainActivity,getSequence(),ts)
            MyConstants.ADMIN = getG_SERVICE(this)
            followAdminStatus(this)
            if(dialogLogin!=null&&dialogLogin is CommonDialog){
                dialogLogin?.dismiss()
            }
        }
        preUserPhoneNum(this)
        registerChatListListener()
        refreshAllNotReadMsg()

        // Main IM notifications are turned off only while tab 3 is selected.
        if (index != 3) {
            MyConstants.MAIN_EASE_NOTIFICATION_OPEN = true
        } else {
            MyConstants.MAIN_EASE_NOTIFICATION_OPEN = false
        }
        if (isLogin(this) && isConversationListFragmentShowing()) {
            refreshChatList()
        }
        showMasterAppointmentTime(this, this@MainActivity)
        // The grabbing-room entrance is refreshed only for a logged-in master whose status is not
        // "1".
        if (getIS_MASTER(this@MainActivity) && isLogin(this@MainActivity) && grabbingRoomStatus != "1") {
            refreshGrabbingRoomEntrance()
        }
        clearNTID(this)
        showNotificationDialog()

        loadAllGroupConversationDetailInfo()
        getUserNumber()
        // This assumes the first fragment in arrayFragment is a NewMainFragment.
        if (MyConstants.IS_ZY == 1 && MyConstants.ZYPAGE == -1) {
            (arrayFragment[0] as NewMainFragment).getPosition()
        }
        // System info is fetched again on every resume, and the result is passed to
        // applySystemBeanDailyRewardGate.
        getSystemInfoData(this@MainActivity) { applySystemBeanDailyRewardGate(it) }
    }

    fun registerChatListListener() {
        if (!isLogin(this)) return
        // The listeners are added only once per activity instance. Without this guard, each
        // onResume would register them again and every message would be delivered several times.
        if (!chatListListenersRegistered) {
            EMClient.getInstance()?.chatManager()?.addMessageListener(ImMsgListener.getInstance())
            EMClient.getInstance()?.chatManager()?.addMessageListener(chatListListener)
            //注册一个监听连接状态的listener
            EMClient.getInstance()?.addConnectionListener(myConnectionListener)
            EMClient.getInstance()?.addMultiDeviceListener(chatMultiDeviceListener)
            chatListListenersRegistered = true
        }
        if (EMClient.getInstance().isLoggedInBefore()) {
            // All conversations are loaded only once, and only while connected. The login callback
            // below also sets the flag, so they are not loaded a second time.
            if (!conversationsLoadedOnce && EMClient.getInstance().isConnected()) {
                EMClient.getInstance()?.chatManager()?.loadAllConversations()
                conversationsLoadedOnce = true
            }
            if (EMClient.getInstance().isConnected()) {
                syncConversationPinAfterImReady()
            }
            EMClient.getInstance().pushManager()
                .getSilentModeForAll(SilentModeCallback())

        }
        // This runs when the client was never logged in or is disconnected. The callback marks
        // conversations as loaded and syncs pinning once IM is ready.
        if (!EMClient.getInstance().isLoggedInBefore() || !EMClient.getInstance().isConnected()) {
            loginEM(this, getG_UID(this)) {
                conversationsLoadedOnce = true
                syncConversationPinAfterImReady()
            }
        }
        sendBroadcast(Intent("com.example.broadcasttest.MY_BROADCAST"))
    }

    override fun createVm(): MainViewModel {
        // NewInstanceFactory requires MainViewModel to have a no-argument constructor.
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[MainViewModel::class.java]
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When IS_ZY is 1, the back key is consumed and does nothing.
            if (MyConstants.IS_ZY == 1) {
                return true
            }
            // Back on any tab other than 0 returns to tab 0 instead of leaving the app.
            if (index != 0) {
                index = 0
                refreshFragment()
                return true
            }
            // On tab 0, the back key must be pressed twice to leave.
            ClickUtils.back2HomeFriendly("再点一次退出")
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun incrementGrabbingRoomBadge() {
        if (getIS_MASTER(this) && grabbingRoomStatus == "1") {
            // The badge counts only for a master with status "1", and the count has no upper
            // limit.
            grabbingRoomBadgeCount++
            updateGrabbingRoomBadgeUi()
        }
    }

    /**
     * 角标数大于 0 时显示数字，否则清空并隐藏。
     */
    private fun updateGrabbingRoomBadgeUi() {
        // A count of 0 or less clears and hides the badge.
        if (getIS_MASTER(this) && grabbingRoomStatus == "1" && grabbingRoomBadgeCount > 0) {
            findViewById<TextView>(R.id.goGrabbingRoomNum).text = grabbingRoomBadgeCount.toString()
            findViewById<TextView>(R.id.goGrabbingRoomNum).visible()
        } else {
            findViewById<TextView>(R.id.goGrabbingRoomNum).text = ""
            findViewById<TextView>(R.id.goGrabbingRoomNum).gone()
        }
    }

    private fun clearGrabbingRoomBadge() {
        grabbingRoomBadgeCount = 0
        updateGrabbingRoomBadgeUi()
    }

}
