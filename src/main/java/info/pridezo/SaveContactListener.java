/*
 * Confirm handler that sets the edited contact's deleted and modified flags and writes it to the
 * provider row whose _id is contactId. It then broadcasts "info.pridezo.contacts.updated" and
 * finishes the activity. On any exception it shows an error toast and leaves the screen open.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.pridezo.contentprovider.Provider;

class SaveContactListener implements DialogInterface.OnClickListener {
	final ContactEditActivity activity;
	
	SaveContactListener(ContactEditActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The flags are set on the in-memory contact before the write, so they stay set even when
		// the update throws.
		activity.contact.setDeleted(true);
		activity.contact.setModified(true);
		try {
			activity.getContentResolver().update(Provider.CONTACT_URI, activity.contact.toContentValues(), "_id=" + this.activity.contactId, null);
			Intent intent = new Intent("info.pridezo.contacts.updated");
			activity.sendBroadcast(intent);
			activity.finish();
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.error_message), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
