/*
 * Drives a master-listing screen: a collapsing header with quick-nav images and five recommended
 * masters, a row of sort, level and project filters that open popups, and a paged list with
 * refresh, load-more and per-item voice intros. Filter taps update sort, rank and dpid, then
 * refresh() resets currentPage and load() sends them with the page number to MasterViewModel. One
 * observer on vm.liveData handles three results: header data, filter options and list pages. New
 * header or filter data throws away the matching cached popup so it is rebuilt. A second observer
 * on MainViewModel shows reward dialogs and, after a coupon claim succeeds, opens the destination
 * of the dialog that was last tapped.
 */
package com.lorraro.providence.ui.fragment.findmaster

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.FindMasterModalDialog
import com.lorraro.providence.entity.FindMasterTopBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.Modal
import com.lorraro.providence.entity.Product
import com.lorraro.providence.entity.ProductInfoBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.controller.MasterListController
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp7
import com.lorraro.providence.ext.getScreenHeight
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.sp.MainSharePref
import com.lorraro.providence.ui.activity.NewSearchMasterActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.DrawableUtils
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.util.VoiceIntroPlayer
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.fragment_find_master.*
import kotlin.math.abs

class FindMasterFragment : BaseVmFragment<MasterViewModel>() {

    /**
     * Sort key sent as "sort". A null value leaves the key out of the request. The default button
     * sets it to "1".
     */
    private var sort: String? = null
    /**
     * Level key sent as "rank". It is omitted while null, and the default button clears it.
     */
    private var rank: String? = null
    /**
     * DPID of the chosen project tag. An empty string means no project is chosen, and it is still
     * sent as "dpid" on every request.
     */
    private var dpid: String = ""

    /**
     * Number of the last requested page; it is 0 before any request. load() increments it before
     * sending, and the observer reads it to choose between appending a page and replacing the
     * list.
     */
    private var currentPage = 0
    /**
     * Header data from the last response. It supplies the project tags when productPop is built
     * and the cards bound in setTopData().
     */
    private var masterTopBean: FindMasterTopBean? = null
    /**
     * Filter options whose sort and rank maps become the rows of sortPop and masterLevelPop when
     * those popups are built.
     */
    private var masterFilterInfo: ProductInfoBean? = null


    private var masterLevelPop: PopupWindow? = null
    /**
     * Only ever reset to 0 here.
     */
    private var priceStatus: Int = 0


    private var scoreStatus: Int = 0
    private var sortPop: PopupWindow? = null
    /**
     * Epoxy controller that owns the list rows, their click callbacks and the voice-intro playing
     * marker.
     */
    private val masterListController by lazy { MasterListController() }

    /** 是否已加载过第一页列表；为 false 时首次拉取可显示全屏 loading，切换账号后重置 */
    private var hasMasterListLoadedOnce = false

    /**
     * Resets only the flag. The next load(isFirst = true) for page 1 then asks for the full-screen
     * loading again.
     */
    fun onAccountSwitchClearMasterUi() {
        hasMasterListLoadedOnce = false
    }

    private var productPop: PopupWindow? = null
    /**
     * Fixed size of each project tag, set once in init. The tag width is a quarter of the screen
     * width after subtracting 64dp.
     */
    var itemWidth = 0
    var itemHeight = 0

    private val mainViewModel by lazy { MainViewModel() }
    /**
     * Reward layer whose centre button was tapped most recently. It is kept so that, once the
     * coupon claim succeeds, that same layer's destination can be opened.
     */
    private var clickDialogBean: UserRewardLayerBean? = null

    /** 列表项语音介绍播放器 */
    private val voiceIntroPlayer by lazy { VoiceIntroPlayer(requireContext()) }

    /**
     * Worked example: on a 1080px-wide screen with 3x density, getDp(64) is 192px, so each tag is
     * (1080 - 192) / 4 = 222px wide and 96px tall.
     */
    init {
        val width = getScreenWidth()
        itemWidth = (width - getDp(64)) / 4
        itemHeight = getDp(32)
    }

    override fun getLayoutId(): Int = R.layout.fragment_find_master


