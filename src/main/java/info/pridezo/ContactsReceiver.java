/*
 * Connects the contacts-updated broadcast to ContactsActivity: each onReceive runs a fresh
 * loadContacts on the screen that registered the receiver.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the contact list on each broadcast; the intent contents are ignored.
 */
class ContactsReceiver extends BroadcastReceiver {
	final ContactsActivity activity;

	ContactsReceiver(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadContacts();
	}
}
