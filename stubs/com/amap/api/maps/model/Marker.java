// Stands in for AMap map SDK's com.amap.api.maps.model.Marker: a point kept by its map.
package com.amap.api.maps.model;

public class Marker {
    private final Runnable onChange;
    private final java.util.function.Consumer<Marker> onRemove;
    private LatLng position;
    private String title;
    private Object object;
    public final BitmapDescriptor icon;
    public final float anchorU, anchorV;

    public Marker(MarkerOptions options, Runnable onChange, java.util.function.Consumer<Marker> onRemove) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; onChange.run(); }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object; }

    public void remove() { onRemove.accept(this); }
}
