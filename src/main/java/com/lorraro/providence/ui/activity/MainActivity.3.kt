package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPluginPlatformInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.dbentity.SysMessageNotificationEntity
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.AlipayAuthDialog
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.GetOpportunityDialog
import com.lorraro.providence.dialog.MemberUpGradeDialog
import com.lorraro.providence.easeui.ui.EaseConversationListFragment
import com.lorraro.providence.entity.GetOpportunityBean
import com.lorraro.providence.entity.LayerBean
import com.lorraro.providence.entity.LoginHxBean
import com.lorraro.providence.entity.MemberUpGradeBean
import com.lorraro.providence.entity.OnLineStatusBean
import com.lorraro.providence.entity.RefreshUserNumberBean
import com.lorraro.providence.entity.TeacherSayBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.entity.event.MarkAllMessagesReadEvent
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.syncMasterMessagesAfterImReconnect
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.startAliAuthActivity
import com.lorraro.providence.ext.getIS_MASTER
import com.lorraro.providence.ext.showAlipayAuthAccountDialog
import com.lorraro.providence.ext.loginEM
import com.lorraro.providence.ext.getG_UID
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.NewMainFragment
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyToastUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVmActivity<MainViewModel>() {
      val arrayFragment = ArrayList<Fragment>()

    var clickDialogBean: UserRewardLayerBean? = null
    var userRewardList: LayerBean? = null


    var dialogLogin: CommonDialog?=null
    var alipayAuthDialog: AlipayAuthDialog? = null

    private var index=0


    /**
     * Writes one "key=>value" line per key. An empty bundle gives "".
     */
    fun bundleToString(bundle: Bundle): String {
        val sb = StringBuilder()
        val keyset = bundle.keySet()
        if (keyset != null) {
            for (s in keyset) {
                sb.append(s)
                    .append("=>")
                    .append(bundle[s])
                    .append("\n")
            }
        }
        return sb.toString()
    }


    override fun onStart() {
        super.onStart()
        jPluginPlatformInterface?.onStart(this)
    }

    /**
     * 从消息中取出非聊天室的会话 id（去重），没有时返回 null
     * @param messages List<EMMessage>?
     */
    internal fun resolveIncrementalConversationIds(messages: List<EMMessage>?): List<String>? {
        // Chat room messages are skipped. When conversationId() is null or empty, the sender id is
        // used as the key, and duplicates are dropped.
        val ids = messages?.mapNotNull { message ->
            if (message.chatType == EMMessage.ChatType.ChatRoom) {
                null
            } else {
                message.conversationId()?.takeIf { it.isNotEmpty() }
                    ?: message.from?.takeIf { it.isNotEmpty() }
            }
        }?.distinct()
        // Returns null when the input is null or nothing usable remains, for example when every
        // message came from a chat room.
        return if (ids.isNullOrEmpty()) null else ids
    }

    /**
     * 会话列表页是否正在显示
     */
    private fun isConversationListFragmentShowing(): Boolean {
        if (arrayFragment.size <= 3) return false
        // The conversation list always sits at index 3 of arrayFragment. Every check on that slot
        // first makes sure the list holds more than three entries.
        val fragment: Fragment = arrayFragment[3]
        return fragment is EaseConversationListFragment
                && fragment.isAdded && fragment.isVisible && !fragment.isHidden && !fragment.hidden
    }

    /**
     * 环信重连后同步会话，完成后通知会话列表并执行额外回调
     * @param extraAfterRefresh (() -> Unit)?
     */
    internal fun syncConversationPinAfterImReady(extraAfterRefresh: (() -> Unit)? = null) {
        syncMasterMessagesAfterImReconnect(this) { synced: Boolean ->
            if (!ActivityUtils.isActivityAlive(this)) return@syncMasterMessagesAfterImReconnect
            // Fragment calls must run on the main thread. The extra callback runs only after the
            // list has been told the result.
            runOnUiThread {
                notifyConversationListServerSyncFinished(synced)
                extraAfterRefresh?.invoke()
            }
        }
    }

    private fun notifyConversationListServerSyncFinished(synced: Boolean) {
        try {
            if (arrayFragment.size <= 3) return
            val mConversationListFragment = arrayFragment[3] as? EaseConversationListFragment ?: return
            // A list that is not yet added only records a pending refresh for a successful sync. A
            // failed sync is dropped here.
            if (!mConversationListFragment.isAdded) {
                // 页面未添加时，等显示后再刷新
                if (synced) {
                    mConversationListFragment.markPendingRefreshAfterServerSync()
                }
                return
            }
            mConversationListFragment.onConversationServerSyncFinished(synced)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 推送通知对话列表
     * @param needRefreshListener Boolean
     * @param incrementalConversationIds Collection<String>?
     */
    private fun refreshChatList(
        needRefreshListener: Boolean = false,
        incrementalConversationIds: Collection<String>? = null
    ) {
        try {
            if ((arrayFragment.size > 3) && (arrayFragment[3] is EaseConversationListFragment)) {
                val mConversationListFragment = arrayFragment[3] as EaseConversationListFragment
                // A hidden list is not refreshed at all. The listener is registered before the
                // refresh so that it sees that refresh.
                if (isConversationListFragmentShowing()) {
                    if (needRefreshListener) {
                        registerChatListListener()
                    }
                    mConversationListFragment.refresh(incrementalConversationIds)
                }
            }
        } catch (ignored: Exception) {
        }
        // This runs even when the list refresh was skipped or threw, so the unread count stays
        // current.
        refreshAllNotReadMsg()
    }

    /**
     * 更新在线状态
     * @param ob OnLineStatusBean?
     */
    internal fun refreshChatListOnLineStatus(ob: OnLineStatusBean?) {

        try {
            if ((arrayFragment.size > 3) && (arrayFragment[3] is EaseConversationListFragment)) {
                val mConversationListFragment = arrayFragment[3] as EaseConversationListFragment?
                if (mConversationListFragment == null) return
                val tag: Fragment? =
                    supportFragmentManager.findFragmentByTag(index.toString())
                // The online status is pushed only when a fragment tagged with the current index
                // exists and the list is added.
                if (tag != null&&mConversationListFragment.isAdded) {
                    mConversationListFragment.refreshOnLineStatus(ob)
                }
            }
        } catch (ignored: Exception) {
        }

        refreshAllNotReadMsg()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushMessage(pushMessage: SysMessageNotificationEntity?) {
        if (pushMessage == null) return
        // The toast is shown on the top activity and falls back to this one. A finished top
        // activity shows nothing.
        val topActivity = ActivityUtils.getTopActivity() ?: this
        if(!ActivityUtils.isActivityAlive(topActivity)) return
        val extraStr = pushMessage.extraStr.toString()
        //提取数据
        val pagetype = JsonUtils.getString(extraStr, "pagetype", "") //提取页面
        val idSTR = JsonUtils.getString(extraStr, "idSTR", "")   //提取id
        val iocn = JsonUtils.getString(extraStr, "iocn", "")   //提取图标
        // Missing keys give "" and 0, so a push without purpose never touches the grabbing room
        // badge.
        val purpose = JsonUtils.getInt(extraStr, "purpose", 0)   //1抢单间提示
        // 执行通知
        MyToastUtils.showCustomToastType2(topActivity,pushMessage.content?:"",5 * 1000L,pushMessage.title?:"",icon=iocn,click= {
        })
        if(purpose==1)incrementGrabbingRoomBadge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(sysNotificationEntity: SysNotificationEntity? = null) {
        if(!ActivityUtils.isActivityAlive(this))
            return
        if (sysNotificationEntity==null)
            return
         refreshChatList()
    }


    private var jPluginPlatformInterface: JPluginPlatformInterface? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun clickDialog(bean: UserRewardLayerBean?) {
        bean?.run {
            // A null isClaim is treated as 1, meaning the reward is claimed.
            dialogCenterClick(this, bean.isClaim ?: 1)
        }
    }

    private fun showJLDialog(data: UserRewardLayerBean?) {
        data?.apply {
            showDialog(this@MainActivity, this) { is_close, item ->
                if (!is_close) dialogCenterClick(item, data.isClaim ?: 1)
                val totalSize: Int = userRewardList?.layer?.size ?: 0
                if (totalSize > 0) {
                    // Each close takes the head of the pending reward layers and shows it next, so
                    // the queue empties one dialog at a time.
                    showJLDialog(userRewardList?.layer?.removeAt(0))
                }
            }
        }
    }

    /**
     * 收到 TeacherSayBean 时点击 button2
     * @param bean TeacherSayBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: TeacherSayBean?) {

        findViewById<MyFrameLayout>(R.id.button2).performClick()
    }

    /**
     * 刷新用户次数
     * @param bean RefreshUserNumberBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun getUserNumber(bean: RefreshUserNumberBean?) {

        getUserNumber()
    }

    /**
     * 所有消息已读：刷新未读数，会话列表显示时刷新会话列表
     * @param event MarkAllMessagesReadEvent?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMarkAllMessagesRead(event: MarkAllMessagesReadEvent?) {
        if (event == null) return
        refreshAllNotReadMsg()
        // The unread count is refreshed for any event. The list is refreshed only when the user is
        // logged in and the list is on screen.
        if (isLogin(this) && isConversationListFragmentShowing()) {
            refreshChatList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: LoginHxBean?) {

        loginEM(this, getG_UID(this)) {
            runOnUiThread {
                hideLoading2(this)
                showShortMsg(
                    this@MainActivity,
                    "登录成功"
                )
                LogUtils.e("环信登录成功","老用户正常登录")
                //登录成功重新启动Activity
                ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    /**
     * 开启抢单间弹窗机会
     * @param bean GetOpportunityBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: GetOpportunityBean?) {

        GetOpportunityDialog().apply {
            showInActivity(ActivityUtils.getTopActivity())
            // The bean, its redPacketNumber and its title must all be non-null, or this throws.
            tvNum(bean?.redPacketNumber!!)
            tvContent(bean?.title!!)
            setBlock {
            }
        }
    }

    /**
     * 会员升级弹窗
     * @param bean MemberUpGradeBean?
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun exitEventFun(bean: MemberUpGradeBean?) {

        MemberUpGradeDialog().apply {
            showInActivity(ActivityUtils.getTopActivity())
            // The bean and its title must be non-null, or this throws.
            tvNum(bean?.title!!)
            setBlock {
            }
        }
    }

    private fun dialogCenterClick(data: UserRewardLayerBean?, is_claim: Int = 1) {
        clickDialogBean = data
        // When claiming, a missing tid or id is sent as an empty string.
        if (is_claim == 1) {
            val map = HashMap<String, String>()
            map["tid"] = data?.tid ?: ""
            map["id"] = data?.id ?: ""
            vm?.getUserRewardCoupons(map)
        } else {
            // The url values "108" and "109" go to the main fragment instead of jumpToActivity.
            if (TextUtils.equals(data?.url, "108") || TextUtils.equals(data?.url, "109")) {
                if (arrayFragment[0] is NewMainFragment) {
                    (arrayFragment[0] as NewMainFragment).nineNineOrder(data?.type.toString())
                }
            } else {
                jumpToActivity(this, data)
            }
        }
    }




      fun showAlipayDialog(alipayAuthorize: String? = null) {

        if (getIS_MASTER(this)) {
            // Only masters see this dialog. A "1" reuses an open dialog instead of stacking a
            // second one. Any other value, including null, dismisses it and clears the field so a
            // later "1" builds a fresh one.
            when (alipayAuthorize) {
                "1" -> {
                    alipayAuthDialog ?: run {
                        alipayAuthDialog = showAlipayAuthAccountDialog(this,this){
                            startAliAuthActivity(this, this)
                        }
                    }
                }
                else -> {
                    alipayAuthDialog?.dismiss()
                    alipayAuthDialog = null
                }
            }
        }
    }

    /**
     * 接受支付宝授权
     */
      private fun onAlipayAuthCode(
        ctxRef: WeakReference<MainActivity>,
        activity: MainActivity,
        resultCode: Int,
        resultStr: String?,
        bundle: Bundle
    ) {
        // Nothing is sent once the referenced activity is gone. A missing auth_code is sent as an
        // empty code.
        ctxRef.get()?.let {
            val authCode = bundle["auth_code"] as? String ?: ""
            val map = HashMap<String, String>()
            map["code"] = authCode
            activity.vm?.masterAlipayAuthorize(map)
        }
    }

}
