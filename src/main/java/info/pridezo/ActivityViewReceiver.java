/*
 * Keeps an open ActivityViewActivity current by calling its loadActivity from onReceive; which
 * events trigger this depends on the filter the screen registers it with.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the activity on each broadcast it is registered for; the intent is ignored.
 */
class ActivityViewReceiver extends BroadcastReceiver {
	final ActivityViewActivity activity;

	ActivityViewReceiver(ActivityViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadActivity();
	}
}
