/*
 * Adapts AMap marker clicks to handleMarkerClick, forwarding the shared Ref holders, views and map
 * captured at construction together with the clicked marker.
 */
package com.lorraro.providence.ext

import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import kotlin.jvm.internal.Ref

class TcmMapMarkerClickListener(
    private val flag: Ref.BooleanRef,
    private val selectedMarker: Ref.ObjectRef<*>,
    private val infoView: View,
    private val pendingMarker: Ref.ObjectRef<*>,
    private val mapView: MapView,
    private val container: ViewGroup,
    private val aMap: AMap
) : AMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        // The result goes straight back to AMap, which treats true as the click being consumed.
        return handleMarkerClick(flag, selectedMarker, infoView, pendingMarker, mapView, container, aMap, marker)
    }
}
