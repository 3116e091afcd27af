/*
 * Refreshes the More screen's buttons on each broadcast by reading SyncService.syncing; the intent
 * itself is never read.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.pridezo.service.SyncService;

/**
 * The sync and logout buttons are enabled only while no sync runs, as onCreate sets them.
 */
class MoreMenuSyncReceiver extends BroadcastReceiver {
	final MoreMenuActivity activity;

	MoreMenuSyncReceiver(MoreMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// syncing is a static flag that SyncService holds true for the length of a run, so the
		// broadcast needs to carry no data.
		boolean enabled = !SyncService.syncing;
		activity.syncNowButton.setEnabled(enabled);
		activity.syncButton.setEnabled(enabled);
		activity.logoutButton.setEnabled(enabled);
	}
}
