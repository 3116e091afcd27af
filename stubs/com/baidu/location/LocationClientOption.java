// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (not served by any
// registry). LocationClient reads the address type ("all" adds the address) and the scan span (ms
// between fixes while started; below 1000 means one fix per request).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType = "";
    String coorType = "gps";
    int scanSpan;
    boolean disableCache;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }
}
