/*
 * Shows traditional Chinese medicine (TCM) merchants awaiting a review, under a recommend tab and
 * a nearby tab, with an optional specialty filter and paging through a SmartRefreshLayout. Tapping
 * a row passes the merchant's MID to startTcmReviewActivity. fetchData asks MineViewModel for the
 * specialty list and starts the first load. When no coordinates are cached, ensureLocationThenLoad
 * first goes through PermissionX and a single AMap location fix, and then loadList sends the
 * request. One liveData observer handles the specialty list, page results, the failure flag and
 * error messages. The fields page, currentTab, selectedSpecialtyId and lat/lng are read by
 * loadList, and the resume and pause flags decide when returning to the screen reloads page 1.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.tcm.TcmMerchantAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.TcmSpecialtyFilterPopup
import com.lorraro.providence.entity.StoreMerchantBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.startTcmReviewActivity
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyTextView

/**
 * 待评价·选择中医达人：推荐/附近两个 Tab，可按专长筛选，点击条目进入评价页。
 */
class TcmPendingReviewActivity : BaseVmActivity<MineViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_tcm_pending_review

    override fun createVm(): MineViewModel = MineViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {}

    private val adapter by lazy { TcmMerchantAdapter() }

    /**
     * Holds TAB_RECOMMEND or TAB_NEARBY, and selectTab also uses it as the index into its label
     * and underline lists.
     */
    private var currentTab = TAB_RECOMMEND
    /**
     * Page numbers start at 1. bindPage and onListFailed compare this with 1 to choose between
     * replacing and appending rows.
     */
    private var page = 1
    /**
     * Stays null until an AMap fix succeeds. Once both coordinates are set, later loads skip the
     * permission and location steps.
     */
    private var lat: Double? = null
    private var lng: Double? = null
    private var locationClient: AMapLocationClient? = null

    private val specialtyList = mutableListOf<StoreSpecialtyBean>()
    /**
     * Null means no filter, and loadList then leaves out the "specialty" parameter.
     */
    private var selectedSpecialtyId: Int? = null
    private var filterPopup: TcmSpecialtyFilterPopup? = null

    /** sid -> specialty name，与 Popup 列表一致，用于列表项标签展示 */
    private val specialtyNameMap = HashMap<Int, String>()

    override fun initViews() {
        sTitle("待评价中医达人")
        // These privacy flags are set before startOnceLocation builds any AMapLocationClient,
        // because the AMap SDK checks them when a client is created.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)

        findViewById<RecyclerView>(R.id.rvMerchant).apply {
            layoutManager = LinearLayoutManager(this@TcmPendingReviewActivity)
            adapter = this@TcmPendingReviewActivity.adapter
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            // Pull-to-refresh goes back to page 1, and may first ask for location if none is
            // cached.
            setOnRefreshListener { ensureLocationThenLoad(reset = true) }
            setOnLoadMoreListener {
                // The page is raised before the request so that loadList sends the next number. If
                // that page fails, onListFailed lowers it again, so a failed page 2 returns to 1
                // and the next pull retries page 2.
                page++
                loadList(reset = false)
            }
        }

        findViewById<LinearLayout>(R.id.llTabRecommend).singleClickListener {
            selectTab(TAB_RECOMMEND)
        }
        findViewById<LinearLayout>(R.id.llTabNearby).singleClickListener {
            selectTab(TAB_NEARBY)
        }
        findViewById<FrameLayout>(R.id.flFilterAll).singleClickListener {
            showSpecialtyFilterPopup()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            startTcmReviewActivity(this, item.MID.orEmpty())
        }

        // force styles the tabs without loading, because fetchData already starts the first
        // request and this avoids a duplicate.
        selectTab(TAB_RECOMMEND, force = true)
        syncEmpty()
    }

    override fun fetchData() {
        vm?.getStoreSpecialtyList(CATEGORY_TCM)
        ensureLocationThenLoad(reset = true)
    }

    override fun initObserver() {
        super.initObserver()
        // Each field is checked on its own, so a single emission can update the specialties and
        // the list and also show an error.
        vm?.liveData?.observe(this) { model ->
            model?.storeSpecialtyList?.let { list ->
                specialtyList.clear()
                specialtyList.addAll(list)
                specialtyNameMap.clear()
                // Maps SID to name, and both the adapter labels and syncFilterLabel look names up
                // here.
                list.forEach { specialtyNameMap[it.SID] = it.Name.orEmpty() }
                adapter.specialtyNameMap = specialtyNameMap
                // The filter label is synced again because a selected SID may have had no name
                // until this list arrived.
                syncFilterLabel()
                // A full redraw lets rows already shown pick up their specialty labels.
                adapter.notifyDataSetChanged()
            }
            model?.storeMerchantRewardListBean?.let { bean ->
                bindPage(bean.list.orEmpty(), bean.pages)
            }
            if (model?.storeMerchantRewardListFailed == true) {
                onListFailed()
            }
            model?.errorBean?.errMsg?.takeIf { it.isNotBlank() }?.let { showShortMsg(it) }
        }
    }

    private fun selectTab(tab: Int, force: Boolean = false) {
        // Tapping the current tab again does nothing unless force is set.
        if (!force && currentTab == tab) return
        currentTab = tab
        val tvColor = "#828282"
        val tvSelected = "#343434"

        val labels = listOf(
            findViewById<MyTextView>(R.id.tvTabRecommend),
            findViewById<MyTextView>(R.id.tvTabNearby),
        )
        val lines = listOf(
            findViewById<View>(R.id.vTabRecommend),
            findViewById<View>(R.id.vTabNearby),
        )
        // This matching relies on TAB_RECOMMEND being 0 and TAB_NEARBY being 1, the same order as
        // the labels and lines lists.
        labels.forEachIndexed { index, tv ->
            val selected = index == tab
            tv.setTextColor(Color.parseColor(if (selected) tvSelected else tvColor))
            tv.textSize = if (selected) 16f else 14f
            tv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            lines[index].visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
        if (force) return
        ensureLocationThenLoad(reset = true)
    }

    private fun ensureLocationThenLoad(reset: Boolean) {
        // Both coordinates must be present, otherwise the location flow runs. Every branch of that
        // flow loads page 1 itself or through onResume.
        if (lat != null && lng != null) {
            loadList(reset)
        } else {
            requestLocationThenLoad()
        }
    }

    private fun loadList(reset: Boolean) {
        if (reset) {
            // Resetting also turns load-more back on after a previous page reported no more data.
            page = 1
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
        }
        // For example, the nearby tab on page 3 with specialty 5 sends category=1, tab=nearby, p=3
        // and specialty=5, plus lat and lng when they are known.
        val param = hashMapOf(
            "category" to CATEGORY_TCM.toString(),
            "tab" to if (currentTab == TAB_NEARBY) "nearby" else "recommend",
            "p" to page.toString(),
        )
        selectedSpecialtyId?.let { param["specialty"] = it.toString() }
        // Without a fix, for example after permission was denied, the request goes out with no
        // coordinates.
        if (lat != null && lng != null) {
            param["lat"] = lat.toString()
            param["lng"] = lng.toString()
        }
        vm?.getStoreMerchantRewardList(param)
    }

    private fun bindPage(list: List<StoreMerchantBean>, totalPages: Int) {
        if (page <= 1) {
            // The first page replaces the rows with a copy of the list, and later pages append.
            adapter.setNewData(ArrayList(list))
        } else {
            adapter.addData(list)
        }
        syncEmpty()
        finishListLoad(pageEmpty = list.isEmpty(), totalPages = totalPages)
    }

    private fun onListFailed() {
        // When the first page fails, the list is cleared, the empty text is shown, the refresh is
        // marked failed and load-more is turned off.
        if (page <= 1) {
            adapter.setNewData(arrayListOf())
            syncEmpty()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(true)
        } else {
            // The page goes back to the last one that loaded, so the next load-more asks for the
            // failed page again.
            page = (page - 1).coerceAtLeast(1)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
        }
    }

    private fun showSpecialtyFilterPopup() {
        // Tapping before the specialties arrive only asks for them again. The user has to tap once
        // more after they load.
        if (specialtyList.isEmpty()) {
            showShortMsg("标签加载中，请稍候")
            vm?.getStoreSpecialtyList(CATEGORY_TCM)
            return
        }
        // Any earlier popup is closed before a new one is built with the current selection and a
        // copy of the list.
        filterPopup?.dismiss()
        filterPopup = TcmSpecialtyFilterPopup(
            this,
            specialtyList.toList(),
            selectedSpecialtyId,
        ) { sid ->
            selectedSpecialtyId = sid
            // Choosing a specialty updates the label and reloads page 1 with the new filter.
            syncFilterLabel()
            ensureLocationThenLoad(reset = true)
        }
        filterPopup?.showAsDropDown(findViewById<LinearLayout>(R.id.llTabRow))
    }

    private fun syncFilterLabel() {
        val tv = findViewById<MyTextView>(R.id.tvFilterAll)
        val sid = selectedSpecialtyId
        // The label falls back to "筛选" when nothing is selected or the chosen SID has no known
        // name.
        tv.text = if (sid == null) "筛选" else (specialtyNameMap[sid] ?: "筛选")
    }

    private fun finishListLoad(pageEmpty: Boolean, totalPages: Int) {
        // There is no more data when the page came back empty or the last page is reached. For
        // example, totalPages=3 and page=3 gives true, while totalPages=0 only ends on an empty
        // page.
        val noMore = pageEmpty || (totalPages > 0 && page >= totalPages)
        // The first page completes the refresh gesture, and later pages complete the load-more
        // gesture.
        if (page <= 1) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(noMore)
            if (noMore) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        } else {
            if (noMore) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            }
        }
    }

    private fun syncEmpty() {
        val empty = adapter.data.isNullOrEmpty()
        if (empty) {
            findViewById<MyTextView>(R.id.tvEmpty).visible()
        } else {
            findViewById<MyTextView>(R.id.tvEmpty).gone()
        }
    }

    private fun requestLocationThenLoad() {
        // This flag lets onPause tell that the pause came from the permission dialog, so that
        // onResume does not reload.
        permissionRequesting = true
        PermissionX.init(this).permissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ).request { allGranted, _, _ ->
            permissionRequesting = false
            // On denial the list still loads, just without coordinates.
            if (!allGranted) {
                showShortMsg("未获取定位")
                loadList(reset = true)
                return@request
            }
            // If permission is granted but both the GPS and network providers are off, only the
            // dialog is shown and nothing loads here.
            if (!isSystemLocationEnabled()) {
                showOpenLocationDialog()
                return@request
            }
            startOnceLocation()
        }
    }

    private fun showOpenLocationDialog() {
        val dialog = CommonDialog.instance
        dialog.showInActivity(this)
        dialog.title("需要打开手机系统定位，才能定位到您的当前位置")
            .enterText("去开启")
            .cancelText("取消")
            .setOnClick { index ->
                if (index == 0) {
                    try {
                        // Nothing loads right away. The onResume reload runs when the user comes
                        // back from settings.
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } catch (e: Exception) {
                        showShortMsg("无法打开系统定位设置")
                    }
                } else {
                    loadList(reset = true)
                }
            }
    }

    private fun isSystemLocationEnabled(): Boolean {
        return try {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            // If the check throws, location is treated as enabled and the fix is attempted anyway.
            true
        }
    }

    private fun startOnceLocation() {
        try {
            if (locationClient == null) {
                // A single client is kept and reused across requests, and onDestroy releases it.
                locationClient = AMapLocationClient(applicationContext)
            }
            // The listener is set again on every call. It stops the client after the first
            // callback, so each request gets one result.
            locationClient?.setLocationListener { loc ->
                locationClient?.stopLocation()
                // An errorCode of 0 means a successful AMap fix.
                if (loc != null && loc.errorCode == 0) {
                    lat = loc.latitude
                    lng = loc.longitude
                    loadList(reset = true)
                } else {
                    // On failure lat and lng stay null, so the next refresh or resume tries to get
                    // a location again.
                    showShortMsg("定位失败")
                    loadList(reset = true)
                }
            }
            val mOption = AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // One fresh fix is requested instead of continuous updates.
                isOnceLocation = true
                isOnceLocationLatest = true
                isNeedAddress = false
            }
            locationClient?.setLocationOption(mOption)
            locationClient?.startLocation()
        } catch (e: Exception) {
            showShortMsg("定位失败")
            loadList(reset = true)
        }
    }

    private var firstResume = true
    private var permissionRequesting = false
    private var skipNextResume = false

    /**
     * The first resume is skipped because fetchData already starts the first load. Later resumes,
     * such as coming back from the review page or system settings, reload page 1, except the one
     * after the permission dialog closes. If no location is cached yet, this also asks for it again.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        ensureLocationThenLoad(reset = true)
    }

    override fun onPause() {
        super.onPause()
        // Only a pause that happens while the permission request is open marks the next resume to
        // be skipped.
        if (permissionRequesting) {
            skipNextResume = true
        }
    }

    override fun onDestroy() {
        // The popup is dismissed and the location client destroyed here so that neither outlives
        // the activity.
        filterPopup?.dismiss()
        filterPopup = null
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    companion object {
        private const val TAB_RECOMMEND = 0
        private const val TAB_NEARBY = 1
        /**
         * This is sent as the category for both the specialty list and the merchant list.
         */
        private const val CATEGORY_TCM = 1
    }
}
