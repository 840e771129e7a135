package com.lorraro.providence.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import cn.jpush.android.api.JPluginPlatformInterface

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.luck.picture.lib.tools.DoubleUtils
import com.tencent.bugly.crashreport.CrashReport
import com.lorraro.providence.HMSPushHelper
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.save
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.ToAppStoreDialog
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.entity.GetTaiJiZhu
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.entity.ToAppStore
import com.lorraro.providence.ext.addNetworkChangeListener
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.getG_UID
import com.lorraro.providence.ext.setADID
import com.lorraro.providence.ext.setG_CHANNEL
import com.lorraro.providence.ext.getG_CHANNEL
import com.lorraro.providence.ext.getOLD_ROOM_ID
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.MineFragment
import com.lorraro.providence.ui.fragment.NewMainFragment
import com.lorraro.providence.ui.fragment.findmaster.FindMasterFragment
import com.lorraro.providence.ui.fragment.question.NewQuestionFragment
import com.lorraro.providence.view.MyFrameLayout

import java.io.Serializable
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseVmActivity<MainViewModel>() {
    var istan = 0
    var istanMsg: GetTaiJiZhu? = null
    private var jPluginPlatformInterface: JPluginPlatformInterface? = null
    private var show = false
    private var oldIndex = 0
    val arrayFragment: java.util.ArrayList<Fragment> = ArrayList()
    var isShowGetCreditDialog = false

    private fun notificationOpen(intent: Intent?) {

        var serializableExtra: Serializable? = intent?.getSerializableExtra("KEY")
        var strExtra = ""
        if (serializableExtra==null){
            strExtra=intent?.data?.toString() ?: ""
            if (TextUtils.isEmpty(strExtra)){
                strExtra=intent?.extras?.getString("JMessageExtra") ?: ""
            }
        }

        Log.e("onNewIntent", "notificationOpen: $strExtra")


        var notificationDetailsStr=""
        var n_title=""
        var msg_id=""
        if (serializableExtra==null&&!TextUtils.isEmpty(strExtra)){
            val json = JSONObject(strExtra)
            notificationDetailsStr = json.getString("n_extras") ?: ""
            if (TextUtils.isEmpty(notificationDetailsStr))return

            try {
                n_title = json.getString("n_title") ?: ""
                val n_content = json.getString("n_content") ?: ""
                msg_id = json.getString("msg_id")
                val sysNotificationEntity = SysNotificationEntity()
                sysNotificationEntity.title = n_title
                sysNotificationEntity.content = n_content
                sysNotificationEntity.createTime = System.currentTimeMillis()
                sysNotificationEntity.extraStr = notificationDetailsStr
                sysNotificationEntity.read = "1"
                sysNotificationEntity.userId = getG_UID(this)
                sysNotificationEntity.sysId = "$msg_id"
                sysNotificationEntity.save()


                serializableExtra = GsonUtils.fromJson(
                    notificationDetailsStr,
                    NotificationBean::class.java
                )

            } catch (e: Exception) {
                return
            }
        }




        if (serializableExtra is NotificationBean){
            try{
                val pagetype = serializableExtra.pagetype ?: ""
                if (pagetype == "") {
                    return
                }

                when (pagetype) {
                    "7", "14", "OPEN_MAIN_PAGE_VAL" -> {
                        // 这几类页面不需要先登录
                    }
                    else -> if (needLoginIISuccessCallback(this@MainActivity))return
                }

                val idSTR = serializableExtra.idSTR

                val activity = this
                val pageType = pagetype
                val myId = idSTR ?: ""

                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(activity)){
                        return@postDelayed
                    }
                    when (pageType) {
                        "16" -> {
                            findViewById<MyFrameLayout>(R.id.button1).performClick()
                            return@postDelayed
                        }
                        "999" -> {
                            findViewById<MyFrameLayout>(R.id.button3).performClick()
                            return@postDelayed
                        }
                        "1000" -> {
                            findViewById<MyFrameLayout>(R.id.button4).performClick()
                            return@postDelayed
                        }
                    }

                    goJumpPage(activity, pageType, myId)

                }, 300)


            }catch (e:Exception){

            }
        }




    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun GetTaiJiZhu(bean: GetTaiJiZhu) {
        EventBus.getDefault().removeStickyEvent(GetTaiJiZhu::class.java)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toAppStore(b: ToAppStore?) {
        toAppStore()
    }

    /**
     * 应用市场
     */
    fun toAppStore() {

        // 获取当前Activity，确保Dialog的Context是有效的Activity
        val activity = ActivityUtils.getTopActivity() ?: run {
            ToastUtils.showShort("无效的上下文")
            return
        }

        // 检查Activity是否已销毁
        if (activity.isDestroyed) {
            ToastUtils.showShort("无效的上下文")
            return
        }

        // 创建并显示Dialog
        val dialog = ToAppStoreDialog.getInstance(activity) ?: run {
            ToastUtils.showShort("对话框创建失败")
            return
        }

        dialog.show()

        // 设置按钮点击事件
        dialog.onClick {
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("market://details?id=com.example.app")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("无法找到应用市场或应用详情页")
            } catch (e: Exception) {
                ToastUtils.showShort("打开应用市场失败")
            }
            MyConstants.IS_HP = 2
        }
    }

    private fun getAdvertisingId() {
        Thread {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext )
                val adId = adInfo.id!!
                val isLatTrackingEnabled = adInfo.isLimitAdTrackingEnabled // true表示用户关闭广告跟踪
                setADID(this@MainActivity,adId)
            } catch (e: Exception) {
            }
        }.start()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

        persistLatestSystemInfoToDb()

            var mUMENG_CHANNEL = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        setG_CHANNEL(this,mUMENG_CHANNEL)


        if (!TextUtils.equals(getG_CHANNEL(this), "emulator")) {
            getAdvertisingId()
        }
        //解析传进来的URL
        intent?.let { intent ->
            val strURL = intent.getStringExtra("WEB_URL") ?: ""
            val strURL1 = intent.getStringExtra("WEB_URL1") ?: ""
            if (!TextUtils.isEmpty(strURL1)) {
                startWebViewActivity(this,this, strURL1)
            }
            if (!TextUtils.isEmpty(strURL)) {
                startWebViewActivity(this,this, strURL)
            }

        }


        notificationOpen(intent)

        arrayFragment.clear()
        if (savedInstanceState != null) {
            arrayFragment.add(supportFragmentManager.findFragmentByTag("0") ?: NewMainFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("1") ?: NewQuestionFragment())
            showButton1()
            arrayFragment.add(supportFragmentManager.findFragmentByTag("2") ?: FindMasterFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("3") ?: EaseConversationListFragment())
            arrayFragment.add(supportFragmentManager.findFragmentByTag("4") ?: MineFragment())

            index = 0
            oldIndex = -1
            try {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(this@MainActivity)){
                        return@postDelayed
                    }
                    findViewById<MyFrameLayout>(R.id.button4).performClick()
                }, 200)

                Handler(Looper.getMainLooper()).postDelayed({
                    if (!ActivityUtils.isActivityAlive(this@MainActivity)){
                        return@postDelayed
                    }

                    findViewById<MyFrameLayout>(R.id.button0).performClick()
                }, 300)
            } catch (e: Exception) {
            }

        }
        else {
            arrayFragment.add(NewMainFragment())
            arrayFragment.add(NewQuestionFragment())
            showButton1()
            arrayFragment.add(FindMasterFragment())
            arrayFragment.add(EaseConversationListFragment())
            arrayFragment.add(MineFragment())
            getUserRewardLayer()
        }



        CrashReport.setUserId(getG_UID(this@MainActivity))
        findViewById<MyFrameLayout>(R.id.button0).setOnClickListener(onClickListener)
        findViewById<MyFrameLayout>(R.id.button1).setOnClickListener(onClickListener)
        findViewById<MyFrameLayout>(R.id.button2).setOnClickListener(onClickListener)
        button3Click()
        findViewById<MyFrameLayout>(R.id.button4).setOnClickListener(onClickListener)
        DoubleUtils.isFastDoubleClick()
        refreshFragment()
        refreshGrabbingRoomEntrance()
        addNetworkChangeListener(this, globalNetworkStatusChangedListener)

        try {
            AppUtils.registerAppStatusChangedListener(appStatusChangeListener)
        } catch (e: Exception) {
        }

        jPluginPlatformInterface = JPluginPlatformInterface(this@MainActivity)
        /**
         * 注册耳机插拔广播
         */
        registerHeadsetPlugReceiver()

        onDeviceCreateV()

        if (!TextUtils.isEmpty(getOLD_ROOM_ID(this))){
        }

        HMSPushHelper.getInstance().getHMSToken(this)
    }


    fun showButton1() {
        if (!needAudit(this)) {
            findViewById<MyFrameLayout>(R.id.button1).visible()
        } else {
            findViewById<MyFrameLayout>(R.id.button1).gone()
        }
    }



    /**
     * 在这里更新oldIndex
     */
    private val onClickListener = View.OnClickListener { v -> // Handle clicks
        when (v.id) {
            R.id.button0  -> {
                if (needLoginIISuccessCallback(this@MainActivity)){
                    return@OnClickListener
                }
                index = 0
                oldIndex = 0
                setStatusTextColorIsBlack(true)
                refreshFragment()
            }
            R.id.button1 ->{
                if (needLoginIISuccessCallback(this@MainActivity)){
                    return@OnClickListener
                }
                index = 1
                oldIndex = 1
                setStatusTextColorIsBlack(true)
                refreshFragment()
            }
            R.id.button2 ->{
                index = 2
                oldIndex = 2
                setStatusTextColorIsBlack(false)
                refreshFragment()

                refreshGrabbingRoomEntrance()
            }
            R.id.button4 ->{
                if (needLoginIISuccessCallback(this@MainActivity)){
                    return@OnClickListener
                }
                index = 4
                oldIndex = 4
                setStatusTextColorIsBlack(true)
                refreshFragment()
            }

        }
    }



    private fun button3Click() {
        var lastClickTime = 0L
        val doubleClickThreshold = 500L // 双击间隔阈值(毫秒)
        val onSingleClick: () -> Unit = {
            if (!needLoginIISuccessCallback(this@MainActivity)) {
                index = 3
                setStatusTextColorIsBlack(true)
                refreshFragment()
                val fragment = arrayFragment[index]
                if (fragment is EaseConversationListFragment) {
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) { // 确保Fragment处于活动状态
                        fragment.load()
                    }
                }
            }
        }
        val onDoubleClick: () -> Unit = onDoubleClick@{
            if (arrayFragment.size < 4){
                return@onDoubleClick
            }
            val fragment = arrayFragment[3]
            if (fragment is EaseConversationListFragment) {
                fragment.navigationBarDoubleClick()
            }
        }


        findViewById<MyFrameLayout>(R.id.button3).setOnTouchListener { _, event ->

            if (event?.action == MotionEvent.ACTION_UP){
                val currentTime = System.currentTimeMillis()

                if (index!= 3){

                    onSingleClick.invoke()

                }else{


                    if (currentTime - lastClickTime < doubleClickThreshold) {
                        onDoubleClick.invoke()
                        lastClickTime = 0L // 重置时间
                    } else {
                        lastClickTime = currentTime
                    }

                }

            }

            return@setOnTouchListener true
        }
    }
}
