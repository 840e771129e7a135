package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.dialog.NewBoxDialog
import com.lorraro.providence.dialog.grabbing.GrabbingSuccessDialog
import com.lorraro.providence.dialog.home.FindMasterDialog
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.lorraro.providence.entity.GrabOrderBean
import com.lorraro.providence.entity.GrabOrderFailBean
import com.lorraro.providence.entity.ZYBean
import com.lorraro.providence.ext.getIS_OPEN_VOICE_REMIND
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyFrameLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVmActivity<MainViewModel>() {
    val arrayFragment = ArrayList<Fragment>()
    override fun getLayoutId(): Int = R.layout.activity_main
    private var dialog: NewBoxDialog?=null
    private var show = false


    private fun setOrderWebViewPayUrl(){
        }







    fun getProductList(){
        // A dialog is created only when productList is non-null. Clicks are forwarded only while
        // the "zy_inform_dialog1" preference is true.
        masterViewModel.liveData.observe(this){
            it?.productList?.let { datas->
                val dialog = FindMasterDialog.create(this)
                dialog.show()
                dialog.setData(datas.productList)
                dialog.onClick { any ->
                    if(SPUtils.getInstance().getBoolean("zy_inform_dialog1")){
                        performClick(any)
                    }
                }
            }
        }
        // The request is made after the observer is registered, so its result reaches the
        // observer.
        masterViewModel.getProductList()
    }


    fun margin(v: View, l: Int, t: Int, r: Int, b: Int) {
        // Only layouts whose params support margins are changed; for any other view this does
        // nothing.
        if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams = v.getLayoutParams() as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }


    private fun processingIntent() {

    }


    fun clickButton0(){findViewById<MyFrameLayout>(R.id.button0).performClick()}
    fun clickButton1(){findViewById<MyFrameLayout>(R.id.button1).performClick()}
    fun clickButton2(){findViewById<MyFrameLayout>(R.id.button2).performClick()}
    fun clickButton3(){findViewById<MyFrameLayout>(R.id.button3).performClick()}
    fun clickButton4(){findViewById<MyFrameLayout>(R.id.button4).performClick()}


    private fun showNoPayOrderDialog() {
    }


    class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.hasExtra("state")) {
                // A state of 0 stops voice playback and 1 switches it to the headset. Other values
                // are ignored.
                if (intent.getIntExtra("state", 0) == 0) {
                    EaseChatRowVoicePlayer.getInstance(context).stop()
                } else if (intent.getIntExtra("state", 0) == 1) {
                    EaseChatRowVoicePlayer.getInstance(context).changeToHeadset()
                }
            }
        }
    }

	override fun fetchData() {
    }

    override fun openEventBus(): Boolean {
        return true
    }

    var grabbingUid = ""
    var grabbingDoId = ""
    var grabbRoom: String = ""
    private var isVoicePlaying = false
    /**
     * Used as the delay in milliseconds before the grab dialog appears.
     */
    var voiceTime = 0 // 铃声播放时间

    private fun playVoiceReminder() {
        // Returns early if a reminder is already playing, a chat is open, or voice reminders are
        // switched off. The flag keeps two players from overlapping.
        if (isVoicePlaying || MyConstants.IS_CHATTING || !getIS_OPEN_VOICE_REMIND()) return
        isVoicePlaying = true
        var afd: android.content.res.AssetFileDescriptor? = null
        try {
            afd = assets.openFd("grab_alert.mp3")
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(afd!!.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer.prepareAsync()
            // The listener is set after prepareAsync. Playback starts only once preparation
            // finishes.
            mediaPlayer.setOnPreparedListener { it.start() }
            // Closes the descriptor, releases the player and clears the flag so the next reminder
            // can play.
            mediaPlayer.setOnCompletionListener {
                afd?.close()
                it.release()
                isVoicePlaying = false
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                afd!!.close()
                mediaPlayer.release()
                isVoicePlaying = false
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If setup fails before the listeners run, the flag must be reset here. Otherwise
            // every later reminder would be skipped.
            try { afd?.close() } catch (e2: Exception) { e2.printStackTrace() }
            isVoicePlaying = false
        }
    }

    private fun findGrabbingDialogHost(): Activity? {
        val runningActivity = ActivityUtils.getTopActivity()
        // Tries the top activity first, then this one; distinct drops the duplicate when they are
        // the same. A host must be alive, not finishing, and have an attached decor view.
        return listOfNotNull(runningActivity, this).distinct().firstOrNull {
            ActivityUtils.isActivityAlive(it) && !it.isFinishing && it.window?.decorView?.isAttachedToWindow == true
        }
    }

    fun showGrabbingDialog(title: String, subTitle: String, limitTime: String, doid: String, fromUid: String) {
        playVoiceReminder()
        // Waits voiceTime milliseconds. At the default of 0 it still runs on a later main-loop
        // turn. Nothing is shown while recording.
        Handler(Looper.getMainLooper()).postDelayed({
            if (MyConstants.IS_RECORDING) return@postDelayed
            val runningActivity = findGrabbingDialogHost() ?: return@postDelayed
            try {
                // The success dialog later uses this uid to open the chat.
                grabbingUid = fromUid
                grabbingDoId = doid
                orderGrabbingDialog.showInActivity(runningActivity)
                orderGrabbingDialog.title(title).tip(subTitle).limitTime(limitTime)
                orderGrabbingDialog.restartCountdown()
                orderGrabbingDialog.resetSeekBarProgress()
                // Shows loading and stops the countdown. The result arrives as a GrabOrderBean or
                // GrabOrderFailBean event, and both handlers hide the loading.
                orderGrabbingDialog.setGrabbingCallback {
                    showLoading2()
                    orderGrabbingDialog.stopCountdown()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, voiceTime.toLong())
    }

    private fun showGrabbingSuccessDialog() {
        val dialog=GrabbingSuccessDialog()
        if(ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            dialog.showInActivity(ActivityUtils.getTopActivity())
            dialog.titleTop("恭喜！抢单成功!")
                .imgSuccess(R.mipmap.qpd_cg)
                .title("所抢订单3分钟内不回复将会重新分配")
                .cancelText("稍后回复")
                .enterText("立即回复")
                .setOnClick { position ->
                    when (position) {
                        // Button 0 opens the chat with the grabbed order's user and dismisses the
                        // dialog. Button 1 only shows a toast and leaves the dialog open.
                        0 -> {
                            startChatActivity(ActivityUtils.getTopActivity(), grabbingUid)
                            dialog.dismiss()
                        }
                        1 -> {
                            ToastUtils.showShort("稍后回复")
                        }
                    }
                }}}
    // 抢单成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabbingOrder(event: GrabOrderBean) {
        hideLoading2()
        orderGrabbingDialog.dismiss()
        showGrabbingSuccessDialog()
    }

    // 抢单失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrabbingOrderFail(event: GrabOrderFailBean) {
        hideLoading2()
        orderGrabbingDialog.dismiss()
        showGrabbingFailDialog(event)
    }

    private fun showGrabbingFailDialog(errorBean: GrabOrderFailBean) {
        val dialog=GrabbingSuccessDialog()
        if(ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())){
            dialog.showInActivity(ActivityUtils.getTopActivity())
            dialog.titleTop(errorBean.errMsg.toString())
                .imgSuccess(R.mipmap.qpd_sb)
                .title("3秒后自动关闭")
                .cancleGone()
                .enterText("去抢单大厅")
                .setOnClick {
                    when (it) {

                        0 -> {
                            // Button 0 opens the grabbRoom page and dismisses the dialog.
                            goNextPage(grabbRoom)
                            dialog.dismiss()
                        }
                    }
                }
            // The countdown restarts only after the content is set.
            dialog.restartCountdown()
        }
    }

    fun setRect(list: ArrayList<ZYBean>, page: Int) {

    }

    fun performClick(any : Any?){

    }

    fun sdkFaceVerify(certifyId: String){

    }
    fun describeFaceVerify(certifyId: String) {

    }
    fun checkAndFaceVerify(){

    }

    private data class PendingDailyCreditPayload(
        val notificationEntity: SysNotificationEntity,
        val btnText: String?,
        val url: String?,
        val hintTxt: String?,
        val markDailyRewardWhenShown: Boolean
    )

    /**
     * ViewPager2 适配器
     */
    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Adapter positions map directly to arrayFragment indices.
         */
        override fun getItemCount(): Int = arrayFragment.size
        override fun createFragment(position: Int): Fragment = arrayFragment[position]
    }
}
