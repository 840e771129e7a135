// Stands in for AMap map SDK's com.amap.api.maps.model.MyLocationStyle: the settings are accepted, not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    /**
     * Each setter here ignores its argument and returns the style unchanged, unlike AMap's
     * MyLocationStyle, which keeps the value for its matching getter.
     */
    public MyLocationStyle myLocationType(int type) { return this; }

    public MyLocationStyle showMyLocation(boolean show) { return this; }

    public MyLocationStyle anchor(float u, float v) { return this; }

    public MyLocationStyle strokeWidth(float width) { return this; }

    public MyLocationStyle strokeColor(int color) { return this; }

    public MyLocationStyle radiusFillColor(int color) { return this; }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { return this; }
}
