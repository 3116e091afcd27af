// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationOverlay (not served by any
// registry): a map layer that marks one position.
package com.baidu.mapapi.map;

public class MyLocationOverlay {
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }
}
