package com.lorraro.providence.ui.activity

import android.os.Handler
import android.os.Looper
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import cn.jpush.android.api.JPluginPlatformInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FragmentUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.entity.BoxEventBean
import com.lorraro.providence.entity.BoxResultBean
import com.lorraro.providence.entity.MessageClickActionBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.Mp3BroadcastBean
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.loadGif
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.sendCmdMessage
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.NewMainFragment
import com.lorraro.providence.util.FloatingButtonAnimator
import com.lorraro.providence.util.Mp3NotificationClickBroadcastReceiver
import com.lorraro.providence.view.DraggableConstraintLayout
import com.lorraro.providence.view.FitSystemWindowFrameLayout
import com.lorraro.providence.view.MyImageView
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVmActivity<MainViewModel>() {

    var show: Boolean = false
    private var isScrollFinishPending = false
    private lateinit var floatingButtonAnimator: FloatingButtonAnimator
    private var headsetPlugReceiver: HeadsetPlugReceiver? = null
    private var jPluginPlatformInterface: JPluginPlatformInterface? = null

    // Prefers the message page's own refresh when it is attached; otherwise loads the entrance directly.
    private fun refreshGrabbingRoomEntrance(resetBeforeFetch: Boolean = false) {
        // The reset runs before the role and login check, so after switching to a non-master or
        // logged-out account the previous account's entrance and badge are still hidden.
        if (resetBeforeFetch) {
            grabbingRoomStatus = "0"
            clearGrabbingRoomBadge()
            updateGrabbingRoomLayoutVisibility()
        }
        if (!IS_MASTER || !isLogin()) {
            return
        }
        // Index 3 holds the message page. When it is attached, it refreshes the entrance itself,
        // so the activity skips its own fetch and no second request is sent.
        val messageFragment = arrayFragment.getOrNull(3) as? EaseConversationListFragment
        if (messageFragment != null && messageFragment.isAdded) {
            messageFragment.refreshGrabOrderEntrance()
            return
        }
        ensureGrabbingRoomObserver()
        getMineViewModelForGrabbingRoom().getMessageData(false)
    }

    private fun syncGrabbingRoomOnAccountSwitch() {
        refreshGrabbingRoomEntrance(resetBeforeFetch = true)
    }

    private fun syncMessagePageOnAccountSwitch() {
        (arrayFragment.getOrNull(3) as? EaseConversationListFragment)?.onAccountSwitchRefresh()
    }

    private var grabbingRoomObserverRegistered = false

    private var grabbingRoomStatus: String? = null

    private fun updateGrabbingRoomLayoutVisibility() {
        val layout = findViewById<DraggableConstraintLayout>(R.id.goGrabbingRoomLayout)
        // Shown only for masters when the status is exactly "1"; a null status, meaning nothing
        // loaded yet, keeps it gone.
        layout.visibility =
            if (IS_MASTER && grabbingRoomStatus == "1") View.VISIBLE else View.GONE
        updateGrabbingRoomBadgeUi()
    }

    private fun ensureGrabbingRoomObserver() {
        if (grabbingRoomObserverRegistered) {
            return
        }
        // The flag is set before observing so repeated refreshes never add a second observer; each
        // extra observer would run initGrabbingRoom again for every update.
        grabbingRoomObserverRegistered = true
        getMineViewModelForGrabbingRoom().liveData.observe(this as LifecycleOwner) {
            // The role can change after the observer is registered, so every update checks it
            // again and hides the entrance for non-masters.
            if (!IS_MASTER) {
                grabbingRoomStatus = "0"
                clearGrabbingRoomBadge()
                updateGrabbingRoomLayoutVisibility()
                return@observe
            }
            val style = it.mineBean?.grabOrderEntrance
            if (style != null) {
                initGrabbingRoom(style)
            } else {
                grabbingRoomStatus = "0"
                updateGrabbingRoomLayoutVisibility()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initGrabbingRoom(roomBean: MineBean.GrabOrderEntranceBean) {
        if (!IS_MASTER) {
            grabbingRoomStatus = "0"
            updateGrabbingRoomLayoutVisibility()
            return
        }
        val image = findViewById<ImageView>(R.id.goGrabbingRoom)
        image.loadGif(roomBean.path, 40, 40)
        // A missing status counts as "0", which hides the entrance.
        grabbingRoomStatus = roomBean.status ?: "0"
        updateGrabbingRoomLayoutVisibility()

        // The click handler is set from this roomBean, so it uses the URL of the latest entrance
        // data. The badge is cleared even when there is no URL to open.
        findViewById<DraggableConstraintLayout>(R.id.goGrabbingRoomLayout).singleClickListener {
            clearGrabbingRoomBadge()
            roomBean.url?.let { goNextPage(this, it) }
        }


    }

    private var index: Int = 0
    private var oldIndex: Int = -1
    private fun switchFragment() {
        if (!needAudit()) {
            // The long image and its cancel button show only off the message tab and only when
            // both kan and show are true. In audit mode they are left untouched.
            if (index == 3 || !kan || !show) {
                findViewById<ImageView>(R.id.mainLong).gone()
                findViewById<MyImageView>(R.id.ivCancle).gone()
            } else {
                findViewById<ImageView>(R.id.mainLong).visible()
                findViewById<MyImageView>(R.id.ivCancle).visible()
            }
        }

        updateGrabbingRoomLayoutVisibility()

        if (index != oldIndex) {
            // The tag is the tab index. A fragment the manager already holds under that tag is
            // shown instead of being added a second time. oldIndex -1 means there is no previous
            // tab to hide.
            if (arrayFragment[index].isAdded || supportFragmentManager.findFragmentByTag(index.toString()) != null) {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.show(arrayFragment[index])
            } else {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.add(
                    supportFragmentManager,
                    arrayFragment[index],
                    com.gaorenhui.vip.R.id.content_container,
                    index.toString()
                )
            }


            // Posted to the container so the insets are requested after the current work on the
            // main thread, which includes any fragment added above.
            findViewById<FitSystemWindowFrameLayout>(R.id.content_container)?.post {
                requestEdgeToEdgeInsets()
            }
        }

        if (MyConstants.IS_ZY == 1 && MyConstants.ZYPAGE == -1) {
            (arrayFragment[0] as NewMainFragment).position
        }

    }

    val arrayFragment: ArrayList<Fragment> = ArrayList()

    /**
     * Only attached fragments whose view has a toolbar get the status-bar padding; the rest are
     * skipped.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        for (fragment in arrayFragment) {
            if (fragment.isAdded) {
                val toolbar = fragment.view?.findViewById<android.view.View>(com.gaorenhui.vip.R.id.toolbar) ?: continue
                applyStatusBarPaddingToToolbar(statusTop, toolbar)
            }
        }
    }

    private val mp3Broadcast: Mp3NotificationClickBroadcastReceiver by lazy { Mp3NotificationClickBroadcastReceiver() }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerMp3(mp3Bean: Mp3BroadcastBean?) {
        // A null bean or a null register flag does nothing.
        if (mp3Bean?.register==true){
            registerMp3Broadcast()
        }else if (mp3Bean?.register==false){
            unRegisterMp3Broadcast()
        }
    }

    // 注册广播接收器（在需要的地方调用此方法来注册广播接收器）
    private fun registerMp3Broadcast() {
        val filter =  IntentFilter()
        filter.addAction("MP3_BROADCAST_ACTION")
        registerReceiver(mp3Broadcast, filter)
    }

    // 解绑广播接收器（在不再需要时调用此方法来解绑广播接收器）
    private fun unRegisterMp3Broadcast() {
        unregisterReceiver(mp3Broadcast)
    }


    var kan: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Listeners are removed only if they were registered, so removal never runs twice.
            if (chatListListenersRegistered) {
                EMClient.getInstance()?.chatManager()?.removeMessageListener(chatListListener)
                EMClient.getInstance()?.removeConnectionListener(myConnectionListener)
                EMClient.getInstance()?.removeMultiDeviceListener(chatMultiDeviceListener)
                chatListListenersRegistered = false
            }
            conversationsLoadedOnce = false
            if (appInstance()?.one2oneVoiceChatBinder != null) {
                unBindVoiceChat()
                // The hangup is sent only when fewer than two people are counted; a missing count
                // is treated as 0. With no target name, an empty user name is sent.
                if ((appInstance()?.one2oneVoiceChatBinder?.peopleSize ?: 0) < 2) {
                    sendCmdMessage(
                        "voiceChatHangup",
                        appInstance()?.one2oneVoiceChatBinder?.o2oInfo?.toUserName?.lowercase(Locale.getDefault()) ?: ""
                    )
                }
            }
            jPluginPlatformInterface?.onStop(this)
            unregisterReceiver(headsetPlugReceiver)
            AppUtils.unregisterAppStatusChangedListener(appStatusChangeListener)
        } catch (e: Exception) {
            //跳过
        }

    }

    fun getChatList(): MutableList<EMConversation>? {
        // Returns null unless index 3 holds the conversation fragment, it is attached, and a
        // fragment tagged with the current index exists.
        if (this.arrayFragment.size > 3 && (this.arrayFragment[3] is EaseConversationListFragment)) {
            val chatListFragment = this.arrayFragment[3] as EaseConversationListFragment?
            return if (chatListFragment != null && supportFragmentManager.findFragmentByTag(
                    index.toString()
                ) != null && chatListFragment.isAdded
            ) {
                chatListFragment.getChatList()
            } else null
        }
        return null
    }

    private val appStatusChangeListener = AppStatusChangeListener()
    private val myConnectionListener = MyConnectionListener()
    private val chatMultiDeviceListener = ChatMultiDeviceListener()
    private var conversationsLoadedOnce = false
    private var chatListListenersRegistered = false
    private val chatListListener = ChatListListener()
    private fun loadAllGroupConversationDetailInfo() {
        if (!isLogin()) {
            return
        }
        // Requests the first page, with up to 100 groups.
        EMClient.getInstance().groupManager().asyncGetJoinedGroupsFromServer(
            1,
            100,
            true,
            true,
            JoinedGroupsCallback()
        )
    }

    fun onPageScrollStarted() {
        if (::floatingButtonAnimator.isInitialized) {
            floatingButtonAnimator.slideOutAndChangeImageToScrollImage()
        }
    }

    fun onPageScrollFinished() {
        if (::floatingButtonAnimator.isInitialized && !isScrollFinishPending) {
            isScrollFinishPending = true
            // Only one delayed reset is queued at a time: repeated finish calls within the 800 ms
            // window are dropped, so the default image is restored once, 800 ms after the first of
            // them.
            Handler(Looper.getMainLooper()).postDelayed({
                floatingButtonAnimator.slideOutAndChangeImageToDefault()
                isScrollFinishPending = false
            }, 800)
        }
    }

    var userEvaluateDoid: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun boxEvent(bean: BoxEventBean?) {
        // The order id is kept so the dialog's follow-up surpriseBox2 request can send it.
        userEvaluateDoid = bean?.doid!!
        var map = hashMapOf<String, String>()
        map.put("orderId", userEvaluateDoid)
        map.put("type", "2")
        vm?.surpriseBox(map)
    }

    private var dialog: NewBoxDialog? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun boxEvent(bean: BoxResultBean?) {
        // Type "1" opens a new dialog. Any other type is shown on the last dialog opened, and
        // nothing happens if none exists.
        if (bean?.type == "1") {
            dialog = NewBoxDialog()
            dialog?.showInActivity(ActivityUtils.getTopActivity())
            dialog?.init()
            dialog?.block = {
                var map = hashMapOf<String, String>()
                map.put("orderId", userEvaluateDoid)
                vm?.surpriseBox2(map)
            }
        } else {
            dialog?.showQuan(bean?.type.toString())
        }
    }

    var zyIndex = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionClickEvent(bean: MessageClickActionBean?) {
        if (!IS_MASTER) {
            // Only non-master users report assistance, and an empty activity id sends nothing.
            val isEmpty = (bean?.activityId?.isEmpty())
            if (!isEmpty!!) {
                var map = hashMapOf<String, String>()
                map.put("activityId", "${bean?.activityId}")
                map.put("type", "1")
                map.put("muid", "${bean?.message?.conversationId()}")
                vm?.assistanceCount(map)
            }
        }
    }


}
