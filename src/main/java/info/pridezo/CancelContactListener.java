/*
 * Cancels the dialog whose button was pressed; the click never reads the stored
 * ContactEditActivity.
 */
package info.pridezo;

import android.content.DialogInterface;

class CancelContactListener implements DialogInterface.OnClickListener {
	final ContactEditActivity activity;
	
	CancelContactListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
