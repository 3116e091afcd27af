/*
 * Negative-button handler for ActivityEditActivity dialogs; a click closes only the dialog and
 * leaves the edit screen open.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Cancels the dialog, so any cancel listener also runs.
 */
class ActivityEditCancelListener implements DialogInterface.OnClickListener {
	final ActivityEditActivity activity;

	ActivityEditCancelListener(ActivityEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
