/*
 * Click handler that does nothing; the ContactViewActivity reference it stores is never read.
 */
package info.pridezo;

import android.content.DialogInterface;

class ContactViewNoOpListener implements DialogInterface.OnClickListener {
	final ContactViewActivity activity;

	ContactViewNoOpListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
