// Stands in for AMap map SDK's com.amap.api.maps.MapView: a plain view that keeps its map's
// camera and markers, draws the markers as pins on a blank ground, and hands taps to the marker
// and map click listeners.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.amap.api.maps.model.Marker;
import java.util.ArrayList;

public class MapView extends FrameLayout {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE6, 0xEC, 0xEF));
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /**
     * The lifecycle calls do nothing here; the real MapView needs them to create, pause, resume
     * and free its renderer.
     */
    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() {
        if (map != null) map.markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        Projection projection = map.getProjection();
        float r = 8 * getResources().getDisplayMetrics().density;
        for (Marker m : map.markers) {
            if (m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (m.icon.getBitmap() != null) {
                canvas.drawBitmap(m.icon.getBitmap(), p.x - m.anchorU * m.icon.getBitmap().getWidth(), p.y - m.anchorV * m.icon.getBitmap().getHeight(), null);
            } else {
                paint.setColor(Color.HSVToColor(new float[]{m.icon.getHue(), 0.9f, 0.9f}));
                canvas.drawCircle(p.x, p.y - r, r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) return super.onTouchEvent(event);
        // Only a finger lift is handled, so drags and pinches neither pan nor zoom, unlike the
        // real map.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Projection projection = map.getProjection();
        float slop = 24 * getResources().getDisplayMetrics().density;
        for (Marker m : new ArrayList<>(map.markers)) {
            if (m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (Math.abs(event.getX() - p.x) < slop && event.getY() - p.y < slop / 2 && p.y - event.getY() < slop * 2) {
                if (map.markerClickListener != null && map.markerClickListener.onMarkerClick(m)) return true;
                break;
            }
        }
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        return true;
    }
}
