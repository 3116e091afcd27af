// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (the real SDK is not served by any
// registry). Nothing is recorded or sent. There are no online settings, so every parameter is null
// and callers use their own defaults.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** A screen resumed. */
    public static void onResume(Context context) {
    }

    /** A screen paused. */
    public static void onPause(Context context) {
    }

    /** The app started (the real agent fetches its online settings here). */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
