/*
 * Button handler for ActivityEditActivity dialogs that closes the dialog through dismiss, so no
 * OnCancelListener is called and the edit screen stays open.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Closes the dialog without running a cancel listener.
 */
class ActivityEditDismissListener implements DialogInterface.OnClickListener {
	final ActivityEditActivity activity;

	ActivityEditDismissListener(ActivityEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
