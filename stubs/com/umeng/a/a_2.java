// Stand-in for Umeng's analytics agent as the app names it, com.umeng.a.a_2 (the real SDK is not
// served by any registry). Nothing is recorded or sent.
package com.umeng.a;

import android.content.Context;

public class a_2 {

    /** A screen paused. */
    public static void a(Context context) {
    }

    /** A screen resumed. */
    public static void b(Context context) {
    }

    /** The app started (the real agent fetches its online settings here). */
    public static void c(Context context) {
    }
}
