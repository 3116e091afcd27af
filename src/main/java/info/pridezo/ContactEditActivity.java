/*
 * Edits a contact and its contact-method rows through the content provider. onCreate either builds
 * a blank Person contact and asks for its type, or loads the contact and its method rows and turns
 * each row into a view tagged with its ContactProperty; the others text joins them as a
 * pseudo-property. Key buttons and the add button open pickers whose listener classes call back
 * into this screen. save reads every row back, writes the contact first so a new contact gets its
 * _id, then writes the method rows under that id and broadcasts the change.
 */
package info.pridezo;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.pridezo.contentprovider.Provider;
import info.pridezo.model.Contact;
import info.pridezo.model.ContactProperty;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.PropertyColumns;
import info.pridezo.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editor for one contact (extra.id), or a new one when the extra is absent: name, title, company,
 * the contact methods and the other-info text. A new contact first asks for its type.
 */
public class ContactEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Method types, parallel to R.array.contact_method_fields and in the index order of the
	 * contact_phone_type_label and contact_phone_type_value arrays.
	 */
	final String[] fieldTypeNames = { "ContactPhone", "ContactIm", "ContactEmail", "ContactWebsite",
			"ContactAddress", "ContactSn", "__ContactOtherInfo" };

	/**
	 * The contact being edited; save copies the edit boxes into it and writes it whole.
	 */
	Contact contact;
	/**
	 * Local _id of the contact. It is negative for a new contact until save inserts it; it stays
	 * set after the insert, so a retry after a failed method write updates that row instead of
	 * inserting a second one.
	 */
	long contactId;
	ImageView avatarView;
	/**
	 * Set by addFieldView when an other-info row is added; nothing in this class resets it.
	 */
	boolean hasOtherInfo;
	/**
	 * Every property loaded in onCreate, the other-info pseudo-property included; save reads the
	 * row views, not this list.
	 */
	List<ContactProperty> fields = new ArrayList<ContactProperty>();

	private EditText nameEdit;
	private EditText titleEdit;
	private EditText companyEdit;
	private LinearLayout fieldsLayout;

	/**
	 * Adds one editable row for the property: its key button and its value. The row's tag is the
	 * property.
	 */
	void addFieldView(ContactProperty property) {
		// attachToRoot is false, so the row takes the container's layout params but is added only
		// once, by the addView below.
		View row = LayoutInflater.from(this).inflate(R.layout.contact_edit_field, fieldsLayout, false);
		Button keyButton = (Button) row.findViewById(R.id.contact_field_key);
		keyButton.setText(getKeyLabel(property));
		keyButton.setOnClickListener(this);
		((EditText) row.findViewById(R.id.contact_field_value)).setText(property.getValue());
		// save and the key-button click both get the property back from this tag, so every row in
		// fieldsLayout must carry one.
		row.setTag(property);
		if ("__ContactOtherInfo".equals(property.getType())) {
			hasOtherInfo = true;
		}
		fieldsLayout.addView(row);
	}

	/**
	 * A single row gets topbottom; otherwise the rows get top, middle and bottom.
	 */
	void updateBackgrounds() {
		if (fieldsLayout.getChildCount() == 1) {
			fieldsLayout.getChildAt(0).setBackgroundResource(R.drawable.selectable_background_box_topbottom);
		} else {
			// With no rows this loop does nothing; with three rows they get top, middle and bottom
			// in that order.
			for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
				View v = fieldsLayout.getChildAt(i);
				if (i == 0) {
					v.setBackgroundResource(R.drawable.selectable_background_box_top);
				} else if (i == fieldsLayout.getChildCount() - 1) {
					v.setBackgroundResource(R.drawable.selectable_background_box_bottom);
				} else {
					v.setBackgroundResource(R.drawable.selectable_background_box_middle);
				}
			}
		}
	}

	/**
	 * Index of the property's type in the label and value arrays; 0 for an unknown type.
	 */
	private int getTypeIndex(ContactProperty property) {
		// Example: ContactEmail gives 2. A type not in fieldTypeNames maps to 0, the ContactPhone
		// entry, so the array lookup never gets a negative index.
		int index = Arrays.asList(fieldTypeNames).indexOf(property.getType());
		return index < 0 ? 0 : index;
	}

	/**
	 * The label of the property's key among the labels of its type; the last label when the key
	 * matches none.
	 */
	private String getKeyLabel(ContactProperty property) {
		// Each array entry is one pipe-separated string per type, and labels and values from the
		// same entry are matched by position.
		String[] labels = getResources().getStringArray(R.array.contact_phone_type_label)[getTypeIndex(property)].split("\\|");
		String[] values = getResources().getStringArray(R.array.contact_phone_type_value)[getTypeIndex(property)].split("\\|");
		String label = labels[labels.length - 1];
		// The loop has no break, so if a key appears twice the later label wins. For example, with
		// values a|b, key b picks labels[1] and key c keeps the last label.
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(property.getKey())) {
				label = labels[i];
			}
		}
		return label;
	}

	/**
	 * ContactTypeListener handles the choice. The dialog opens at once for a new contact, and
	 * later from the avatar overlay, which is hidden for an existing contact.
	 */
	private void showTypeDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.contact_edit_type_title)
				.setItems(R.array.contact_edit_types, new ContactTypeListener(this))
				.show();
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		// An empty trimmed name stops the save before any field of the contact is changed; the
		// dialog only reports the problem.
		if ("".equals(name)) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.validate_error)
					.setMessage(R.string.contact_edit_empty_name)
					.setCancelable(true)
					.setPositiveButton(android.R.string.ok, new DismissContactListener(this))
					.show();
			return;
		}
		contact.setName(name);
		contact.setTitle(titleEdit.getText().toString().trim());
		contact.setCompanyName(companyEdit.getText().toString().trim());
		// The section letter is derived from the trimmed name, so it follows every rename.
		contact.setNameLetter(AppUtils.getSectionLetter(name));
		// Others is cleared first, so removing the other-info row clears the stored text; the row
		// loop below refills it when such a row remains.
		contact.setOthers("");
		contact.setUpdatedAt(System.currentTimeMillis());
		// The modified flag marks the contact for the next sync, and deleted is reset, so a save
		// always leaves the contact live.
		contact.setModified(true);
		contact.setDeleted(false);

		// The values are read from the rows; the other-info row goes into the contact's others.
		List<ContactProperty> methods = new ArrayList<ContactProperty>();
		for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
			View row = fieldsLayout.getChildAt(i);
			ContactProperty property = (ContactProperty) row.getTag();
			// Values are trimmed, and a blank row is still written, with an empty value.
			property.setValue(((EditText) row.findViewById(R.id.contact_field_value)).getText().toString().trim());
			if ("__ContactOtherInfo".equals(property.getType())) {
				contact.setOthers(property.getValue());
			} else {
				methods.add(property);
			}
		}

		try {
			// Any id of 0 or more counts as a stored row; only the -1 set in onCreate means a new
			// contact.
			if (contactId >= 0) {
				getContentResolver().update(Provider.CONTACT_URI, contact.toContentValues(), "_id=?",
						new String[] { String.valueOf(contactId) });
			} else {
				Uri uri = getContentResolver().insert(Provider.CONTACT_URI, contact.toContentValues());
				// parseId takes the last path segment of the returned uri as the new _id, which
				// the method rows below need.
				contactId = ContentUris.parseId(uri);
				contact.setRowId(contactId);
			}
			// The contactmethod table has no modified column: the contact's flag carries the change.
			for (ContactProperty property : methods) {
				// Every method row is relinked to the contact's current _id and sid; a new contact
				// has its _id only from this point on.
				property.setContactId(contactId);
				property.setContactSid(contact.getSid());
				// A negative row id is inserted as a new row; any other row id is updated by _id.
				if (property.getRowId() >= 0) {
					getContentResolver().update(Provider.CONTACT_METHOD_URI, property.toContentValues(), "_id=?",
							new String[] { String.valueOf(property.getRowId()) });
				} else {
					getContentResolver().insert(Provider.CONTACT_METHOD_URI, property.toContentValues());
				}
			}
			// ContactsActivity reloads its list on this action through ContactsReceiver.
			sendBroadcast(new Intent("info.pridezo.contacts.updated"));
			finish();
		} catch (Exception e) {
			// On failure the screen stays open with the edits in place, so the user can press save
			// again.
			Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarOverlay:
			showTypeDialog();
			break;
		case R.id.contact_field_key:
			// The key button sits directly inside the row, so its parent holds the property tag
			// set in addFieldView.
			ContactProperty method = (ContactProperty) ((View) v.getParent()).getTag();
			// The labels and values are split the same way as in getKeyLabel and passed to
			// MethodTypeListener together with the button and the property.
			String[] labels = getResources().getStringArray(R.array.contact_phone_type_label)[getTypeIndex(method)].split("\\|");
			String[] values = getResources().getStringArray(R.array.contact_phone_type_value)[getTypeIndex(method)].split("\\|");
			new AlertDialog.Builder(this)
					.setTitle(R.string.contact_edit_key_title)
					.setItems(labels, new MethodTypeListener(this, v, labels, method, values))
					.show();
			break;
		case R.id.contact_edit_add:
			// Each "key|title" entry shows its title.
			String[] entries = getResources().getStringArray(R.array.contact_method_fields);
			String[] titles = new String[entries.length];
			for (int i = 0; i < entries.length; i++) {
				String[] parts = entries[i].split("\\|");
				// An entry with no pipe is shown whole, because its last part is then the whole
				// entry.
				titles[i] = parts[parts.length - 1];
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.contact_edit_add)
					.setItems(titles, new AddMethodListener(this))
					.show();
			break;
		case R.id.contact_edit_save:
			save();
			break;
		case R.id.contact_edit_delete:
			new AlertDialog.Builder(this)
					.setTitle(R.string.contact_delete_dialog_title)
					.setMessage(R.string.contact_delete_dialog_message)
					.setPositiveButton(android.R.string.ok, new SaveContactListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelContactListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit);

		avatarView = (ImageView) findViewById(R.id.contact_edit_avatar);
		nameEdit = (EditText) findViewById(R.id.contact_edit_name);
		titleEdit = (EditText) findViewById(R.id.contact_edit_title);
		companyEdit = (EditText) findViewById(R.id.contact_edit_company);
		fieldsLayout = (LinearLayout) findViewById(R.id.contact_edit_fields);

		findViewById(R.id.avatarOverlay).setOnClickListener(this);
		findViewById(R.id.contact_edit_add).setOnClickListener(this);
		findViewById(R.id.contact_edit_save).setOnClickListener(this);
		findViewById(R.id.contact_edit_delete).setOnClickListener(this);

		// -1, the default when extra.id is absent, means a new contact.
		contactId = getIntent().getLongExtra("extra.id", -1);
		if (contactId < 0) {
			setTitle(R.string.title_new_contact);
			contact = new Contact();
			// A new contact starts with sid and company ids of -1 and type Person; the type dialog
			// opened below may change the type.
			contact.setSid(-1);
			contact.setType("Person");
			contact.setCompanyId(-1);
			contact.setCompanySid(-1);
			contact.setCompanyName("");
			contact.setAvatarUrl("");
			contact.setCreatedAt(System.currentTimeMillis());
			avatarView.setImageResource(R.drawable.ic_contact_person_thumb);
			// Delete is hidden because no stored row exists yet.
			findViewById(R.id.contact_edit_delete).setVisibility(View.GONE);
			showTypeDialog();
		} else {
			setTitle(R.string.title_edit_contact);
			Cursor c = getContentResolver().query(Provider.CONTACT_URI, CompanyColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(contactId) }, null);
			// A missing row closes the screen at once, and return keeps the rest of onCreate from
			// using a null contact.
			if (!c.moveToFirst()) {
				c.close();
				finish();
				return;
			}
			contact = new Contact(c);
			c.close();
			// The overlay is hidden, so an existing contact's type cannot be changed here; the
			// avatar only shows the type.
			findViewById(R.id.avatarOverlay).setVisibility(View.GONE);
			avatarView.setImageResource("Person".equals(contact.getType())
					? R.drawable.ic_contact_person_thumb : R.drawable.ic_contact_company_thumb);
			nameEdit.setText(contact.getName());
			// A stored literal "null" shows as an empty box, for both title and company.
			titleEdit.setText("null".equals(contact.getTitle()) ? "" : contact.getTitle());
			companyEdit.setText("null".equals(contact.getCompanyName()) ? "" : contact.getCompanyName());

			Cursor cp = getContentResolver().query(Provider.CONTACT_METHOD_URI, PropertyColumns.COLUMNS,
					"contact_id=?", new String[] { String.valueOf(contactId) }, null);
			// Each stored method row becomes a row view, in the order the provider returns them.
			while (cp.moveToNext()) {
				ContactProperty property = new ContactProperty(cp);
				fields.add(property);
				addFieldView(property);
			}
			cp.close();
			// The others text is edited as a property of type "__ContactOtherInfo", as
			// ContactViewActivity shows it.
			if (!TextUtils.isEmpty(contact.getOthers())) {
				ContactProperty property = new ContactProperty();
				property.setContactId(contact.getRowId());
				property.setContactSid(contact.getSid());
				// This property is never saved as a method row: save routes its type into the
				// contact's others.
				property.setKey("bkinfo");
				property.setType("__ContactOtherInfo");
				property.setValue(contact.getOthers());
				fields.add(property);
				addFieldView(property);
			}
			// Backgrounds are set only after all rows exist, because each row's drawable depends
			// on its position and on the total count.
			updateBackgrounds();
		}
	}
}
