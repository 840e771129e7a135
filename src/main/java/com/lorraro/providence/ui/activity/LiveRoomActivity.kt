/*
 * Runs the screen of one live voice room. It reads the room entry from the launching intent, loads
 * the room details through LiveViewModel, and redraws the queue avatars, the speaking slot and the
 * chat list whenever the observed model changes or an EventBus LiveRoomEventBusBean arrives. The
 * queue list held by controller is the source that exeLianmaiData reads to set currentLianmaiBean,
 * currentWaitLianmaiFirstBean, isPaimai and isLianmai, and most other methods read those fields.
 * Audio state lives in the application's liveRoomVoiceChatBinder: this class switches it between
 * audience and speaking roles and starts or cancels its timer. Joining the queue goes through a
 * form that uploads the chosen photos first and then posts the order, and later queue changes go
 * through setLiveStatus with an act code.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.builder.TimeUtils
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.flexbox.FlexboxLayout
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.CommonDialogHaveAvatar
import com.lorraro.providence.dialog.LiveRoomAuxiliaryToolDialog
import com.lorraro.providence.dialog.LiveRoomExitDialog
import com.lorraro.providence.dialog.LiveRoomFollowMasterDialog
import com.lorraro.providence.dialog.LiveRoomGiftDialog
import com.lorraro.providence.dialog.LiveRoomMasterInfoDialog
import com.lorraro.providence.dialog.LiveRoomUserDetailDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.dialog.YueBuzuDialog
import com.lorraro.providence.easeui.utils.EaseCommonUtils
import com.lorraro.providence.entity.LiveOrderDetail
import com.lorraro.providence.entity.LiveRoomEventBusBean
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.entity.LiveRoomMicSpeakerStatusBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.epoxy.controller.LiveRoomChatController
import com.lorraro.providence.epoxy.controller.LiveRoomEvenWheatListController
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.LiveViewModel
import com.lorraro.providence.service.LiveRoomChatService
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MusicAnimView
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.floatingview.FloatingView
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc.IRtcEngineEventHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Needs a LiveListBean under the intent extra "KEY". Without one, initViews shows a message,
 * finishes the activity and wires nothing else.
 */
class LiveRoomActivity : BaseVmActivity<LiveViewModel>() {

    override fun createVm() = LiveViewModel()

    /**
     * Assigned on the first call to createImageFlex, which checks isInitialized so the inflater is
     * created only once.
     */
    lateinit var inf: LayoutInflater

    /**
     * Side length passed to requestWh for each photo thumbnail cell in the form.
     */
    val dpWh = 80.dp

    /**
     * Local photos picked for the join form. The picker replaces the whole list, tapping a
     * thumbnail removes one entry, and hideUserWriteInfoDialog clears it. Its size is also the
     * number of upload results the upload observer waits for before posting the order.
     */
    internal val images: MutableList<LocalMedia> = ArrayList()

