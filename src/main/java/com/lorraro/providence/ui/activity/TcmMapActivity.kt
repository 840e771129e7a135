/*
 * Shows a map with merchant markers and centers it on coordinates passed in the intent, or else on
 * a one-shot device location fix. The privacy consent calls run before the layout is loaded.
 * onCreateV relies on initViews having already filled lat, lng and markerPoints from the intent.
 * relocate checks runtime permission and the system location switch before starting a fix, and a
 * successful fix writes lat and lng back and moves the camera. The activity forwards its lifecycle
 * calls to the MapView, and onDestroy releases the markers, the location client and the map.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.TcmMapMarkerPoint
import com.lorraro.providence.ext.addTcmMerchantMarkers
import com.lorraro.providence.ext.bindTcmMerchantInfoWindow
import com.lorraro.providence.ext.clearTcmMarkerPopup
import com.lorraro.providence.ext.createTcmLocationMarkerIcon
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.enableMyLocationWithUserAvatar
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startTcmDetailActivity
import kotlinx.android.synthetic.main.activity_tcm_map.*

/**
 * 高德地图页面：展示商家标记，并定位到入参经纬度或当前位置
 */
class TcmMapActivity : BaseActivity() {

    // Null until onCreateV takes it from amapView, and every use goes through ?., so calls made
    // before then do nothing.
    private var aMap: AMap? = null
    private var locationClient: AMapLocationClient? = null
    // Null means no coordinates were given; a successful location fix also overwrites these.
    private var lat: Double? = null
    private var lng: Double? = null
    // Replaced in initViews from the intent extra; an empty list makes bindMerchantMarkers add
    // nothing.
    private var markerPoints: ArrayList<TcmMapMarkerPoint> = arrayListOf()
    // Markers currently on the map, kept so they can be removed before a rebind and in onDestroy.
    private val merchantMarkers = mutableListOf<Marker>()
    // Default icon only until onCreateV replaces it, which happens before the posted marker
    // binding runs.
    private var merchantMarkerIcon: BitmapDescriptor = BitmapDescriptorFactory.defaultMarker()

    companion object {
        const val EXTRA_LAT = "lat"
        const val EXTRA_LNG = "lng"
        const val EXTRA_MARKERS = "markers"
    }

    override fun getLayoutId(): Int = R.layout.activity_tcm_map

