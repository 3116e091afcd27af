/*
 * Tests for the contact view, which lists a contact's methods, notes and tasks and turns clicks on
 * them into intents. Notes and tasks are matched by contact_sid when the contact has a server sid,
 * and by contact_id when its sid is -1; the two tests cover each case. Update broadcasts make the
 * screen reload its sections, or close it when the contact is now deleted. next is shared with
 * CasesTest to assert the class of the next started activity and return its intent.
 */
package info.pridezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class ContactViewActivityTest {

	static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Method rows are tied to the contact by local contact_id and carry sid -1.
	 */
	private static long method(long contactId, String type, String key, String value) {
		return Fixtures.insert(Provider.CONTACT_METHOD_URI, "contact_id", contactId, "contact_sid", 500L,
				"type", type, "key", key, "value", value, "sid", -1);
	}

	/**
	 * contactKey names the link column, "contact_sid" or "contact_id", so one helper seeds both
	 * kinds of link; time and content follow occurredAt.
	 */
	private static long note(String contactKey, long contact, long occurredAt) {
		return Fixtures.insert(Provider.ACTIVITY_URI, "type", "Note", "content", "note " + occurredAt,
				"deleted", 0, contactKey, contact, "occurred_at", occurredAt, "created_at", occurredAt, "sid", -1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsContactMethodsNotesTasksAndActsOnThem() {
		// The account domain stored here shows up in the BCC address the email intent carries.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("current_account_domain", "acme").commit();
		long id = Fixtures.insert(Provider.CONTACT_URI, "name", "Ann", "title", "CEO", "company_name", "Acme",
				"type", "Person", "others", "likes tea", "deleted", 0, "sid", 500L);
		method(id, "ContactPhone", "mobile", "5551234");
		method(id, "ContactEmail", "work", "ann@acme.test");
		method(id, "ContactWebsite", "work", "ann.example");
		method(id, "ContactAddress", "home", "1 Main St");
		note("contact_sid", 500, 1000);
		long newest = note("contact_sid", 500, 2000);
		// This Call is the latest activity by occurred_at, yet it must not appear among the notes.
		Fixtures.insert(Provider.ACTIVITY_URI, "type", "Call", "deleted", 0, "contact_sid", 500L, "occurred_at", 3000L);
		long task = Fixtures.insert(Provider.TASK_URI, "content", "call back", "state", "pending", "deleted", 0,
				"contact_sid", 500L, "due_at", 5000L, "category_sid", -1);

		ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class,
				new Intent().putExtra("extra.id", id)).setup().get();
		assertEquals("Ann", text(view.getWindow().getDecorView(), R.id.contact_name));
		assertEquals("CEO", text(view.getWindow().getDecorView(), R.id.contact_subtitle));
		assertEquals("Acme", text(view.getWindow().getDecorView(), R.id.contact_detail));

		ViewGroup methods = (ViewGroup) view.findViewById(R.id.contact_phone_container);
		// Four method rows, then the others text as a fifth row.
		assertEquals(5, methods.getChildCount());
		// The stored key "mobile" is shown capitalised.
		assertEquals("Mobile", text(methods.getChildAt(0), R.id.phone_type));
		assertEquals("5551234", text(methods.getChildAt(0), R.id.phone_number));
		assertEquals("likes tea", text(methods.getChildAt(4), R.id.phone_number));

		methods.getChildAt(0).performClick();
		// A phone row opens a choice list; item 0 dials the number and item 1 opens an SMS.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent dial = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());
		methods.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("smsto:5551234", shadowOf(view).getNextStartedActivity().getDataString());

		methods.getChildAt(1).performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		// Email goes through a chooser, and the send intent sits in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "ann@acme.test" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "dropbox@acme.portal.example" }, send.getStringArrayExtra(Intent.EXTRA_BCC));

		methods.getChildAt(2).performClick();
		assertEquals("http://ann.example", shadowOf(view).getNextStartedActivity().getDataString());
		methods.getChildAt(3).performClick();
		// An address becomes a geo query, with spaces encoded as '+'.
		assertEquals("geo:0,0?q=1+Main+St", shadowOf(view).getNextStartedActivity().getDataString());

		// Two notes (the Call is left out), newest first, then the row to all of them.
		ViewGroup notes = (ViewGroup) view.findViewById(R.id.contact_notes_container);
		// Two notes, newest first, and at index 2 the row that opens all of them.
		assertEquals(3, notes.getChildCount());
		notes.getChildAt(0).performClick();
		assertEquals(newest, next(view, ActivityViewActivity.class).getLongExtra("extra.id", -1));
		notes.getChildAt(2).performClick();
		assertEquals(id, next(view, ActivitiesActivity.class).getLongExtra("extra.contact_id", -1));

		ViewGroup tasks = (ViewGroup) view.findViewById(R.id.contact_tasks_container);
		assertEquals(2, tasks.getChildCount());
		tasks.getChildAt(0).performClick();
		assertEquals(task, next(view, TaskViewActivity.class).getLongExtra("extra.id", -1));
		tasks.getChildAt(1).performClick();
		// The second task row opens the full task list, titled from the contact name.
		assertEquals("Tasks of Ann", next(view, TasksActivity.class).getStringExtra("extra.custom_title"));

		view.findViewById(R.id.contact_create_task).performClick();
		assertEquals(id, next(view, TaskEditActivity.class).getLongExtra("extra.contact_id", -1));

		shadowOf(view).clickMenuItem(R.id.ctx_menu_edit_contact);
		assertEquals(id, next(view, ContactEditActivity.class).getLongExtra("extra.id", -1));
		// Delete asks first; its OK does nothing.
		shadowOf(view).clickMenuItem(R.id.ctx_menu_delete_contact);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.CONTACT_URI, null,
				"deleted=0", null, null);
		// One undeleted contact remains and the screen stays open.
		assertEquals(1, c.getCount());
		assertFalse(view.isFinishing());
	}

	@Test
	public void contactWithoutSidListsNotesByRowIdAtMostThreeAndClosesWhenDeleted() {
		// sid -1 means the contact has no server sid, so its notes are found by contact_id.
		long id = Fixtures.insert(Provider.CONTACT_URI, "name", "Bo", "type", "Company", "deleted", 0, "sid", -1L);
		// An unknown key falls back to the "Other" label.
		method(id, "ContactPhone", "unknown-key", "1");
		for (int i = 1; i <= 4; i++) {
			note("contact_id", id, i);
		}
		// This note links by contact_sid 501 and is not shown, because a contact without a sid is
		// matched by row id.
		note("contact_sid", 501, 9);

		ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class,
				new Intent().putExtra("extra.id", id)).setup().get();
		ViewGroup methods = (ViewGroup) view.findViewById(R.id.contact_phone_container);
		assertEquals("Other", text(methods.getChildAt(0), R.id.phone_type));
		ViewGroup notes = (ViewGroup) view.findViewById(R.id.contact_notes_container);
		// Four notes are linked, but only three are shown, plus the row that opens all of them.
		assertEquals(4, notes.getChildCount());
		// With no tasks yet, the tasks section is GONE.
		assertEquals(View.GONE, view.findViewById(R.id.contact_tasks_section).getVisibility());

		// The new task links by contact_id. The tasks broadcast then shows the section and leaves
		// the notes count as it was.
		Fixtures.insert(Provider.TASK_URI, "content", "t", "state", "pending", "deleted", 0, "contact_id", id,
				"contact_sid", -1L, "due_at", 5000L, "category_sid", -1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.tasks.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, view.findViewById(R.id.contact_tasks_section).getVisibility());
		assertEquals(4, notes.getChildCount());

		android.content.ContentValues gone = new android.content.ContentValues();
		gone.put("deleted", 1);
		// Flags the contact deleted directly in the provider; the contacts broadcast then makes
		// the open screen finish.
		RuntimeEnvironment.getApplication().getContentResolver().update(Provider.CONTACT_URI, gone, "_id=?",
				new String[] {String.valueOf(id)});
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.contacts.updated"));
		ShadowLooper.idleMainLooper();
		assertTrue(view.isFinishing());
	}
}