    /**
     * Rebuilds the photo row from scratch on every call. It draws one thumbnail per entry in
     * images and then an add tile if there is room, and both the thumbnail and picker callbacks
     * call this method again after changing images.
     */
    fun createImageFlex() {
        try {
            if (!this::inf.isInitialized) {
                inf = LayoutInflater.from(this@LiveRoomActivity)
            }
            findViewById<FlexboxLayout>(R.id.image_flex).let {
                if (it != null) {
                    // Clearing first matters because each call adds every thumbnail again; without
                    // it, old thumbnails would pile up on each rebuild.
                    if (it.childCount > 0) {
                        it.removeAllViews()
                    }
                    images.forEach { m ->
                        val path = m.compressPath
                        val v = inf.inflate(R.layout.item_feedback_img, it, false)
                        val rootView = v.findViewById<View>(com.gaorenhui.vip.R.id.rootView)
                        val img = v.findViewById<MyImageView>(R.id.img)
                        it.addView(v)
                        rootView.requestWh(dpWh, dpWh)
                        img.loadRound(path)
                        // Tapping a thumbnail deletes that media from images and rebuilds, which
                        // also brings the add tile back once the count drops below three.
                        rootView.setOnClickListener {
                            images.remove(m)
                            createImageFlex()
                        }
                    }
                    // At this point childCount equals the number of thumbnails, so the add tile is
                    // shown only for zero to two photos. For example, with 3 photos the row holds
                    // 3 children and no add tile.
                    if (it.childCount < 3) {
                        val addImageIv = MyImageView(this@LiveRoomActivity)
                        it.addView(addImageIv)
                        addImageIv.requestWh(70.dp, 70.dp)
                        addImageIv.scaleType = ImageView.ScaleType.FIT_XY
                        addImageIv.setImageResource(R.mipmap.dd_pj_tp)
                        addImageIv.setOnClickListener {
                            // selectionData passes the current images so the picker opens with
                            // them preselected; onResult then replaces images with the full
                            // returned selection instead of appending to it.
                            PictureSelector
                                .create(this@LiveRoomActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isWeChatStyle(true)
                                .selectionData(images)
                                .maxSelectNum(3)
                                .isPreviewImage(true)
                                .isCamera(true)
                                .isEnableCrop(false)
                                .isCompress(true)
                                .minimumCompressSize(1)
                                .queryMaxFileSize(5.0f)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(object : OnResultCallbackListener<LocalMedia> {
                                    override fun onResult(result: MutableList<LocalMedia>?) {
                                        // Clears before adding, so a null result leaves the form
                                        // with no photos.
                                        images.clear()
                                        if (result != null) {
                                            images.addAll(result)
                                        }
                                        createImageFlex()
                                    }

                                    override fun onCancel() {
                                    }
                                })
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Shows the join form. The overlay becomes visible 20 ms later, the photo row is rebuilt, and
     * the inner panel slides up from below.
     */
    private fun showUserWriteInfoDialog() {
        findViewById<MyFrameLayout>(R.id.userWriteInfoRootView)?.postDelayed({
            findViewById<MyFrameLayout>(R.id.userWriteInfoRootView)?.visible()
        }, 20)
        createImageFlex()
        findViewById<ConstraintLayout>(R.id.userWriteInfoRootView1).fromBottomAnim()
    }

    /**
     * Posts the animation so it runs after layout, when height is measured. The view then moves
     * from translationY equal to its full height up to 0 over 500 ms.
     */
    private fun View.fromBottomAnim() {
        post {
            ObjectAnimator.ofFloat(
                this,
                "translationY",
                this.height.toFloat(),
                0f
            ).setDuration(500).start()
        }
    }

    /**
     * Closing the form drops both the local picks and any uploaded server paths, so the next
     * opening starts empty.
     */
    private fun hideUserWriteInfoDialog() {
        images.clear()
        serviceImages.clear()
        findViewById<MyFrameLayout>(R.id.userWriteInfoRootView)?.inVisible()
    }

    /**
     * Shows the dialog before giving it data. The third argument is true while the follow button
     * is visible, which initObserver arranges when the user is not a fan and is not the owner. The
     * fourth argument is isMaster || isOwner.
     */
    private fun showMasterInfoDialog() {
        liveRoomMasterInfoDialog.showInActivity(this)
        liveRoomMasterInfoDialog.setData(
            liveRoomInfo,
            vm,
            findViewById<MyTextView>(R.id.follow)?.visibility == View.VISIBLE,
            isMaster || isOwner
        )
    }

    private fun showFollowMasterDialog() {
        liveRoomFollowMasterDialog.showInActivity(this)
        liveRoomFollowMasterDialog.setData(liveRoomInfo, vm)
    }

    /**
     * Opens a fresh detail dialog for one queued order. Its flags come from comparing the order's
     * bean with the current speaker and the first waiting entry.
     */
    private fun showUserDetailDialog(
        liveOrderDetail: LiveOrderDetail,
        lookLiveOrderUseLianmaiBean: LiveRoomInfoBean.LianMaiListBean?
    ) {
        // True only while the speaking slot is shown and the looked-up UID equals the current
        // speaker's UID.
        val isOnLineUser = if (haveUserOnLine())
            currentLianmaiBean?.UID == lookLiveOrderUseLianmaiBean?.UID
        else
            false
        // Checks whether the UID is in the queue list; a null bean is looked up as an empty
        // string.
        val have = controller.isHave(lookLiveOrderUseLianmaiBean?.UID ?: "")
        // The first-waiting flag is only computed for a UID that is in the list, and compares
        // against the bean stored in the first avatar slot.
        val isFirstWaitUser = if (have) {
            lookLiveOrderUseLianmaiBean?.UID == currentWaitLianmaiFirstBean?.UID
        } else {
            false
        }
        val dialog = LiveRoomUserDetailDialog()
        dialog.showInActivity(this)
        dialog.setData(
            vm,
            liveOrderDetail,
            lookLiveOrderUseLianmaiBean,
            isOnLineUser,
            have,
            isFirstWaitUser,
            haveUserOnLine()
        )
    }

    /**
     * Each dialog and helper below is created on first use and then reused by this activity.
     */
    val yueBuzuDialog: YueBuzuDialog by lazy { YueBuzuDialog() }
    /**
     * Holds the queue list that exeLianmaiData, getMeLoid and the EventBus handlers read and
     * rewrite.
     */
    val controller: LiveRoomEvenWheatListController by lazy { LiveRoomEvenWheatListController() }
    /**
     * Holds the chat messages shown in room_recyclerview; sent, received and history messages are
     * all added through it.
     */
    val roomController: LiveRoomChatController by lazy { LiveRoomChatController() }
    val liveRoomAuxiliaryToolDialog: LiveRoomAuxiliaryToolDialog by lazy { LiveRoomAuxiliaryToolDialog() }
    val liveRoomMasterInfoDialog: LiveRoomMasterInfoDialog by lazy { LiveRoomMasterInfoDialog() }
    val liveRoomFollowMasterDialog: LiveRoomFollowMasterDialog by lazy { LiveRoomFollowMasterDialog() }
    val imageUploadViewModel: ImageUploadViewModel by lazy { ImageUploadViewModel() }

    override fun needUseSoftInput() = true

    override fun getLayoutId() = R.layout.activity_live_room

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    /**
     * Becomes true when the loaded room's master UID equals G_UID; set in initObserver.
     */
    var isOwner = false
    /**
     * Recomputed by exeLianmaiData as true when G_UID appears anywhere in the queue list, and also
     * set true after a successful order post.
     */
    var isPaimai = false
    /**
     * Recomputed by exeLianmaiData as true when a speaking entry exists and it is this user, or
     * this user is the owner.
     */
    var isLianmai = false

    val isMaster = IS_MASTER
    val isUser = IS_USER

    /**
     * Set by the time picker and sent as "birthday" by userUpMic; the form refuses to submit while
     * it is empty.
     */
    private var selectBirthdayStr: String? = null
    /**
     * Set to "1" or "2" by the two sex options. initUserWriteInfoView clicks the first option at
     * setup, so it starts as "1".
     */
    private var selectSexStr: String? = null


    override fun initViews() {

        // Any missing or wrongly typed extra leads to a message and finish. The return skips all
        // the listener setup below.
        intent.getSerializableExtra("KEY").run {
            if (this != null && this is OpenLuckBean.LiveListBean) {
                liveItemData = this
            } else {
                this@LiveRoomActivity.showShortMsg("参数传递出现异常")
                ActivityUtils.finishActivity(this@LiveRoomActivity)
                return
            }
        }

        // Shows the LoadSir loading state over the root view; the observer hides it when room info
        // arrives.
        showViewLoadSir(findViewById<ConstraintLayout>(R.id.rootView))

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<MyLinearLayout>(R.id.master_layout))

        // Tapping the notice label opens the notice overlay, and tapping the overlay closes it
        // again.
        findViewById<MyTextView>(R.id.live_room_tv_notice)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.noticeContentLayout)?.visible()
        }

        findViewById<MyFrameLayout>(R.id.noticeContentLayout)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.noticeContentLayout)?.gone()
        }

        // Builds a fresh gift dialog each time and fills it with 33 strings, "0" to "32".
        findViewById<MyImageView>(R.id.giftBtn)?.singleClickListener {
            val dialog= LiveRoomGiftDialog()
            dialog.showInActivity(this@LiveRoomActivity)
            val list= arrayListOf<String>()
            for (index in 0 until 33){
                list.add("$index")
            }
            dialog.setData(list)
        }

        // The exit dialog receives a LiveRoomMenuAction for this activity. The back key reaches
        // this same handler through onBackPressed.
        findViewById<MyImageView>(R.id.close_room)?.singleClickListener {
            val exitDialog= LiveRoomExitDialog()
            exitDialog.showInActivity(this@LiveRoomActivity)
            exitDialog.setBlock(LiveRoomMenuAction(this@LiveRoomActivity))
        }


        findViewById<MyFrameLayout>(R.id.even_wheat_list_root)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.even_wheat_list_root)?.gone()
        }

        initRoomListView()

        // The queue controller is given the refresh layout before the list is attached to it.
        controller.setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.even_wheat_list_smartrefreshlayout))

        findViewById<SmartRefreshLayout>(R.id.even_wheat_list_smartrefreshlayout).setOnRefreshListener {
        }

        findViewById<MyEpoxyRecyclerView>(R.id.even_wheat_list_recyclerview)
            .setControllerAndBuildModels(controller)

        // The queue list overlay opens from this button and closes when its root is tapped.
        findViewById<MyImageView>(R.id.show_even_wheat_list)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.even_wheat_list_root)?.visible()
        }

        initUserWriteInfoView()

        findViewById<MyFrameLayout>(R.id.userWriteInfoRootView)?.singleClickListener {
            hideUserWriteInfoDialog()
        }


        findViewById<MyImageView>(R.id.bottomBtn2)?.singleClickListener {
        }

        findViewById<MyImageView>(R.id.share_room)?.singleClickListener {
            showShareDialog()
        }

        // Sends a normal room message. It goes out only when the trimmed text is non-empty, but
        // the body sent is the text as typed.
        findViewById<MyTextView>(R.id.sendContent)?.singleClickListener {
            val content=findViewById<MyEditText>(R.id.edit_content)?.text?.toString()?.trim() ?: ""
            // An empty or blank input sends nothing and leaves the field as it is.
            if (content!=""){
                val message=sendLiveRoomMessageExt(
                    findViewById<MyEditText>(R.id.edit_content)?.text?.toString() ?: "",
                    liveRoomInfo?.chatRoomID ?: "",
                    hashMapOf(
                        "messageType" to HxMessageType.LIVE_ROOM_NORMAL_MESSAGE,
                        HxMessageType.LIVE_ROOM_IS_MASTER to (if (G_UID == liveRoomInfo?.masterInfo?.UID) "1" else "0")
                    )
                )

                // The input is cleared whether or not a message object came back.
                findViewById<MyEditText>(R.id.edit_content)?.setText("")

                // A sent message is added to the chat list right away; the scroll to the last item
                // is posted 50 ms later.
                if (message!=null){
                    roomController.addData(message)
                    findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview).postDelayed({
                        scrollChatToEnd()
                    },50)
                }
            }
        }

        // While the keyboard is open the send button shows and every bottom button is hidden; when
        // it closes, the owner/user rule in setBottomBtnStatus is applied again.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 0) {
                findViewById<MyTextView>(R.id.sendContent)?.visible()
                setBottomBtnStatus(true)
            } else {
                findViewById<MyTextView>(R.id.sendContent)?.gone()
                setBottomBtnStatus(false)
            }
        }

        // Each of the four waiting-slot avatars opens details for the bean stored in its tag by
        // exeLianmaiData; an empty slot has a null tag and opens nothing.
        findViewById<CircleImageView>(R.id.oneAvatar)?.singleClickListener {
            lookUserDetailFunc(it)
        }

        findViewById<CircleImageView>(R.id.twoAvatar)?.singleClickListener {
            lookUserDetailFunc(it)
        }

        findViewById<CircleImageView>(R.id.threeAvatar)?.singleClickListener {
            lookUserDetailFunc(it)
        }

        findViewById<CircleImageView>(R.id.fourAvatar)?.singleClickListener{
            lookUserDetailFunc(it)
        }

        // Opens details for the entry currently in the speaking slot.
        findViewById<MyImageView>(R.id.currentUserAvatar)?.singleClickListener{
            lookUserDetail(currentLianmaiBean)
        }

        // Callback from the queue list. It acts only when both isOwner and isMaster are true; a
        // UID that matches a visible slot is routed through that slot's click handler, and any
        // other entry is looked up directly.
        controller.setBlock {copyV->
            if(copyV==null)return@setBlock
            if (!isOwner)return@setBlock
            if (!isMaster)return@setBlock
            if (currentLianmaiBean?.UID==copyV.UID){
                findViewById<MyImageView>(R.id.currentUserAvatar)?.performClick()
            }else if (copyV.UID==getLianmaiBeanByViewTag(findViewById<CircleImageView>(R.id.oneAvatar))?.UID){
                findViewById<CircleImageView>(R.id.oneAvatar)?.performClick()
            }else if (copyV.UID==getLianmaiBeanByViewTag(findViewById<CircleImageView>(R.id.twoAvatar))?.UID){
                findViewById<CircleImageView>(R.id.twoAvatar)?.performClick()
            }else if (copyV.UID==getLianmaiBeanByViewTag(findViewById<CircleImageView>(R.id.threeAvatar))?.UID){
                findViewById<CircleImageView>(R.id.threeAvatar)?.performClick()
            }else if (copyV.UID==getLianmaiBeanByViewTag(findViewById<CircleImageView>(R.id.fourAvatar))?.UID){
                findViewById<CircleImageView>(R.id.fourAvatar)?.performClick()
            }else{
                lookUserDetail(copyV)
            }
        }

        // For a plain user: while queued and speaking, it goes through the close button's
        // confirmation; while queued and not speaking, it leaves the queue at once; when not
        // queued, it opens the join form. The owner branch does nothing.
        findViewById<MyTextView>(R.id.upMic)?.singleClickListener {
            if (IS_USER){
                if (isPaimai){
                    if (isLianmai){
                        findViewById<MyImageView>(R.id.lianmai_close_btn)?.performClick()
                    }else{
                        currentOnLineDownMic()
                    }
                }else{
                    showUserWriteInfoDialog()
                }
            }else if (isOwner){
            }
        }

        // Only the owner or the speaking user gets the confirmation dialog; the text differs by
        // role. The callback value 0 is the confirm button.
        findViewById<MyImageView>(R.id.lianmai_close_btn)?.singleClickListener(200L) {
            if (isOwner||isLianmai){
                val dialog=CommonDialog()
                dialog.showInActivity(this@LiveRoomActivity)
                if (isOwner){
                    dialog.title("连麦时长不足5分钟时将按照5分钟计费，是否将该用户下麦？")
                }else{
                    dialog.title("连麦时长不足5分钟时将按照5分钟计费，是否下麦？")
                }
                dialog.enterText("下麦")
                dialog.setOnClick {
                    if (it==0){
                        if (isOwner){
                            // The owner sends act "3" for the speaker's order, then 1000 ms later
                            // act "1" with the speaker's own UID and no loading indicator.
                            setLiveStatus("3",currentLianmaiBean?.LOID ?: "",getMeUid(),true)
                            ThreadUtils.runOnUiThreadDelayed({
                                setLiveStatus("1",currentLianmaiBean?.LOID ?: "",currentLianmaiBean?.UID ?: "",false)
                            },1000)
                        }else{
                            // A speaking user ends their own order with act "1", using their LOID
                            // and UID as found by getMeLoid and getMeUid.
                            setLiveStatus("1",getMeLoid(),getMeUid())
                        }
                    }
                }
            }
        }

        // Toggles the binder's mic; a missing binder counts as off, so the request is to turn it
        // on. The icon changes only when getMicSpeakerStatusChange receives the new state.
        findViewById<MyImageView>(R.id.lianmai_mic_btn)?.singleClickListener(200L) {
            val openMic=!(appInstance()?.liveRoomVoiceChatBinder?.isOpenMic() ?: false)
            appInstance()?.liveRoomVoiceChatBinder?.openMic(openMic)
        }


        // Same toggle for the speaker output, with the current state logged first.
        findViewById<MyImageView>(R.id.lianmai_speaker_btn)?.singleClickListener(200L) {
            val openSpeaker = appInstance()?.liveRoomVoiceChatBinder?.isOpenSpeaker() ?: false
            LogUtils.e("当前状态！！！",openSpeaker.toString())
            val speaker=!openSpeaker
            appInstance()?.liveRoomVoiceChatBinder?.openSpeaker(speaker)
        }


        // The header avatar and the master avatar both open the master info dialog.
        findViewById<MyImageView>(R.id.userAvatar)?.singleClickListener {
            showMasterInfoDialog()
        }

        findViewById<MyImageView>(R.id.masterAvatar)?.singleClickListener {
            findViewById<MyImageView>(R.id.userAvatar)?.performClick()
        }

        // Opens the master's page with the master UID, or an empty string before room info has
        // loaded.
        findViewById<MyImageView>(R.id.si)?.singleClickListener {
            startMasterActivity(this, liveRoomInfo?.masterInfo?.UID ?: "")
        }

        // Asks for audio, camera and both storage permissions when the screen opens. Only a
        // partial denial leads to the settings dialog below.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onExplainRequestReason { _, _ -> }
            .request { allGranted, _, deniedList ->
                if (!allGranted) {
                    // Each flag below is false when its permission was denied. A denial of only
                    // WRITE_EXTERNAL_STORAGE leaves all three true, so no dialog is shown.
                    if (deniedList != null && deniedList.size > 0) {
                        val cameraLimit = !deniedList.contains("android.permission.RECORD_AUDIO")
                        val sdCardLimit = !deniedList.contains("android.permission.CAMERA")
                        val readCardLimit = !deniedList.contains("android.permission.READ_EXTERNAL_STORAGE")
                        if (!cameraLimit || !sdCardLimit||!readCardLimit) {
                            // The message lists one line per denied permission among the three
                            // checked.
                            val str = "您拒绝了如下权限${
                                if (!cameraLimit) "\n*录音权限" else ""
                            }${
                                if (!sdCardLimit) "\n*拍照权限" else ""
                            }${
                                if (!readCardLimit) "\n*图片读取权限" else ""
                            }\n如需完整体验请重新赋予权限"
                            val dialog = CommonDialog.instance
                            dialog.showInActivity(this)
                            dialog.title(str)
                            dialog.enterText("去设置")
                            dialog.cancelText("取消")
                            // Button index 0 opens this app's system settings page.
                            dialog.setOnClick {
                                if (it == 0) {
                                    AppUtils.launchAppDetailsSettings()
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Returns the queue bean stored in a view's tag, or null for an empty slot or a tag of another
     * type.
     */
    fun getLianmaiBeanByViewTag(v: View):LiveRoomInfoBean.LianMaiListBean?{
        v.tag.run {
            if (this!=null&&this is LiveRoomInfoBean.LianMaiListBean){
                return this
            }
            return null
        }
    }

    fun lookUserDetailFunc(view: View) {
        lookUserDetail(getLianmaiBeanByViewTag(view))
    }

    /**
     * Requests an order's details only for a bean with a non-empty LOID, and only when both
     * isOwner and isMaster hold. The result comes back through the observer, which opens
     * showUserDetailDialog.
     */
    fun lookUserDetail(lianmaiBean: LiveRoomInfoBean.LianMaiListBean?) {
        if (lianmaiBean!=null&&!TextUtils.isEmpty(lianmaiBean.LOID)){
            if (!isOwner)return
            if (!isMaster)return
            hashMapOf<String,String>().apply {
                this["loid"]=lianmaiBean.LOID ?: ""
                vm?.getLiveOrderDetail(this,lianmaiBean)
            }
        }
    }


    /**
     * Hides the gift, second and private-message buttons first. With allGone the method stops
     * there; otherwise the owner keeps all three hidden and anyone else gets the private-message
     * button back.
     */
    fun setBottomBtnStatus(allGone: Boolean = false) {
        findViewById<MyImageView>(R.id.giftBtn)?.gone()
        findViewById<MyImageView>(R.id.bottomBtn2)?.gone()
        findViewById<MyImageView>(R.id.si)?.gone()
        if (allGone) return
        if (isOwner) {
            findViewById<MyImageView>(R.id.giftBtn)?.gone()
            findViewById<MyImageView>(R.id.bottomBtn2)?.gone()
            findViewById<MyImageView>(R.id.si)?.gone()
        } else {
            findViewById<MyImageView>(R.id.si)?.visible()
        }
    }


    /**
     * Updates the mic and speaker icons from the binder's state event. A null field leaves that
     * icon unchanged, so one event can update just one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMicSpeakerStatusChange(cc: LiveRoomMicSpeakerStatusBean?){
        if (cc==null)return
        if (cc.isOpenMic != null) {
            if (cc.isOpenMic!!) {
                findViewById<MyImageView>(R.id.lianmai_mic_btn)?.setImageResource(R.mipmap.lm_yy_kq)
            } else {
                findViewById<MyImageView>(R.id.lianmai_mic_btn)?.setImageResource(R.mipmap.lm_yy_gb)
            }
        }

        if (cc.isOpenSpeaker!=null){
            if (cc.isOpenSpeaker!!) {
                findViewById<MyImageView>(R.id.lianmai_speaker_btn)?.setImageResource(R.mipmap.lm_ysq_kq)
            } else {
                findViewById<MyImageView>(R.id.lianmai_speaker_btn)?.setImageResource(R.mipmap.lm_ysq_gb)
            }
        }

    }

    /**
     * Ends this user's place in the queue. For the owner, the order used is the current speaker's,
     * or if none the first waiting entry's. The act is "4" for the owner, "4" for a queued
     * speaking user and "1" otherwise.
     */
    internal fun currentOnLineDownMic(){
        var loid=getMeLoid()
        if (isOwner){
            if (currentLianmaiBean!=null){
                loid=currentLianmaiBean?.LOID ?: ""
            }else if (currentWaitLianmaiFirstBean!=null){
                loid=currentWaitLianmaiFirstBean?.LOID ?: ""
            }
        }
        // For example, a user who is queued but not speaking (isPaimai true, isLianmai false)
        // sends act "1".
        val mStatus=if (isPaimai&&isLianmai) "4" else "1"
        setLiveStatus(
            if (isOwner) "4" else mStatus,
            loid,
            getMeUid(),
            true
        )
    }

    /**
     * Finds this user's LOID: first in the speaking entry, then in the first waiting entry, then
     * by scanning the whole queue list. It returns an empty string when the user is not queued.
     */
    fun getMeLoid():String{
        var loid=if (currentLianmaiBean?.UID==userId){
            currentLianmaiBean?.LOID ?: ""
        }else{
            if (currentWaitLianmaiFirstBean?.UID==userId&&currentWaitLianmaiFirstBean!=null){
                currentWaitLianmaiFirstBean?.LOID ?: ""
            }else{
                ""
            }
        }
        // The scan only runs when neither slot holds this user, and it returns the first entry
        // with a matching UID.
        if (loid==""){
            controller.getData()?.forEach {
                if (it.UID== userId){
                    loid=it.LOID ?: ""
                    return loid
                }
            }
        }
        return loid
    }

    /**
     * Returns userId only when this user is the speaker or the first waiting entry. Unlike
     * getMeLoid it does not scan the list, so a user further back in the queue gets an empty
     * string.
     */
    fun getMeUid():String{
        return if (currentLianmaiBean?.UID==userId){
            currentLianmaiBean?.UID ?: ""
        }else{
            if (currentWaitLianmaiFirstBean?.UID==userId&&currentWaitLianmaiFirstBean!=null){
                currentWaitLianmaiFirstBean?.UID ?: ""
            }else{
                ""
            }
        }
    }

    /**
     * Posts the join order with the room id, master UID, the form's birthday and sex, and the
     * uploaded photo paths as a JSON array. The reply arrives as liveOrderBean in initObserver.
     */
    fun userUpMic() {
        hashMapOf<String, String>().apply {
            this["lid"] = liveRoomInfo?.LID ?: ""
            this["muid"] = liveRoomInfo?.masterInfo?.UID ?: ""
            this["birthday"] = selectBirthdayStr ?: ""
            this["sex"] = selectSexStr ?: ""
            this["photos"] = GsonUtils.toJson(serviceImages)
            vm?.postLiveOrder(this)
        }
    }

    /**
     * Posts a change of order status. The default loid is the first waiting entry's LOID at the
     * time of the call, and loading is passed through to the view model.
     */
    fun setLiveStatus(
        act: String,
        loid: String = currentWaitLianmaiFirstBean?.LOID ?: "",
        exeUid: String = "",
        loading: Boolean = true
    ) {
        hashMapOf<String, String>().apply {
            this["loid"] = loid
            this["act"] = act
            this["exeUid"] = exeUid
            vm?.postLiveOrderStatus(this, loading)
        }
    }

    /**
     * Unregisters the keyboard listener added in initViews; any exception from this is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        } catch (e: Exception) {

        }
    }

    private fun initRoomListView() {
        findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview)
            .setControllerAndBuildModels(roomController)
    }

    /**
     * Invites the user to join the queue, showing the master's avatar; confirming (index 0) opens
     * the join form.
     */
    private fun showDialogUpMic() {
        val common = CommonDialogHaveAvatar.instance
        common.showInActivity(this)
        common.cancelText("再想想")
        common.enterText("立即上麦")
        common.title("有问题就来上麦吧\n让我为你答疑解惑吧~")
        common.setOnClick {
            if (it == 0) {
                showUserWriteInfoDialog()
            }
        }
        common.avatar(liveRoomInfo?.masterInfo?.masterHeaderUrl?.fullImageUrl())
    }

    /**
     * Confirming only shows a short message with the button's own text.
     */
    private fun showDialogSendMeGift() {
        val common = CommonDialog.instance
        common.showInActivity(this)
        common.cancelText("再想想")
        common.enterText("去赞赏")
        common.title("觉得老师讲的不错，\n就送老师个礼物吧")
        common.setOnClick {
            if (it == 0) {
                showShortMsg("去赞赏")
            }
        }
    }

    /**
     * Tells the user their 1-based queue position after a successful join and highlights the rate
     * text that follows.
     */
    private fun showDialogUpMicSuccess() {
        val common = CommonDialog.instance
        common.showInActivity(this)
        common.cancleGone()
        common.enterText("我知道了")

        val colorSpan = ForegroundColorSpan(ActivityCompat.getColor(this@LiveRoomActivity, R.color.colorPrimary))

        // A UID not found in the list (-1) is placed after the last entry. For example, with 3
        // entries the user is shown as 4th.
        var index = controller.getCurrentIndex(userId)
        if (index == -1) {
            index = controller.getData().size
        }

        // Converts the 0-based index to a 1-based position, so index 0 is shown as 1.
        index = index + 1


        val text = "上麦成功，排序第${index}位\n与老师连麦"
        val length = text.length

        // The span starts at the length of the first part, so it always covers the first nine
        // characters of the appended text: the rate and its line break. This holds even when the
        // position has two digits.
        val spannableStringBuilder = SpannableStringBuilder(text + "10太极铢/分钟\n余额不足或者关闭直播间自动下麦")
        spannableStringBuilder.setSpan(colorSpan, length, length + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        common.title(spannableStringBuilder)
    }

    private fun showDialogNoMoneyNoConnect() {
        val common = CommonDialog.instance
        common.showInActivity(this)
        common.cancelText("取消")
        common.enterText("去充值")


        val colorSpan = ForegroundColorSpan(ActivityCompat.getColor(this@LiveRoomActivity, R.color.colorPrimary))

        val text = "太极铢不足\n与老师连麦10太极铢/分钟\n连麦时间最少5分钟"

        val spannableStringBuilder = SpannableStringBuilder(text)
        // Characters 11 to 19 of this text are the rate on the second line plus its line break.
        spannableStringBuilder.setSpan(colorSpan, 11, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        common.title(spannableStringBuilder)
    }

    private fun showDialogNoMoneyConnect() {
        val common = CommonDialog.instance
        common.showInActivity(this)
        common.cancelText("取消")
        common.enterText("去充值")

        val colorSpan = ForegroundColorSpan(ActivityCompat.getColor(this@LiveRoomActivity, R.color.colorPrimary))

        val text = "太极铢余额不足\n您与老师连麦的时间只剩3分钟了"

        val spannableStringBuilder = SpannableStringBuilder(text)
        // Characters 8 to 22 are the whole second line.
        spannableStringBuilder.setSpan(colorSpan, 8, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        common.title(spannableStringBuilder)
    }

    /**
     * Takes G_UID on first access and keeps that value for the life of the activity.
     */
    val userId by lazy {
        G_UID
    }

    /**
     * Net count of members who joined minus those who left since this screen opened, never below
     * 0. setRoomTopInfo adds it to the server's count.
     */
    private var memberCount: Int = 0

    /**
     * Wires the join form: the birthday picker, the two sex options, the submit button, and the
     * observer that waits for every photo upload before posting.
     */
    private fun initUserWriteInfoView() {
        findViewById<MyTextView>(R.id.selectBirthday)?.singleClickListener {
            // The picker is built on the first tap and reused afterwards, so later taps only show
            // it again.
            if (pvTime != null) {
                pvTime?.show()
                return@singleClickListener
            }
            //时间选择器
            pvTime = TimePickerBuilder(this) { date, _, _, _ ->
                selectBirthdayStr = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour()).solarCalendarString
                // Shows the chosen date on the field and darkens its text, replacing the
                // placeholder look.
                findViewById<MyTextView>(R.id.selectBirthday).text = selectBirthdayStr
                findViewById<MyTextView>(R.id.selectBirthday).setTextColor(Color.parseColor("#333333"))
            }
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date1,_ ->
                    MyTimeUtils.getTimeByDate(date1, pvTime?.forgetHour()).run {
                        // While scrolling, the picker title shows the lunar or solar reading of
                        // the date, depending on its current calendar mode.
                        if (pvTime?.isLunarCalendar == true) {
                            pvTime?.setTitleText("农历：$normalLunarCalendarString")
                        } else {
                            pvTime?.setTitleText("阳历：$solarCalendarString")
                        }
                    }
                }
                .setTitleText("阳历：${TimeUtils.date2String(Date(), TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))}")
                .build()
            // A new picker starts at the current date and time.
            pvTime?.setDate(Calendar.getInstance())
            pvTime?.show()
        }

        findViewById<MyLinearLayout>(R.id.sexMan)?.setOnClickListener {
            findViewById<MyTextView>(R.id.sexManTv)?.setTextColor(ActivityCompat.getColor(it.context, R.color.colorPrimary))
            findViewById<MyImageView>(R.id.sexManIcon)?.setImageResource(R.mipmap.cart_sc_gw_xz)
            findViewById<MyTextView>(R.id.sexWuManTv)?.setTextColor(ActivityCompat.getColor(it.context, R.color.aeaeae))
            findViewById<MyImageView>(R.id.sexWuManIcon)?.setImageResource(R.mipmap.cart_sc_gw_wx)
            selectSexStr = "1"
        }

        findViewById<MyLinearLayout>(R.id.sexWuMan)?.setOnClickListener {
            findViewById<MyTextView>(R.id.sexManTv)?.setTextColor(ActivityCompat.getColor(it.context, R.color.aeaeae))
            findViewById<MyImageView>(R.id.sexManIcon)?.setImageResource(R.mipmap.cart_sc_gw_wx)
            findViewById<MyTextView>(R.id.sexWuManTv)?.setTextColor(ActivityCompat.getColor(it.context, R.color.colorPrimary))
            findViewById<MyImageView>(R.id.sexWuManIcon)?.setImageResource(R.mipmap.cart_sc_gw_xz)
            selectSexStr = "2"
        }
        // Runs the first option's click handler so the form starts with selectSexStr "1" and
        // matching colors.
        findViewById<MyLinearLayout>(R.id.sexMan)?.performClick()

        // Requires both sex and birthday, then shows the loading state. With photos it uploads
        // each compressed file and lets the observer post the order; with none it posts the order
        // at once.
        findViewById<MyTextView>(R.id.userWriteInfoEnterBtn)?.singleClickListener {
            if (selectSexStr.isNullOrEmpty()) {
                showShortMsg("请选择性别")
                return@singleClickListener
            }
            if (selectBirthdayStr.isNullOrEmpty()) {
                showShortMsg("请选择生日")
                return@singleClickListener
            }
            showLoading2()
            // Clears paths from an earlier attempt so the count check in the observer starts from
            // zero.
            if (serviceImages.size > 0) {
                serviceImages.clear()
            }
            if (images.size > 0) {
                images.forEach {
                    imageUploadViewModel.uploadImage(File(it.compressPath), "2")
                }
            } else {
                userUpMic()
            }
        }

        // Each upload result adds its path, with null stored as an empty string. The order is
        // posted when the number of paths equals the number of picked photos; for example, with 2
        // photos the second result triggers userUpMic.
        imageUploadViewModel.liveData?.observe(this, Observer {
            serviceImages.add(it.path ?: "")
            if (serviceImages.size == images.size) {
                userUpMic()
            }
        })
    }

    /**
     * Latest room details. Set by the observer before the voice-room sync, so the room id check in
     * getLiveRoomEventBusInfo matches that sync's event.
     */
    var liveRoomInfo: LiveRoomInfoBean? = null

    /**
     * Queue entry shown in the speaking slot. It is the list's first entry when its status is "2",
     * and null otherwise; rebuilt by exeLianmaiData.
     */
    var currentLianmaiBean:LiveRoomInfoBean.LianMaiListBean?=null

    /**
     * First entry after the speaking one, shown in the first avatar slot; also the default order
     * for setLiveStatus.
     */
    var currentWaitLianmaiFirstBean:LiveRoomInfoBean.LianMaiListBean?=null

    /**
     * One observer handles every field of the model in a fixed order: the order-detail dialog, the
     * fan flag, the join result, the room info, then the status-change result. Several can fire on
     * one emission.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer<LiveViewModel.Model> {
            it?.lookLiveOrderDetailBean?.let { detail ->
                showUserDetailDialog(detail, it.lookLiveOrderUseLianmaiBean)
            }
            // A fans flag of true means following succeeded, so the follow button is hidden.
            if (it?.fans==true){
                findViewById<MyTextView>(R.id.follow)?.gone()
            }
            // Any join-order reply closes the form. The error code "41324" opens YueBuzuDialog;
            // anything else marks the user as queued and shows their position.
            it.liveOrderBean?.let { liveOrderBean ->
                hideUserWriteInfoDialog()
                if (liveOrderBean.errcode == "41324") {
                    yueBuzuDialog.showInActivity(this)
                } else {
                    isPaimai=true
                    showDialogUpMicSuccess()
                }
            }
            // Room info arriving fills the header, owner flag, end screen and notice, then syncs
            // the voice service and queue.
            it.liveInfoBean?.let { liveInfoBean ->

                liveRoomInfo = liveInfoBean

                hideViewLoadSir()

                val masterInfo = liveInfoBean.masterInfo

                findViewById<MyImageView>(R.id.userAvatar)?.loadAvatar(masterInfo?.masterHeaderUrl?.fullImageUrl().toString())
                findViewById<MyImageView>(R.id.masterAvatar)?.loadAvatar(masterInfo?.masterHeaderUrl?.fullImageUrl().toString())
                findViewById<MyTextView>(R.id.userNickname)?.text = masterInfo?.byName.toString()
                findViewById<MyTextView>(R.id.userMasterNickName)?.text = masterInfo?.byName.toString()
                // isOwner must be set before setBottomBtnStatus and exeLianmaiData, since both
                // branch on it.
                isOwner = masterInfo?.UID == G_UID
                setBottomBtnStatus()
                findViewById<MyTextView>(R.id.liveRoomEndNickname)?.text = masterInfo?.byName.toString()
                findViewById<MyImageView>(R.id.liveRoomEndAvatar)?.loadAvatar(masterInfo?.masterHeaderUrl?.fullImageUrl().toString())
                findViewById<MyTextView>(R.id.live_room_end_info)?.text = liveInfoBean.conclusions.toString()
                // The owner and masters never get the join button.
                if (isOwner||isMaster){
                    findViewById<MyTextView>(R.id.upMic)?.gone()
                }
                // The follow button shows only for a non-owner who is not a fan; clicking it runs
                // FansClickAction with this room.
                if (liveInfoBean.isFans=="1"||isOwner){
                    findViewById<MyTextView>(R.id.follow)?.gone()
                }else{
                    findViewById<MyTextView>(R.id.follow)?.visible()
                    findViewById<MyTextView>(R.id.follow)?.singleClickListener(block = FansClickAction(liveInfoBean, this))
                }
                findViewById<MyTextView>(R.id.notice)?.text = liveInfoBean.notice.toString()
                roomController.setSystemNotice(liveInfoBean.systemReminder)


                // Stores the chat room id in the shared OLD_ROOM_ID.
                OLD_ROOM_ID = liveInfoBean.chatRoomID ?: ""
                //绑定语音通话聊天室
                val liveRoomVoiceChatBinder= appInstance()?.liveRoomVoiceChatBinder
                // Without a running voice service, binding it joins the room. With one running, a
                // "joinSuccess" event is built from the service's room and passed straight to the
                // EventBus handler.
                val liveVoiceChatServiceRunning = isLiveVoiceChatServiceRunning()
                if (!liveVoiceChatServiceRunning) {
                    bindLiveRoomVoice(this,liveInfoBean)
                } else {
                    //服务已在运行，用服务中的聊天室信息同步当前状态
                    val eMRoom: EMChatRoom? = liveRoomVoiceChatBinder?.getRoomInfo()
                    // isFirstJoin false makes the handler load history without sending the join
                    // system message again.
                    val eventBean = LiveRoomEventBusBean().apply {
                        action = "joinSuccess"
                        roomId=liveRoomVoiceChatBinder?.getLiveInfoBean()?.chatRoomID
                        roomInfo = eMRoom
                        isFirstJoin=false
                    }
                    getLiveRoomEventBusInfo(eventBean)
                }

                // The server's queue replaces the list, and exeLianmaiData then sets the slots and
                // flags from it.
                controller.setData(liveInfoBean.lianMaiList)
                //先掉一次，然后在ui线程post一次
                exeLianmaiData()
                // Applies the audio role after a delay: 10 ms when the service was already
                // running, 1000 ms after a new bind. A speaking user becomes a broadcaster and
                // starts the timer only if it is not already running; anyone else has the timer
                // cancelled and becomes audience.
                ThreadUtils.runOnUiThreadDelayed({
                    val liveRoomVoiceChatBinder= appInstance()?.liveRoomVoiceChatBinder
                    liveRoomVoiceChatBinder?.liveItem = liveItemData
                    if (isLianmai){
                        appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(false)
                        appInstance()?.liveRoomVoiceChatBinder?.setLianmai(true)
                        findViewById<MyTextView>(R.id.time_count)?.visible()
                        findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.visible()
                        if (appInstance()?.liveRoomVoiceChatBinder?.isTimeCountRunning == false){
                            appInstance()?.liveRoomVoiceChatBinder?.startCountNewOpen()
                        }
                    }else{
                        appInstance()?.liveRoomVoiceChatBinder?.cancelCount()
                        appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(true)
                        findViewById<MyTextView>(R.id.time_count)?.gone()
                        findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.gone()
                    }

                },if (liveVoiceChatServiceRunning) 10L else 1000L)
                // When the room entry carries upMic, the binder's stored queue bean is used to
                // send act "3" right away.
                if (liveItemData!=null&&liveItemData!!.upMic){
                    agreeUpMic(appInstance()?.liveRoomVoiceChatBinder?.currentPaimaiBean)
                }
            }
            // Only act "2" has follow-up work. Ten seconds later, if nobody is in the speaking
            // slot and the request had a loid, act "1" is sent for that order.
            if (it.liveOrderStatusSuccess == true) {
                when (it.liveOrderStatusAct) {
                    "1" -> {
                    }
                    "2" -> {
                        ThreadUtils.runOnUiThreadDelayed({
                            if (haveUserOnLine())return@runOnUiThreadDelayed
                            val currentLoid=it.loidParams ?: ""
                            if (currentLoid=="")return@runOnUiThreadDelayed
                            setLiveStatus("1",currentLoid,getMeUid(),false)
                        }, 10000L)
                    }
                    "3" -> {

                    }
                    "4" -> {

                    }
                }
            }
        })
    }

    /**
     * True while the speaking slot layout is visible, which exeLianmaiData sets when the first
     * list entry has status "2".
     */
    fun haveUserOnLine(): Boolean{
        return findViewById<MyLinearLayout>(R.id.live_room_online_layout).visibility==View.VISIBLE
    }

    /**
     * Resets both slots, both flags and all four avatars, then fills them from the queue list in
     * order: an optional speaking entry, then up to four waiting entries. Entries beyond these
     * appear only in the list view.
     */
    fun exeLianmaiData() {
        currentLianmaiBean=null
        currentWaitLianmaiFirstBean=null
        isPaimai = false
        isLianmai = false
        // Each slot gets the placeholder image and a null tag, so slots left unfilled below open
        // no details.
        findViewById<CircleImageView>(R.id.oneAvatar).loadNormal(R.mipmap.zb_sm)
        findViewById<CircleImageView>(R.id.twoAvatar).loadNormal(R.mipmap.zb_sm)
        findViewById<CircleImageView>(R.id.threeAvatar).loadNormal(R.mipmap.zb_sm)
        findViewById<CircleImageView>(R.id.fourAvatar).loadNormal(R.mipmap.zb_sm)
        findViewById<CircleImageView>(R.id.oneAvatar).tag = null
        findViewById<CircleImageView>(R.id.twoAvatar).tag = null
        findViewById<CircleImageView>(R.id.threeAvatar).tag = null
        findViewById<CircleImageView>(R.id.fourAvatar).tag = null
        val data = controller.getData()
        // Example: entries [A status "2", B, C] make A the speaker, B the first slot and
        // currentWaitLianmaiFirstBean, and C the second slot. If A's status were not "2", A would
        // fill the first slot instead.
        if (data != null && data.size != 0) {
            var key=0
            if (data.size>key){
                val currentLianMainInfo=data[key]
                if (currentLianMainInfo.status=="2"){
                    currentLianmaiBean=currentLianMainInfo
                    findViewById<MyLinearLayout>(R.id.live_room_online_layout)?.visible()
                    findViewById<MyImageView>(R.id.currentUserAvatar)?.loadAvatar(currentLianMainInfo.photoURL?.fullImageUrl())
                    findViewById<MyTextView>(R.id.currentUserName)?.text=currentLianMainInfo.nickName.toString()
                    // The owner is treated as speaking whenever anyone holds the slot; so is the
                    // user who holds it.
                    if (currentLianmaiBean?.UID==userId||isOwner){
                        isLianmai=true
                        appInstance()?.liveRoomVoiceChatBinder?.setLianmai(true)
                    }else{
                        appInstance()?.liveRoomVoiceChatBinder?.setLianmai(false)
                    }
                    // key moves past the speaking entry only when there is one, so waiting entries
                    // start at index 0 or 1.
                    key++
                }else{
                    currentLianmaiBean=null
                    findViewById<MyLinearLayout>(R.id.live_room_online_layout)?.gone()
                }
            }

            if (data.size>key){
                findViewById<CircleImageView>(R.id.oneAvatar).loadAvatar(data[key].photoURL?.fullImageUrl())
                currentWaitLianmaiFirstBean=data[key]
                findViewById<CircleImageView>(R.id.oneAvatar).tag = data[key]
                key++
            }

            if (data.size>key){
                findViewById<CircleImageView>(R.id.twoAvatar).loadAvatar(data[key].photoURL?.fullImageUrl())
                findViewById<CircleImageView>(R.id.twoAvatar).tag = data[key]
                key++
            }

            if (data.size>key){
                findViewById<CircleImageView>(R.id.threeAvatar).loadAvatar(data[key].photoURL?.fullImageUrl())
                findViewById<CircleImageView>(R.id.threeAvatar).tag = data[key]
                key++
            }

            if (data.size>key){
                findViewById<CircleImageView>(R.id.fourAvatar).loadAvatar(data[key].photoURL?.fullImageUrl())
                findViewById<CircleImageView>(R.id.fourAvatar).tag = data[key]
                key++
            }
            // After the slots are filled, isPaimai and the join button text are set only from
            // whether G_UID appears anywhere in the list.
            setUpMicStatus()
            isPaimai = false
            findViewById<MyTextView>(R.id.upMic)?.text = "上麦"
            appInstance()?.liveRoomVoiceChatBinder?.setPaimai(false)
            data.forEach {
                if (it.UID == G_UID) {
                    isPaimai = true
                    findViewById<MyTextView>(R.id.upMic)?.text = "下麦"
                    appInstance()?.liveRoomVoiceChatBinder?.setPaimai(true)
                }
            }
            return
        }
        // With an empty list, nobody speaks or queues. Only the owner keeps the broadcaster role;
        // everyone else becomes audience.
        currentLianmaiBean = null
        findViewById<MyLinearLayout>(R.id.live_room_online_layout)?.gone()
        isPaimai = false
        appInstance()?.liveRoomVoiceChatBinder?.setPaimai(false)
        appInstance()?.liveRoomVoiceChatBinder?.setLianmai(false)
        findViewById<MyTextView>(R.id.upMic)?.text = "上麦"
        if (isOwner) {
            appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(false)
        } else {
            appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(true)
        }
    }




    /**
     * Handles room events from the voice service and from initObserver. Events for a dead activity
     * or another chat room are dropped, and any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getLiveRoomEventBusInfo(liveRoomEventBusBean: LiveRoomEventBusBean?) {
        liveRoomEventBusBean ?: return
        try {
            if (!ActivityUtils.isActivityAlive(this)) return
            if (liveRoomEventBusBean.roomId != liveRoomInfo?.chatRoomID) return
            when (liveRoomEventBusBean.action) {
                "jieshuzhibo"->{
                    // Shows the end screen. Its follow button appears only while the main follow
                    // button is visible and clicks that button, and its return button finishes the
                    // activity.
                    findViewById<MyLinearLayout>(R.id.live_room_end_layout)?.visible()

                    findViewById<MyTextView>(R.id.return_list)?.singleClickListener {
                        ActivityUtils.finishActivity(this@LiveRoomActivity)
                    }

                    findViewById<MyTextView>(R.id.live_room_end_follow)?.singleClickListener {
                        findViewById<MyTextView>(R.id.follow)?.performClick()
                    }

                    if (findViewById<MyTextView>(R.id.follow)?.visibility==View.VISIBLE){
                        findViewById<MyTextView>(R.id.live_room_end_follow)?.visible()
                    }else{
                        findViewById<MyTextView>(R.id.live_room_end_follow)?.gone()
                    }

                    findViewById<MyTextView>(R.id.live_room_time)?.text="直播时长 ${liveRoomEventBusBean.lianmaiBean?.liveTime}"

                }
                "jieshu"->{
                    // Removes the entry whose UID matches the event's bean, rebuilds the slots and
                    // audio role, and clears the binder's timer and speaker bean.
                    val mLiveRoomEventBusBean = liveRoomEventBusBean.lianmaiBean ?: return
                    val data = controller.getData()
                    var key = 0
                    data.forEach {
                        if (it.UID == mLiveRoomEventBusBean.UID) {
                            data.removeAt(key)
                            controller.setData(data)
                            exeLianmaiData()
                            setUpMicStatus()
                            appInstance()?.liveRoomVoiceChatBinder?.cancelCount()
                            appInstance()?.liveRoomVoiceChatBinder?.currentLianMainBean = null
                        }
                        key++
                    }
                }
                "xiamai"->{
                    // Same removal and rebuild as "jieshu", but the binder's timer and speaker
                    // bean are left as they are.
                    val mLiveRoomEventBusBean = liveRoomEventBusBean.lianmaiBean ?: return
                    val data = controller.getData()
                    var key = 0
                    data.forEach {
                        if (it.UID == mLiveRoomEventBusBean.UID) {
                            data.removeAt(key)
                            controller.setData(data)
                            exeLianmaiData()
                            setUpMicStatus()
                        }
                        key++
                    }
                }
                "yaoqing"->{
                }
                "onMessageReceived"->{
                    val message=liveRoomEventBusBean.emMessage ?: return
                    roomController.addData(message)
                    findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview).postDelayed({
                        scrollChatToEnd()
                    },50)
                }
                "agreeLianmai"->{
                    agreeUpMic()
                }
                "lianmai"->{
                    // Moves the matching entry to the front with status "2" so exeLianmaiData puts
                    // it in the speaking slot, then stops at the first match.
                    val mLiveRoomEventBusBean = liveRoomEventBusBean.lianmaiBean ?: return
                    val data = controller.getData()
                    var key = 0
                    data.forEach {
                        if (it.UID == mLiveRoomEventBusBean.UID) {
                            data.removeAt(key)
                            it.status="2"
                            data.add(0,it)
                            controller.setData(data)
                            exeLianmaiData()
                            // Only the owner and the new speaker store the speaker bean in the
                            // binder, start its timer and show the timer and speaking controls.
                            if (isOwner||isLianmai){
                                appInstance()?.liveRoomVoiceChatBinder?.currentLianMainBean = currentLianmaiBean
                                appInstance()?.liveRoomVoiceChatBinder?.startCount()
                                findViewById<MyTextView>(R.id.time_count)?.visible()
                                findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.visible()
                            }else{
                                findViewById<MyTextView>(R.id.time_count)?.gone()
                                findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.gone()
                            }
                            return
                        }
                        key++
                    }
                }
                "onAudioVolumeIndication"->{
                }
                "shangmai" -> {
                    // Appends the new queue entry. When it is this user, it gets the current
                    // master's avatar URL and is kept as the binder's currentPaimaiBean, which
                    // agreeUpMic uses by default.
                    val mLiveRoomEventBusBean = liveRoomEventBusBean.lianmaiBean ?: return
                    if (mLiveRoomEventBusBean.UID == userId) {
                        mLiveRoomEventBusBean.masterPhoneURL = liveRoomInfo?.masterInfo?.masterHeaderUrl //默认当前的老师
                        appInstance()?.liveRoomVoiceChatBinder?.currentPaimaiBean = mLiveRoomEventBusBean
                    }
                    controller.addData(mLiveRoomEventBusBean)
                    exeLianmaiData()
                }
                "startCount"->{
                    // Only the owner or the speaker updates the timer text. For example, 3725
                    // seconds gives 1 hour, 2 minutes and 5 seconds, and each part goes through
                    // timeFormatAddZero.
                    if (!isLianmai&&!isOwner)return
                    val currentTime = liveRoomEventBusBean.currentStartCount
                    val second = currentTime % 60
                    val minute = currentTime / 60 % 60
                    val hour = currentTime / 3600
                    findViewById<MyTextView>(R.id.time_count)?.let {
                        it.text = "${hour.toString().timeFormatAddZero()}:${minute.toString().timeFormatAddZero()}:${second.toString().timeFormatAddZero()}"
                    }
                }
                "showFollowMe"->{
                    // The follow prompt is skipped once the follow button is gone.
                    if (findViewById<MyTextView>(R.id.follow)?.visibility==View.GONE)return
                    showFollowMasterDialog()
                }
                "showUpMic" -> {
                    // The join prompt is skipped when G_UID is already in the queue.
                    if (controller.isHave(G_UID)) return
                    showDialogUpMic()
                }
                "joinSuccess" -> {
                    setRoomTopInfo()
                    // Loads the local chat room conversation and keeps only its last five
                    // messages; for example, 12 messages become subList(7, 12).
                    var messages = EMClient.getInstance()?.chatManager()?.getConversation(liveRoomInfo?.chatRoomID, EaseCommonUtils.getConversationType(1), true)?.allMessages
                    val listSize = messages?.size ?: 0
                    if (listSize > 5) {
                        messages = messages?.subList(listSize - 5, listSize)
                    }
                    roomController.setData(messages)
                    findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview).postDelayed({
                        scrollChatToEnd()
                    },50)
                    // Only a first join sends a system join message with this user's nickname and
                    // adds it to the chat list.
                    if (liveRoomEventBusBean.isFirstJoin){
                        val message=sendLiveRoomMessageExt(
                            G_NICKNAME.toString(),
                            liveRoomInfo?.chatRoomID ?: "",
                            hashMapOf(
                                "messageType" to HxMessageType.LIVE_ROOM_NORMAL_SYS_MESSAGE,
                                HxMessageType.LIVE_ROOM_SYS_TYPE to HxMessageType.LIVE_ROOM_SYS_JOIN,
                                HxMessageType.LIVE_ROOM_IS_MASTER to (if (G_UID == liveRoomInfo?.masterInfo?.UID) "1" else "0")
                            )
                        )
                        if (message!=null){
                            roomController.addData(message)
                        }
                        findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview).postDelayed({
                            scrollChatToEnd()
                        },50)
                    }
                }
                "onMemberExited" -> {
                    // Keeps the local count from going below 0 when more exits than joins are
                    // seen.
                    memberCount--
                    if (memberCount<0){
                        memberCount=0
                    }
                    setRoomTopInfo()
                }
                "onMemberJoined" -> {
                    memberCount++
                    setRoomTopInfo()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Scrolls to the last chat item by the adapter's current item count.
     */
    private fun scrollChatToEnd() {
        findViewById<MyEpoxyRecyclerView>(R.id.room_recyclerview).scrollToPosition(
            roomController.adapter.itemCount - 1
        )
    }

    private var pvTime: TimePickerView? = null

    /**
     * The default argument reads the binder's stored queue bean at call time. Act "3" is sent with
     * its LOID and G_UID.
     */
    private fun agreeUpMic(currentPaimaiBean: LiveRoomInfoBean.LianMaiListBean? = appInstance()?.liveRoomVoiceChatBinder?.currentPaimaiBean){
        setLiveStatus("3",currentPaimaiBean?.LOID.toString(),G_UID ?: "")
    }


    /**
     * Makes the owner and the speaker broadcasters with the timer and controls visible, and
     * everyone else audience with them hidden. Then mic and speaker are opened with the binder's
     * defaults.
     */
    private fun setUpMicStatus(){
        if (isOwner){
            appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(false)
            findViewById<MyTextView>(R.id.time_count)?.visible()
            findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.visible()
        }else{
            if (isLianmai){
                appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(false)
                findViewById<MyTextView>(R.id.time_count)?.visible()
                findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.visible()
            }else{
                appInstance()?.liveRoomVoiceChatBinder?.setClientRoleIsAudience(true)
                findViewById<MyTextView>(R.id.time_count)?.gone()
                findViewById<MyLinearLayout>(R.id.lianmai_bottom_layout)?.gone()
            }
        }
        appInstance()?.liveRoomVoiceChatBinder?.openMic()
        appInstance()?.liveRoomVoiceChatBinder?.openSpeaker()
    }

    /**
     * Maps Agora volume reports onto the two level bars, only while someone is in the speaking
     * slot. Each volume is divided by 255, so 128 gives about 0.50.
     */
    fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        if (!ActivityUtils.isActivityAlive(this@LiveRoomActivity)) return

        if (findViewById<MyLinearLayout>(R.id.live_room_online_layout).visibility!= View.VISIBLE)return

        speakers?.forEach {
            // In Agora, uid 0 is the local user, so that entry goes to the owner's bar for the
            // owner and to the user's bar for anyone else.
            if (it.uid == 0) {
                if (isOwner) {
                    setMasterVolume(it.volume, 255)
                } else {
                    setUserVolume(it.volume, 255)
                }
            } else {
                // A remote uid equal to the master's numeric intUid goes to the master bar; every
                // other remote uid goes to the user bar. An unparsable intUid becomes -1.
                if (it.uid == (liveRoomInfo?.masterInfo?.intUid?.toIntOrNull() ?: -1)) {
                    setMasterVolume(it.volume, 255)
                } else {
                    setUserVolume(it.volume, 255)
                }
            }
        }
        // An empty or null report sets both bars to 0/0, which is a float division giving NaN, not
        // an integer error.
        if ((speakers?.size ?: 0) == 0){
            setUserVolume(0, 0)
            setMasterVolume(0, 0)
        }
    }

    /**
     * Left bar shows the master's level.
     */
    private fun setMasterVolume(volume: Int, totalVolume: Int) {
        findViewById<MusicAnimView>(R.id.leftVolume).setValue((volume.toFloat() / totalVolume.toFloat()))
    }

    /**
     * Right bar shows the speaking user's level, passing false as the second argument.
     */
    private fun setUserVolume(volume: Int, totalVolume: Int) {
        findViewById<MusicAnimView>(R.id.rightVolume).setValue((volume.toFloat() / totalVolume.toFloat()), false)

    }

    /**
     * Shows total income and the member count: the server's chatRoomNum plus the local join/leave
     * difference. For example, "20" with memberCount 3 shows 23, and a non-numeric count counts as
     * 0.
     */
    fun setRoomTopInfo() {
        findViewById<MyTextView>(R.id.rd)?.let {
            it.text = liveRoomInfo?.totalIncome.toString()
        }

        val currentRoomNum=liveRoomInfo?.chatRoomNum?.toIntOrNull() ?: 0

        findViewById<MyTextView>(R.id.totalPeople)?.let {
            it.text = "${currentRoomNum+memberCount}"
        }
    }

    /**
     * Does nothing before room info loads. Otherwise it shows the share dialog with the room's
     * title, description, URL and image, and its result callback is ignored.
     */
    private fun showShareDialog() {
        if (liveRoomInfo == null) return
        ShareDialog.getInstance(this).apply {
            shareListener {
                if (!ActivityUtils.isActivityAlive(this@LiveRoomActivity)) return@shareListener
                runOnUiThread {
                    when (it) {
                        0 -> {

                        }
                        else -> {

                        }
                    }
                }
            }
            show()
            setShareData(
                liveRoomInfo?.shareTitle,
                liveRoomInfo?.shareDesc,
                null,
                liveRoomInfo?.shareURL,
                liveRoomInfo?.shareIMG
            )
        }
    }


    override fun statusTextColorIsBlack(): Boolean {
        return false
    }

    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Requests room info by the LID taken from the intent entry; the reply arrives as liveInfoBean
     * in initObserver.
     */
    override fun fetchData() {
        // 根据lid获取直播间信息
        hashMapOf<String, String>().apply {
            this["lid"] = liveItemData?.LID ?: ""
            vm?.getLiveInfo(this)
        }
    }

    /**
     * Back routes through the close button, so leaving always goes through the exit dialog.
     */
    override fun onBackPressed() {
        findViewById<MyImageView>(R.id.close_room)?.performClick()
    }

    /**
     * When the chat service is running, shows the floating voice-chat view and hands it to the
     * binder, then finishes without the transition animation.
     */
    fun myBackMiniPage(){
        if (ServiceUtils.isServiceRunning(LiveRoomChatService::class.java)) {
            FloatingView.get().customView(R.layout.live_voice_chat)
            FloatingView.get().add()
            appInstance()?.liveRoomVoiceChatBinder?.initFloating()
        }
        ActivityUtils.finishActivity(this, false)
    }

    /**
     * Room entry from the launching intent; its LID drives fetchData and its upMic flag triggers
     * agreeUpMic.
     */
    var liveItemData: OpenLuckBean.LiveListBean? = null


    /**
     * Server paths returned by the photo uploads, filled by the upload observer and sent as
     * "photos"; cleared before each submit and when the form closes.
     */
    private val serviceImages = ArrayList<String>()

}
