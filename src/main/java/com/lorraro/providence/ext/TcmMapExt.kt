/*
 * Turns merchant records into map points, adds them as AMap markers carrying each merchant id, and
 * shows a tappable popup view to the right of a tapped marker. Each marker stores its merchant id
 * as its object; the marker-click listener reads it back and the popup click passes it to
 * onOpenDetail. The popup view and a teardown Runnable are kept as tags on the map's parent view,
 * so binding again or calling clearTcmMarkerPopup removes the earlier popup and its listeners
 * first. The my-location dot first gets a circular default avatar, and a Glide load may replace it
 * later with the user's own avatar.
 */
package com.lorraro.providence.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreMerchantBean
import kotlin.math.min

/** 商家详情 [StoreMerchantBean] 列表 → 地图点位（仅保留有效经纬度） */
fun List<StoreMerchantBean>.toTcmMapMarkerPoints(): ArrayList<TcmMapMarkerPoint> =
    mapNotNullTo(ArrayList()) { bean ->
        val lat = bean.latitude() ?: return@mapNotNullTo null
        val lng = bean.longitude() ?: return@mapNotNullTo null
        // A point at exactly 0,0 is treated as unset and dropped like a null coordinate.
        if (lat == 0.0 && lng == 0.0) return@mapNotNullTo null
        TcmMapMarkerPoint(
            mid = bean.MID.orEmpty(),
            name = bean.Name.orEmpty(),
            lat = lat,
            lng = lng
        )
    }

/** 有图标时用 ic_tcm_home_location，缺失或出错时使用地图默认 Marker */
fun Context.createTcmLocationMarkerIcon(widthDp: Int = 28): BitmapDescriptor =
    try {
        // decodeResource can return null, for example when the resource cannot be decoded, so that
        // case falls back to the default marker.
        val src = BitmapFactory.decodeResource(resources, R.mipmap.ic_tcm_home_location)
        if (src == null) {
            BitmapDescriptorFactory.defaultMarker()
        } else {
            val w = getDp(widthDp)
            // Height keeps the source aspect ratio: a 60×90 source with w = 84 gives h = 90 × 84 /
            // 60 = 126, never below 1.
            val h = if (src.width > 0) {
                ((src.height * w).toFloat() / src.width).toInt().coerceAtLeast(1)
            } else {
                // A zero-width source has no usable ratio, so the height is taken as 1.3 times the
                // width.
                getDp((widthDp * 1.3f).toInt())
            }
            BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(src, w, h, true))
        }
    } catch (_: Exception) {
        BitmapDescriptorFactory.defaultMarker()
    }

fun AMap.addTcmMerchantMarkers(
    points: List<TcmMapMarkerPoint>,
    icon: BitmapDescriptor
): List<Marker> {
    val markers = ArrayList<Marker>()
    for (point in points) {
        try {
            // addMarker may return null, and only non-null markers are tagged and returned.
            addMarker(
                MarkerOptions()
                    .position(LatLng(point.lat, point.lng))
                    .icon(icon)
                    .anchor(0.5f, 1f)
                    .title(point.name)
                    .infoWindowEnable(false)
            )?.apply {
                // The click listener in bindTcmMerchantInfoWindow reads this id back to pick the
                // popup's merchant.
                `object` = point.mid
                markers.add(this)
            }
        } catch (_: Exception) {
            // 单点添加失败不影响其余点位
        }
    }
    return markers
}

/**
 * Horizontal gap between the marker point and the popup's left edge.
 */
private const val MAP_MARKER_POPUP_GAP_DP = 10

/**
 * 在 mapView 的父布局上叠加屏幕浮层，点击 marker 时 **popup 贴在 marker 正右**（非下方），
 * 随 camera 变化重新定位；点击浮层回调 [onOpenDetail]。
 */
