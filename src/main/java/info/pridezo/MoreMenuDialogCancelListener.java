/*
 * Negative-button handler for the More tab's logout dialog; cancelling closes the dialog and
 * leaves every stored setting and row as it was.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Cancels the logout dialog, so any cancel listener also runs.
 */
class MoreMenuDialogCancelListener implements DialogInterface.OnClickListener {
	final MoreMenuActivity activity;

	MoreMenuDialogCancelListener(MoreMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
