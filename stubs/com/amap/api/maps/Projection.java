// Stands in for AMap map SDK's com.amap.api.maps.Projection: Web Mercator between the camera and the view's pixels.
package com.amap.api.maps;

import android.graphics.Point;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private double world() { return 256 * density * Math.pow(2, camera.zoom); }

    private static double x(double lng) { return (lng + 180) / 360; }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /**
     * Ignores rotation and tilt, which the real projection takes into account.
     */
    public Point toScreenLocation(LatLng p) {
        double w = world();
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * w + width / 2.0),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * w + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double w = world();
        double mx = x(camera.target.longitude) + (p.x - width / 2.0) / w;
        double my = y(camera.target.latitude) + (p.y - height / 2.0) / w;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }
}
