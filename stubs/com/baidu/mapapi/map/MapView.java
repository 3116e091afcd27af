// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (not served by any registry).
// The real view renders Baidu map tiles; this one keeps the centre, zoom and overlays and draws
// only a plain background with a dot for each overlay's position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 3;
    private final List<MyLocationOverlay> overlays = new ArrayList<MyLocationOverlay>();
    private final MapController controller = new MapController(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDC));
        paint.setColor(Color.BLUE);
    }

    /** There are no zoom controls to show in this stand-in. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public List<MyLocationOverlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plain equirectangular scale: 256 pixels span the world at zoom 0.
        float pixelsPerDegree = 256f * (1 << zoom) / 360f;
        for (MyLocationOverlay overlay : overlays) {
            LocationData data = overlay.getMyLocation();
            if (data != null) {
                float x = getWidth() / 2f
                        + (float) (data.longitude - center.getLongitudeE6() / 1E6) * pixelsPerDegree;
                float y = getHeight() / 2f
                        - (float) (data.latitude - center.getLatitudeE6() / 1E6) * pixelsPerDegree;
                canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
