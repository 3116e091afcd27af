/*
 * Positive-button handler for the delete confirmation in ActivityEditActivity. It flags the
 * screen's loaded entity, writes the entity back through the provider, announces that notes
 * changed and then closes the screen.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.pridezo.contentprovider.Provider;

/**
 * Confirms the delete: marks the note deleted and modified rather than removing the row, so the
 * next sync sends the delete. Matched by local _id.
 */
class ActivityEditSaveListener implements DialogInterface.OnClickListener {
	final ActivityEditActivity activity;

	ActivityEditSaveListener(ActivityEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both flags are set on the in-memory entity before the write, so toContentValues carries
		// them into the update.
		activity.activity.setDeleted(true);
		activity.activity.setModified(true);
		try {
			activity.getContentResolver().update(Provider.ACTIVITY_URI, activity.activity.toContentValues(), "_id=?",
					new String[] { String.valueOf(activity.activityId) });
			// DealViewActivity listens for this action and reloads its note rows. finish runs only
			// after the write and the broadcast succeed; if either throws, the toast appears and
			// the screen stays open.
			activity.sendBroadcast(new Intent("info.pridezo.notes.updated"));
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.error_message), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
