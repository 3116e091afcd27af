/*
 * Receiver that calls loadContact on its ContactViewActivity for every broadcast it gets, whatever
 * the intent holds.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactViewReceiver extends BroadcastReceiver {
	final ContactViewActivity activity;
	
	ContactViewReceiver(ContactViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadContact();
	}
}
