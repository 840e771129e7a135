/*
 * Shows a home screen for one merchant category: a rotating notice bar, a small static map of
 * merchants, three tabs and a paged merchant list with a specialty filter. The view model's single
 * LiveData feeds specialties, recommend info, merchant pages and errors into the observer, which
 * updates the list, the map markers and the notice bar. Every list load goes through location
 * first: a permission request, an optional system-settings dialog and one location fix, with each
 * outcome then loading page 1. The list state (page, tab, filter, coordinates) and the map state
 * (loaded flag, pending camera target, marker list) are shared across these callbacks and the app
 * bar's offset listeners.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.google.android.material.appbar.AppBarLayout
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.tcm.TcmMerchantAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.TcmSpecialtyFilterPopup
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.ext.addTcmMerchantMarkers
import com.lorraro.providence.ext.bindTcmMerchantInfoWindow
import com.lorraro.providence.ext.clearTcmMarkerPopup
import com.lorraro.providence.ext.createTcmLocationMarkerIcon
import com.lorraro.providence.ext.enableMyLocationWithUserAvatar
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startRecommendTcmActivity
import com.lorraro.providence.ext.startTcmDetailActivity
import com.lorraro.providence.ext.startTcmMapActivity
import com.lorraro.providence.ext.startTcmMyOrderActivity
import com.lorraro.providence.ext.startTcmPendingReviewActivity
import com.lorraro.providence.ext.toTcmMapMarkerPoints
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlin.math.abs

/** 老中医首页：公告轮播 + 地图 + Tab + 商家列表 */
class TcmHomeActivity : BaseVmActivity<MineViewModel>() {

    override fun createVm(): MineViewModel = MineViewModel()

    /**
     * Used only as the navigation bar colour in onApplyEdgeToEdgeInsets.
     */
    private val tcmHomePageBgColor = Color.parseColor("#EFEFEF")

    /**
     * Holds one of the TAB_ constants; its value also indexes the tab views in selectTab and picks
     * the request's tab parameter.
     */
    private var currentTab = TAB_RECOMMEND
    /**
     * Null means no specialty filter, so no "specialty" parameter is sent and the label reads the
     * default text.
     */
    private var selectedSpecialtyId: Int? = null
    private var filterPopup: TcmSpecialtyFilterPopup? = null
    /**
     * Set only once the map reports it has loaded; until then moveMapTo without force only records
     * the target.
     */
    private var mapLoaded = false
    /**
     * Last camera target requested, re-applied on map load, on resume and when the app bar returns
     * to fully expanded.
     */
    private var pendingMapLatLng: LatLng? = null
    /**
     * Kept so onResume restarts flipping only when there is more than one notice, as
     * bindPromoNotice does.
     */
    private var promoNoticeCount = 0
    /**
     * Set when the app bar is at least half collapsed, so the next full expansion can re-centre
     * the map.
     */
    private var mapWasCollapsed = false
    /**
     * At most one pending listener waits for the app bar to finish collapsing before the filter
     * popup opens.
     */
    private var pendingFilterOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    private val specialtyList = mutableListOf<StoreSpecialtyBean>()
    /**
     * Maps specialty SID to its name; the same instance is handed to the adapter and used for the
     * filter label.
     */
    private val specialtyNameMap = HashMap<Int, String>()
    /**
     * Markers added for the current list, kept so they can be removed when page 1 reloads or the
     * screen is destroyed.
     */
    private val merchantMarkers = mutableListOf<Marker>()

    /**
     * Both coordinates are set together from a successful fix and cleared together on
     * pull-to-refresh; requests include them only when both are non-null.
     */
    private var lat: Double? = null
    private var lng: Double? = null
    /**
     * One-based page index; reset to 1 for each first load and rolled back when a load-more fails.
     */
    private var page = 1
    private var locationClient: AMapLocationClient? = null
    /**
     * True while the permission request is open, so onPause can tell that the pause came from the
     * permission dialog.
     */
    private var permissionRequesting = false
    /**
     * Makes onResume skip its follow-tab reload once, for the resume that follows the permission
     * dialog.
     */
    private var skipNextResume = false

    private val adapter: TcmMerchantAdapter by lazy { TcmMerchantAdapter() }

