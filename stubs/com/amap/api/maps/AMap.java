// Stands in for AMap map SDK's com.amap.api.maps.AMap (a native renderer and a tile server): keeps
// the camera and the markers of its MapView, which draws them as plain shapes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener { void onMapLoaded(); }

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10f);
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /**
     * Both listener calls run at once, in this same call; the real map reports camera changes
     * while the camera moves.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * Jumps straight to the new camera through moveCamera, with no animation, unlike the real SDK,
     * which moves the camera over time.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate, m -> {
            markers.remove(m);
            view.invalidate();
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) view.post(listener::onMapLoaded);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * Only stored: this stub starts no locating and draws no location dot, unlike the real map.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
}
