/*
 * IndexedListActivity posts this runnable after scrolling stops. When it runs, it hides the
 * overlay only if the overlay exists and the list is still idle.
 */
package info.pridezo;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

class HideOverlayTask implements Runnable {
	final IndexedListActivity activity;
	
	HideOverlayTask(IndexedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.overlayView != null && activity.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.overlayView.setVisibility(View.INVISIBLE);
		}
	}
}