    private lateinit var tcmHomeMap: MapView
    private var aMap: AMap? = null
    private lateinit var merchantMarkerIcon: BitmapDescriptor

    companion object {
        private const val TAB_RECOMMEND = 0
        private const val TAB_NEARBY = 1
        private const val TAB_FOLLOW = 2
        private const val CATEGORY_TCM = 1
    }

    /**
     * Records privacy consent for both the map SDK and the location SDK before the layout is set,
     * so the MapView and location client created later do not refuse to work.
     */
    override fun beforeLoadContentView() {
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_tcm_home

    /**
     * Wires the toolbar, list, refresh callbacks, tabs, filter and app bar, then styles the first
     * tab without loading; the first load comes from the location request posted in onCreateV.
     */
    override fun initViews() {
        sTitle("老中医")
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.vLineBar).setBackgroundColor(Color.TRANSPARENT)
        val tvRight = findViewById<MyTextView>(R.id.commonRightTv)
        tvRight.visible()
        tvRight.text = "我的订单"
        tvRight.setTextColor(Color.parseColor("#333333"))
        tvRight.textSize = 14f
        tvRight.singleClickListener { startTcmMyOrderActivity(this) }

        val rvMerchant = findViewById<RecyclerView>(R.id.rvMerchant)
        rvMerchant.layoutManager = LinearLayoutManager(this)
        rvMerchant.adapter = adapter
        adapter.setFooterView(
            LayoutInflater.from(this).inflate(R.layout.item_tcm_home_list_footer, rvMerchant, false)
        )
        // The footer starts hidden; syncEmpty shows it only when the list has rows.
        adapter.footerLayout?.gone()
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        smartRefreshLayout.setOnRefreshListener {
            // Clearing the coordinates makes the refresh fetch a fresh fix; requestLocation then
            // loads page 1 whatever the outcome.
            lat = null; lng = null
            findViewById<MyTextView>(R.id.tvLocation).text = "定位中…"
            requestLocation()
        }
        // The page is advanced before the request; onListFailed steps it back if this load fails.
        smartRefreshLayout.setOnLoadMoreListener { page++; loadList(isFirst = false) }

        // 高德地图
        tcmHomeMap = findViewById(R.id.tcmHomeMap)

        findViewById<MyTextView>(R.id.btnPromoRecommend).singleClickListener { startRecommendTcmActivity(this) }
        findViewById<LinearLayout>(R.id.llActionRecommend).singleClickListener { startRecommendTcmActivity(this) }
        findViewById<LinearLayout>(R.id.llActionReview).singleClickListener { startTcmPendingReviewActivity(this) }
        findViewById<MyImageView>(R.id.btnMapExpand).singleClickListener {
            // Passes the current coordinates, which may still be null, and marker points built
            // from the rows already in the list.
            startTcmMapActivity(
                this,
                lat,
                lng,
                adapter.data.toTcmMapMarkerPoints(),
            )
        }

        findViewById<LinearLayout>(R.id.llTabRecommend).singleClickListener { selectTab(TAB_RECOMMEND) }
        findViewById<LinearLayout>(R.id.llTabNearby).singleClickListener { selectTab(TAB_NEARBY) }
        findViewById<LinearLayout>(R.id.llTabFollow).singleClickListener { selectTab(TAB_FOLLOW) }

        findViewById<FrameLayout>(R.id.flFilterAll).singleClickListener { showSpecialtyFilterPopup() }

        val appBarTcm = findViewById<AppBarLayout>(R.id.appBarTcm)
        clearAppBarStatusBarInset(appBarTcm)
        // 地图收起后再完全展开时，重新移动到待显示的位置
        appBarTcm.addOnOffsetChangedListener { layout, verticalOffset ->
            val totalRange = layout.totalScrollRange
            // Example: with a range of 600, an offset of -300 counts as collapsed; a range of 0
            // never does.
            val collapsed = totalRange > 0 && abs(verticalOffset) >= totalRange / 2
            if (collapsed) {
                // Re-centring waits until the offset is exactly 0, because a camera move is only
                // wanted once the map is fully visible again.
                mapWasCollapsed = true
            } else if (mapWasCollapsed && verticalOffset == 0) {
                mapWasCollapsed = false
                pendingMapLatLng?.let { moveMapTo(it, force = true) }
            }
        }

        adapter.setOnItemClickListener { _, _, postion ->
            val item = adapter.getItem(postion) ?: return@setOnItemClickListener
            startTcmDetailActivity(this, item.MID.orEmpty(), item.distance)
        }

        // Shows the default label now; it is refreshed again when the specialty names arrive.
        syncFilterLabel()
        // force restyles the tab row without collapsing the app bar or starting a load.
        selectTab(TAB_RECOMMEND, force = true)
    }

