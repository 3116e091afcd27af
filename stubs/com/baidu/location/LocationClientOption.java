// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (not served by any
// registry). LocationClient reads the address type ("all" adds the address) and the scan span (ms
// between fixes while started; below 1000 means one fix per request). The stand-in always takes
// Android's last known fix, so the GPS, coordinate type and cache settings change nothing.
package com.baidu.location;

public class LocationClientOption {
    String addrType = "";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
    }
}
