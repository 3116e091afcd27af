// Stand-in for Umeng feedback's notification type as the app names it, com.umeng.fb.a_2 (the real
// SDK is not served by any registry): how replies to feedback would be announced.
package com.umeng.fb;

public enum a_2 {
    AlertDialog,
    NotificationBar
}
