/*
 * Item handler for one contact value: index 0 dials the stored value, and any other index sends it
 * an SMS through ContactViewActivity.
 */
package info.pridezo;

import android.content.DialogInterface;

class ContactActionListener implements DialogInterface.OnClickListener {
	final ContactViewActivity activity;
	private final String value;
	
	ContactActionListener(ContactViewActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.activity.dial(value);
		} else {
			this.activity.sendSms(value);
		}
	}
}
