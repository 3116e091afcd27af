// Stand-in for Android-PullToRefresh's refresh listener as the app names it,
// com.handmark.pulltorefresh.library.l (the library is not served by any registry).
package com.handmark.pulltorefresh.library;

public interface l {
    /** The user pulled the list down at its top. */
    void a(e refreshView);
}
