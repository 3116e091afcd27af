// Stand-in for Umeng update's listener (the real SDK is not served by any registry): told the
// outcome of an update check.
package com.umeng.update;

public interface UpdateListener {
    /** The status of a check that found no newer version. */
    int NO_UPDATE = 1;

    void onUpdateReturned(int status);
}