    /**
     * The inset values are unused; only the nav bar colour is set, and light-bar appearance gives
     * it dark icons.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        window.navigationBarColor = tcmHomePageBgColor
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightNavigationBars = true
    }

    /** AppBar 不预留状态栏高度 */
    private fun clearAppBarStatusBarInset(appBar: AppBarLayout) {
        // Zeroes top padding each time insets are applied, and returns the insets unchanged so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(appBar) { v, insets ->
            if (v.paddingTop != 0) {
                v.setPadding(v.paddingLeft, 0, v.paddingRight, v.paddingBottom)
            }
            insets
        }
        // Also clears padding that was already applied before the listener was attached.
        if (appBar.paddingTop != 0) {
            appBar.setPadding(
                appBar.paddingLeft,
                0,
                appBar.paddingRight,
                appBar.paddingBottom,
            )
        }
    }

    /**
     * Removes the waiting listener from the app bar so it cannot open a popup later; safe to call
     * when none is pending.
     */
    private fun clearPendingFilterOffsetListener() {
        pendingFilterOffsetListener?.let {
            findViewById<AppBarLayout>(R.id.appBarTcm).removeOnOffsetChangedListener(it)
        }
        pendingFilterOffsetListener = null
    }

    /**
     * Relies on initViews having assigned tcmHomeMap, since the lateinit field throws if read
     * first.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        tcmHomeMap.onCreate(savedInstanceState)
        if (aMap == null) aMap = tcmHomeMap.map
        aMap?.uiSettings?.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isScaleControlsEnabled = false
            // Every gesture is disabled, so the inline map only shows the area; the expand button
            // opens the full map screen.
            isScrollGesturesEnabled = false
            isZoomGesturesEnabled = false
            isTiltGesturesEnabled = false
            isRotateGesturesEnabled = false
            // 隐藏高德 Logo
            setLogoBottomMargin(-100)
            setLogoLeftMargin(-300)
        }
        // Camera moves and markers requested before loading are applied here, from
        // pendingMapLatLng and the list's current rows.
        aMap?.setOnMapLoadedListener {
            mapLoaded = true
            // 地图加载后再设一次
            aMap?.uiSettings?.setLogoBottomMargin(-100)
            aMap?.uiSettings?.setLogoLeftMargin(-300)
            pendingMapLatLng?.let { moveMapTo(it, force = true) }
            syncMerchantMarkers(adapter.data, reset = true)
        }
        aMap?.bindTcmMerchantInfoWindow(tcmHomeMap) { mid ->
            startTcmDetailActivity(this, mid)
        }
        // Created once and reused for every marker added in syncMerchantMarkers.
        merchantMarkerIcon = createTcmLocationMarkerIcon()
        // Posting waits until the map view is attached, then starts the permission, location and
        // first-load chain.
        tcmHomeMap.post { requestLocation() }
    }

    /**
     * Loads specialty names and recommend info; the merchant list itself waits for location.
     */
    override fun fetchData() {
        vm?.getStoreSpecialtyList(CATEGORY_TCM)
        vm?.getStoreRecommendInfo()
    }

    override fun initObserver() {
        super.initObserver()
        // One emission may carry several fields; each block below runs independently for whatever
        // the bean holds.
        vm?.liveData?.observe(this) { bean ->
            bean?.storeSpecialtyList?.let { list ->
                specialtyList.clear()
                specialtyList.addAll(list)
                specialtyNameMap.clear()
                list.forEach { specialtyNameMap[it.SID] = it.Name.orEmpty() }
                // The adapter receives the same map instance; notifyDataSetChanged rebinds rows
                // already shown so their specialty names appear.
                adapter.specialtyNameMap = specialtyNameMap
                syncFilterLabel()
                adapter.notifyDataSetChanged()
            }
            bean?.storeMerchantListBean?.let { vo ->
                bindMerchantPage(vo.list ?: arrayListOf(), vo.pages)
            }
            if (bean?.storeMerchantListFailed == true) {
                onListFailed()
            }
            bean?.storeRecommendInfo?.let { info ->
                applyMapSupport(info.Config?.MapSupport == 1)
                // Example: ["  a ", ""] becomes ["a"]; if List is null or all blank, a non-blank
                // StatsText becomes the only notice, otherwise no notice is shown.
                val notices = (info.List ?: emptyList())
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                    .ifEmpty {
                        info.StatsText?.trim()?.takeIf { it.isNotBlank() }?.let { listOf(it) }.orEmpty()
                    }
                bindPromoNotice(notices)
            }
            // Errors are shown as a toast; list failures are handled separately through
            // storeMerchantListFailed.
            bean?.errorBean?.errMsg?.takeIf { it.isNotBlank() }?.let { showShortMsg(it) }
        }
    }

    /**
     * Without map support the map card and nearby tab are hidden and a selected nearby tab falls
     * back to recommend, restyled without a new load.
     */
    private fun applyMapSupport(mapSupport: Boolean) {
        if (mapSupport) {
            findViewById<CardView>(R.id.cvTcmMapCard).visible()
            findViewById<LinearLayout>(R.id.llTabNearby).visible()
        } else {
            findViewById<CardView>(R.id.cvTcmMapCard).gone()
            findViewById<LinearLayout>(R.id.llTabNearby).gone()
            if (currentTab == TAB_NEARBY) selectTab(TAB_RECOMMEND, force = true)
        }
        // Rebinds only when the distance setting actually changes.
        if (adapter.showDistance != mapSupport) {
            adapter.showDistance = mapSupport
            adapter.notifyDataSetChanged()
        }
    }

    // 公告轮播
    private fun bindPromoNotice(notices: List<String>) {
        val vfPromoNotice = findViewById<ViewFlipper>(R.id.vfPromoNotice)
        // Stopping and clearing first lets a new emission replace the old notices instead of
        // appending to them.
        vfPromoNotice.stopFlipping()
        vfPromoNotice.removeAllViews()
        promoNoticeCount = notices.size
        // An empty list leaves the flipper with no children.
        if (notices.isEmpty()) return
        notices.forEach { text ->
            vfPromoNotice.addView(
                MyTextView(this).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    this.text = text
                    setTextColor(Color.parseColor("#677881"))
                    textSize = 12f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                },
            )
        }
        // A single notice stays static.
        if (notices.size > 1) vfPromoNotice.startFlipping()
    }

    /**
     * Ignores a tap on the current tab unless forced; a real switch collapses the app bar and
     * loads page 1 for the new tab.
     */
    private fun selectTab(tab: Int, force: Boolean = false) {
        if (!force && currentTab == tab) return
        currentTab = tab
        val tabs = listOf(
            findViewById<MyTextView>(R.id.tvTabRecommend),
            findViewById<MyTextView>(R.id.tvTabNearby),
            findViewById<MyTextView>(R.id.tvTabFollow),
        )
        val lines = listOf(
            findViewById<View>(R.id.vTabRecommend),
            findViewById<View>(R.id.vTabNearby),
            findViewById<View>(R.id.vTabFollow),
        )
        // The index order of these views matches the TAB_ values 0, 1 and 2.
        tabs.forEachIndexed { index, tv ->
            val selected = index == tab
            tv.setTextColor(Color.parseColor(if (selected) "#343434" else "#828282"))
            tv.textSize = if (selected) 16f else 14f
            tv.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            lines[index].visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
        if (!force) stickTabRow()
        if (!force) ensureLocationThenLoad(isFirst = true)
    }

    /** 收起 AppBar，使 Tab 行吸顶 */
    private fun stickTabRow() {
        findViewById<AppBarLayout>(R.id.appBarTcm).setExpanded(false, true)
    }

    /**
     * If the names have not arrived yet, asks for them again and shows a hint instead of an empty
     * popup.
     */
    private fun showSpecialtyFilterPopup() {
        if (specialtyList.isEmpty()) {
            showShortMsg("标签加载中，请稍候")
            vm?.getStoreSpecialtyList(CATEGORY_TCM)
            return
        }
        filterPopup?.dismiss()
        presentFilterPopupAfterTabStuck()
    }

    /** 先吸顶，onOffsetChanged 确定到底后再 post 再 showAsDropDown */
    private fun presentFilterPopupAfterTabStuck() {
        // Drops any listener left from an earlier tap so only the latest tap can open a popup.
        clearPendingFilterOffsetListener()
        val llTabRow = findViewById<LinearLayout>(R.id.llTabRow)
        val appBarTcm = findViewById<AppBarLayout>(R.id.appBarTcm)
        // Posted rather than run directly so the popup is anchored after the tab row has been laid
        // out in its stuck position.
        val present = Runnable {
            // The post or the offset callback may run after the screen is closing, so the popup is
            // not shown then.
            if (isDestroyed || isFinishing) return@Runnable
            filterPopup?.dismiss()
            // Gets a copy of the specialty list, so a later refresh of the list does not change
            // the popup's items.
            filterPopup = TcmSpecialtyFilterPopup(
                this,
                specialtyList.toList(),
                selectedSpecialtyId,
                { sid ->
                    selectedSpecialtyId = sid
                    syncFilterLabel()
                    // Picking a specialty resets to page 1 through the location check.
                    ensureLocationThenLoad(isFirst = true)
                },
            ).also { popup ->
                popup.showAsDropDown(findViewById<LinearLayout>(R.id.llTabRow))
            }
        }
        // Already stuck: no offset change will arrive, so the popup is posted at once.
        if (isAppBarCollapsed()) {
            llTabRow.post(present)
            return
        }
        val listener = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (abs(verticalOffset) < layout.totalScrollRange) return@OnOffsetChangedListener
            // The listener removes itself before posting, so the popup opens only once per tap.
            clearPendingFilterOffsetListener()
            findViewById<LinearLayout>(R.id.llTabRow).post(present)
        }
        pendingFilterOffsetListener = listener
        appBarTcm.addOnOffsetChangedListener(listener)
        appBarTcm.setExpanded(false, true)
    }

    private fun isAppBarCollapsed(): Boolean {
        val appBarTcm = findViewById<AppBarLayout>(R.id.appBarTcm)
        val totalRange = appBarTcm.totalScrollRange
        // A range of 0 or less means there is nothing to collapse, which counts as collapsed.
        // Example: range 600 and top -600 is collapsed; top -400 is not.
        return totalRange <= 0 || abs(appBarTcm.top) >= totalRange
    }

    private fun syncFilterLabel() {
        // Falls back to the default text when no filter is set or its name is not known yet.
        findViewById<MyTextView>(R.id.tvFilterAll).text =
            selectedSpecialtyId?.let { specialtyNameMap[it] } ?: "筛选"
    }

    private fun ensureLocationThenLoad(isFirst: Boolean) {
        // Without coordinates the list is loaded from requestLocation's outcome. This happens on
        // denial, on a fix, on a failure, or when either settings dialog button is tapped.
        if (lat != null && lng != null) loadList(isFirst) else requestLocation()
    }

    /**
     * isFirst restarts at page 1 and re-enables load-more; later pages keep the page already
     * advanced by the load-more callback.
     */
    private fun loadList(isFirst: Boolean) {
        if (isFirst) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
        }
        val params = hashMapOf(
            "category" to CATEGORY_TCM.toString(),
            "tab" to tabParam(),
            "p" to page.toString(),
        )
        selectedSpecialtyId?.let { params["specialty"] = it.toString() }
        // Local copies give a stable, smart-cast value for the null checks below.
        val lat = lat
        val lng = lng
        if (lat != null && lng != null) {
            params["lat"] = lat.toString()
            params["lng"] = lng.toString()
        }
        vm?.getStoreMerchantList(params)
    }

    private fun tabParam(): String = when (currentTab) {
        TAB_FOLLOW -> "follow"
        TAB_NEARBY -> "nearby"
        else -> "recommend"
    }

    /**
     * The page value at response time decides replace or append; markers follow the same choice.
     */
    private fun bindMerchantPage(rows: List<StoreMerchantBean>, pages: Int) {
        if (page <= 1) {
            adapter.setNewData(ArrayList(rows))
            syncMerchantMarkers(rows, reset = true)
        } else {
            adapter.addData(rows)
            syncMerchantMarkers(rows, reset = false)
        }
        syncEmpty()
        // Example: page 3 of 3 pages ends paging; if pages is 0 or less, only an empty page does.
        val noMore = rows.isEmpty() || (pages > 0 && page >= pages)
        finishListLoad(noMore, pages)
    }

    /**
     * A failed first page empties the list and markers and turns off load-more; a failed later
     * page keeps the rows and steps the page back.
     */
    private fun onListFailed() {
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        if (page <= 1) {
            adapter.setNewData(ArrayList())
            clearMerchantMarkers()
            syncEmpty()
            smartRefreshLayout.finishRefresh(false)
            smartRefreshLayout.setNoMoreData(true)
        } else {
            // Never drops below 1.
            page = (page - 1).coerceAtLeast(1)
            smartRefreshLayout.finishLoadMore(false)
        }
    }

    /**
     * Page 1 ends the pull-to-refresh and sets the no-more state; later pages end the load-more,
     * marking the end or re-enabling further loading.
     */
    private fun finishListLoad(noMore: Boolean, pages: Int) {
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        if (page <= 1) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.setNoMoreData(noMore)
            if (noMore) smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            if (noMore) smartRefreshLayout.finishLoadMoreWithNoMoreData()
            else {
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Exactly one of the empty text and the list footer is visible; the empty text depends on the
     * tab.
     */
    private fun syncEmpty() {
        val empty = adapter.data.isEmpty()
        val tvEmpty = findViewById<MyTextView>(R.id.tvEmpty)
        adapter.footerLayout?.gone()
        if (empty) {
            tvEmpty.text = if (currentTab == TAB_FOLLOW) "暂无关注" else "暂无数据"
            tvEmpty.visible()
        } else {
            tvEmpty.gone()
            adapter.footerLayout?.visible()
        }
    }

    /**
     * Every path ends with a load of page 1: on denial directly, after a fix or failure in
     * startOnceLocation, or from either button of the settings dialog.
     */
    private fun requestLocation() {
        permissionRequesting = true
        PermissionX.init(this)
            .permissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
            )
            .request { allGranted, _, _ ->
                permissionRequesting = false
                if (!allGranted) {
                    findViewById<MyTextView>(R.id.tvLocation).text = "未获取定位"
                    loadList(isFirst = true)
                    return@request
                }
                // With location services off, the dialog takes over loading the list.
                if (!isSystemLocationEnabled()) {
                    showOpenLocationDialog()
                    return@request
                }
                startOnceLocation()
            }
    }

    private fun showOpenLocationDialog() {
        CommonDialog.instance.apply {
            showInActivity(this@TcmHomeActivity)
            title("需要打开手机系统定位，才能定位到您的当前位置")
                .enterText("去开启")
                .cancelText("取消")
                .setOnClick { idx ->
                    if (idx == 0) {
                        try {
                            this@TcmHomeActivity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        } catch (e: Exception) {
                            this@TcmHomeActivity.showShortMsg("无法打开系统定位设置")
                        }
                        loadList(isFirst = true)
                    } else {
                        loadList(isFirst = true)
                    }
                }
        }
    }

    /**
     * If the check throws, location counts as enabled, so the fix is still attempted and its
     * failure path loads the list.
     */
    private fun isSystemLocationEnabled(): Boolean {
        return try {
            val lm = getSystemService(LOCATION_SERVICE) as LocationManager
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * The client is created once and reused; a one-shot, high-accuracy fix with address is
     * requested, and any exception falls back to loading without coordinates.
     */
    private fun startOnceLocation() {
        try {
            if (locationClient == null) locationClient = AMapLocationClient(applicationContext)
            locationClient?.setLocationListener { amapLocation ->
                locationClient?.stopLocation()
                val tvLocation = findViewById<MyTextView>(R.id.tvLocation)
                // An error code of 0 marks a successful fix.
                if (amapLocation != null && amapLocation.errorCode == 0) {
                    lat = amapLocation.latitude
                    lng = amapLocation.longitude
                    // Parts are joined without separators; a city equal to the province is
                    // dropped, so "X" and "X" give "X" once, followed by district and street.
                    val address = listOfNotNull(
                        amapLocation.province?.takeIf { it.isNotBlank() },
                        amapLocation.city?.takeIf { it.isNotBlank() && it != amapLocation.province },
                        amapLocation.district?.takeIf { it.isNotBlank() },
                        amapLocation.street?.takeIf { it.isNotBlank() },
                    ).joinToString("")
                    tvLocation.text = address.ifBlank { "当前位置" }
                    // force moves the camera even before the map has loaded; the target is also
                    // kept in pendingMapLatLng.
                    moveMapTo(LatLng(amapLocation.latitude, amapLocation.longitude), force = true)
                    aMap?.enableMyLocationWithUserAvatar(this)
                    loadList(isFirst = true)
                } else {
                    tvLocation.text = "定位失败"
                    loadList(isFirst = true)
                }
            }
            val option = AMapLocationClientOption().apply {
                setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                setOnceLocation(true)
                setOnceLocationLatest(true)
                setNeedAddress(true)
            }
            locationClient?.setLocationOption(option)
            locationClient?.startLocation()
        } catch (e: Exception) {
            findViewById<MyTextView>(R.id.tvLocation).text = "定位失败"
            loadList(isFirst = true)
        }
    }

    /** @param force 为 true 时地图未加载完成也立即移动，缩放到 15 */
    private fun moveMapTo(latLng: LatLng, force: Boolean = false) {
        // Recorded before any early return so the map-load, resume and re-expand paths can apply
        // it later.
        pendingMapLatLng = latLng
        if (!force && !mapLoaded) return
        val map = aMap ?: return
        try {
            // Moves now and again on the next frame, so the camera is still set if the view's size
            // changes in between; failures are ignored.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        } catch (_: Exception) {
        }
        tcmHomeMap.post {
            try {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Needs the map object; without it the call does nothing. reset replaces the markers,
     * otherwise the page's markers are added to the existing ones.
     */
    private fun syncMerchantMarkers(rows: List<StoreMerchantBean>, reset: Boolean) {
        val map = aMap ?: return
        if (reset) clearMerchantMarkers()
        val points = rows.toTcmMapMarkerPoints()
        if (points.isEmpty()) return
        merchantMarkers.addAll(map.addTcmMerchantMarkers(points, merchantMarkerIcon))
    }

    private fun clearMerchantMarkers() {
        // Each removal is wrapped so one failing marker does not stop the rest from being removed
        // and the list from being cleared.
        merchantMarkers.forEach { runCatching { it.remove() } }
        merchantMarkers.clear()
    }

    override fun onResume() {
        super.onResume()
        tcmHomeMap.onResume()
        if (promoNoticeCount > 1) findViewById<ViewFlipper>(R.id.vfPromoNotice).startFlipping()
        // Re-applies the last camera target on every resume.
        pendingMapLatLng?.let { moveMapTo(it, force = true) }
        // The follow tab reloads from page 1 on every resume, except the one after the permission
        // dialog closes; other tabs keep their current list.
        if (skipNextResume) skipNextResume = false
        else if (currentTab == TAB_FOLLOW) ensureLocationThenLoad(isFirst = true)
    }

    override fun onPause() {
        // Marks the pause caused by the permission dialog so the matching resume does not reload
        // the follow tab.
        if (permissionRequesting) skipNextResume = true
        findViewById<ViewFlipper>(R.id.vfPromoNotice).stopFlipping()
        tcmHomeMap.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tcmHomeMap.onSaveInstanceState(outState)
    }

    /**
     * Listeners, popup, markers and the location client are released before the map view is
     * destroyed.
     */
    override fun onDestroy() {
        findViewById<ViewFlipper>(R.id.vfPromoNotice).stopFlipping()
        clearPendingFilterOffsetListener()
        filterPopup?.dismiss()
        filterPopup = null
        clearMerchantMarkers()
        locationClient?.onDestroy()
        locationClient = null
        tcmHomeMap.clearTcmMarkerPopup()
        tcmHomeMap.onDestroy()
        super.onDestroy()
    }
}
