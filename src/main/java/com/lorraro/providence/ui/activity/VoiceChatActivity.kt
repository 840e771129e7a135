/*
 * Drives the screen for a one-to-one voice call: it shows the peer's name and avatar and routes
 * accept, mute, speakerphone, hang-up and renew taps to a One2oneVoiceChatService binder taken
 * from the application instance. initViews reads the intent extras and binds the voice chat
 * service. It then shows either a waiting layout or a busy layout with a countdown, depending on
 * whether the binder reports busy. EventBus subscribers on the main thread keep the countdown text
 * and the mute and speaker buttons in step with the service. Leaving through exitPage adds a
 * floating countdown view while the service still runs, unless autoCloseActivity was set after the
 * last onResume.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MuteSwitchEventBean
import com.lorraro.providence.entity.One2oneCmdInfoBean
import com.lorraro.providence.entity.VoiceChatCountDownGetBean
import com.lorraro.providence.entity.VoiceChatCountDownStartBean
import com.lorraro.providence.ext.checkOne2oneVoiceChatPermission
import com.lorraro.providence.ext.clearPendingVoiceInvite
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.markLocalVoiceInviteAccepted
import com.lorraro.providence.ext.notifySiblingDevicesVoiceInviteAccepted
import com.lorraro.providence.ext.notifySiblingDevicesVoiceInviteDismissed
import com.lorraro.providence.ext.sendCmdMessage
import com.lorraro.providence.ext.sendMessageExt
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.bindVoiceChat
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.One2oneViewModel
import com.lorraro.providence.service.One2oneVoiceChatService
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.floatingview.FloatingView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

class VoiceChatActivity : BaseVmActivity<One2oneViewModel>() {

    override fun createVm(): One2oneViewModel =One2oneViewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_voice_chat
    }

    override fun openEventBus(): Boolean {
       return true
    }


    override fun statusTextColorIsBlack(): Boolean {
        return false
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        keepScreenLight()
    }


    /**
     * Set by exeAutoCloseActivity and cleared on every onResume; while it is true, exitPage
     * returns at once, so back presses, close taps and renew taps cannot finish the page or add
     * the floating view.
     */
    var autoCloseActivity = false

    /**
     * Defaults to true and is overwritten from the ISSENDER extra in initViews.
     */
    var isSender =true

    /**
     * Lowercased with the default locale in initViews; stays empty when the TO_USERNAME extra is
     * missing.
     */
    var toUserName=""


    override fun onResume() {
        super.onResume()
        autoCloseActivity =false
    }

    /**
     * 设置自动关闭页面标识
     */
    fun exeAutoCloseActivity(){
       autoCloseActivity =true
    }

    /**
     * 结算提示
     */
     fun showSettlementTip(onDismiss:()->Unit){
         // Hides every call control and the countdown and shows the settlement message in white.
         // It calls onDismiss 3000 ms later on the UI thread, but only if the activity is still
         // alive by then.
         findViewById<MyLinearLayout>(R.id.menu_layout)?.gone()
         findViewById<MyLinearLayout>(R.id.open_layout)?.gone()
         findViewById<MyLinearLayout>(R.id.mute_layout)?.gone()
         findViewById<MyLinearLayout>(R.id.hands_free_layout)?.gone()
         findViewById<MyLinearLayout>(R.id.renew_layout)?.gone()
         findViewById<TextView>(R.id.goChat)?.gone()
         findViewById<MyTextView>(R.id.count_down_time)?.gone()
         findViewById<MyTextView>(R.id.temp_tv)?.setTextColor(Color.WHITE)
         findViewById<MyTextView>(R.id.temp_tv)?.text="订单正在结算中，请稍后"
         findViewById<MyTextView>(R.id.temp_tv)?.visible()
         ThreadUtils.runOnUiThreadDelayed({
             if (!ActivityUtils.isActivityAlive(this))return@runOnUiThreadDelayed
             onDismiss()

         },3000)

     }


    /**
     * Extras are read before the name and avatar are set. The binder is read from the application
     * instance before binding, so on a first entry it can be null, and the busy check below then
     * falls back to the waiting text.
     */
    @SuppressLint("SetTextI18n")
    override  fun initViews(){
        isSender =intent.getBooleanExtra("ISSENDER",true)
        toUserName = (intent.getStringExtra("TO_USERNAME")?:"").lowercase(Locale.getDefault())
        intent.getSerializableExtra("BEAN")?.let {
            // Any other serializable under BEAN is ignored, leaving o2oInfoBean as it was.
            if (it !is One2oneCmdInfoBean) return@let
            o2oInfoBean = it
        }
        findViewById<MyTextView>(R.id.other_name)?.setText(o2oInfoBean?.mPeerName.toString())
        findViewById<MyImageView>(R.id.other_head)?.loadAvatar(o2oInfoBean?.mPeerHeader?.fullImageUrl().toString())

        binder =   this.appInstance()?.one2oneVoiceChatBinder

        // A sender shows the in-call controls at once. A receiver shows them only if the service
        // is already busy; otherwise the accept layout stays visible.
        if (isSender) {
            bindVoiceChat(this, isSender = true,o2oInfoBean)//绑定服务获取资源
            setOnTheLineStatus(true)
        } else {
            bindVoiceChat(this, isSender = false,o2oInfoBean)//绑定服务获取资源
            setOnTheLineStatus(binder?.isBusy()?:false)
        }

        if (binder?.isBusy() == true) {

            one2oneVoiceChatBusyStyle(true)
        } else {

            findViewById<MyTextView>(R.id.temp_tv)?.setTextColor(Color.parseColor("#8B898A"))
            findViewById<MyTextView>(R.id.count_down_time)?.gone()
            // Example: a sender with IS_USER true gets the waiting-for-teacher text, any other
            // sender gets the waiting-for-user text, and a receiver gets the invitation text.
            val s = if (isSender) if (IS_USER) "正在等待老师接受邀请..." else "正在等待用户接受邀请..." else "邀请您语音通话.."

            findViewById<MyTextView>(R.id.temp_tv)?.text = s
        }



        findViewById<MyLinearLayout>(R.id.open_layout)?.singleClickListener {

            // Runs only after the permission check passes. The local and sibling-device accept
            // marks use the intent's toUserName, but noticeJoinChannel goes to the binder's peer
            // name, which is empty if the binder or its info is null. The channel is joined last.
            checkOne2oneVoiceChatPermission(this) {
                initBinder()
                markLocalVoiceInviteAccepted(toUserName)
                notifySiblingDevicesVoiceInviteAccepted(toUserName)
                val toUserName = binder?.getO2oInfo()?.toUserName ?: ""
                sendCmdMessage("noticeJoinChannel", toUserName)
                setOnTheLineStatus(true)
                binder?.join()


            }


        }

        findViewById<MyImageView>(R.id.mute_btn)?.setOnClickListener {
            // Flips the selection and passes the new state to switchMute, so a selected button
            // means muted.
            it.isSelected = if (it.isSelected) {
                false
            } else true
            initBinder()
            binder?.switchMute(it.isSelected)

        }

        findViewById<MyImageView>(R.id.hands_free_btn)?.setOnClickListener {
            if (it.isSelected) {
                it.isSelected = false
                showShortMsg("免提已关闭")
            } else {
                it.isSelected = true
                showShortMsg("免提已打开")

            }
            initBinder()
            binder?.switchSpeakerphone(it.isSelected)

        }
        findViewById<MyLinearLayout>(R.id.close_layout)?.singleClickListener {

          initBinder()
          // The call-ended chat message with messageType 7 is sent only when a binder exists and
          // is not busy. It carries voice_cancel if this side sent the invite, and voice_refuse
          // otherwise. The hang-up command, sibling dismissal, invite clearing and unbinding run
          // whether or not there is a binder.
          if(binder!=null){
                  if(binder?.isBusy()!=true){
                      val toUserName = binder?.getO2oInfo()?.toUserName?.lowercase(Locale.getDefault())?:""
                      val mChannelName = binder?.getO2oInfo()?.mChannelName?:""
                      this.sendMessageExt("通话已结束",toUserName, mChannelName, hashMapOf(
                          "messageType" to "7",
                          "messageAction" to   if (binder?.isSender() ==true) "voice_cancel" else "voice_refuse"
                      ))
                  }
             }
           sendCmdMessage("voiceChatHangup",toUserName.lowercase(Locale.getDefault()))
           notifySiblingDevicesVoiceInviteDismissed(toUserName)
           clearPendingVoiceInvite(toUserName)
           unBindVoiceChat()

        }



        // Restores the button states from the service, so re-entering a running call shows the
        // current mute and speakerphone settings.
        if (binder != null) {
            if(binder?.isMuteOpen()==true){
                findViewById<MyImageView>(R.id.mute_btn).isSelected =true
            }else{
                findViewById<MyImageView>(R.id.mute_btn).isSelected =false
            }

            if(binder?.isSpeakerPhoneOpen()==true){
                findViewById<MyImageView>(R.id.hands_free_btn).isSelected =true
            }else{
                findViewById<MyImageView>(R.id.hands_free_btn).isSelected =false
            }
        }

        findViewById<MyImageView>(R.id.close_this_page)?.singleClickListener {
            exitPage()
        }

        findViewById<MyLinearLayout>(R.id.renew_layout)?.singleClickListener {
            // Prefers the intent's peer name and falls back to the binder's. The chat screen opens
            // with showVoiceRenew only when a name is found, but exitPage runs either way.
            val toUserName = toUserName.takeIf { it.isNotEmpty() }
                ?: binder?.getO2oInfo()?.toUserName
            if(!toUserName.isNullOrEmpty()){
                startChatActivity(this,toUserName, showVoiceRenew = true)
            }
            exitPage()
        }
        // Accounts with IS_MASTER never see the renew option.
        if(IS_MASTER){
            findViewById<MyLinearLayout>(R.id.renew_layout)?.gone()
        }
        // The go-to-chat shortcut is shown only to the receiving side.
        if(isSender){
            findViewById<TextView>(R.id.goChat).gone()
        }else{
            findViewById<TextView>(R.id.goChat).visible()
        }
        findViewById<TextView>(R.id.goChat).singleClickListener {
            // If autoCloseActivity is set, exitPage does nothing here, yet the chat screen still
            // opens on top.
            exitPage()
            startChatActivity(this,toUserName)
        }
    }

    /**
     * Only true changes the views; false leaves them as they are. The countdown starts from the
     * binder's formatted string and is later replaced by getCountDownTime events.
     */
    private fun one2oneVoiceChatBusyStyle(isBusy: Boolean){
        if(isBusy){
            findViewById<MyTextView>(R.id.temp_tv)?.setTextColor(Color.WHITE)
            findViewById<MyTextView>(R.id.count_down_time)?.visible()
            findViewById<MyTextView>(R.id.temp_tv)?.text="剩余沟通时间"
            findViewById<MyTextView>(R.id.count_down_time)?.text=binder?.formatCountDownTimeStr.toString()

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countDownTimeStart(b: VoiceChatCountDownStartBean?){
        // Events that arrive after the activity is dead, or with a null payload, are dropped. A
        // start event switches to the busy style with in-call controls, even on a receiver that
        // had not yet pressed accept.
        if(!ActivityUtils.isActivityAlive(this)) return
        if(b==null) return
        if(findViewById<MyTextView>(R.id.count_down_time)?.visibility!=View.VISIBLE){
            findViewById<MyTextView>(R.id.count_down_time)?.visible()
        }
        initBinder()
        one2oneVoiceChatBusyStyle(true)
        setOnTheLineStatus(true)

    }

    /**
     *  状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun muteStyleChange(muteBean: MuteSwitchEventBean?) {
        if(!ActivityUtils.isActivityAlive(this)) return
        if(muteBean==null) return
        // A null mute value is shown as unmuted; the speakerphone state is copied as given.
        runOnUiThread {
            findViewById<MyImageView>(R.id.mute_btn)?.isSelected = muteBean.mute ?: false
            findViewById<MyImageView>(R.id.hands_free_btn)?.isSelected = muteBean.isSpeakPhoneOpen
        }
    }


    private fun exitPage(){
        if (autoCloseActivity)return
        // The floating countdown view is added only while One2oneVoiceChatService is running, so
        // an ongoing call keeps a visible timer after the page closes. initBinder runs first so
        // initFloating can reach the service.
        if(ServiceUtils.isServiceRunning(One2oneVoiceChatService::class.java)){
                FloatingView.get().customView(R.layout.voice_chat_count_down_layout)
                FloatingView.get().add()
                initBinder()
                binder?.initFloating()
        }
        ActivityUtils.finishActivity(this,true)
    }

    /**
     * Back presses go through exitPage instead of the default behaviour, so the floating view is
     * set up and the autoCloseActivity flag is respected.
     */
    override fun onBackPressed() {
        exitPage()
    }
    var binder:One2oneVoiceChatService.MyBinder ?=null

    var o2oInfoBean:One2oneCmdInfoBean?=null

    /**
     * Fetches the binder only while it is null; once set, it is never refreshed here.
     */
    fun initBinder(){
        if(binder==null){
            binder =this.appInstance()?.one2oneVoiceChatBinder
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCountDownTime(b: VoiceChatCountDownGetBean?) {
        if(!ActivityUtils.isActivityAlive(this)) return
        if(b==null) return
        // Each event overwrites the countdown text with the event's time value.
        findViewById<MyTextView>(R.id.count_down_time)?.text=b.time.toString()
    }


    override fun finish() {
        super.finish()
        // Applies the closing transition after every finish, including the one from exitPage.
        overridePendingTransition(R.anim.activity_close_in_anim,  R.anim.activity_close_out_anim)
    }



    override fun fetchData() {

    }

    /**
     * 接通以后其他按钮功能有效
     */
      fun setOnTheLineStatus(onTheLine:Boolean=true){
          // In-call mode hides accept and shows mute, hang-up and speakerphone. The other mode
          // shows hang-up and accept but leaves the mute and speakerphone layouts as they were.
          if(onTheLine){
              findViewById<MyLinearLayout>(R.id.mute_layout)?.visible()
              findViewById<MyLinearLayout>(R.id.close_layout)?.visible()
              findViewById<MyLinearLayout>(R.id.hands_free_layout)?.visible()
              findViewById<MyLinearLayout>(R.id.open_layout)?.gone()
          }else{
              findViewById<MyLinearLayout>(R.id.close_layout)?.visible()
              findViewById<MyLinearLayout>(R.id.open_layout)?.visible()
          }



    }




}
