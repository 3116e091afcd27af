/*
 * Negative-button handler for ContactViewActivity dialogs; it closes the dialog by cancelling it
 * and leaves the contact screen open.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Cancels the dialog, so any cancel listener also runs.
 */
class ContactViewCancelListener implements DialogInterface.OnClickListener {
	final ContactViewActivity activity;

	ContactViewCancelListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