fun AMap.bindTcmMerchantInfoWindow(
    mapView: MapView,
    onOpenDetail: (String) -> Unit
) {
    // The popup is placed with FrameLayout margins inside the map's parent, so without a ViewGroup
    // parent nothing is bound.
    val overlay = mapView.parent as? ViewGroup ?: return
    val mapContext = mapView.context

    // Runs any earlier teardown and removes the earlier popup, so repeated binding never stacks
    // popups or listeners.
    clearTcmMarkerPopup(overlay)

    val popup = LayoutInflater.from(mapContext)
        .inflate(R.layout.view_tcm_map_info_window, overlay, false)
    popup.isGone = true
    popup.elevation = getDp(6).toFloat()
    overlay.addView(
        popup,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    )
    // These two tags are how clearTcmMarkerPopup finds this popup and its teardown later.
    overlay.setTag(R.id.tcm_map_marker_popup, popup)

    var selectedMid: String? = null
    var selectedMarkerPosition: LatLng? = null
    // Set to false only by the teardown Runnable, which stops listeners and posted retries still
    // queued from touching a removed popup.
    var alive = true

    fun hidePopup() {
        if (popup.parent != null) popup.isGone = true
        selectedMid = null
        selectedMarkerPosition = null
    }

    fun placePopup(markerPosition: LatLng) {
        if (!alive || !mapView.isAttachedToWindow || popup.parent == null) return
        // Before the overlay is laid out its size is zero, so placement is retried after layout.
        if (overlay.width <= 0 || overlay.height <= 0) {
            overlay.post { if (alive) placePopup(markerPosition) }
            return
        }

        val screen = try {
            projection.toScreenLocation(markerPosition)
        } catch (_: Exception) {
            null
        } ?: return

        // UNSPECIFIED specs measure the popup at its natural size, which is needed before
        // clamping.
        popup.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupW = popup.measuredWidth
        val popupH = popup.measuredHeight

        val gap = getDp(MAP_MARKER_POPUP_GAP_DP)
        // The projection gives coordinates inside mapView, and adding mapView's offset converts
        // them to overlay coordinates.
        val markerX = mapView.left + screen.x
        val markerY = mapView.top + screen.y
        var left = markerX + gap
        // Centres the popup vertically on the marker point, then lifts it by 6 dp: markerY 500,
        // popupH 80 and 18 px give top = 442.
        var top = markerY - popupH / 2 - getDp(6)

        val maxLeft = (overlay.width - popupW).coerceAtLeast(0)
        val maxTop = (overlay.height - popupH).coerceAtLeast(0)
        // Clamping keeps the popup on screen: overlay width 1080, popupW 300 and left 930 give
        // left = 780.
        left = left.coerceIn(0, maxLeft)
        top = top.coerceIn(0, maxTop)

        val lp = popup.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        lp.leftMargin = left
        lp.topMargin = top
        popup.layoutParams = lp
        popup.isVisible = true
        popup.requestLayout()
    }

    setOnMarkerClickListener(AMap.OnMarkerClickListener { marker ->
        if (!alive) return@OnMarkerClickListener false
        val mid = marker.`object` as? String
        // Markers without a string id return false so the map's default click handling runs.
        if (mid.isNullOrBlank()) return@OnMarkerClickListener false

        // Tapping the marker that is already shown hides its popup again.
        if (selectedMid == mid && popup.isVisible) {
            hidePopup()
            return@OnMarkerClickListener true
        }

        popup.findViewById<TextView>(R.id.tvMarkerName).text =
            marker.title.takeIf { !it.isNullOrBlank() } ?: mid
        selectedMid = mid
        selectedMarkerPosition = marker.position
        placePopup(marker.position)
        // Returning true marks the click as handled.
        true
    })

    popup.setOnClickListener {
        if (!alive) return@setOnClickListener
        val mid = selectedMid
        if (!mid.isNullOrBlank()) onOpenDetail(mid)
    }

    setOnMapClickListener {
        if (alive) hidePopup()
    }

    // Both callbacks re-place the popup so it follows its marker while the camera moves.
    setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
        override fun onCameraChange(cameraPosition: CameraPosition?) {
            if (!alive) return
            selectedMarkerPosition?.let { placePopup(it) }
        }

        override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
            if (!alive) return
            selectedMarkerPosition?.let { placePopup(it) }
        }
    })

    // Teardown clears the state and removes all three listeners from the map.
    overlay.setTag(R.id.tcm_map_marker_popup_alive, Runnable {
        alive = false
        hidePopup()
        setOnMarkerClickListener(null)
        setOnMapClickListener(null)
        setOnCameraChangeListener(null)
    })
}

fun MapView.clearTcmMarkerPopup() {
    val overlay = parent as? ViewGroup ?: return
    clearTcmMarkerPopup(overlay)
}

