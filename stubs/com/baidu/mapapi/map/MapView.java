// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (not served by any registry).
// The real view renders Baidu map tiles; this one keeps the centre, zoom and overlays and shows
// only a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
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

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDC));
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

    /** The plain background has nothing to redraw. */
    public void refresh() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The plain background holds nothing to release. */
    public void destroy() {
    }
}
