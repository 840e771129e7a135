/*
 * Builds the personal-centre page and refreshes it from the server each time it is shown or
 * resumed. The page shows profile, balances, counts, a coupon or tip banner and a one-time member
 * reminder dialog, and it switches menu entries between a master layout and a user layout. onShow
 * and onResume first run the login check. If that check returns true, they jump to the first tab.
 * Otherwise loadMineData asks MineViewModel for data, and repeatExe applies the audit and role
 * visibility. Results come back through initObserver, which caches mineBean, fills the views and
 * then calls checkUserId. Each click handler is built by a top-level factory at the end, which
 * receives this fragment.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lorraro.providence.KEYS
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.entity.CoverImageBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.startLiveApplyForActivity
import com.lorraro.providence.ext.startLiveApplyForDetailActivity
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.addDoubleZero
import com.lorraro.providence.ext.refreshExclusiveService
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.G_UTYPE
import com.lorraro.providence.ext.G_COUNTRY
import com.lorraro.providence.ext.G_OPEN_ID
import com.lorraro.providence.ext.G_USER_RANK
import com.lorraro.providence.ext.G_BALANCE
import com.lorraro.providence.ext.setHxUserInfo
import com.lorraro.providence.ext.needLoginIISuccessCallbackWithoutDefaultJump
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.hasNewAppVersion
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadBitmapForResult
import com.lorraro.providence.ext.pressedScale
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.entity.MineBean.MemberRemindBean
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyScrollView
import com.lorraro.providence.view.MyTextView

class MineFragment : BaseVmFragment<MineViewModel>() {
    var cantWriteBirthdayDialog: CommonDialog? = null
    /**
     * Holds the Url of the last member reminder that was shown, so the observer shows a reminder
     * for the same Url only once per fragment instance. The field starts null, so a first reminder
     * whose Url is also null does not count as new.
     */
    var currentMemberRemindUrl: String? = null
    /**
     * Read only by applyForLiveStatus, which shows the apply-for-live entry to a master only while
     * this is true.
     */
    val hasLiveShow = false
    /**
     * Lets loadMineData show the loading indicator on the first request only.
     * onAccountSwitchClearMineUi clears it so the next request shows the indicator again.
     */
    private var hasMineLoadedOnce = false

    //保存后台返回的个人信息实体类
    internal var mineBean: MineBean? = null

    //分享弹窗
    lateinit var shareDialog: ShareDialog

    //定时器
    var time: CountDownTimer? = null

    var tjkSuccess = false
    /**
     * Is created on first access. In practice that happens when initViews subscribes to its
     * liveData.
     */
    val masterVm by lazy { MasterViewModel() }

    /**
     * Holds the cover image path from masterVm. showShare passes it as the share image, and it
     * stays empty until a cover result with a path arrives.
     */
    var idImageStr = ""

    /**
     * Is copied from each profile result before checkUserId runs. checkUserId labels my_class
     * differently for "1" and for any other value.
     */
    var MasterIsLegal = "0"

    /**
     * Set from the flag passed to onShow and cleared in onPause.
     */
    var isShow = true

    /**
     * Runs the delayed end-of-scroll callback on the main thread, where view and activity calls
     * are allowed.
     */
    private var scrollHandler: Handler = Handler(Looper.getMainLooper())
    private var isScrolling = false
    /**
     * Sets the quiet time in milliseconds after the last scroll change before the end of scrolling
     * is reported.
     */
    private val SCROLL_STOP_DELAY = 150L

    override fun createVm() = MineViewModel()

    /**
     * When the page becomes visible and the login check returns true, it jumps back to the first
     * tab instead of loading data. The update red dot is refreshed either way.
     */
    override fun onShow(show: Boolean) {
        isShow = show
        if (show) {
            if (needLoginIISuccessCallbackWithoutDefaultJump()) {
                switchToMainFragment()
            } else {
                loadMineData()
                repeatExe()
            }
            refreshSettingUpdateRedDot()
        }
    }

    /**
     * Hands control back to the first tab by simulating a tap on MainActivity's button0. It does
     * nothing under any other host activity, and any exception from the lookup or the click is
     * swallowed.
     */
    private fun switchToMainFragment() {
        try {
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).findViewById<MyFrameLayout>(R.id.button0).performClick()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    //滚动开始时通知 MainActivity，停止滚动一段时间后再通知结束
    private fun handleScrollViewScroll(scrollY: Int, oldScrollY: Int) {
        // Reports the start only on the first real position change, so a burst of scroll events
        // produces a single onPageScrollStarted.
        if (!isScrolling && scrollY != oldScrollY) {
            isScrolling = true
            (mActivity as? MainActivity)?.onPageScrollStarted()
        }
        // Drops the pending end callback, so each new event restarts the 150 ms wait. For example,
        // changes at 0 ms and 100 ms report the end at about 250 ms.
        scrollHandler.removeCallbacksAndMessages(null)
        if (scrollY != oldScrollY) {
            // Runs only if nothing cancels it for SCROLL_STOP_DELAY. It then clears the flag and
            // tells MainActivity that scrolling has finished.
            scrollHandler.postDelayed({
                if (isScrolling) {
                    isScrolling = false
                    (mActivity as? MainActivity)?.onPageScrollFinished()
                }
            }, SCROLL_STOP_DELAY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pending end callback so it cannot call into the activity after the view is
        // gone.
        scrollHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        time?.cancel()
    }

    override fun initObserver() {
        // One observer handles several result kinds from the same liveData: profile,
        // live-application detail, master application status and Alipay authorisation. Each part
        // runs only when its field is non-null, so a single emission can trigger several of them.
        vm?.liveData?.observe(this) { data ->
            data?.mineBean?.let { t ->
                mineBean = t

                // Relabels and rebinds master_broker only when Menu1 has both a name and a url.
                // Otherwise the entry keeps the label from the layout and the
                // masterBrokerPageClick handler bound in initViews.
                if (t.MenuList != null && t.MenuList?.Menu1 != null) {
                    val menu1 = t.MenuList?.Menu1
                    if (menu1 != null && !TextUtils.isEmpty(menu1.name) && !TextUtils.isEmpty(menu1.url)) {
                        view!!.findViewById<MyTextView>(R.id.master_broker).text = menu1.name.toString()
                        view!!.findViewById<MyTextView>(R.id.master_broker).singleClickListener { v ->
                            masterBrokerClick(t, this@MineFragment, menu1)(v)
                        }
                    }
                }

                t.refreshExclusiveService(t.Service)

                // Merit value is written only for masters. onResume shows or hides toGdz by role.
                if (t.IS_MASTER) {
                    view!!.findViewById<MyTextView>(R.id.toGdz).text = mineBean?.MeritValue
                }

                // The !! throws NullPointerException when AndroidMemberStatus is null. Otherwise
                // llVip is visible only when the status is true and the user is not a master.
                if (mineBean?.AndroidMemberStatus!!) {
                    if (t.IS_MASTER)
                        view!!.findViewById<MyLinearLayout>(R.id.llVip).gone()
                    else
                        view!!.findViewById<MyLinearLayout>(R.id.llVip).visible()
                } else {
                    view!!.findViewById<MyLinearLayout>(R.id.llVip).gone()
                }

                // A null serviceTelephone is printed as the text "null" by string interpolation.
                view!!.findViewById<TextView>(R.id.tv_service).text = "如有问题请联系客服：${mineBean?.serviceTelephone}"
                view!!.findViewById<MyImageView>(R.id.mineHead).loadAvatar(t.PhotoURL?.fullImageUrl(), R.drawable.round_white)
                // Shows at most the first 10 characters of the nickname. For example, a
                // 12-character name loses its last two.
                view!!.findViewById<MyTextView>(R.id.mineNickName).text = t.NickName?.take(10)
                view!!.findViewById<MyTextView>(R.id.tvAddDayNumber).text = mineBean?.DaysInGRH

                // Copies profile fields into the G_ extension properties, storing null as an empty
                // string.
                t.G_UTYPE = t.Utype ?: ""
                t.G_COUNTRY = t.Country ?: ""
                t.G_OPEN_ID = t.openid ?: ""
                t.G_USER_RANK = t.UserRank ?: ""

                // Hides the overseas entry first so that only the master branch below can show it
                // again.
                view!!.findViewById<MyTextView>(R.id.bottom_overseas).gone()
                // The !! throws when MasterIsLegal is null. The value must be stored before
                // checkUserId runs further down, because that method reads it.
                MasterIsLegal = t.MasterIsLegal!!

                if (t.IS_MASTER) {
                    view!!.findViewById<MyTextView>(R.id.mineType).text = t.RankName ?: ""
                    view!!.findViewById<MyTextView>(R.id.mineType)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    // Tests bit 0x4 of AppFlag. For example, AppFlag 5 gives 5 and 4 = 4, so the
                    // entry is shown, while AppFlag 3 gives 0, so it stays hidden.
                    if ((t.AppFlag and 0x4) == 0x4)
                        view!!.findViewById<MyTextView>(R.id.bottom_overseas).visible()
                } else {
                    // For example, PuzzleGrade 3 with MemberType "2" shows "V3尊享会员", and any other
                    // MemberType shows "V3会员".
                    view!!.findViewById<MyTextView>(R.id.mineType).text =
                        "V${t.PuzzleGrade}${if (t.MemberType.equals("2")) "尊享" else ""}会员"
                    view!!.findViewById<MyTextView>(R.id.jieHuoZhi).text = "解惑值" + t.PuzzleValue
                    view!!.findViewById<MyTextView>(R.id.mineType).singleClickListener { v ->
                        mineTypeClick(this@MineFragment)(v)
                    }
                }

                // Displays Balance through addDoubleZero, or "0.00" when it is null. The global
                // copy keeps the raw string, or "0" when it is null.
                view!!.findViewById<MyTextView>(R.id.balance).text = t.Balance?.addDoubleZero() ?: "0.00"
                t.G_BALANCE = t.Balance ?: "0"
                view!!.findViewById<MyTextView>(R.id.zaCoin).text = t.Credit ?: "0"
                view!!.findViewById<MyTextView>(R.id.collectNum).text = t.CollectNum ?: "0"
                view!!.findViewById<MyTextView>(R.id.resellerBalance).text = t.ResellerBalance ?: ""
                // The coupon badge is hidden for null, an empty string or "0".
                if (t.BonusNum == null || t.BonusNum == "" || t.BonusNum == "0")
                    view!!.findViewById<MyTextView>(R.id.mineCouponNum).gone()
                else
                    view!!.findViewById<MyTextView>(R.id.mineCouponNum).visible()
                // The banner is shown when either BonusNumRemind or LittleTip is non-null.
                if (t.BonusNumRemind == null && t.LittleTip == null)
                    view!!.findViewById<LinearLayout>(R.id.llCoupon).gone()
                else
                    view!!.findViewById<LinearLayout>(R.id.llCoupon).visible()
                // Splits BonusNumRemind on commas and writes the first three parts as amount,
                // count and time. For example, "10,2,7天" gives "10", "2" and "7天". Extra parts are
                // ignored, and with fewer parts the remaining fields keep their previous text. A
                // non-empty BonusNumRemind takes priority over LittleTip.
                if (!t.BonusNumRemind.isNullOrEmpty()) {
                    t.BonusNumRemind?.split(",")?.forEachIndexed { index, coupon ->
                        if (index == 0)
                            view!!.findViewById<MyTextView>(R.id.couponMoney).text = coupon
                        else if (index == 1)
                            view!!.findViewById<MyTextView>(R.id.couponNum).text = coupon
                        else if (index == 2)
                            view!!.findViewById<MyTextView>(R.id.couponTime).text = coupon
                    }
                    view!!.findViewById<LinearLayout>(R.id.llCoupon).singleClickListener { v ->
                        couponListClick(t, this@MineFragment)(v)
                    }
                } else if (t.LittleTip != null) {
                    // Tip mode uses the amount field for the title and blanks the count and time
                    // fields, which coupon mode may have filled earlier.
                    view!!.findViewById<MyTextView>(R.id.couponMoney).text = t.LittleTip?.Title
                    view!!.findViewById<MyTextView>(R.id.couponNum).text = ""
                    view!!.findViewById<MyTextView>(R.id.couponTime).text = ""
                    view!!.findViewById<MyTextView>(R.id.couponBtn).text = t.LittleTip?.ButtonText
                    view!!.findViewById<LinearLayout>(R.id.llCoupon).singleClickListener { v ->
                        littleTipClick(t, this@MineFragment)(v)
                    }
                }
                setOrderNum(t.OrderNum)
                setShopCollectNum(t.ShopCollectNum)
                // Runs after mineBean and MasterIsLegal are updated, so the role labels and the
                // collection account entry reflect this result.
                checkUserId()

                // Passes the nickname, photo and UID with null values replaced by empty strings.
                t.setHxUserInfo(mActivity, t.NickName ?: "", t.PhotoURL ?: "", t.UID ?: "")

                //会员提醒弹窗，同一链接只弹一次
                val memberRemindBean: MemberRemindBean? = t.MemberRemind
                val title: String? = memberRemindBean?.Title
                val url: String? = memberRemindBean?.Url

                // For example, a stored url of "a" and an incoming "b" make the reminder new. A
                // second emission with "b" is skipped while the stored url is still "b".
                val isNew = currentMemberRemindUrl != url
                if (!TextUtils.isEmpty(title) && isNew) {
                    currentMemberRemindUrl = url
                    // Configures the shared CommonDialog instance after showing it. Without a url,
                    // the dialog keeps a single "确定" button and hides cancel. The click handler
                    // receives the url, with null mapped to "".
                    CommonDialog.instance.apply {
                        showInActivity(mActivity)
                        title(title ?: "")
                        enterText("前往")
                        cancelText("取消")
                        if (TextUtils.isEmpty(url)) {
                            enterText("确定")
                            cancleGone()
                        }
                        setOnClick(memberRemindClick(url, t, this@MineFragment))
                    }
                }
            }

            //直播申请的跳转
            data?.liveApplyDetailBean?.let {
                // Stops the loading indicator started for this request. An empty theme opens the
                // application form, and otherwise the detail screen is opened with this bean.
                hideLoading2()
                if (TextUtils.isEmpty(it.theme)) {
                    startLiveApplyForActivity(mActivity)
                } else {
                    startLiveApplyForDetailActivity(mActivity, it)
                }
            }

            data.applyMasterStatus?.let {
                showShortMsg("申请已提交")
            }

            // Only a true value reloads the profile, and the reload runs without the loading
            // indicator.
            data.aliAuthSuccess?.takeIf { it == true }?.let {
                vm?.getMineData(false)
            }
        }
    }

    /**
     * Caps the order badge at "99+". For example, "150" shows "99+" and "5" shows "5". A
     * non-numeric value such as "abc" makes toInt throw NumberFormatException, and the catch then
     * hides the badge.
     */
    private fun setOrderNum(orderNum: String?) {
        if (orderNum == null || orderNum == "0" || orderNum == "") {
            view!!.findViewById<MyTextView>(R.id.mineOrderNum).gone()
        } else {
            view!!.findViewById<MyTextView>(R.id.mineOrderNum).visible()
            try {
                if (orderNum.toInt() > 99) {
                    view!!.findViewById<MyTextView>(R.id.mineOrderNum).text = "99+"
                } else {
                    view!!.findViewById<MyTextView>(R.id.mineOrderNum).text = orderNum
                }
            } catch (e: Exception) {
                view!!.findViewById<MyTextView>(R.id.mineOrderNum).gone()
            }
        }
    }

    /**
     * Differs from setOrderNum in that blank and non-positive values are also hidden. For example,
     * "-3" parses but is hidden, and "120" shows "99+".
     */
    private fun setShopCollectNum(shopCollectNum: String?) {
        if (shopCollectNum.isNullOrBlank() || shopCollectNum == "0") {
            view!!.findViewById<MyTextView>(R.id.mineShopCollectNum).gone()
        } else {
            try {
                val num = shopCollectNum.toInt()
                if (num <= 0) {
                    view!!.findViewById<MyTextView>(R.id.mineShopCollectNum).gone()
                } else {
                    view!!.findViewById<MyTextView>(R.id.mineShopCollectNum).visible()
                    view!!.findViewById<MyTextView>(R.id.mineShopCollectNum).text =
                        if (num > 99) "99+" else num.toString()
                }
            } catch (e: Exception) {
                view!!.findViewById<MyTextView>(R.id.mineShopCollectNum).gone()
            }
        }
    }

    /**
     * The default value is evaluated on each call. The first call requests data with the indicator
     * and sets the flag, and later calls request silently.
     */
    private fun loadMineData(showLoading: Boolean = !hasMineLoadedOnce) {
        vm?.getMineData(showLoading)
        hasMineLoadedOnce = true
    }

    /**
     * Only resets the loading flag. Views keep their current content until the next profile
     * result.
     */
    fun onAccountSwitchClearMineUi() {
        hasMineLoadedOnce = false
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onShow login check. Data is loaded only when the fragment is added and not
        // hidden, so a hidden tab does not reload on resume.
        if (needLoginIISuccessCallbackWithoutDefaultJump()) {
            switchToMainFragment()
        } else if (isAdded && !isHidden) {
            loadMineData()
            repeatExe()
        }
        hideLoading2()

        // Toggles the merit, guarantee and customer-service entries on the IS_MASTER flag on every
        // resume, independent of whether data was loaded.
        if (IS_MASTER) {
            view!!.findViewById<MyTextView>(R.id.toGdz).visible()
            view!!.findViewById<MyTextView>(R.id.guarantee).visible()
            view!!.findViewById<MyTextView>(R.id.bottom_kefu).gone()
        } else {
            view!!.findViewById<MyTextView>(R.id.toGdz).gone()
            view!!.findViewById<MyTextView>(R.id.guarantee).gone()
            view!!.findViewById<MyTextView>(R.id.bottom_kefu).visible()
        }
        refreshSettingUpdateRedDot()
    }

    private fun refreshSettingUpdateRedDot() {
        // The lookup uses a safe call, so a layout without the red dot is skipped.
        if (hasNewAppVersion()) {
            view!!.findViewById<View>(R.id.mine_setting_red_dot)?.visible()
        } else {
            view!!.findViewById<View>(R.id.mine_setting_red_dot)?.gone()
        }
    }

    /**
     * 判断是否审核中
     */
    fun repeatExe() {
        // During audit, four entries are hidden and the method returns before the role branch.
        // Role-specific entries keep whatever state they had before.
        if (needAudit()) {
            view!!.findViewById<MyFrameLayout>(R.id.mineSp)?.gone()
            view!!.findViewById<MyTextView>(R.id.my_class)?.gone()
            view!!.findViewById<MyTextView>(R.id.tjkItemView)?.gone()
            view!!.findViewById<MyTextView>(R.id.onLineReminder)?.gone()
            return
        }
        view!!.findViewById<MyFrameLayout>(R.id.mineSp)?.visible()
        view!!.findViewById<LinearLayout>(R.id.mine_top_tag)?.visible()
        // Branches on IS_USER. Every non-user role, not only masters, gets the else layout.
        if (IS_USER) {
            //个人不是大师
            view!!.findViewById<MyTextView>(R.id.onLineReminder)?.visible()
            view!!.findViewById<MyTextView>(R.id.dAItemView)?.visible()
            view!!.findViewById<MyTextView>(R.id.tvOrderAppeal).gone()
            view!!.findViewById<MyTextView>(R.id.tvVisitorRecord).gone()
            view!!.findViewById<MyTextView>(R.id.tvMember).visible()
            view!!.findViewById<MyTextView>(R.id.my_class)?.gone()
        } else {
            view!!.findViewById<MyTextView>(R.id.tvOrderAppeal).visible()
            view!!.findViewById<MyTextView>(R.id.tvVisitorRecord).visible()
            view!!.findViewById<MyTextView>(R.id.onLineReminder)?.gone()
            view!!.findViewById<MyTextView>(R.id.dAItemView)?.gone()
            view!!.findViewById<MyTextView>(R.id.tvMember).gone()
            view!!.findViewById<MyTextView>(R.id.my_class)?.visible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * 跳转小程序
     */
    fun goComeInMiniProgram() {
        // Builds the WeChat API with the app id and an unfilled launch request. Both are handed to
        // the callback that getSystemInfoData receives.
        val appId = KEYS.WECHAT_APPID
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, appId)
        val req = WXLaunchMiniProgram.Req()
        getSystemInfoData(
            miniProgramCallback(req, this, api)
        )
    }

    override fun fetchData() {
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initViews() {
        // Applies role visibility before any profile has arrived, while MasterIsLegal is "0" and
        // mineBean is null.
        checkUserId()

        //客服
        view!!.findViewById<MyTextView>(R.id.bottom_kefu)?.let {
            // Each binding builds a fresh handler through a factory at the end of the file on
            // every tap. Entries bound without ?. must exist in fragment_mine, or the call throws.
            it.singleClickListener { v ->
                customerServiceClick(this@MineFragment)(v)
            }
        }

        //我的位置
        view!!.findViewById<MyTextView>(R.id.bottomLocation)?.let {
            it.singleClickListener { v ->
                storeAddressClick(this@MineFragment)(v)
            }
        }

        //设置
        view!!.findViewById<MyTextView>(R.id.bottom_set)?.let {
            it.singleClickListener { v ->
                bottomSetClick(this@MineFragment)(v)
            }
        }

        //海外中心
        view!!.findViewById<MyTextView>(R.id.bottom_overseas)?.let {
            it.singleClickListener { v ->
                bottomOverseasClick()(v)
            }
        }

        //服务保障
        view!!.findViewById<MyTextView>(R.id.guarantee).singleClickListener { v ->
            guaranteeClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyLinearLayout>(R.id.llVip).singleClickListener { v ->
            vipClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyTextView>(R.id.tvMember).singleClickListener { v ->
            memberBenefitsClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyFrameLayout>(R.id.mineZx)?.let {
            it.singleClickListener { v ->
                orderListClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.toGdz).singleClickListener { v ->
            gdzClick(this@MineFragment)(v)
        }
        // Forwards to the mineZx card, so both entries run the same order-list handler.
        view!!.findViewById<MyTextView>(R.id.my_order_hw)?.setOnClickListener {
            view!!.findViewById<MyFrameLayout>(R.id.mineZx).performClick()
        }

        view!!.findViewById<MyTextView>(R.id.my_welfare)?.let {
            it.singleClickListener { v ->
                myWelfareClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.product_manager)?.let {
            it.singleClickListener { v ->
                productManagerClick()(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.bottomSing).singleClickListener { v ->
            signInClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyTextView>(R.id.shaidan)?.let {
            it.singleClickListener { v ->
                shareListClick()(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.tvOrderAppeal)?.let {
            it.singleClickListener { v ->
                orderAppealClick()(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.tvVisitorRecord)?.let {
            it.singleClickListener { v ->
                visitorRecordClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.yhqItemView)?.let {
            it.singleClickListener { v ->
                couponClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.my_class)?.let {
            it.singleClickListener { v ->
                myClassClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.my_master_say)?.let {
            it.singleClickListener { v ->
                masterSayClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.my_master_hello)?.let {
            it.singleClickListener { v ->
                masterHelloClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.tjkItemView)?.let {
            it.singleClickListener { v ->
                taijiKeClick(this@MineFragment)(v)
            }
        }
        // Default handler; the profile observer replaces it when Menu1 has a name and a url.
        view!!.findViewById<MyTextView>(R.id.master_broker)?.let {
            it.singleClickListener { v ->
                masterBrokerPageClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyTextView>(R.id.likeArticle).singleClickListener { v ->
            likeArticleClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyTextView>(R.id.master_in)?.let {
            it.singleClickListener { v ->
                masterInClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyFrameLayout>(R.id.mineWd)?.let {
            it.singleClickListener { v ->
                myQaClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.my_qa_hw)?.let {
            it.singleClickListener { v ->
                myQaHwClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.balance)?.let {
            it.singleClickListener { v ->
                balanceClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.ye_temp)?.let {
            it.singleClickListener { v ->
                balanceLabelClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llZaCoin)?.let {
            it.singleClickListener { v ->
                zaCoinClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyFrameLayout>(R.id.mineSp)?.let {
            it.singleClickListener { v ->
                goodsOrderListClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.resellerBalance)?.let {
            it.singleClickListener { v ->
                resellerBalanceClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.resellerBalance_temp)?.let {
            it.singleClickListener { v ->
                resellerBalanceLabelClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.llCollect)?.let {
            it.singleClickListener { v ->
                collectClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyImageView>(R.id.shareAd)?.let {
            it.singleClickListener { v ->
                shareAdClick(this@MineFragment)(v)
            }
        }

        // Turns a cover path into a full URL and loads it as a bitmap, then fills the share dialog
        // with that bitmap and the profile share url. An empty path or a null bitmap leaves the
        // dialog unchanged.
        masterVm.liveData?.observe(this@MineFragment) {
            hideLoading2()
            it?.coverImageBean?.let { t : CoverImageBean ->
                idImageStr = t.path ?: ""
                if (idImageStr.isNotEmpty()) {
                    val idImgUrl = idImageStr.fullImageUrl()
                    idImgUrl?.loadBitmapForResult(mActivity) { bitmap ->
                        if (null != bitmap) {
                            shareDialog.setShareData(
                                "标题",
                                "描述",
                                bitmap,
                                mineBean?.ShareData?.url ?: ""
                            )
                        }
                    }
                }
            }
        }

        view!!.findViewById<MyTextView>(R.id.rob_order)?.let {
            it.singleClickListener { v ->
                robOrderClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.anew_master_in)?.let {
            it.singleClickListener { v ->
                anewMasterInClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.alipau_auth_btn)?.let {
            it.singleClickListener { v ->
                alipayAuthClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.collectionAccountSet)?.let {
            it.singleClickListener { v ->
                collectionAccountSetClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.dAItemView).singleClickListener { v ->
            birthInfoListClick(this@MineFragment)(v)
        }

        view!!.findViewById<MyTextView>(R.id.onLineReminder)?.let {
            it.singleClickListener { v ->
                onLineReminderClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.fansItemView)?.let {
            it.singleClickListener { v ->
                fansClick(this@MineFragment)(v)
            }
        }
    }


    /**
     * Writes one line per key in keySet order. For example, {a=1, b="x"} gives "a=>1\nb=>x\n", and
     * an empty bundle gives "".
     */
    fun bundleToString(bundle: Bundle): String {
        val sb = StringBuilder()
        if (bundle.keySet() != null) {
            for (key in bundle.keySet()) {
                sb.append(key).append("=>").append(bundle[key]).append("\n")
            }
        }
        return sb.toString()
    }


    /**
     * The audit state takes priority. Otherwise the entry is shown only for a master with
     * hasLiveShow true, and the old listener is cleared before the new one is bound.
     */
    private fun applyForLiveStatus() {
        if (needAudit()) {
            view!!.findViewById<MyTextView>(R.id.apply_for_live)?.gone()
        } else if (IS_MASTER && hasLiveShow) {
            view!!.findViewById<MyTextView>(R.id.apply_for_live)?.visible()
            view!!.findViewById<MyTextView>(R.id.apply_for_live)?.setOnClickListener(null)
            view!!.findViewById<MyTextView>(R.id.apply_for_live)?.singleClickListener { v ->
                applyForLiveClick(this@MineFragment)(v)
            }
        } else {
            view!!.findViewById<MyTextView>(R.id.apply_for_live)?.gone()
        }
    }


    /**
     *  分享卡片
     */
    internal fun showShare() {
        // Shows the dialog first and then sets the data. idImageStr is empty if no cover has
        // arrived yet, and a missing share url becomes "".
        shareDialog.show()
        shareDialog.setShareData(
            "title",
            "des",
            idImageStr,
            mineBean?.ShareData?.url ?: "",
            "shareImgUrl"
        )
    }


    private fun checkUserId() {
        // Hides these three entries first so that only the branch below can show them again.
        view!!.findViewById<MyTextView>(R.id.anew_master_in)?.gone()
        view!!.findViewById<MyTextView>(R.id.alipau_auth_btn)?.gone()
        //设置收款账户
        view!!.findViewById<MyTextView>(R.id.collectionAccountSet)?.gone()

        if (IS_MASTER) {
            view!!.findViewById<MyTextView>(R.id.my_master_say)?.visible()
            view!!.findViewById<MyTextView>(R.id.my_master_hello)?.visible()
            view!!.findViewById<MyTextView>(R.id.my_welfare)?.visible()
            // For masters, the label depends on MasterIsLegal. Non-masters always get "我的课程".
            if (MasterIsLegal == "1") {
                view!!.findViewById<MyTextView>(R.id.my_class).text = "易学堂"
            } else {
                view!!.findViewById<MyTextView>(R.id.my_class).text = "我的课程"
            }
            view!!.findViewById<MyTextView>(R.id.master_in)?.text = "大师之家"

            view!!.findViewById<MyTextView>(R.id.rob_order)?.visible()
            view!!.findViewById<MyTextView>(R.id.anew_master_in)?.visible()
            view!!.findViewById<MyTextView>(R.id.fansItemView)?.visible()
            view!!.findViewById<MyTextView>(R.id.shaidan)?.visible()
            // The collection account entry is shown only to masters whose AlipayAuthorize is "1".
            // It stays hidden while mineBean is null.
            if (mineBean?.AlipayAuthorize == "1") {
                view!!.findViewById<MyTextView>(R.id.collectionAccountSet)?.visible()
            }
            view!!.findViewById<MyTextView>(R.id.product_manager)?.visible()

        } else {
            view!!.findViewById<MyTextView>(R.id.my_class).text = "我的课程"
            view!!.findViewById<MyTextView>(R.id.my_master_say)?.gone()
            view!!.findViewById<MyTextView>(R.id.my_master_hello)?.gone()
            view!!.findViewById<MyTextView>(R.id.my_welfare)?.gone()
            view!!.findViewById<MyTextView>(R.id.master_in)?.text = "老师入驻"
            view!!.findViewById<MyTextView>(R.id.rob_order)?.gone()
            view!!.findViewById<MyTextView>(R.id.fansItemView)?.gone()
            view!!.findViewById<MyTextView>(R.id.shaidan)?.gone()
            view!!.findViewById<MyTextView>(R.id.product_manager)?.gone()
        }

        // Runs after the role branch, so rob_order ends hidden whatever the role.
        view!!.findViewById<MyTextView>(R.id.rob_order)?.gone()

        applyForLiveStatus()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Adds the pressed-scale effect to the three cards and extends the settings icon's touch
        // area by 30.dp.
        view!!.findViewById<MyFrameLayout>(R.id.mineZx)?.pressedScale()
        view!!.findViewById<MyFrameLayout>(R.id.mineWd)?.pressedScale()
        view!!.findViewById<MyFrameLayout>(R.id.mineSp)?.pressedScale()

        // 设置扩展点击区域
        view!!.findViewById<MyImageView>(R.id.mine_setting)?.expandClickArea(30.dp)
        // Every position change goes to handleScrollViewScroll, which reports scroll start and end
        // to MainActivity.
        view!!.findViewById<MyScrollView>(R.id.spring_scroll_view).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            handleScrollViewScroll(scrollY, oldScrollY)
        }

        // The background image uses MineFragmentHeadLayoutClick, while mine_head_layout uses
        // MineFragmentMasterOrUpdateClick.
        view!!.findViewById<MyImageView>(R.id.bg_image).singleClickListener { v ->
            bgImageClick(this@MineFragment)(v)
        }

        view!!.findViewById<FrameLayout>(R.id.mine_head_layout)?.let {
            it.singleClickListener { v ->
                headLayoutClick(this@MineFragment)(v)
            }
        }

        view!!.findViewById<MyTextView>(R.id.jt)?.let {
            it.singleClickListener { v ->
                updateInfoClick(this@MineFragment)(v)
            }
        }
        view!!.findViewById<MyImageView>(R.id.mine_setting)?.let {
            it.singleClickListener { v ->
                systemSetClick(this@MineFragment)(v)
            }
        }
    }

}

/**
 * Each factory returns the click handler for one entry, and listeners invoke the result with the
 * tapped view. Factories that take no arguments return a single shared value instead of building a
 * new one.
 */
private fun customerServiceClick(f: MineFragment) = MineFragmentChatAdminClick(f)
private fun storeAddressClick(f: MineFragment) = MineFragmentStoreAddressClick(f)
private fun bottomSetClick(f: MineFragment) = MineFragmentPerformSettingClick(f)
private fun bottomOverseasClick() = MineFragmentProductManagerOverseasClick
private fun guaranteeClick(f: MineFragment) = MineFragmentGuaranteeClick(f)
/**
 * vipClick and mineTypeClick both build MineFragmentMemberMainClick, so llVip and the member label
 * open the same handler.
 */
private fun vipClick(f: MineFragment) = MineFragmentMemberMainClick(f)
private fun memberBenefitsClick(f: MineFragment) = MineFragmentMemberBenefitsClick(f)
private fun orderListClick(f: MineFragment) = MineFragmentOrderListClick(f)
private fun gdzClick(f: MineFragment) = MineFragmentGdzClick(f)
private fun myWelfareClick(f: MineFragment) = MineFragmentMyWelfareClick(f)
private fun productManagerClick() = MineFragmentProductManagerClick
private fun signInClick(f: MineFragment) = MineFragmentSignInClick(f)
private fun shareListClick() = MineFragmentShareListClick
private fun orderAppealClick() = MineFragmentOrderAppealClick
// The visitor record has no screen in this version: the tap opens nothing.
private fun visitorRecordClick(f: MineFragment): (View) -> Unit = {}
private fun couponClick(f: MineFragment) = MineFragmentCouponClick(f)
private fun myClassClick(f: MineFragment) = MineFragmentEClassClick(f)
private fun masterSayClick(f: MineFragment) = MineFragmentMasterSayClick(f)
private fun masterHelloClick(f: MineFragment) = MineFragmentManageHelloClick(f)
private fun taijiKeClick(f: MineFragment) = MineFragmentTaijiKeClick(f)
private fun masterBrokerPageClick(f: MineFragment) = MineFragmentMasterBrokerClick(f)
private fun likeArticleClick(f: MineFragment) = MineFragmentLikeMasterSayClick(f)
private fun masterInClick(f: MineFragment) = MineFragmentMasterHomeOrMiniProgramClick(f)
private fun myQaClick(f: MineFragment) = MineFragmentMyQaClick(f)
private fun myQaHwClick(f: MineFragment) = MineFragmentMyQaHwClick(f)
private fun balanceClick(f: MineFragment) = MineFragmentBalanceTopUpClick(f)
private fun balanceLabelClick(f: MineFragment) = MineFragmentPerformBalanceClick(f)
private fun zaCoinClick(f: MineFragment) = MineFragmentZaCoinTopUpClick(f)
private fun goodsOrderListClick(f: MineFragment) = MineFragmentGoodsOrderListClick(f)
private fun resellerBalanceClick(f: MineFragment) = MineFragmentResellerBalanceClick(f)
private fun resellerBalanceLabelClick(f: MineFragment) = MineFragmentPerformResellerBalanceClick(f)
private fun collectClick(f: MineFragment) = MineFragmentUserCollectClick(f)
private fun shareAdClick(f: MineFragment) = MineFragmentShareAdClick(f)
private fun robOrderClick(f: MineFragment) = MineFragmentRobOrderClick(f)
private fun anewMasterInClick(f: MineFragment) = MineFragmentMiniProgramClick(f)
private fun alipayAuthClick(f: MineFragment) = MineFragmentAlipayAuthClick(f)
private fun collectionAccountSetClick(f: MineFragment) = MineFragmentCollectionAccountSetClick(f)
private fun birthInfoListClick(f: MineFragment) = MineFragmentBirthInfoListClick(f)
private fun onLineReminderClick(f: MineFragment) = MineFragmentOnLineReminderClick(f)
private fun fansClick(f: MineFragment) = MineFragmentFansClick(f)
private fun bgImageClick(f: MineFragment) = MineFragmentHeadLayoutClick(f)
private fun headLayoutClick(f: MineFragment) = MineFragmentMasterOrUpdateClick(f)
private fun updateInfoClick(f: MineFragment) = MineFragmentUpdateInfoClick(f)
private fun systemSetClick(f: MineFragment) = MineFragmentSystemSetClick(f)
private fun applyForLiveClick(f: MineFragment) = MineFragmentApplyForLiveStatusClick(f)
private fun mineTypeClick(f: MineFragment) = MineFragmentMemberMainClick(f)
/**
 * Receives the profile that was current when the banner was bound, not whatever mineBean holds at
 * the time of the tap.
 */
private fun couponListClick(bean: MineBean, f: MineFragment) = MineFragmentBeanCouponClick(bean, f)
private fun littleTipClick(bean: MineBean, f: MineFragment) = MineFragmentLittleTipClick(bean, f)
/**
 * Maps a null url to "" before building the dialog click handler.
 */
private fun memberRemindClick(url: String?, bean: MineBean, f: MineFragment) = MineFragmentMemberRemindClick(url ?: "", bean, f)
private fun masterBrokerClick(bean: MineBean, f: MineFragment, menu1: MineBean.MenuListBean.Menu1Bean) = MineFragmentMenuAuditClick(bean, f, menu1)
private fun miniProgramCallback(req: WXLaunchMiniProgram.Req, f: MineFragment, api: IWXAPI) = MineFragmentGoComeInMiniProgram(req, f, api)
