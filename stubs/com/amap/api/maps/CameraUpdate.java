// Stands in for AMap map SDK's com.amap.api.maps.CameraUpdate: a camera target and zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) { this.position = position; }
}
