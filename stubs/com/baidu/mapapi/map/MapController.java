// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapController (not served by any registry):
// moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public void setZoom(int zoom) {
        mapView.zoom = zoom;
    }
}