    override fun beforeLoadContentView() {
        // 在 setContentView / MapView 创建之前完成高德隐私合规调用
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)

        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
    }

    override fun initViews() {
        // 沉浸式状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // 让顶部悬浮按钮避开状态栏
        val statusBarHeight = run {
            // Falls back to 24.dp when the platform dimension id is not found (id 0).
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) resources.getDimensionPixelSize(resId) else 24.dp
        }
        (ivBack.layoutParams as? android.widget.FrameLayout.LayoutParams)?.let { lp ->
            lp.topMargin = statusBarHeight + 10.dp
        }

        // 读取入参经纬度
        if (intent.hasExtra(EXTRA_LAT) && intent.hasExtra(EXTRA_LNG)) {
            // Read only when both extras exist, so lat and lng are set together or not at all.
            lat = intent.getDoubleExtra(EXTRA_LAT, 0.0)
            lng = intent.getDoubleExtra(EXTRA_LNG, 0.0)
        }
        // A missing extra, or one that is not an ArrayList, yields an empty list instead of null.
        markerPoints = (intent.getSerializableExtra(EXTRA_MARKERS) as? ArrayList<TcmMapMarkerPoint>)
            ?: arrayListOf()

        ivBack.singleClickListener { finish() }
        ivLocate.singleClickListener { relocate() }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        amapView.onCreate(savedInstanceState)
        // Takes the map only once, so a repeated onCreateV keeps the existing instance.
        if (aMap == null) aMap = amapView.map

        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.isCompassEnabled = false

        merchantMarkerIcon = this.createTcmLocationMarkerIcon()
        aMap?.bindTcmMerchantInfoWindow(amapView) { mid ->
            this.startTcmDetailActivity(this, mid)
        }

        // 有入参经纬度则直接定位过去，否则触发一次定位
        if (lat != null && lng != null && (lat != 0.0 && lng != 0.0)) {
            // With lat 31.2 and lng 121.5 in the intent, the camera jumps without animation at
            // zoom 15. If either value is 0.0, the else branch requests a fresh fix instead.
            moveTo(lat!!, lng!!, animate = false)
            enableMyLocation()
        } else {
            // Posted, so the permission request runs after onCreateV has returned.
            amapView.post { relocate() }
        }

        // Queued after any relocate posted above, so it runs once this method's map setup has
        // finished.
        amapView.post { bindMerchantMarkers() }
    }

    private fun bindMerchantMarkers() {
        val map = aMap ?: return
        // Clears earlier markers first so repeated calls do not stack duplicates; runCatching
        // absorbs a failing remove.
        merchantMarkers.forEach { marker -> runCatching { marker.remove() } }
        merchantMarkers.clear()
        // Returns after clearing, so an empty list leaves no merchant markers on the map.
        if (markerPoints.isEmpty()) return
        val added = map.addTcmMerchantMarkers(markerPoints, merchantMarkerIcon)
        merchantMarkers.addAll(added)
    }

    private fun relocate() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (!allGranted) {
                    // If either permission is denied, no location attempt is made.
                    showShortMsg("需要定位权限")
                    return@request
                }

                // 权限通过但系统“位置信息”关闭时，引导用户去开启
                if (!isSystemLocationEnabled()) {
                    // No fix is requested here; the user has to tap the locate button again after
                    // turning location on.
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
            .setOnClick { buttonIndex ->
                if (buttonIndex == 0) {
                    // Only button index 0 opens the settings screen; any other index does nothing
                    // here.
                    try {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } catch (e: Exception) {
                        // An exception from startActivity, such as no activity handling this
                        // intent, shows a message instead of crashing.
                        showShortMsg("无法打开系统定位设置")
                    }
                }
            }
    }

    // Returns true when either the GPS or the network provider is on. It also returns true when
    // the service is missing or a check throws, so relocate goes on to attempt a fix.
    private fun isSystemLocationEnabled(): Boolean {
        return try {
            val lm = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return true
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            true
        }
    }

    private fun startOnceLocation() {
        try {
            // Created once and reused by later relocate calls; onDestroy releases it and sets it
            // back to null.
            if (locationClient == null) {
                locationClient = AMapLocationClient(applicationContext)
            }
            locationClient?.setLocationListener { aMapLocation ->
                locationClient?.stopLocation()
                // Only error code 0 counts as a usable fix; the fix updates lat and lng and
                // animates the camera there.
                if (aMapLocation != null && aMapLocation.errorCode == 0) {
                    lat = aMapLocation.latitude
                    lng = aMapLocation.longitude
                    moveTo(aMapLocation.latitude, aMapLocation.longitude, animate = true)
                    enableMyLocation()
                } else {
                    showShortMsg("定位失败")
                }
            }
            val option = AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                isOnceLocation = true
                isNeedAddress = false
            }
            locationClient?.setLocationOption(option)
            locationClient?.startLocation()
        } catch (e: Exception) {
            // Any exception while creating or starting the client gives the same message as a
            // failed fix.
            showShortMsg("定位失败")
        }
    }

    private fun moveTo(latitude: Double, longitude: Double, animate: Boolean) {
        // The same zoom is used for both the intent coordinates and a located position.
        val zoom = 15f
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom)
        if (animate) aMap?.animateCamera(update) else aMap?.moveCamera(update)
    }

    private fun enableMyLocation() {
        // Called only after a camera move, in both the intent path and the fix path.
        aMap?.enableMyLocationWithUserAvatar(this)
    }

    override fun onResume() {
        super.onResume()
        amapView.onResume()
    }

    override fun onPause() {
        // The MapView is paused before the activity's own onPause runs.
        amapView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        amapView.onSaveInstanceState(outState)
    }

    override fun fetchData() {

    }

    override fun onDestroy() {
        // Cleanup runs in this order: markers, location client, popup, then the MapView, all
        // before super.onDestroy.
        merchantMarkers.forEach { marker -> runCatching { marker.remove() } }
        merchantMarkers.clear()
        locationClient?.onDestroy()
        locationClient = null
        amapView.clearTcmMarkerPopup()
        amapView.onDestroy()
        super.onDestroy()
    }
}
