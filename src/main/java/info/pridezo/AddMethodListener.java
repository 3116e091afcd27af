/*
 * Handles a pick from the add-field dialog of ContactEditActivity. When the activity already has
 * other info and the picked entry's type is "__ContactOtherInfo", it only shows a notice dialog.
 * Any other pick appends a new empty ContactProperty for the current contact and adds a view for
 * it.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.DialogInterface;

import info.pridezo.model.ContactProperty;

class AddMethodListener implements DialogInterface.OnClickListener {
    final ContactEditActivity activity;

    AddMethodListener(ContactEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.hasOtherInfo && "__ContactOtherInfo".equals(this.activity.fieldTypeNames[which])) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.contact_edit_other_info_dialog_title)
                    .setMessage(R.string.contact_edit_other_info_dialog_message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DismissMethodListener(this))
                    .show();
        } else {
            String[] fieldTitlesArray = activity.getResources().getStringArray(R.array.contact_method_fields);
            // Both contact_method_fields and fieldTypeNames are read at index which, so the two
            // arrays must match in length and order. The key is the text before the first "|"; an
            // entry with no bar is used whole.
            String[] parts = fieldTitlesArray[which].split("\\|");
            String key = parts[0];

            ContactProperty property = new ContactProperty();
            property.setContactId(this.activity.contact.getRowId());
            property.setContactSid(this.activity.contact.getSid());
            property.setKey(key);
            property.setType(this.activity.fieldTypeNames[which]);
            property.setValue("");

            // The property goes into fields before its view is built, and updateBackgrounds runs
            // last, after the new row exists.
            activity.fields.add(property);
            activity.addFieldView(property);
            activity.updateBackgrounds();
        }
    }
}
