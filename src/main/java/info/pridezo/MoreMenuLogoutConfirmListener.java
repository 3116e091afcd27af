/*
 * Positive-button handler for the More tab's logout confirmation. Data is cleared before
 * MainActivity starts, so the new start already finds storage empty.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.content.Intent;

import info.pridezo.utils.AppUtils;

/**
 * Logs out: clears every preference, the token and all stored rows, then starts MainActivity
 * afresh, which without "sync_inited" runs as a first start. Finishing this tab also finishes
 * its MainActivity.
 */
class MoreMenuLogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreMenuActivity activity;

	MoreMenuLogoutConfirmListener(MoreMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.clearAllData();
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP closes any screens above an existing MainActivity in its task, so Back cannot
		// return to the logged-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
