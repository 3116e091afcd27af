/*
 * Ties MainActivity's loading views to SyncService's status broadcasts. It first starts sign-in
 * when the NEED_AUTH extra is set, then reads the static syncing flag to pick the views'
 * visibility.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import info.pridezo.service.SyncService;

/**
 * Shows MainActivity's loading box and status text while SyncService is syncing and hides them
 * otherwise. When the sync asks for sign-in, the authorization runs on MainActivity.
 */
class SyncStatusReceiver extends BroadcastReceiver {
	final MainActivity activity;

	SyncStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// SyncService sets this extra when it has no usable token; the default false leaves
		// ordinary status broadcasts alone.
		if (intent.getBooleanExtra("info.pridezo.extra.NEED_AUTH", false)) {
			SyncService.authorize(activity);
		}
		if (SyncService.syncing) {
			activity.statusText.setText(R.string.sync_status_syncing);
			activity.statusText.setVisibility(View.VISIBLE);
			activity.loadingContainer.setVisibility(View.VISIBLE);
		} else {
			// Only the container is hidden; statusText keeps its text and its visibility.
			activity.loadingContainer.setVisibility(View.GONE);
		}
	}
}