    override fun initViews() {
        // The divider under the header is hidden once the app bar is fully collapsed, meaning
        // |offset| reaches totalScrollRange, and shown again at any smaller offset.
        mAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            if (abs(verticalOffset) >= totalScrollRange) {
                viewLine.inVisible()
            } else {
                viewLine.visible()
            }
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads list page 1 with the current filters and also reloads the
            // header data. The other refresh paths reload only the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
                getFindMasterList()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                load()

            }
        })

        // Resets every filter to the recommended order: sort "1", no rank, no project. It also
        // restores the button labels and then reloads page 1. Tapping it while it is already
        // selected does nothing.
        default_btn.setOnClickListener {
            if (default_btn.isSelected) {
                return@setOnClickListener
            }
            showLoading2()
            this.sort = "1"
            this.rank = null

            this.dpid = ""
            default_btn.isSelected = true

            resetProductStatus()
            resetPriceStatus()
            resetScoreStatus()
            score_btn.text = "默认排序"
            price_btn.text = "老师等级"


            refresh()

        }
        // The app bar is collapsed first. The popup is opened after a post and a further 300ms,
        // giving the collapse time to run before the popup is anchored and sized from viewLine's
        // screen position.
        score_btn_layout.setOnClickListener {
            mAppBar.setExpanded(false)
            recyclerView.post {
                recyclerView.postDelayed({
                    showSortPop()
                }, 300)
            }
        }

        price_btn_layout.setOnClickListener {
            mAppBar.setExpanded(false)

            recyclerView.post {
                recyclerView.postDelayed({
                    showMasterLevelPop()
                }, 300)
            }
        }

        llProduct?.singleClickListener {
            mAppBar.setExpanded(false)

            // Opening the project popup already clears the default selection, even if no tag is
            // then chosen.
            default_btn.isSelected = false
            recyclerView.post {
                recyclerView.postDelayed({
                    showProductPop()
                }, 300)
            }
        }

        ss_bg.singleClickListener {
            ActivityUtils.startActivity(NewSearchMasterActivity::class.java)
        }
    }


    override fun onCreateV(savedInstanceState: Bundle?) {
        recyclerView.setControllerAndBuildModels(masterListController)
        // The list item click sets PAY_CHANNEL from the first selected control, checked in the
        // order default, score, level, project. If none is selected, the previous value is left
        // unchanged. A null uid opens nothing.
        masterListController.setOnItemClickListener { uid, position ->
            if (default_btn.isSelected) {//推荐排序
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_RECOMMEND
            } else if (score_btn.isSelected) {//评分排序
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_ASSESS
            } else if (price_btn.isSelected) {//等级排序
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_MONEY

            } else if (tvProduct.isSelected) {//项目筛选
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PRODUCT
            }
            uid?.let {
                startMasterActivity(mActivity, it, dpid, position)
            }

        }
        masterListController.setOnVoiceIntroClickListener { master ->
            toggleListVoiceIntro(master)
        }
        // Startup order: mark the default tab, request the header data and the filter options,
        // then load list page 1. Because currentPage starts at 0, isFirst = true lets this first
        // page ask for the full-screen loading.
        default_btn.isSelected = true
        getFindMasterList()
        vm?.masterFilterInfo()
        load(isFirst = true)
    }


    /**
     * Asks for reward layers with pageSource "2". The reply arrives through the mainViewModel
     * observer, which shows one dialog per layer.
     */
    fun getUserRewardLayer() {
        val map = HashMap<String, String>()
        map["pageSource"] = "2"
        mainViewModel.getUserRewardLayer(map)
    }

    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }


    /**
     * Setting currentPage to 0 makes the load() that follows request page 1, and the observer then
     * replaces the list instead of appending to it.
     */
    private fun refresh(isFirst: Boolean = false) {
        currentPage = 0
        load(isFirst)
    }


    /**
     * Example: with project DPID "12", sort "1" and no rank, the second call after a refresh sends
     * {dpid=12, p=2, sort=1}. The sort and rank keys appear only when they are non-null.
     */
    private fun load(isFirst: Boolean = false) {
        currentPage++
        val map = HashMap<String, String>()
        map["dpid"] = dpid
        map["p"] = currentPage.toString()
        this.sort?.let {
            map["sort"] = it
        }
        this.rank?.let {
            map["rank"] = it
        }

        // The full-screen loading is used only for the first page of a first load that has not
        // happened since creation or since the last account switch. Every other request relies on
        // the refresh header or on showLoading2().
        val showFullScreenLoading =
            isFirst && currentPage == 1 && !hasMasterListLoadedOnce
        vm?.getMasterListData(map, showFullScreenLoading)
        // The flag is set when page 1 is requested, whether or not the response succeeds.
        if (currentPage == 1) {
            hasMasterListLoadedOnce = true
        }
    }

    /**
     * The popup and its tags are built once from masterTopBean as it is at that moment. If the
     * header data has not arrived yet, the popup has no tags. Its height is recalculated on every
     * show, because viewLine's position depends on the app bar.
     */
    private fun showProductPop() {
        if (productPop == null) {
            productPop = PopupWindow(mActivity)
            val popupView = View.inflate(mActivity, R.layout.pop_product_list, null)
            val tagLayout = popupView?.findViewById<FlexboxLayout>(com.gaorenhui.vip.R.id.tag_layout)


            masterTopBean?.productList?.forEach { product ->
                tagLayout?.let { createTag(it, product) }
            }
            productPop?.contentView = popupView
            productPop?.width = getScreenWidth()

            productPop?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#60000000")))
            productPop?.isOutsideTouchable = true

            // A tap anywhere on the popup content outside a tag dismisses it. Each tag has its own
            // click handler, which also dismisses it.
            popupView.singleClickListener {
                productPop?.dismiss()
            }
        }
        productPop?.height = calculateDistanceToBottom()
        productPop?.showAsDropDown(viewLine)
    }

    private fun showSortPop() {
        // The menu is built from masterFilterInfo as it is at the tap. New filter data discards
        // the existing popup, so the next tap builds it again.
        if (sortPop == null) {
            sortPop = PopupWindow(mActivity)

            // The full-width frame acts as the dimmed backdrop, and a tap on it dismisses. The
            // menu sits 50dp from the left edge, and its own empty click listener consumes taps so
            // they do not reach the backdrop.
            val mainLayout = FrameLayout(mActivity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    getScreenWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // 创建 PopupWindow 的内容布局
            val popLayout = LinearLayout(mActivity).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.shape_white_stroke_r5)
            }


            // 获取并遍历 sort 数据
            val sortData = masterFilterInfo?.sort?.toList()
            // Each map entry becomes one row, with the key as the sort value and the value as the
            // label. Dividers go only between rows, so 3 entries give 2 dividers. A null map gives
            // an empty menu.
            sortData?.forEachIndexed { index, item ->
                createSortItem(popLayout, item.first, item.second)
                if (index < sortData.size - 1) {
                    addDivider(popLayout)
                }
            }

            val params = FrameLayout.LayoutParams(
                getDp(106),
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(getDp(50), 0, 0, 0)
            }
            mainLayout.addView(popLayout, params)


            // 设置 PopupWindow 的属性
            sortPop?.apply {
                contentView = mainLayout
                width = getScreenWidth()
                // The height is measured only when the popup is built and is not refreshed on
                // later shows.
                height = calculateDistanceToBottom()
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#60000000")))
                isOutsideTouchable = true
            }

            mainLayout.setOnClickListener { sortPop?.dismiss() }
            popLayout.setOnClickListener { }
        }

        // 显示 PopupWindow
        sortPop?.showAsDropDown(score_btn_layout, 0, getDp(10))
    }

    /**
     * Works like showSortPop(): it is built once from masterFilterInfo.rank and thrown away when
     * new filter data arrives. The menu is 74dp wide, starts 175dp from the left, and opens 10dp
     * below the level button.
     */
    private fun showMasterLevelPop() {
        if (masterLevelPop == null) {
            masterLevelPop = PopupWindow(mActivity)

            val mainLayout = FrameLayout(mActivity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    getScreenWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // 创建 PopupWindow 的内容布局
            val popLayout = LinearLayout(mActivity).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.shape_white_stroke_r5)
            }


            // 获取并遍历 rank 数据
            val masterLevelData = masterFilterInfo?.rank?.toList()
            // Each rank entry becomes a row, with the key sent as "rank" and the value shown as
            // its label. Dividers go only between rows.
            masterLevelData?.forEachIndexed { index, item ->
                createMasterLevelItem(
                    popLayout, item.first, item.second
                )
                if (index < masterLevelData.size - 1) {
                    addDivider(popLayout)
                }
            }

            val params = FrameLayout.LayoutParams(
                getDp(74),
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(getDp(175), 0, 0, 0)
            }
            mainLayout.addView(popLayout, params)


            // 设置 PopupWindow 的属性
            masterLevelPop?.apply {
                contentView = mainLayout
                width = getScreenWidth()
                height = calculateDistanceToBottom()
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#60000000")))
                isOutsideTouchable = true
            }

            mainLayout.setOnClickListener { masterLevelPop?.dismiss() }
            popLayout.setOnClickListener { }
        }

        // 显示 PopupWindow
        masterLevelPop?.showAsDropDown(price_btn_layout, 0, getDp(10))
    }

    /**
     * Adds one 35dp by 106dp row to the sort menu. Tapping it applies sortValue and reloads page
     * 1. The project and level filters stay as they are, so the filters combine.
     */
    private fun createSortItem(
        popLayout: LinearLayout, sortValue: String, text: String
    ) {
        val view = TextView(mActivity).apply {
            setText(text)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            textSize = 12f
        }
        popLayout.addView(view)

        // The cast relies on addView() above having given the child LinearLayout params. Setting
        // them before addView would leave layoutParams null.
        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.height = getDp(35)
        lp.width = getDp(106)
        view.layoutParams = lp

        view.setOnClickListener {
            sortPop?.dismiss()
            // The sort values "-5" and "5" are rejected with a toast until a project has been
            // chosen. In that case sort, the label and the list stay unchanged.
            if ((sortValue == "-5" || sortValue == "5") && dpid.isEmpty()) {
                ToastUtils.showShort("请先选择项目")
            } else {
                score_btn.text = text
                showLoading2()
                this.sort = sortValue
                score_btn.isSelected = true
                default_btn.isSelected = false
                refresh()
            }
        }
    }

    /**
     * Adds one 35dp by 74dp row to the level menu. Tapping it stores keyValue as rank, shows the
     * level as the button label, clears the default selection and reloads page 1.
     */
    private fun createMasterLevelItem(
        popLayout: LinearLayout, keyValue: String, level: String
    ) {
        val view = TextView(mActivity).apply {
            setText(level)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            textSize = 14f
        }
        popLayout.addView(view)

        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.height = getDp(35)
        lp.width = getDp(74)
        view.layoutParams = lp

        view.setOnClickListener {
            masterLevelPop?.dismiss()

            price_btn.text = level
            this.rank = keyValue
            price_btn.isSelected = true
            default_btn.isSelected = false
            showLoading2()
            refresh()
        }
    }

    /**
     * A full-width divider 0.5dp high, placed between menu rows.
     */
    private fun addDivider(popLayout: LinearLayout) {
        val divider = View(mActivity).apply {
            setBackgroundColor(Color.parseColor("#ECECEC"))
        }
        val dividerLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, getDp(0.5)
        )
        divider.layoutParams = dividerLp
        popLayout.addView(divider)
    }


    /**
     * Returns the height from viewLine's top edge to the screen bottom. For example, a 2340px
     * screen with viewLine at y = 600 gives 1740px. The popups use this so they cover the area
     * below the filter bar.
     */
    private fun calculateDistanceToBottom(): Int {
        val viewLocation = IntArray(2)
        viewLine.getLocationOnScreen(viewLocation)

        val viewY = viewLocation[1]
        val screenHeight = getScreenHeight()
        return screenHeight - viewY
    }

    /**
     * Builds one project tag of the fixed itemWidth by itemHeight size. Tapping it sets dpid,
     * updates the project label, clears the default selection, reloads page 1 and closes the
     * popup. A null DPID keeps the previous dpid, while the label still changes to the tapped tag.
     */
    private fun createTag(tagLayout: FlexboxLayout, product: Product) {
        val tagTextView = MyTextView(tagLayout.context)
        tagTextView.text = product.DPName
        tagLayout.addView(tagTextView)
        val lp = tagTextView.layoutParams as FlexboxLayout.LayoutParams
        lp.height = itemHeight
        lp.width = itemWidth
        tagTextView.layoutParams = lp

        tagTextView.background = DrawableUtils.getDrawableWithRadius(
            Color.parseColor("#F3F4F6"), 5f
        )
        tagTextView.setPadding(getDp7(), 0, getDp7(), 0)
        tagTextView.gravity = Gravity.CENTER
        tagTextView.setTextColor(Color.parseColor("#878787"))
        tagTextView.textSize = 13f

        tagTextView.setOnClickListener {
            product.DPID?.let {
                this.dpid = it
            }
            tvProduct.text = product.DPName
            tvProduct.isSelected = true
            default_btn.isSelected = false
            showLoading2()
            refresh()
            productPop?.dismiss()
        }
    }

    private fun getFindMasterList() {
        vm?.getFindMasterList()
    }

    override fun initObserver() {
        super.initObserver()
        //主页操作
        mainViewModel.liveData.observe(this) {
            if (it != null) {
                val userRewardLayerBean = it.userRewardLayerList
                userRewardLayerBean?.layer?.forEach { jl ->
                    showJLDialog(jl)
                }
            }

            if (it != null) {
                val getCouponSuccess = it.getCouponSuccess
                if (getCouponSuccess != null) {
                    dialogCenterClick(clickDialogBean, 0)
                }


            }

        }
        vm?.liveData?.observe(this) {

            // Fresh header data discards the cached project popup, so the next open builds tags
            // from the new product list.
            if (it?.findMasterTopBean != null) {
                this.masterTopBean = it.findMasterTopBean
                productPop?.dismiss()
                productPop = null
                setTopData()
            }

            // Fresh filter options discard both menus, so each one is rebuilt with the new rows on
            // its next tap.
            if (it?.masterFilterInfo != null) {
                this.masterFilterInfo = it.masterFilterInfo
                sortPop?.dismiss()
                sortPop = null
                masterLevelPop?.dismiss()
                masterLevelPop = null
            }
            // A list page ends the loading indicator and whichever refresh or load-more animation
            // is running. Page 1 replaces the rows and scrolls to the top, while later pages are
            // appended.
            if (it?.masterListBean != null) {
                hideLoading2()
                if (refreshLayout.isRefreshing) refreshLayout.finishRefresh()
                if (refreshLayout.isLoading) refreshLayout.finishLoadMore()
                val listBean = it.masterListBean!!
                if (currentPage > 1) {
                    masterListController.addData(listBean.list)
                } else {
                    masterListController.setData(listBean.list)
                    recyclerView.post {
                        recyclerView.scrollToPosition(0)
                    }
                }
            }


        }
    }

    /**
     * Tapping anything other than close in a reward dialog starts the coupon claim for that layer.
     */
    private fun showJLDialog(jl: UserRewardLayerBean?) {
        jl?.let {
            mActivity.showDialog(it) { isClose, view ->
                if (!isClose) {
                    dialogCenterClick(view)
                }
            }
        }
    }

    /**
     * With t = 1, the layer is stored and coupons are requested by its TID and ID, using empty
     * strings when the layer is null. With t = 0, called from the observer after a successful
     * claim, the activity opens the stored layer's destination.
     */
    private fun dialogCenterClick(view: UserRewardLayerBean?, t: Int = 1) {
        this.clickDialogBean = view
        if (t == 1) {
            val map = HashMap<String, String>()
            map["tid"] = view?.TID ?: ""
            map["id"] = view?.ID ?: ""
            mainViewModel.getUserRewardCoupons(map)

        } else {
            mActivity.jumpToActivity(view)
        }


    }


    private fun setTopData() {

        // Quick-nav: only the first two entries are bound to the two card images, and any further
        // entries are ignored. The row is shown whenever the list is non-null, even if it is
        // empty.
        if (this@FindMasterFragment.masterTopBean?.quickNav != null) {
            llWGBContent2.visible()
        } else {
            llWGBContent2.gone()
        }

        masterTopBean?.quickNav?.forEachIndexed { index, quickNav ->
            when (index) {
                0 -> {
                    val url1 = quickNav.Url
                    ivCard1Bg.loadNormal(quickNav.Path?.fullImageUrl())
                    ivCard1Bg.singleClickListener {
                        url1?.let {
                            mActivity.goNextPage(it)
                        }
                    }


                }

                1 -> {
                    val url2 = quickNav.Url
                    ivCard2Bg.loadNormal(quickNav.Path?.fullImageUrl())
                    ivCard2Bg.singleClickListener {
                        url2?.let {
                            mActivity.goNextPage(it)

                        }
                    }


                }
            }
        }

        val recommendMaster = masterTopBean?.recommendMaster
        // The five recommended cards are bound only when at least five masters arrive. Any extra
        // masters are ignored, and with fewer than five the cards keep whatever they showed
        // before.
        if (!recommendMaster.isNullOrEmpty() && recommendMaster.size >= 5) {
            val card1 = recommendMaster[0]   // 首位大师
            val card2 = recommendMaster[1]   // 次位大师
            val card3 = recommendMaster[2]
            val card4 = recommendMaster[3]
            val card5 = recommendMaster[4]

            tvCard1.text = card1.ByName
            tvCard2.text = card2.ByName
            tvCard3.text = card3.ByName
            tvCard4.text = card4.ByName
            tvCard5.text = card5.ByName

            // A missing fan count is shown as 0. Only the first two cards show fans and applause
            // rate.
            tvCard1Fans.text = "${card1.FansNum ?: 0}粉丝"
            tvCard2Fans.text = "${card2.FansNum ?: 0}粉丝"

            tvCard1Rate.text = "好评率${formatApplauseRate(card1.ApplauseRate)}"
            tvCard2Rate.text = "好评率${formatApplauseRate(card2.ApplauseRate)}"
            bindOnlineStatus(tvCard1Status, card1.IsOnline)
            bindOnlineStatus(tvCard2Status, card2.IsOnline)
            bindOnlineStatus(tvCard3Status, card3.IsOnline)
            bindOnlineStatus(tvCard4Status, card4.IsOnline)
            bindOnlineStatus(tvCard5Status, card5.IsOnline)

            tvCard1Status.gone()
            tvCard2Status.gone()
            tvCard3Status.gone()
            tvCard4Status.gone()
            tvCard5Status.gone()


            ivCard1.loadNormal(
                card1.CoverUrl?.fullImageUrl()
            )
            ivCard2.loadNormal(

                card2.CoverUrl?.fullImageUrl()
            )
            ivCard3.loadNormal(
                card3.CoverUrl?.fullImageUrl()
            )
            ivCard4.loadNormal(
                card4.CoverUrl?.fullImageUrl()
            )
            ivCard5.loadNormal(
                card5.CoverUrl?.fullImageUrl()
            )


            // Each header card records the picture channel before opening the master, and a null
            // UID opens nothing.
            flCard1.singleClickListener {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PICTURE
                card1.UID?.let { setClickTopMaster(it) }
            }

            flCard2.singleClickListener {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PICTURE
                card2.UID?.let { setClickTopMaster(it) }
            }

            flCard3.singleClickListener {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PICTURE
                card3.UID?.let { setClickTopMaster(it) }
            }
            flCard4.singleClickListener {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PICTURE
                card4.UID?.let { setClickTopMaster(it) }
            }

            flCard5.singleClickListener {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_PICTURE
                card5.UID?.let { setClickTopMaster(it) }
            }


        }

        // The promo modal is checked every time header data arrives, so it can appear after any
        // refresh of the header on a day it has not yet been shown.
        maybeShowFindMasterModal(masterTopBean?.modal)

    }

    /**
     * 顶部数据中的 `modal`：status=1 且 mediaUrl 非空时展示弹窗。
     * 同日只弹一次（[MainSharePref]）；跳转地址为空时点击不跳转。
     */
    private fun maybeShowFindMasterModal(modal: Modal?) {
        // Each guard returns without showing anything. The modal needs status 1, a non-empty media
        // URL, no earlier showing today, and a live activity.
        if (modal == null) return
        val status = modal.Status ?: return
        if (status != 1) return
        val mediaUrl = modal.MediaUrl?.takeIf { it.isNotEmpty() } ?: return
        if (MainSharePref.hasShownFindMasterModalToday()) return

        val activity = mActivity ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return

        // Url is read as a String, trimmed, or as a Number, converted with toString(). Any other
        // type becomes "", and a click then records the event without navigating.
        val targetUrl = when (val urlField = modal.Url) {
            is String -> urlField.trim()
            is Number -> urlField.toString()
            else -> ""
        }
        val dialog = FindMasterModalDialog.getInstance(activity) ?: return
        dialog.show()
        UMEngBurialPoint.trackAddUid(activity, "findmaster_adshow")
        dialog.setData(mediaUrl) {
            UMEngBurialPoint.trackAddUid(activity, "findmaster_adclick")

            MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_TAN_AD_MASTER_DETAIL.id
            if (targetUrl.isNotEmpty()) {
                activity?.goNextPage(targetUrl)
            }
        }
        // The day is marked only after the dialog has been shown. If any guard above returns
        // early, the day is not used up.
        MainSharePref.markFindMasterModalShownToday()
    }

    /**
     * For example, "98" becomes "98%", "98%" stays as it is, and null or empty becomes "--".
     */
    private fun formatApplauseRate(rate: String?): String {
        if (rate.isNullOrEmpty()) return "--"
        return if (rate.contains("%")) rate else "$rate%"
    }

    /** 在线状态：1 为在线，其余为忙碌。 */
    private fun bindOnlineStatus(tv: TextView?, isOnline: Int?) {
        if (tv == null) return
        val online = isOnline == 1
        if (online) {
            tv.text = "在线"
            tv.setBackgroundResource(R.drawable.find_master_online_bg)
        } else {
            tv.text = "忙碌"
            tv.setBackgroundResource(R.drawable.find_master_busy_bg)
        }
    }

    fun setClickTopMaster(uid: String) {
        startMasterActivity(mActivity, uid)

    }

    private fun setDefaultState() {
        this.sort = "1"
        default_btn.isSelected = true
        priceStatus = 0
        resetPriceStatus()

    }

    private fun resetProductStatus() {
        ivProductIcon.setImageResource(R.mipmap.ds_sj_mr)
        tvProduct.text = "项目"
        tvProduct.isSelected = false

    }

    private fun resetPriceStatus() {
        price_btn.isSelected = false
        priceStatus = 0
    }

    fun resetScoreStatus() {
        scoreStatus = 0
        score_btn.isSelected = false
    }

    /**
     * Becoming visible reloads list page 1 with the current filters. Becoming hidden stops any
     * voice intro and closes all three popups.
     */
    override fun onShow(show: Boolean) {
        if (show) {
            refresh()
        } else {
            voiceIntroPlayer.stop()
            productPop?.dismiss()
            sortPop?.dismiss()
            masterLevelPop?.dismiss()
        }
    }

    override fun onPause() {
        // The playing marker is cleared before the player stops, so no row still shows as playing
        // after the pause.
        masterListController.updateVoiceIntroPlayingUid(null)
        voiceIntroPlayer.stop()
        super.onPause()
    }

    override fun onDestroyView() {
        voiceIntroPlayer.release()
        super.onDestroyView()
    }

    /**
     * A row without a UID is ignored, and a missing intro URL is passed as "". The callback is
     * replaced on each tap and keeps the list's playing marker in step with the player. A row that
     * is not playing is marked as playing before toggle() starts it. Tapping the row that is
     * already playing only calls toggle() and leaves the marker to the callbacks.
     */
    private fun toggleListVoiceIntro(master: MasterListBean.ListBean) {
        val uid = master.UID ?: return
        voiceIntroPlayer.setCallback(object : VoiceIntroPlayer.Callback {
            override fun onPlaying(playingUid: String) {
                masterListController.updateVoiceIntroPlayingUid(playingUid)
            }

            override fun onStopped() {
                masterListController.updateVoiceIntroPlayingUid(null)
            }

            override fun onError(message: String) {
                masterListController.updateVoiceIntroPlayingUid(null)
                showShortMsg(message)
            }
        })
        when {
            voiceIntroPlayer.isPlayingUid(uid) -> voiceIntroPlayer.toggle(
                uid,
                master.VoiceIntro ?: ""
            )
            else -> {
                masterListController.updateVoiceIntroPlayingUid(uid)
                voiceIntroPlayer.toggle(uid, master.VoiceIntro ?: "")
            }
        }
    }

    override fun fetchData() {

    }
}
