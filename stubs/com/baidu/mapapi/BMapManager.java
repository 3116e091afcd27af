// Stand-in for the Baidu Map SDK's com.baidu.mapapi.BMapManager (not served by any registry).
// The real manager checks the key and runs the map engine; the stand-in MapView needs neither.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /** Any key is accepted. The listener (the real MKGeneralListener) is not used. */
    public boolean init(String key, Object listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
