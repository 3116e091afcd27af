// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MyLocationOverlay (not served by any
// registry): a map layer that marks one position. The stand-in map draws no layers, so the
// position is not kept.
package com.baidu.mapapi.map;

public class MyLocationOverlay {

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
    }
}
