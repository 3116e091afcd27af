/*
 * Keeps an ActivitiesActivity list current: every broadcast this receiver gets calls the screen's
 * loadActivities, so the filter it is registered with decides which events refresh the list.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Requeries the list on each broadcast it is registered for; the intent is ignored.
 */
class ActivitiesReceiver extends BroadcastReceiver {
	final ActivitiesActivity activity;

	ActivitiesReceiver(ActivitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadActivities();
	}
}
