/*
 * Lets the user pick a place on an AMap map and returns it to the calling screen, using either a
 * one-time device location fix or a keyword POI search. After the map view is created, a posted
 * call asks for location permission and starts one location fix. That fix sets cityCode, moves the
 * single marker and, if nothing is selected yet, builds a fallback PoiItem as selectedPoi. The IME
 * search action calls searchPoi, whose async answer arrives in onPoiSearched; it fills poiList and
 * selects the first result, and tapping a row calls selectPoi. The shared state is selectedPoi,
 * poiList, searchKeyword and marker, and the "完成" button turns selectedPoi into result extras.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.KeyboardUtils
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 填写详细位置信息：高德地图选点 + POI 搜索。
 *
 * 关键点：
 * - 使用高德 AMap/Marker 显示地图（地标为 Marker）。
 * - 使用 PoiSearch 进行关键词搜索，并在列表中展示结果。
 * - 返回选中的 POI 信息（名称、坐标、行政区划）。
 */
class RecommendTcmLocationActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    override fun getLayoutId() = R.layout.activity_recommend_tcm_location

    override fun beforeLoadContentView() {
        // Marks privacy consent as shown and agreed for both the maps SDK and the location client,
        // since AMap checks these flags before its map and location components work.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
    }

    override fun needUseSoftInput(): Boolean = true

    override fun fetchData() {}

    override fun initViews() {
        sTitle("填写详细位置信息")
        // The title bar's right-hand text is used as the "完成" button that finishes the selection.
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text = "完成"
        findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(Color.parseColor("#2EC4E6"))
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener { finishSelect() }

        findViewById<RecyclerView>(R.id.rvPoi).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPoi).adapter = adapter
        // 列表固定高度 240dp
        findViewById<RecyclerView>(R.id.rvPoi).layoutParams.apply { height = getDp(240) }
            .also { findViewById<RecyclerView>(R.id.rvPoi).layoutParams = it }

        // 软键盘上的"搜索"按钮（ime_search）触发搜索
        findViewById<MyEditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank or whitespace-only entry is trimmed to "" here and then rejected with a
                // toast in searchPoi.
                val kw = findViewById<MyEditText>(R.id.etSearch).text?.toString()?.trim().orEmpty()
                searchPoi(kw)
                // Returning true consumes only the search action; any other IME action falls
                // through to default handling.
                true
            } else false
        }

        // 输入文本变化：搜索框非空显示清除按钮，为空隐藏面板
        findViewById<MyEditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text hides the panel, and hideSearchPanel also empties poiList and
                // searchKeyword, so old results never stay on screen.
                if (s.isNullOrBlank()) {
                    findViewById<MyImageView>(R.id.ivClearSearch).gone()
                    hideSearchPanel()
                } else {
                    findViewById<MyImageView>(R.id.ivClearSearch).visible()
                }
            }
        })

        // 点击清除按钮：清空输入框、隐藏列表、收起键盘
        findViewById<MyImageView>(R.id.ivClearSearch).singleClickListener {
            // setText("") also fires the watcher above, so the panel is hidden on both paths.
            findViewById<MyEditText>(R.id.etSearch).setText("")
            hideSearchPanel()
            KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.etSearch))
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // MapView needs onCreate with the saved state before its map is used; the later lifecycle
        // events are passed on in the overrides near the end.
        findViewById<MapView>(R.id.amapView).onCreate(savedInstanceState)
        // The AMap instance is fetched only once and kept in aMap for moveMarker.
        if (aMap == null) aMap = findViewById<MapView>(R.id.amapView).map
        aMap?.uiSettings?.isZoomControlsEnabled = false
        // 关闭地图自带定位按钮，由我们自己控制定位逻辑
        aMap?.uiSettings?.isMyLocationButtonEnabled = false

        // 获取定位权限并启动一次定位
        findViewById<MapView>(R.id.amapView).post { requestLocationAndMoveToMe() }
    }

    /**
     * 请求定位权限（ACCESS_FINE_LOCATION + ACCESS_COARSE_LOCATION）。
     * 权限通过后检查系统定位开关，再启动一次定位。
     */
    private fun requestLocationAndMoveToMe() {
        // The checks run in order: if permission is refused, show a toast and stop; if system
        // location is off, show the settings dialog; otherwise start one fix.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (!allGranted) {
                    showShortMsg("需要定位权限才能使用地图选点")
                    return@request
                }
                if (!isSystemLocationEnabled()) {
                    showOpenLocationDialog()
                    return@request
                }
                startOnceLocation()
            }
    }

    /** 显示系统定位未开启提示弹窗 */
    private fun showOpenLocationDialog() {
        val dialog = CommonDialog.instance
        dialog.showInActivity(this)
        dialog.title("需要打开手机系统定位，才能定位到您的当前位置")
            .enterText("去开启")
            .cancelText("取消")
            .setOnClick {
                // Only a click value of 0 opens the location settings screen; the catch covers
                // devices where no activity handles that intent.
                if (it == 0) {
                    try {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } catch (e: Exception) {
                        showShortMsg("无法打开系统定位设置")
                    }
                }
            }
    }

    /**
     * 判断系统定位开关是否开启。
     * GPS_PROVIDER 或 NETWORK_PROVIDER 任一开启即返回 true；
     * 检查出错时按已开启处理。
     */
    private fun isSystemLocationEnabled(): Boolean {
        // Any exception counts as "enabled", so the fix is still tried and any failure is reported
        // by its own callback.
        return try {
            val lm =
                getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            true
        }
    }

    /** 启动高德一次定位，拿到经纬度、城市与详细地址后移动 marker。 */
    private fun startOnceLocation() {
        try {
            // The client is created once and reused on later calls, using applicationContext;
            // onDestroy releases it.
            if (locationClient == null) {
                locationClient = AMapLocationClient(applicationContext)
            }
            // The listener stops location on its first callback, so one result is handled per
            // start.
            locationClient?.setLocationListener { loc ->
                locationClient?.stopLocation()
                if (loc == null || loc.errorCode != 0) {
                    showShortMsg("定位失败，请稍后重试或搜索地点")
                    return@setLocationListener
                }
                // cityCode 用于限定 POI 搜索的城市，缺失时用城市名
                cityCode = loc.cityCode?.ifBlank { null } ?: loc.city.orEmpty()

                val latLng = LatLng(loc.latitude, loc.longitude)
                moveMarker(latLng, loc.address.orEmpty())

                // 若当前未选中任何 POI，用定位结果兜底作为"当前地址"
                if (selectedPoi == null) {
                    val p = PoiItem(
                        "current",
                        com.amap.api.services.core.LatLonPoint(loc.latitude, loc.longitude),
                        loc.aoiName?.ifBlank { null } ?: loc.address,
                        loc.address
                    )
                    p.setProvinceName(loc.province)
                    p.setCityName(loc.city)
                    p.setAdName(loc.district)
                    selectedPoi = p
                }
            }
            // High-accuracy, single-shot mode with address lookup, which gives the address,
            // province, city and district read above; HTTP timeout is 10 000 ms.
            val option = AMapLocationClientOption()
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.isOnceLocation = true
            option.isNeedAddress = true
            option.httpTimeOut = 10000
            locationClient?.setLocationOption(option)
            locationClient?.startLocation()
        } catch (e: Exception) {
            showShortMsg("启动定位失败")
        }
    }

    /** 以关键词发起 POI 搜索（按 cityCode 限定城市）。 */
    private fun searchPoi(keyword: String) {
        if (keyword.isBlank()) {
            showShortMsg("请输入搜索关键词")
            return
        }
        // The keyword is stored before the query so that highlightKeyword can use it when the
        // result rows bind.
        searchKeyword = keyword
        KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.etSearch))
        try {
            // The empty second argument leaves the category open. Only page 1 of 20 items is
            // requested, and nothing here asks for later pages.
            val query = PoiSearch.Query(keyword, "", cityCode)
            query.pageSize = 20
            query.pageNum = 1
            val poiSearch = PoiSearch(this, query)
            poiSearch.setOnPoiSearchListener(this)
            poiSearch.searchPOIAsyn()
        } catch (e: Exception) {
            showShortMsg("搜索失败，请稍后重试")
        }
    }

    /** 高德 POI 搜索回调：展示结果列表并默认选中第一条 */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // 1000 is the AMap services success code; any other code empties the list and shows the
        // hint panel.
        if (rCode != 1000) {
            // 搜索失败，显示提示面板
            showEmptyResult()
            return
        }
        val items = result?.pois
        if (items.isNullOrEmpty()) {
            // 无结果，显示提示面板
            showEmptyResult()
            return
        }
        poiList.clear()
        poiList.addAll(items)
        // 默认选中第一个结果
        val first = poiList.firstOrNull()
        // notify is false because notifyDataSetChanged below redraws the whole replaced list
        // anyway; the marker jumps to the first result.
        first?.let { selectPoi(it, false) }
        selectedPoi = first
        adapter.notifyDataSetChanged()
        // 显示列表、隐藏提示
        findViewById<LinearLayout>(R.id.llEmpty).gone()
        findViewById<RecyclerView>(R.id.rvPoi).visible()
        findViewById<LinearLayout>(R.id.llSearchPanel).visible()
    }

    /** 搜索无结果时显示搜索提示 */
    private fun showEmptyResult() {
        // The list is cleared so that no old rows remain behind the empty hint.
        poiList.clear()
        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rvPoi).gone()
        findViewById<LinearLayout>(R.id.llEmpty).visible()
        findViewById<LinearLayout>(R.id.llSearchPanel).visible()
    }

    /** 隐藏搜索面板 */
    private fun hideSearchPanel() {
        findViewById<LinearLayout>(R.id.llSearchPanel).gone()
        searchKeyword = ""
        poiList.clear()
        adapter.notifyDataSetChanged()
    }

    /** 高亮搜索关键词 */
    private fun highlightKeyword(title: String?): CharSequence {
        val t = title.orEmpty()
        // Returning early on an empty keyword also stops the loop below: indexOf("") would return
        // idx each time and never move forward.
        if (t.isEmpty() || searchKeyword.isEmpty()) return t
        val spannable = SpannableString(t)
        var idx = 0
        while (true) {
            // The match is case-sensitive. After each hit the search continues past it, so matches
            // never overlap: with "AAA" and keyword "AA", only characters 0–2 are colored.
            val pos = spannable.indexOf(searchKeyword, idx, false)
            if (pos < 0) break
            spannable.setSpan(
                ForegroundColorSpan(highlightColor),
                pos,
                pos + searchKeyword.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            idx = pos + searchKeyword.length
        }
        return spannable
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}

    /** 点击某条 POI：把 marker 移到对应坐标并更新选中项 */
    private fun selectPoi(item: PoiItem, notify: Boolean = true) {
        // selectedPoi is set even when the item has no coordinates; in that case the marker does
        // not move, and finishSelect later rejects the selection.
        selectedPoi = item
        val latLng = item.latLonPoint ?: return
        val pos = LatLng(latLng.latitude, latLng.longitude)
        moveMarker(pos, item.title.orEmpty())
        if (notify) adapter.notifyDataSetChanged()
    }

    /** 移动地图视角并刷新 Marker（首次创建，后续只更新位置） */
    private fun moveMarker(latLng: LatLng, title: String) {
        // Each move animates the camera to zoom level 16 centered on the point.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        if (marker == null) {
            // Only one marker exists; hue 0f gives the default red pin, and later calls just move
            // and retitle it.
            marker = aMap?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .icon(BitmapDescriptorFactory.defaultMarker(0f))
            )
        } else {
            marker?.position = latLng
            marker?.title = title
        }
    }

    /** 完成选择：将 selectedPoi 拍平成一条地址字符串，并连同经纬度一起返回 */
    private fun finishSelect() {
        val poi = selectedPoi
        val latLng = poi?.latLonPoint
        if (poi == null || latLng == null) {
            showShortMsg("请搜索并选择位置")
            return
        }
        // Example: province "浙江省", city "杭州市", district "西湖区", snippet "文三路1号" gives
        // "浙江省杭州市西湖区文三路1号". Blank parts are dropped, and equal parts (province and city both
        // "北京市") appear once; if everything is blank, the title is used.
        val merged =
            listOf(
                poi.provinceName.orEmpty(),
                poi.cityName.orEmpty(),
                poi.adName.orEmpty(),
                poi.snippet?.ifBlank { null } ?: poi.title.orEmpty()
            )
                .filter { it.isNotBlank() }
                .distinct()
                .joinToString("")
                .ifBlank { poi.title.orEmpty() }

        val data = Intent().apply {
            putExtra(EXTRA_ADDRESS, merged)
            putExtra(EXTRA_LAT, latLng.latitude)
            putExtra(EXTRA_LNG, latLng.longitude)
            putExtra(EXTRA_PROVINCE, poi.provinceName.orEmpty())
            putExtra(EXTRA_CITY, poi.cityName.orEmpty())
            putExtra(EXTRA_DISTRICT, poi.adName.orEmpty())
            putExtra(EXTRA_TITLE, poi.title.orEmpty())
        }
        // The caller must check for result code 111 and read the EXTRA_* keys below.
        setResult(111, data)
        finish()
    }

    /** POI 列表适配器：展示标题（关键词高亮）与选中指示（对勾/单选框） */
    private inner class PoiAdapter : RecyclerView.Adapter<PoiAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recommend_tcm_poi, parent, false)
            return VH(v)
        }

        override fun getItemCount(): Int = poiList.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Items with a non-blank poiId are compared by id; otherwise only the same object
            // counts. A blank id never matches by id, even when both ids are blank.
            val item = poiList[position]
            // poiId 非空时按 poiId 比较，否则按同一对象判断
            val isSelected = (selectedPoi?.poiId == item.poiId && !item.poiId.isNullOrBlank()) ||
                    selectedPoi === item

            holder.tvName.text = highlightKeyword(item.title)
            if (isSelected) {
                holder.vRadio.gone()
                holder.ivCheck.visible()
            } else {
                holder.vRadio.visible()
                // Resetting isSelected clears any state a recycled view may still have.
                holder.vRadio.isSelected = false
                holder.ivCheck.gone()
            }

            // The click listener is set again on every bind, so it always captures the item now at
            // this position.
            holder.itemView.singleClickListener { selectPoi(item) }
        }

        inner class VH(v: android.view.View) : RecyclerView.ViewHolder(v) {
            /**
             * The child views are looked up once per holder rather than on every bind.
             */
            val tvName: MyTextView = v.findViewById(R.id.tvPoiName)
            val vRadio: android.view.View = v.findViewById(R.id.vRadio)
            val ivCheck: MyImageView = v.findViewById(R.id.ivCheck)
        }
    }

    // 地图生命周期转发
    override fun onResume() {
        super.onResume()
        // The map view is paused and resumed together with the activity.
        findViewById<MapView>(R.id.amapView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.amapView)?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map's state is stored in the same bundle that onCreateV passes back to
        // MapView.onCreate.
        findViewById<MapView>(R.id.amapView)?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The location client is stopped and released first; its exceptions are swallowed so that
        // MapView.onDestroy and super.onDestroy still run.
        try {
            locationClient?.stopLocation()
            locationClient?.onDestroy()
            locationClient = null
        } catch (_: Exception) {
        }
        findViewById<MapView>(R.id.amapView)?.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * These keys name the extras finishSelect puts in the result Intent; the caller reads the
         * values with them.
         */
        const val EXTRA_ADDRESS = "address"
        const val EXTRA_LAT = "lat"
        const val EXTRA_LNG = "lng"
        const val EXTRA_PROVINCE = "province"
        const val EXTRA_CITY = "city"
        const val EXTRA_DISTRICT = "district"
        const val EXTRA_TITLE = "title"
    }

    /** 高德地图实例 */
    private var aMap: AMap? = null

    /** 当前 marker */
    private var marker: Marker? = null

    /** 当前选中的 POI（搜索结果 / 定位兜底） */
    private var selectedPoi: PoiItem? = null

    /** 城市编码（定位后设置，用于 POI 搜索聚焦城市） */
    private var cityCode: String = ""

    /** POI 列表数据 */
    private val poiList = mutableListOf<PoiItem>()

    /**
     * Null until startOnceLocation first runs, and set back to null in onDestroy after release.
     */
    private var locationClient: AMapLocationClient? = null

    /** 当前搜索关键词（用于列表高亮） */
    private var searchKeyword: String = ""

    /** 高亮颜色 */
    private val highlightColor = Color.parseColor("#497FE1")

    /**
     * Created lazily on first use in initViews; as an inner class it reads poiList and selectedPoi
     * straight from the activity.
     */
    private val adapter: PoiAdapter by lazy { PoiAdapter() }
}
