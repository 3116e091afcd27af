// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.LocationData (not served by any registry):
// the position a MyLocationOverlay marks, in degrees.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
