/*
 * Dismisses the dialog whose button was pressed; the click never reads the stored
 * ContactEditActivity.
 */
package info.pridezo;

import android.content.DialogInterface;

class DismissContactListener implements DialogInterface.OnClickListener {
	final ContactEditActivity activity;
	
	DismissContactListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
