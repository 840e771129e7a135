/*
 * Shows one master-say post by the tid from the intent, with its reply list, likes, follow,
 * sharing, replying, and reply deletion and blocking. fetchData requests the detail. The detail
 * observer stores masterB, fills the header and calls refresh(), which asks for reply page 1.
 * Load-more then asks for the next pages through load(), and currentPage holds the page count
 * between them. pid holds the reply target and mIsTop holds the pending pin state; both carry
 * state from a click to the matching observer branch. After a block succeeds, masters also go
 * through PayDialog, and the order view model's observer sends the payment results back to
 * paySuccess.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.clearNTID
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.PayDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.LikeBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.entity.PaySuccess
import com.lorraro.providence.entity.PaypalPayBean
import com.lorraro.providence.epoxy.controller.MasterSayDetailController
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.G_WEBVIEW_PAY_URL
import com.lorraro.providence.ext.dp18
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.needLoginIISuccessCallback
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.HXUser
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.math.BigDecimal
import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_master_say_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterSayDetailActivity : BaseVmActivity<EClassViewModel>() {


    /**
     * Stays null until the first detail response arrives. The follow, like, share, pin and header
     * code all read it and update it in place.
     */
    internal var masterB: MasterSayBean? = null
    /**
     * This limit is only shown in the "n/300" counter text; nothing here stops longer input.
     */
    private val MAX_EDIT_NUM = 300
    private var tid: String? = null //大师说的id
    /**
     * The reply target. Null or empty means the reply goes to the post itself. A reply-item click
     * sets it, a tap on the bottom bar clears it, and a successful send clears it again.
     */
    private var pid: String? = null

    val controller by lazy { MasterSayDetailController() }

    /**
     * Created lazily on first use. The block flow, getPayMsg and the payment observer all share
     * this one dialog.
     */
    internal val payDialog: PayDialog? by lazy { PayDialog.getInstance(this) }
    val messageViewModel: MessageViewModel by lazy { MessageViewModel() }

    internal val orderDetailViewModel: OrderViewModel by lazy { OrderViewModel() }
    /**
     * When set, its sbmid is added to the payment-parameter request in getPayMsg.
     */
    internal var coupon: ConfirmOrderBean.CouponBean? = null

    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }


    /**
     * Showing the bar clears the draft first, so each time the keyboard opens the box starts
     * empty. Hiding it only removes the bar and the shadow.
     */
    private fun showInputView(height: Int, show: Boolean) {
        if (show) {
            clear()
            input_layout.visible()
            shadow.visible()
        } else {
            input_layout.gone()
            shadow.gone()
        }
    }

    /**
     * A missing tid is sent as an empty string. The content is trimmed. pid is added only when it
     * is non-empty, so without one the server gets a reply to the post itself.
     */
    internal fun reply() {
        val map = HashMap<String, String>()
        map["tid"] = tid ?: ""
        map["content"] = edit_text.text?.toString()?.trim() ?: ""
        if (pid != null && !TextUtils.isEmpty(pid)) {
            map["pid"] = pid as String
        }
        vm?.postTalkReply(map)
    }


    override fun initViews() {
        sTitle("大师说详情")

        commonRightImageLayouts?.visible()

        commonRightImageChilds?.loadNormal(R.mipmap.wd_cy_kf)

        commonRightImageLayouts?.setOnClickListener { startWxAdmin() }


        commonRightImageLayout?.visible()

        commonRightImageChild?.loadNormal(R.mipmap.dss_xq_fx_top)

        commonRightImageLayout?.setOnClickListener { showShareDialog() }

        // An index of -1 or an empty FROM turns off the LikeBean event that is posted after a like
        // succeeds.
        tid = intent.getStringExtra("ID") ?: ""
        index = intent.getIntExtra("INDEX", -1)
        from = intent.getStringExtra("FROM") ?: ""


        //关注
        val model = MasterViewModel()
        // On a fans result it flips IsFollow locally: "0" becomes "1", and any other value becomes
        // "0". The button is then redrawn from isFollowMaster(). hideLoading2 runs whether or not
        // the result is a fans result.
        model.liveData?.observe(this) {
            if (it?.fans == true) {

                val isFollow = masterB?.IsFollow
                masterB?.IsFollow = if (isFollow == "0") "1" else "0"

                if (masterB != null) {
                    if (masterB?.isFollowMaster()!!) {
                        follow.text = "已关注"
                        follow.setBackgroundResource(R.drawable.gray_round_12)
                    } else {
                        follow.text = "+关注"
                        follow.setBackgroundResource(R.drawable.ew_shape_chat_sure_zx_bg)
                    }
                }
            }

            hideLoading2()
        }

        // Schedules a model build 10 ms later, so the list can draw before any data arrives.
        controller.requestDelayedModelBuild(10)


        //点击底部输入栏，回复大师说本身
        bottom_layout.singleClickListener {
            // Clearing pid here means the next send replies to the post and not to a reply chosen
            // earlier.
            pid = null
            KeyboardUtils.showSoftInput(edit_text)
        }

        //软键盘弹出监听
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height > 0) {
                //展示键盘
                showInputView(height, true)
            } else {
                // A height of zero means the keyboard has closed, so the input bar and the shadow
                // are hidden again.
                showInputView(height, false)
            }
        }

        edit_text.textChange {
            // For example, 12 typed characters show "12/300".
            edit_num.text = "${it.length}/$MAX_EDIT_NUM"
        }

        send.singleClickListener {
            // Sending is gated behind login; the action is passed to the login check instead of
            // running directly.
            needLoginIISuccessCallback(SendReplyAction(this))
        }

        recycler_view.setControllerAndBuildModels(controller)

        //留言条目点击：null回复，2点赞，99删除，100拉黑
        controller.onReplyItemClickListener { bean, _, id, type ->
            when (type) {
                // A null type means the user tapped the reply itself. Its id becomes pid, so the
                // next send answers that reply.
                null -> {
                    pid = id
                    KeyboardUtils.showSoftInput(edit_text)
                }
                // Likes on replies use type "2". The bean's current isLike decides whether to like
                // or unlike. An empty id is dropped in commonLike.
                2 -> commonLike(bean?.isLike() ?: false, "2", id ?: "")
                // The delete request goes out only for click value 0, the confirm button of
                // CommonDialog.
                99 -> {
                    val commonDialog = CommonDialog.instance
                    commonDialog.showInActivity(this)
                    commonDialog.title("删除该留言，删除成功后将不再展示").setOnClick {
                        if (it == 0) {
                            val map = HashMap<String, String>()
                            map["rid"] = id ?: ""
                            vm?.talkReplyDelete(map)
                        }
                    }
                }
                // Masters go to the server-priced block dialog, which can lead to payment. Other
                // users get a plain confirmation.
                100 -> {
                    if (IS_MASTER) {
                        startCommonDialog(id.toString())
                    } else {
                        startCommonDialogU(id.toString())
                    }
                }
            }
        }


        // Each load-more asks for the page after currentPage.
        smartRefreshLayout.setOnLoadMoreListener { load() }

        controller.setRefreshLayout(smartRefreshLayout)
        // Item click codes: 0 is follow from the header model, 1 is share, 10 and 11 open the
        // master page, and 12 opens the image viewer on masterB's ImageURL with obj as its text.
        controller.setOnItemClick { from, obj ->
            if (from == 0) {
                if (obj is MasterSayBean) {
                    // act is "1" when the user already follows the master and "0" otherwise. It is
                    // wrapped in a Ref.ObjectRef so the action can read it after login.
                    val act = if (obj.isFollowMaster()) "1" else "0"
                    needLoginIISuccessCallback(PostFansWithDataAction(this, Ref.ObjectRef<String>().apply { element = act }, obj, model))
                }
            } else if (from == 1) {
                showShareDialog()
            } else if (from == 10) {
                if (obj is MasterSayBean) {
                    // Code 10 skips navigation when a MasterActivity is in the stack and sits at
                    // position 1 of ActivityUtils' activity list. Code 11 always opens it.
                    if (ActivityUtils.isActivityExistsInStack(MasterActivity::class.java)) {
                        val list = ActivityUtils.getActivityList()
                        if (list.size > 1 && list[1] is MasterActivity) {
                            return@setOnItemClick
                        }
                    }
                    startMasterActivity(this, obj.MUID ?: "")
                }
            } else if (from == 11) {
                if (obj is MasterSayBean) {
                    startMasterActivity(this, obj.MUID ?: "")
                }
            } else if (from == 12) {
                startImageLookActivity(this, masterB?.ImageURL, obj.toString())
            }
        }

        follow.singleClickListener {
            // Uses the same act rule as the header item: "1" when already following, "0"
            // otherwise.
            val act = if (masterB?.isFollowMaster()!!) "1" else "0"
            needLoginIISuccessCallback(PostFansWithBeanAction(this, Ref.ObjectRef<String>().apply { element = act }, model))
        }

        zan_layout.singleClickListener {
            // Likes on the post itself use type "1" and the post's TID. The current IsLike decides
            // between liking and unliking.
            commonLike(masterB?.isLike() ?: false, "1", masterB?.TID ?: "")
        }

        share.singleClickListener {
            showShareDialog()
        }

        //拉黑结果回调
        messageViewModel.liveData.observe(this) { it ->
            it?.apply {
                // After a successful block, non-masters go straight to the success toast. Masters
                // first get the pay dialog, priced from bmOrderBean.amount; its callback pays from
                // the balance or requests the order's payment parameters.
                if (blackStoreStatus == true) {
                    if (!IS_MASTER) {
                        paySuccess(null)
                    } else {
                        payDialog?.show()
                        payDialog?.setPrice(bmOrderBean?.Amount)
                        payDialog?.setQuickPayCheckListener(QuickPayResultAction(this@MasterSayDetailActivity))
                        bmOrderBean?.let { bean -> payDialog?.setCallback(PayBalanceAction(this@MasterSayDetailActivity, bean)) }
                    }
                }
            }

            //获取到用户信息
            it?.userInfoBeans?.firstOrNull()?.let {
                // The remark name is preferred over the nickname when it is non-empty. The uid is
                // lower-cased before the user is saved to the database, then the reply list is
                // reloaded from page 1.
                val user = HXUser()
                user.name = if (it.RemarkName.isNullOrEmpty()) it.NickName else it.RemarkName
                user.avatar = it.PhotoURL
                user.uid = it.UID?.toLowerCase() ?: ""
                //保存至数据库
                user.save()

                refresh()
            }

        }

        //支付回调
        orderDetailViewModel.liveData.observe(this) { it ->
            it?.apply {
                //余额支付结果
                payBalanceSuccess?.let {
                    hideLoading2()
                    // Only a true balance result counts as success. It builds a PaySuccess with
                    // platform "YE", and paySuccess dismisses the dialog and shows the toast.
                    if (it) {
                        val paySuccess = PaySuccess()
                        paySuccess.platform = "YE"
                        paySuccess(paySuccess)
                    }
                }

                //新版支付结果
                payResultDataVoNew?.let {
                    hideLoading2()
                    // An exception thrown while starting payment is turned into a "支付失败" toast
                    // instead of crashing the observer.
                    try {
                        payDialog?.payNew(it)
                    } catch (e: Exception) {
                        showShortMsg("支付失败")
                    }
                }

                //旧版支付结果
                payResultDataVo?.let {
                    hideLoading2()
                    try {
                        payDialog?.pay(it)
                    } catch (e: Exception) {
                        showShortMsg("支付失败")
                    }
                }

                fastPayResultDataVo?.let {
                    hideLoading2()
                    payDialog?.fastPay(it)
                }

                // The dialog is closed whatever the quick-pay result is; the success path runs
                // only on true.
                quickPayResult?.let {
                    hideLoading2()
                    payDialog?.dismiss()
                    if (it) {
                        paySuccess(null)
                    }
                }
            }
        }

        //最近浏览
        val map = HashMap<String, String>()
        // Requests the recently-browsed list with pageSource "5". The detail observer uses the
        // result to fill push_up_flipper.
        map["pageSource"] = "5"
        vm?.recentlyList(map)
    }

    //获取订单号后请求支付参数
    internal fun getPayMsg(resultVo: BmOrderBean) {
        try {

            val map = HashMap<String, String>()
            map["order_no"] = resultVo.ID ?: ""
            val price = payDialog?.getFormerPayPrice()?.toString() ?: "0"
            val decimal = BigDecimal(price)
            map["channel"] = payDialog?.getChannel() ?: ""
            // Only the fast_pay channel carries the dialog's quick-pay token.
            if (map["channel"] == "fast_pay") {
                map["token_no"] = payDialog?.quickPayTokenNo() ?: ""
            }
            map["type"] = resultVo.PayType ?: ""
            coupon?.apply { map["sbmid"] = sbmid ?: "" }

            //微信小程序支付
            if (G_WEBVIEW_PAY_URL.contains("ada_wx_lite")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = decimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "ada_wx_lite"

                    vm?.getPayMsg(map)
                    return
                }
            }
            if (G_WEBVIEW_PAY_URL.contains("xunhupay_wechat")) {
                if (payDialog?.isWeChatMiniAvailable() == true) {
                    map["amount"] = decimal.multiply(BigDecimal.valueOf(1)).toString()
                    map["channel"] = "xunhupay_wechat"

                    vm?.getPayMsg(map)
                    return
                }
            }

            // Every other channel sends the amount times 100. For example, a price of "19.9"
            // becomes "1990.0", because BigDecimal keeps the scale of one decimal place.
            map["amount"] = decimal.multiply(BigDecimal.valueOf(100)).toString()

            //paypal支付
            payDialog?.setPaypalPayBean(PaypalPayBean(resultVo.ID ?: "",
                    resultVo.PayType ?: "",
                    map["amount"] ?: ""))

            //普通支付（非小程序、非sumaPay）
            if (payDialog?.isWeChatMiniAvailable() == false && payDialog?.isSumaPaySelect == false) {
                orderDetailViewModel.getPayMsg(map)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Runs on the main thread both when called directly and when a PaySuccess event reaches this
     * activity through EventBus while it is registered. The argument is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(success: PaySuccess?) {
        payDialog?.dismiss()
        showShortMsg("拉黑成功")
    }


    override fun onRestart() {
        super.onRestart()

        // Runs each time the activity comes back from the stopped state.
        clearNTID()
    }

    private fun startCommonDialog(doid: String) {

        val map = HashMap<String, String>()
        map["black_uid"] = doid
        // The ref starts with this fallback text; ShowCommonDialogAction replaces it with the
        // server's content for this black_uid.
        var content = "即将拉黑该用户，需花费100元\n拉黑后将不可再进行沟通\n若有在进行的订单将全部自动取消1"
        messageViewModel.getContent(map, ShowCommonDialogAction(Ref.ObjectRef<String>().apply { element = content }, this, doid))
    }

    /**
     * Non-master block confirmation. The dialog's click result goes to BlackStoreAction along with
     * the target uid.
     */
    private fun startCommonDialogU(doid: String) {
        val commonDialog = CommonDialog.instance
        commonDialog.showInActivity(this)
        commonDialog.titleTop("拉黑")
        commonDialog.title("即将拉黑该老师，\n拉黑后将不可再进行沟通")
        commonDialog.enterText("确定")
        commonDialog.cancelText("取消")
        commonDialog.setOnClick(BlackStoreAction(doid, this))
    }

    /**
     * Created on the first share tap and reused after that; the isInitialized check in
     * showShareDialog guards it.
     */
    lateinit var shareDialog: ShareDialog

    private fun showShareDialog() {

        if (!::shareDialog.isInitialized) {
            shareDialog = ShareDialog.getInstance(this)
            // The listener checks that the activity is still alive and then switches to the UI
            // thread before handling the result code.
            shareDialog.shareListener {
                if (ActivityUtils.isActivityAlive(this@MasterSayDetailActivity)) {
                    runOnUiThread {
                        when (it) {
                            0 -> {

                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        }

        shareDialog.show()

        val shareTitle = masterB?.ShareTitle
        val shareSummary = masterB?.ShareDesc
        val shareLink = masterB?.ShareURL
        val sharePicUrl = masterB?.ShareImage
        // If ShareImage is null or empty, a fixed logo URL is shared instead. The third share
        // argument is always null.
        shareDialog.setShareData(shareTitle, shareSummary, null, shareLink,
                if (sharePicUrl.isNullOrEmpty()) "https://img.sample.example/images/icon_logo.png" else masterB?.ShareImage)
    }

    /**
     * isLike为true时取消点赞，否则点赞
     */
    private fun commonLike(isLike: Boolean, type: String, id: String) {
        // Without an id there is nothing to target, so no request is sent.
        if (TextUtils.isEmpty(id)) {
            return
        }
        val map = HashMap<String, String>()
        map["type"] = type //1大师说 2评论
        if (isLike) {
            map["act"] = "2"//取消点赞
        } else {
            map["act"] = "1"//点赞
        }
        map["id"] = id
        vm?.postMasterSayLike(map)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Tapping the header opens the master's page, with an empty MUID when the detail has not
        // loaded yet.
        llHead.singleClickListener {
            startMasterActivity(this, masterB?.MUID ?: "")
        }
    }

    /**
     * 清空输入框
     */
    private fun clear() {
        edit_text.setText("")
        edit_num.text = "0/$MAX_EDIT_NUM"
    }

    /**
     * Covers smartRefreshLayout with the loading state. The detail observer later hides it with
     * hideViewLoadSir and passes fetchData as the retry.
     */
    override fun fetchData() {
        showViewLoadSir(smartRefreshLayout)

        val map = HashMap<String, String>()
        map["tid"] = tid ?: ""
        vm?.getMasterSayDetail(map)
    }

    /**
     * One observer handles every field of the EClassViewModel response. Each field is checked on
     * its own, so several branches can run for one emission.
     */
    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this) {
            //hpj支付
            it.payResultDataHpj?.let {
                hideLoading2()
                payDialog?.payHpj(it.url!!)
            }

            // The flipper is emptied and refilled on each response. Items rotate every 2000 ms
            // using the anim_in and anim_out animations.
            it.recentlyList?.apply {
                push_up_flipper.visible()
                list?.apply {
                    push_up_flipper.removeAllViews()

                    getFlipperView(this).forEach {
                        push_up_flipper.addView(it)
                    }
                    push_up_flipper.flipInterval = 2000
                    push_up_flipper.inAnimation = AnimationUtils.loadAnimation(this@MasterSayDetailActivity, R.anim.anim_in)
                    push_up_flipper.outAnimation = AnimationUtils.loadAnimation(this@MasterSayDetailActivity, R.anim.anim_out)
                    push_up_flipper.startFlipping()
                }
            }

            // Stores the new detail, hands it to the controller and redraws the header. The
            // closing refresh() is what starts loading the replies for the first time.
            it.masterSayDetailBean?.apply {
                masterB = this
                controller.setDetailBean(masterB)

                //设置点赞图标
                if (!this.isLike()) {
                    hf_1.setImageResource(R.mipmap.dss_xqd_dz)
                } else {
                    hf_1.setImageResource(R.mipmap.dss_xq_dz_red)
                }
                hf_count.text = this.CollectNum.toString()

                hideViewLoadSir { fetchData() }


                head_img.loadAvatar(masterB?.PhotoURL?.let { it.fullImageUrl() })
                nickname.text = masterB?.NickName ?: ""
                time.text = masterB?.CreateTime
                level?.text = masterB?.RankName ?: ""
                // A rank name equal to "资深" picks master_list_type; any other rank, including
                // null, picks master_list_type_gj.
                level?.setBackgroundResource(if ("资深".equals(masterB?.RankName)) R.drawable.master_list_type else R.drawable.master_list_type_gj)

                follow.visible()
                if (masterB?.isFollowMaster()!!) {
                    follow.text = "已关注"
                    follow.setBackgroundResource(R.drawable.gray_round_12)
                } else {
                    follow.text = "+关注"
                    follow.setBackgroundResource(R.drawable.ew_shape_chat_sure_zx_bg)
                }

                //清空tag
                if (tag_layout?.childCount ?: 0 > 0) {
                    tag_layout?.removeAllViews()
                }
                masterB?.MasterTag?.apply {
                    // Only the non-empty entries among the first three are shown. For example,
                    // ["a", "", "b", "c"] shows only a and b.
                    forEachIndexed { index, s ->
                        if (index < 3 && !TextUtils.isEmpty(s)) {
                            createTag(tag_layout, s)
                        }
                    }
                }

                refresh()
            }

            it.masterSayReplyList?.apply {
                // Page 1 replaces the list and later pages are appended. refresh() sets the page
                // to 1, so it always resets; load-more then moves to 2, 3, and so on.
                controller.showNoMore(currentPage, pages)
                if (currentPage > 1) {
                    controller.addData(list)
                } else {
                    controller.setData(list)
                }
            }

            //置顶回调
            if (it.isTalkTop == true) {
                masterB?.IsTop = mIsTop

                if (mIsTop == "1") {
                    showShortMsg("置顶成功")
                } else if (mIsTop == "0") {
                    showShortMsg("取消置顶成功")
                }
            }

            //发表回复成功
            if (it.masterSayReplySuccess == true) {
                clear()
                pid = null
                refresh()
            }


            //点赞
            if (it.postMasterSayLikeSuccess == true) {
                // Toggles from the cached IsLike. The count is read from the shown text and never
                // goes below zero. For example, "5" while liked becomes "4" and IsLike becomes
                // "0".
                val like = masterB?.isLike() ?: false
                var num = hf_count.text.toString().toIntOrNull() ?: 0
                if (like) {
                    hf_1.setImageResource(R.mipmap.dss_xqd_dz)
                    num = if (num > 0) num - 1 else num
                    masterB?.IsLike = "0"
                } else {
                    hf_1.setImageResource(R.mipmap.dss_xq_dz_red)
                    num++
                    masterB?.IsLike = "1"
                }
                hf_count.text = num.toString()
                masterB?.CollectNum = num.toString()

                //刷新数据
                controller.setDetailBean(masterB)

                //发送eventBus通知上一页刷新
                if (index != -1 && !TextUtils.isEmpty(from)) {
                    val likeBean = LikeBean()
                    likeBean.num = num.toString()
                    likeBean.tid = masterB?.TID
                    likeBean.from = from
                    likeBean.index = index
                    EventBus.getDefault().post(likeBean)
                }
            }


            //大师说回复点赞
            if (it.postMasterSayLikeSuccessFloor == true) {
                // Finds the reply whose RID matches likeRid, flips its IsLike and PraiseNum the
                // same way as the post's like, then puts a Gson round-trip copy into that list
                // slot before asking for a rebuild.
                val likeRid = it.likeRid

                if (!TextUtils.isEmpty(likeRid)) {
                    val list = controller.getListData()
                    if (list != null && list.size != 0) {
                        list.forEachIndexed { index, masterSayReplyBean ->
                            if (masterSayReplyBean != null && masterSayReplyBean.RID == likeRid) {
                                val like = masterSayReplyBean.isLike()
                                var num = masterSayReplyBean.PraiseNum?.toIntOrNull() ?: 0
                                if (like) {
                                    num = if (num > 0) num - 1 else num
                                    masterSayReplyBean.IsLike = "0"
                                } else {
                                    num++
                                    masterSayReplyBean.IsLike = "1"
                                }
                                masterSayReplyBean.PraiseNum = num.toString()

                                //复制一份新对象替换原数据
                                val replyBean = GsonUtils.fromJson(GsonUtils.toJson(masterSayReplyBean), MasterSayReplyBean::class.java)
                                list[index] = replyBean

                                controller.requestModelBuild()
                            }
                        }
                    }
                }
            }


            //刪除回复
            if (it.talkReplyDeleteStatus == true) {
                // After a deletion the list reloads from page 1.
                showShortMsg("删除成功！")
                refresh()
            }
        }

    }

    /**
     * Sets the page to 0 so that load() increments it to 1.
     */
    fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * Holds the last requested page. load() increments it before building the request.
     */
    var currentPage = 1
    fun load() {
        // Each call moves one page forward. For example, after a refresh, one load-more requests
        // p=2.
        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        map["tid"] = tid ?: ""
        vm?.getMasterSayReplyList(map)
    }


    private fun createTag(tagLayout: FlexboxLayout, t: String) {
        // addView must come before the cast below, because the view only gets
        // FlexboxLayout.LayoutParams from its parent once it is added.
        val textView = MyTextView(tagLayout.context)

        textView.text = t

        tagLayout.addView(textView)

        //动态布局设置
        val lp = textView.layoutParams as FlexboxLayout.LayoutParams
        lp.height = dp18
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.layoutParams = lp

        textView.setBackgroundResource(R.drawable.master_list_tag)
        textView.setPadding(dp7, 0, dp7, 0)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#A7A7A7"))

        textView.textSize = 10f
    }

    //查询数据
    fun loadSayListData() {
        // Always asks for page 1 of the master's post list, keyed by muid.
        currentPage = 0

        currentPage++
        val map = HashMap<String, String>()
        map["p"] = currentPage.toString()
        map["muid"] = masterB?.MUID.toString()
        vm?.getMasterSayListData(map)

    }

    /**
     * Both come from the intent and are forwarded in LikeBean so the calling list can update its
     * item.
     */
    private var from = ""
    private var index = -1


    /**
     * Inflates one item_recently view per bean, with avatar, text and time. Tapping a view opens
     * that bean's master page.
     */
    private fun getFlipperView(list: List<MasterListBean.ListBean?>?): List<View> {
        Log.e("######################", "getFlipperView: " + list!!.size)
        val views = mutableListOf<View>()
        list.forEach { bean ->
            val view = View.inflate(this, R.layout.item_recently, null)
            view.findViewById<MyImageView>(R.id.iv_avatar)?.loadAvatar(bean!!.m_photo?.fullImageUrl())
            view.findViewById<MyTextView>(R.id.content)?.text = bean!!.con
            view.findViewById<MyTextView>(R.id.time)?.text = bean!!.time

            view.singleClickListener {
                startMasterActivity(this@MasterSayDetailActivity, bean?.muid!!)
            }
            views.add(view)
        }

        return views
    }


    private fun startWxAdmin() {
        // Opens a chat with the admin account, MyConstants.ADMIN; this is the top-right service
        // icon.
        startChatActivity(this, MyConstants.ADMIN)
    }

    /**
     * Pin toggle: an IsTop of "1" offers unpinning and sets mIsTop to "0", and "0" offers pinning
     * and sets "1". Any other value leaves mIsTop unchanged. A confirm click (0) sends talkTop
     * with that act.
     */
    private fun startCommonDialog() {
        val commonDialog = CommonDialog.instance
        commonDialog.showInActivity(this)

        val isTop = masterB?.IsTop.toString()
        if (isTop == "1") {
            commonDialog.titleTop("取消置顶")
            mIsTop = "0"
        } else if (isTop == "0") {
            commonDialog.titleTop("置  顶")
            mIsTop = "1"
        }
        commonDialog.title("被置顶的老师说\n将在「我的老师说」，板块长期展示")
        commonDialog.enterText("确定")
        commonDialog.cancelText("取消")
        commonDialog.setOnClick {
            if (it == 0) {
                val map = HashMap<String, String>()
                map["m"] = "Divine"
                map["c"] = "College"
                map["a"] = "talkTop"
                map["id"] = masterB?.TID.toString()
                map["act"] = mIsTop
                vm?.talkTop(map)
            }
        }
    }

    /**
     * Shared between the pin dialog, which sets it, and the talkTop observer branch, which copies
     * it into masterB.
     */
    var mIsTop = "0"

    override fun needUseSoftInput() = true

    override fun getLayoutId() = R.layout.activity_master_say_detail


}
