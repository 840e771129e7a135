// Stands in for AMap map SDK's com.amap.api.maps.model.BitmapDescriptor: a marker picture, or a default pin of a hue.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    public Bitmap getBitmap() { return bitmap; }

    public float getHue() { return hue; }
}
