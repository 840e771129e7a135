/*
 * Shows the user's coupons in three tabs, each with its own list controller and pull-to-refresh
 * layout, and pages coupon data in from MineViewModel. The current tab (selectTag) and the
 * expired-coupon flag (lookTimeOut) are shared state: tab taps set both and call refresh(), and
 * load() reads them to pick the request method and its "type" parameter. The LiveData observer
 * then reads selectTag again to decide which list receives the page and whether to replace or
 * append. On the first page it also configures the bottom coupon-center banner from the response.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CommonBusBean
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.epoxy.controller.CouponListController
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startCouponListActivity
import com.lorraro.providence.ext.startExchangeCouponActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RefreshFooterView
import com.lorraro.providence.view.RefreshHeaderView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人优惠卷
 */
class UserCouponActivity : BaseVmActivity<MineViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_user_coupon
    override fun onCreateV(savedInstanceState: Bundle?) {}

    /**
     * Set from the "KEY" intent extra, and also by the tab handlers (true only for the third tab).
     * load() sends it as type "1"/"0". When it is true at startup, the tab bar, cross-link, banner
     * and exchange button are hidden.
     */
    var lookTimeOut = false

    /**
     * Tab index: 0 and 2 load through getUserCoupon, 1 through getUserGoodsCoupon. The observer
     * uses the value current when the response arrives, not when the request was made.
     */
    private var selectTag = 0

    /**
     * Page counter. refresh() resets it to 0 and load() increments it before each request, so the
     * first request is page 1.
     */
    private var currentPage = 1

    /**
     * One controller per tab. The third controller gets no item-click handlers in initViews.
     */
    private val couponController by lazy { CouponListController() }

    private val couponController2 by lazy { CouponListController() }

    private val couponController3 by lazy { CouponListController() }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        lookTimeOut = intent.getBooleanExtra("KEY", false)
        selectTag = intent.getIntExtra("selectTag", 0)

        sTitle("优惠券")

        // Each recycler view gets its own controller, so the three tabs keep separate lists.
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(couponController)
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view2).setControllerAndBuildModels(couponController2)
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view3).setControllerAndBuildModels(couponController3)

        // Each controller is handed its refresh layout, a look-timeout flag and a tab index. Only
        // the third is marked as timed out, which matches tab 3 setting lookTimeOut to true.
        couponController.setRefreshLayout(findViewById(R.id.smartRefreshLayout))
        couponController.setLookTimeOut(false)
        couponController.setSelectTabIndex(0)

        couponController2.setRefreshLayout(findViewById(R.id.smartRefreshLayout2))
        couponController2.setLookTimeOut(false)
        couponController2.setSelectTabIndex(1)

        couponController3.setRefreshLayout(findViewById(R.id.smartRefreshLayout3))
        couponController3.setLookTimeOut(true)
        couponController3.setSelectTabIndex(2)



        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refreshHeader as RefreshHeaderView).setBgColor(R.color.f0f0f0)
        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).refreshFooter as RefreshFooterView).setBgColor(R.color.f0f0f0)
        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).refreshHeader as RefreshHeaderView).setBgColor(R.color.f0f0f0)
        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).refreshFooter as RefreshFooterView).setBgColor(R.color.f0f0f0)
        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).refreshHeader as RefreshHeaderView).setBgColor(R.color.f0f0f0)
        (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).refreshFooter as RefreshFooterView).setBgColor(R.color.f0f0f0)




        // In master mode the tab bar is hidden and selectTag is forced to 1, so loads use
        // getUserGoodsCoupon. The tag3 indicator is not touched here.
        if (IS_MASTER) {
            sTitle("商城优惠券")
            findViewById<MyTextView>(R.id.tag2tv).setTextColor(Color.parseColor("#FE5586"))
            findViewById<MyTextView>(R.id.tag1tv).setTextColor(Color.parseColor("#a1a1a1"))

            findViewById<View>(R.id.tag2line).visible()
            findViewById<View>(R.id.tag1line).gone()


            findViewById<MyLinearLayout>(R.id.tab_layout).gone()
            selectTag = 1

        }


        // Each tab handler highlights its own label and underline, sets selectTag and lookTimeOut,
        // then restarts paging from page 1. For example, tapping tag3 gives selectTag 2 and type
        // "1" through getUserCoupon.
        findViewById<MyFrameLayout>(R.id.tag1layout).singleClickListener {
            findViewById<MyTextView>(R.id.tag1tv).setTextColor(Color.parseColor("#FE5586"))
            findViewById<MyTextView>(R.id.tag2tv).setTextColor(Color.parseColor("#a1a1a1"))
            findViewById<MyTextView>(R.id.tag3tv).setTextColor(Color.parseColor("#a1a1a1"))

            findViewById<View>(R.id.tag1line).visible()
            findViewById<View>(R.id.tag2line).gone()
            findViewById<View>(R.id.tag3line).gone()
            selectTag = 0
            lookTimeOut = false
            refresh()

        }
        findViewById<MyFrameLayout>(R.id.tag2layout).singleClickListener {
            findViewById<MyTextView>(R.id.tag2tv).setTextColor(Color.parseColor("#FE5586"))
            findViewById<MyTextView>(R.id.tag1tv).setTextColor(Color.parseColor("#a1a1a1"))
            findViewById<MyTextView>(R.id.tag3tv).setTextColor(Color.parseColor("#a1a1a1"))

            findViewById<View>(R.id.tag2line).visible()
            findViewById<View>(R.id.tag1line).gone()
            findViewById<View>(R.id.tag3line).gone()
            selectTag = 1
            lookTimeOut = false
            refresh()
        }
        findViewById<MyFrameLayout>(R.id.tag3layout).singleClickListener {
            findViewById<MyTextView>(R.id.tag3tv).setTextColor(Color.parseColor("#FE5586"))
            findViewById<MyTextView>(R.id.tag1tv).setTextColor(Color.parseColor("#a1a1a1"))
            findViewById<MyTextView>(R.id.tag2tv).setTextColor(Color.parseColor("#a1a1a1"))

            findViewById<View>(R.id.tag3line).visible()
            findViewById<View>(R.id.tag1line).gone()
            findViewById<View>(R.id.tag2line).gone()
            selectTag = 2
            lookTimeOut = true
            refresh()
        }

        // Passes the current tab index on to the coupon list screen.
        findViewById<MyLinearLayout>(R.id.toOther).singleClickListener {
            startCouponListActivity(this, true, selectTag)
        }

        // Navigates only when the response supplied a non-empty bottom-button URL; otherwise the
        // tap does nothing.
        findViewById<LinearLayout>(R.id.btnCouponCenter).singleClickListener {
            couponBottomButtonUrl?.takeIf { it.isNotEmpty() }?.let {
                goNextPage(it)
            }
        }

        // All three layouts drive the same refresh()/load(), which act on selectTag rather than on
        // the layout that was pulled.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setOnRefreshListener {
            refresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).setOnLoadMoreListener {
            load()
        }

        // Same wiring as the first two layouts, done through the combined refresh/load-more
        // listener.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // 下拉刷新回调
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            // 上拉加载更多回调
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                load()
            }
        })

        // Type 0 opens the master screen only for UseMuid items, recording the pay channel first.
        // A null UID is passed as an empty string. Type 1 opens the coupon list.
        couponController.setOnItemClick { type, d ->
            Log.e("wwwwwwwwwwwwww", "initViews:type " + type)
            when (type) {
                0 -> {
                    //用券
                    if (d is ConfirmOrderBean.CouponBean.UseMuid) {
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.ME_COUPON_MASTER
                        startMasterActivity(this, d.UID ?: "")
                    }

                }
                1 -> {
                    Log.e("wwwwwwwwwwwwww", "initViews:0000 ")

                    startCouponListActivity(this, true)
                }
            }
        }
        // The second click callback reacts only to type 2 and opens the monthly exclusive coupons
        // page.
        couponController.setOnItemClicks { type, d ->
            Log.e("wwwwwwwwwwwwww", "initViews:typ12e " + type)
            when (type) {
                2 -> {
                    Log.e("wwwwwwwwwwwwww", "initViews:1111 ")

                    startWebViewActivity(this, "https://www.coupons-site.example/ZTM/Wap/monthExclusiveCoupons")
                }
            }
        }

        // Mirrors the first controller's click handling for the second tab.
        couponController2.setOnItemClick { type, d ->
            when (type) {
                0 -> {
                    //用券
                    if (d is ConfirmOrderBean.CouponBean.UseMuid) {
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.ME_COUPON_MASTER
                        startMasterActivity(this, d.UID ?: "")
                    }

                }
                1 -> {
                    Log.e("wwwwwwwwwwwwww", "initViews:0000 ")

                    startCouponListActivity(this, true)
                }
            }
        }
        couponController2.setOnItemClicks { type, d ->
            Log.e("wwwwwwwwwwwwww", "initViews:typ12e " + type)
            when (type) {
                2 -> {
                    Log.e("wwwwwwwwwwwwww", "initViews:1111 ")

                    startWebViewActivity(this, "https://www.coupons-site.example/ZTM/Wap/monthExclusiveCoupons")

                }
            }
        }
        // The title bar's right-hand view becomes the exchange-code entry; the null-safe calls
        // tolerate layouts without it.
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()

        findViewById<MyTextView>(R.id.commonRightTv)?.text = "兑换"
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
            //兑换码
            startExchangeCouponActivity(this)
        }

        findViewById<ImageView>(R.id.iVMonth)?.singleClickListener {
            Log.e("wwwwwwwwwwwwww", "initViews:22222222 ")

            startWebViewActivity(this, "https://www.coupons-site.example/ZTM/Wap/monthExclusiveCoupons")

        }

        // In expired-only mode, navigation to other views is removed. The banner starts hidden in
        // both branches; updateCouponCenterBottom shows it later if the response has content.
        if (lookTimeOut) {
            findViewById<MyLinearLayout>(R.id.tab_layout).gone()
            findViewById<MyLinearLayout>(R.id.toOther).gone()
            findViewById<ConstraintLayout>(R.id.couponCenterLayout).gone()
            findViewById<MyTextView>(R.id.commonRightTv)?.gone()
            sTitle("失效优惠券")
        } else {
            findViewById<ConstraintLayout>(R.id.couponCenterLayout).gone()
        }

        // Simulates a tap on the second tab so its styling and reload run. With IS_MASTER this
        // fires because selectTag was forced to 1.
        if (selectTag == 1 && !lookTimeOut) {
            findViewById<MyFrameLayout>(R.id.tag2layout).performClick()
        }
    }

    /**
     * Initial load for whatever tab and mode initViews settled on.
     */
    override fun fetchData() {
        refresh()
    }

    /**
     * Page 0 plus load()'s increment means every refresh requests page 1, which the observer
     * treats as a replace rather than an append.
     */
    fun refresh() {
        currentPage = 0
        load()
    }

    /**
     * Builds the request from the current page and mode. For example, a second load after refresh
     * on tab 2 sends p="2" and type="1".
     */
    fun load() {
        currentPage++
        val hashMap = HashMap<String, String>()
        hashMap["p"] = currentPage.toString()
        hashMap["type"] = if (lookTimeOut) "1" else "0"

        if (selectTag == 0 || selectTag == 2) {
            vm?.getUserCoupon(hashMap)
        } else {
            vm?.getUserGoodsCoupon(hashMap)
        }

    }

    //底部按钮
    private var couponBottomButtonUrl: String? = null

    /**
     * Sets up the bottom banner from the first page of a response. It is kept hidden in expired
     * mode and hidden when both the title and URL are blank after trimming.
     */
    private fun updateCouponCenterBottom(bottomButton: CouponListBean.BottomButtonBean?) {
        if (lookTimeOut) {
            findViewById<ConstraintLayout>(R.id.couponCenterLayout).gone()
            return
        }

        val title = bottomButton?.Title?.trim()?.toString()
        val url = bottomButton?.Url?.trim()?.toString()

        // Clearing the stored URL here makes both the banner button and the gotoPayOrder callback
        // no-ops. The expired-mode return above leaves any earlier URL in place.
        if (title.isNullOrEmpty() && url.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.couponCenterLayout).gone()
            couponBottomButtonUrl = null
            return
        }

        // A title with a blank URL (e.g. url "  " trimmed to "") still shows the banner, but the
        // button is made unclickable.
        findViewById<ConstraintLayout>(R.id.couponCenterLayout).visible()
        findViewById<TextView>(R.id.tvCouponTip).text = title.orEmpty()
        couponBottomButtonUrl = url

        // url 空则不做跳转，按钮不可点
        findViewById<LinearLayout>(R.id.btnCouponCenter).isClickable = !url.isNullOrEmpty()
    }

    /**
     * Reacts only to emissions that carry a couponListBean. Each one hides the LoadSir state
     * first.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.couponListBean?.let {
                hideViewLoadSir()
                // Banner and coupon info are refreshed only on page 1, so load-more pages leave
                // them unchanged. The third controller never receives coupon info.
                if (currentPage <= 1) {
                    updateCouponCenterBottom(it.bottomButton)

                    // Reads couponBottomButtonUrl when invoked, not when created, so it follows
                    // later banner updates.
                    val gotoPayOrder: () -> Unit = {
                        couponBottomButtonUrl?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                            goNextPage(url)
                        }
                    }
                    couponController.setCouponInfo(it.couponInfo, gotoPayOrder)
                    couponController2.setCouponInfo(it.couponInfo, gotoPayOrder)

                }

                // Shows only the current tab's refresh layout. Page 1 replaces the list and
                // scrolls to the top after layout via post; later pages append.
                when (selectTag) {
                    0 -> {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visible()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).gone()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).gone()
                        // Given the current page and total pages, presumably so the controller can
                        // end load-more on the last page.
                        couponController.showNoMore(currentPage, it.pages)
                        if (currentPage > 1) {
                            couponController.addData(it.list)
                        } else {
                            couponController.setData(it.list)
                            findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                                findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(
                                    0
                                )
                            }

                        }
                    }
                    1 -> {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).visible()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).gone()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).gone()
                        couponController2.showNoMore(currentPage, it.pages)
                        if (currentPage > 1) {
                            couponController2.addData(it.list)
                        } else {
                            couponController2.setData(it.list)
                            findViewById<MyEpoxyRecyclerView>(R.id.recycler_view2)?.post {
                                findViewById<MyEpoxyRecyclerView>(R.id.recycler_view2)?.scrollToPosition(
                                    0
                                )
                            }

                        }
                    }
                    else -> {
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout3).visible()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout2).gone()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).gone()
                        couponController3.showNoMore(currentPage, it.pages)
                        if (currentPage > 1) {
                            couponController3.addData(it.list)
                        } else {
                            couponController3.setData(it.list)
                            findViewById<MyEpoxyRecyclerView>(R.id.recycler_view3)?.post {
                                findViewById<MyEpoxyRecyclerView>(R.id.recycler_view3)?.scrollToPosition(
                                    0
                                )
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Runs on the main thread, so UI calls from refresh() and the later observer are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commonBeanGet(commonBean: CommonBusBean) {
        // Drops events that arrive after the activity is finishing or destroyed.
        if (!ActivityUtils.isActivityAlive(this)) return

        // Only the "COUPON_LIST_REFRESH" event type reloads, and it is ignored while showing
        // expired coupons.
        if ("COUPON_LIST_REFRESH" == commonBean.type) {
            if (!lookTimeOut) {
                refresh()
            }
        }
    }

}
