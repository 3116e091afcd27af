/*
 * Sets the edited contact's type from a two-item choice, with index 0 giving "Person" and any
 * other index "Company". It then shows the matching avatar placeholder image and hides the
 * avatarOverlay button.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

class ContactTypeListener implements DialogInterface.OnClickListener {
	final ContactEditActivity activity;
	
	ContactTypeListener(ContactEditActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.contact.setType(which == 0 ? "Person" : "Company");
		if ("Person".equals(activity.contact.getType())) {
			activity.avatarView.setImageResource(R.drawable.ic_contact_person_thumb);
		} else {
			activity.avatarView.setImageResource(R.drawable.ic_contact_company_thumb);
		}
		
		((Button)activity.findViewById(R.id.avatarOverlay)).setVisibility(View.GONE);	
	}
}