private fun clearTcmMarkerPopup(overlay: ViewGroup) {
    (overlay.getTag(R.id.tcm_map_marker_popup_alive) as? Runnable)?.run()
    overlay.setTag(R.id.tcm_map_marker_popup_alive, null)

    (overlay.getTag(R.id.tcm_map_marker_popup) as? View)?.let { popup ->
        if (popup.parent === overlay) overlay.removeView(popup)
    }
    // Clearing the tag makes a second clear call do nothing.
    overlay.setTag(R.id.tcm_map_marker_popup, null)
}

/**
 * 开启地图定位蓝点，先以默认头像绘制 [MyLocationStyle.myLocationIcon]，
 * 有用户头像时再替换为用户头像；无头像或加载失败时保留默认头像。
 */
fun AMap.enableMyLocationWithUserAvatar(context: Context) {
    val size = getDp(32)
    val strokeWidth = getDp(2)
    try {
        // The default avatar is applied before location is enabled; if either step throws, no
        // avatar load is attempted.
        applyUserAvatarMyLocation(
            createMyLocationAvatarBitmap(decodeDefaultAvatar(context), size, strokeWidth)
        )
        isMyLocationEnabled = true
    } catch (_: Exception) {
        return
    }

    val avatarUrl = context.G_AVATAR.takeUnless { it.isNullOrBlank() }
        ?.let { it.fullImageUrl() }
        .orEmpty()
    if (avatarUrl.isBlank()) return

    GlideApp.with(context)
        .asBitmap()
        .load(avatarUrl)
        .error(R.mipmap.zw_tx)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(size, size)
        .centerCrop()
        .into(object : CustomTarget<Bitmap>(size, size) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A late Glide result after the activity is gone is ignored.
                if (!ActivityUtils.isActivityAlive(context)) return
                try {
                    applyUserAvatarMyLocation(
                        createMyLocationAvatarBitmap(resource, size, strokeWidth)
                    )
                } catch (_: Exception) {
                    // 头像绘制失败时保留默认图标，不影响主流程
                }
            }

            // The loaded bitmap is only drawn onto a new bitmap, so nothing here keeps it after it
            // is cleared.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
}

private fun AMap.applyUserAvatarMyLocation(icon: Bitmap) {
    val style = MyLocationStyle()
        .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        .showMyLocation(true)
        .anchor(0.5f, 0.5f)
        .strokeWidth(1f)
        .strokeColor(Color.parseColor("#66FFFFFF"))
        .radiusFillColor(Color.parseColor("#1A2EC4E6"))
        .myLocationIcon(BitmapDescriptorFactory.fromBitmap(icon))
    myLocationStyle = style
}

/**
 * A missing resource falls back to a 1×1 blank bitmap, so the drawing code always has a source.
 */
private fun decodeDefaultAvatar(context: Context): Bitmap =
    BitmapFactory.decodeResource(context.resources, R.mipmap.zw_tx)
        ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

private fun createMyLocationAvatarBitmap(source: Bitmap, size: Int, borderWidth: Int): Bitmap {
    // Hardware bitmaps cannot be read by a software canvas, so they are copied to ARGB_8888,
    // keeping the original if the copy fails.
    val safeSource = if (source.config == Bitmap.Config.HARDWARE) {
        source.copy(Bitmap.Config.ARGB_8888, false) ?: source
    } else {
        source
    }
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val radius = size / 2f

    paint.color = Color.WHITE
    // The full white circle shows as the border ring around the avatar.
    canvas.drawCircle(radius, radius, radius, paint)

    val shader = BitmapShader(safeSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val avatarSize = (size - borderWidth * 2).coerceAtLeast(1)
    // Scales the shorter side to the inner diameter and centres it: size 96 and border 6 give 84,
    // so a 200×300 source scales to 84×126 and shifts by 6 and −15.
    val scale = avatarSize.toFloat() / min(safeSource.width, safeSource.height).coerceAtLeast(1)
    val matrix = Matrix().apply {
        setScale(scale, scale)
        postTranslate(
            (size - safeSource.width * scale) / 2f,
            (size - safeSource.height * scale) / 2f
        )
    }
    shader.setLocalMatrix(matrix)
    paint.shader = shader
    // The avatar circle is smaller by the border width, which leaves the white ring visible.
    canvas.drawCircle(radius, radius, radius - borderWidth, paint)
    return output
}
