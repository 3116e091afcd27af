// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (the real SDK is not served by any
// registry). There are no online settings, so every parameter is null and callers use their own
// defaults.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
