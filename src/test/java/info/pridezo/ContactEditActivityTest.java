/*
 * Tests for the contact editor, whose form is driven by dialogs: a type dialog appears when
 * adding, a list picks the kind of method to add, and a per-field list picks its key label. The
 * helpers read provider rows, press or pick in the latest dialog and check the last broadcast.
 * Saving writes the contact with a derived index letter and the modified flag, then writes its
 * method rows, and closes. Delete asks for confirmation and only flags the row.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class ContactEditActivityTest {

	private static Cursor rows(Uri uri, String selection, String... args) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
		c.moveToFirst();
		return c;
	}

	private static String get(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	/**
	 * Idles the main looper after the click, so work the button handler posted runs before the
	 * test goes on.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Looks only at the most recent broadcast, and returns false when none has been sent.
	 */
	private static boolean broadcast(String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return !sent.isEmpty() && action.equals(sent.get(sent.size() - 1).getAction());
	}

	private static ContactEditActivity edit(long id) {
		return Robolectric.buildActivity(ContactEditActivity.class, new Intent().putExtra("extra.id", id)).setup().get();
	}

	@Test
	public void addsContactWithTypeNameAndMethod() {
		ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class).setup().get();
		pick(1); // the type dialog opens first: Company
		((EditText) edit.findViewById(R.id.contact_edit_name)).setText("zeta corp");
		edit.findViewById(R.id.contact_edit_add).performClick();
		pick(0); // a phone
		LinearLayout fields = (LinearLayout) edit.findViewById(R.id.contact_edit_fields);
		View phone = fields.getChildAt(0);
		((EditText) phone.findViewById(R.id.contact_field_value)).setText(" 555 ");
		phone.findViewById(R.id.contact_field_key).performClick();
		pick(2); // Home
		// The picked label is shown capitalised on the key button, but the stored key is lower
		// case "home".
		assertEquals("Home", ((Button) phone.findViewById(R.id.contact_field_key)).getText().toString());
		edit.findViewById(R.id.contact_edit_save).performClick();

		assertTrue(edit.isFinishing());
		assertTrue(broadcast("info.pridezo.contacts.updated"));
		Cursor c = rows(Provider.CONTACT_URI, null);
		assertEquals(1, c.getCount());
		assertEquals("zeta corp", get(c, "name"));
		assertEquals("Company", get(c, "type"));
		// name_letter is the first letter upper-cased: "zeta corp" gives "Z".
		assertEquals("Z", get(c, "name_letter"));
		assertEquals("1", get(c, "modified"));
		Cursor m = rows(Provider.CONTACT_METHOD_URI, "contact_id=?", get(c, "_id"));
		assertEquals(1, m.getCount());
		assertEquals("ContactPhone", get(m, "type"));
		assertEquals("home", get(m, "key"));
		// The value was typed as " 555 " and is stored trimmed.
		assertEquals("555", get(m, "value"));
	}

	@Test
	public void editsAndDeletesContact() {
		// The "others" text shows as a second form field and is kept through the save.
		long id = Fixtures.insert(Provider.CONTACT_URI, "name", "Old", "type", "Person", "deleted", 0,
				"modified", 0, "sid", 9L, "others", "met at fair");
		Fixtures.insert(Provider.CONTACT_METHOD_URI, "contact_id", id, "contact_sid", 9L, "type", "ContactEmail",
				"key", "work", "value", "old@x.test", "sid", 3L);

		ContactEditActivity edit = edit(id);
		LinearLayout fields = (LinearLayout) edit.findViewById(R.id.contact_edit_fields);
		assertEquals(2, fields.getChildCount()); // the email and the other info
		EditText name = (EditText) edit.findViewById(R.id.contact_edit_name);
		assertEquals("Old", name.getText().toString());
		// A name that starts with a digit gets "#" as its letter, as "3M" shows.
		name.setText("3M");
		((EditText) fields.getChildAt(0).findViewById(R.id.contact_field_value)).setText("new@x.test");
		edit.findViewById(R.id.contact_edit_save).performClick();
		assertTrue(edit.isFinishing());
		Cursor c = rows(Provider.CONTACT_URI, "_id=?", String.valueOf(id));
		assertEquals("3M", get(c, "name"));
		assertEquals("#", get(c, "name_letter"));
		assertEquals("1", get(c, "modified"));
		assertEquals("met at fair", get(c, "others"));
		Cursor m = rows(Provider.CONTACT_METHOD_URI, null);
		assertEquals(1, m.getCount());
		assertEquals("new@x.test", get(m, "value"));
		// Only one method row exists after the edit, and it keeps sid 3.
		assertEquals("3", get(m, "sid"));

		ContactEditActivity delete = edit(id);
		delete.findViewById(R.id.contact_edit_delete).performClick();
		// Cancelling the confirmation leaves deleted at 0 and the screen open.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(delete.isFinishing());
		assertEquals("0", get(rows(Provider.CONTACT_URI, "_id=?", String.valueOf(id)), "deleted"));
		delete.findViewById(R.id.contact_edit_delete).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(delete.isFinishing());
		assertTrue(broadcast("info.pridezo.contacts.updated"));
		c = rows(Provider.CONTACT_URI, "_id=?", String.valueOf(id));
		// Deleting only flags the row: deleted and modified both become 1, and the row stays in
		// the table.
		assertEquals("1", get(c, "deleted"));
		assertEquals("1", get(c, "modified"));
	}

	@Test
	public void refusesEmptyNameAndSecondOtherInfo() {
		ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class).setup().get();
		// Picks the first entry in the type dialog that opens with a new contact.
		pick(0);
		edit.findViewById(R.id.contact_edit_add).performClick();
		pick(6); // other info
		edit.findViewById(R.id.contact_edit_add).performClick();
		pick(6); // again: explained and refused
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.contact_edit_other_info_dialog_message),
				shadowOf(refusal).getMessage().toString());
		// The second "other info" was refused, so the form still holds one field.
		assertEquals(1, ((LinearLayout) edit.findViewById(R.id.contact_edit_fields)).getChildCount());

		((EditText) edit.findViewById(R.id.contact_edit_name)).setText("   ");
		// A name of only spaces counts as empty. Save shows a message dialog, writes no row and
		// keeps the screen open.
		edit.findViewById(R.id.contact_edit_save).performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.contact_edit_empty_name), shadowOf(message).getMessage().toString());
		assertFalse(edit.isFinishing());
		assertEquals(0, rows(Provider.CONTACT_URI, null).getCount());
		// The message's positive button dismisses it.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(message.isShowing());
	}
}
