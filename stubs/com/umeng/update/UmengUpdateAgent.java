// Stand-in for Umeng's update agent, com.umeng.update.UmengUpdateAgent (the real SDK is not served
// by any registry). There is no update server: every check answers "no update" to the listener,
// on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UpdateListener listener;

    /** Whether a found update pops up a dialog; none is ever found. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for an update. */
    public static void update(Context context) {
        final UpdateListener answer = listener;
        if (answer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    answer.onUpdateReturned(UpdateListener.NO_UPDATE);
                }
            });
        }
    }
}
