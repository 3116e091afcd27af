// Stand-in for Umeng feedback's com.umeng.fb.NotificationType (the real SDK is not served by any
// registry): how replies to feedback would be announced.
package com.umeng.fb;

public enum NotificationType {
    AlertDialog,
    NotificationBar
}
