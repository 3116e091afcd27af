/*
 * Callback for the update library's check, tied to one MoreMenuActivity whose update button it
 * turns back on.
 */
package info.pridezo;

import android.widget.Toast;

/**
 * Answers the More tab's update check: the update button, disabled while checking, is enabled
 * again, and "no update" is shown.
 */
class SyncResultListener implements com.umeng.update.UpdateListener {
	final MoreMenuActivity activity;

	SyncResultListener(MoreMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status) {
		// Runs for every status, so a found update or a failed check also brings the button back.
		activity.updateButton.setEnabled(true);
		// NO_UPDATE is inherited from UpdateListener; every other status shows nothing here.
		if (status == NO_UPDATE) {
			Toast.makeText(activity, activity.getString(R.string.update_none), Toast.LENGTH_SHORT).show();
		}
	}
}
