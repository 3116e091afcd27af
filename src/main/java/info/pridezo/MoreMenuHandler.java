/*
 * A plain Handler subclass that keeps the More tab it was made for and overrides no callbacks.
 */
package info.pridezo;

import android.os.Handler;

/**
 * The More tab's handler, bound to the main thread that creates it in onCreate. The tab only
 * creates it; nothing posts to it.
 */
class MoreMenuHandler extends Handler {
	final MoreMenuActivity activity;

	MoreMenuHandler(MoreMenuActivity activity) {
		this.activity = activity;
	}
}
