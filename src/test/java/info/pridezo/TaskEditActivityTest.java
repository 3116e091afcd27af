/*
 * Tests that TaskEditActivity adds, edits and deletes task rows, and that it refuses empty
 * content. Before each test user 11, "Alice", is signed in. Results are checked by querying the
 * task table directly and by reading the last broadcast. The choice buttons are driven through the
 * list dialogs they open, using pick.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {

	@Before
	public void signIn() {
		Fixtures.signIn(11, "Alice");
	}

	/**
	 * The cursor is moved to its first row so that get can read it. On an empty table moveToFirst
	 * fails, and the cursor then serves only getCount.
	 */
	private static Cursor tasks() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.TASK_URI, null, null,
				null, null);
		c.moveToFirst();
		return c;
	}

	private static String get(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	private static String button(TaskEditActivity edit, int id) {
		return ((Button) edit.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a choice button, then clicks the item at the given index in the newest dialog, which
	 * is the one that click opened.
	 */
	private static void pick(TaskEditActivity edit, int button, int item) {
		edit.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Returns the action of the newest broadcast sent through the application; it throws if none
	 * was sent.
	 */
	private static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void addsTaskWithDueAssigneeListAndLink() {
		// Bob has sid 12 and Sales has sid 7, so the saved row should read 12 for assigned_to_sid
		// and 7 for category_sid.
		Fixtures.insert(Provider.USERS_URI, "sid", 12L, "name", "Bob", "avatar_url", "");
		Fixtures.insert(Provider.CATEGORY_URI, "sid", 7L, "name", "Sales", "color", "#ff0000", "deleted", 0);
		long deal = Fixtures.insert(Provider.DEAL_URI, "name", "Big deal", "sid", 51L, "deleted", 0);

		// The deal's _id, passed as extra.deal_id, links the new task to it, and the saved row
		// carries the deal's sid 51 and its name.
		TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class,
				new Intent().putExtra("extra.deal_id", deal)).setup().get();
		// btn_case shows the assignee, which starts as the current user, and the delete button is
		// hidden for a new task.
		assertEquals("Alice", button(edit, R.id.btn_case));
		assertEquals(View.GONE, edit.findViewById(R.id.btn_delete).getVisibility());
		((EditText) edit.findViewById(R.id.et_name)).setText(" Send offer ");
		// Due item 1 shows "Tomorrow" and saves AppUtils.getPeriodEndMillis(6) as due_at; assignee
		// item 1 is Bob, and list item 0 is Sales.
		pick(edit, R.id.btn_priority, 1);
		assertEquals("Tomorrow", button(edit, R.id.btn_priority));
		pick(edit, R.id.btn_case, 1);
		assertEquals("Bob", button(edit, R.id.btn_case));
		pick(edit, R.id.btn_deal, 0);
		assertEquals("Sales", button(edit, R.id.btn_deal));
		edit.findViewById(R.id.btn_done).performClick();

		assertTrue(edit.isFinishing());
		assertEquals("info.pridezo.tasks.updated", lastBroadcast());
		Cursor c = tasks();
		assertEquals(1, c.getCount());
		// Content is trimmed before saving, so " Send offer " is stored as "Send offer". A new row
		// is saved with state pending, modified 1 and deleted 0.
		assertEquals("Send offer", get(c, "content"));
		assertEquals(AppUtils.getPeriodEndMillis(6), c.getLong(c.getColumnIndex("due_at")));
		assertEquals("11", get(c, "author_sid"));
		assertEquals("12", get(c, "assigned_to_sid"));
		assertEquals("Bob", get(c, "assigned_to_name"));
		assertEquals("7", get(c, "category_sid"));
		assertEquals("51", get(c, "deal_sid"));
		assertEquals("Big deal", get(c, "deal_name"));
		assertEquals("pending", get(c, "state"));
		assertEquals("1", get(c, "modified"));
		assertEquals("0", get(c, "deleted"));
	}

	@Test
	public void newTaskIsAssignedToCurrentUserByDefault() {
		TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.et_name)).setText("Mine");
		edit.findViewById(R.id.btn_done).performClick();
		Cursor c = tasks();
		assertEquals("11", get(c, "author_sid"));
		assertEquals("11", get(c, "assigned_to_sid"));
		// With nothing picked, the task is assigned to the author, user 11, and due_at is
		// AppUtils.getPeriodEndMillis(5).
		assertEquals(AppUtils.getPeriodEndMillis(5), c.getLong(c.getColumnIndex("due_at")));
	}

	@Test
	public void editsAndDeletesTask() {
		// The row starts with modified 0 and sid 24, so saving must set modified to 1 and keep the
		// sid.
		long id = Fixtures.insert(Provider.TASK_URI, "content", "Old", "state", "pending", "deleted", 0,
				"modified", 0, "due_at", 1000L, "assigned_to_name", "Bob", "sid", 24L);
		TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class,
				new Intent().putExtra("extra.id", id)).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.et_name);
		assertEquals("Old", name.getText().toString());
		assertEquals("Bob", button(edit, R.id.btn_case));
		name.setText("New");
		edit.findViewById(R.id.btn_done).performClick();
		Cursor c = tasks();
		assertEquals(1, c.getCount());
		assertEquals("New", get(c, "content"));
		assertEquals("1", get(c, "modified"));
		assertEquals("24", get(c, "sid"));

		TaskEditActivity delete = Robolectric.buildActivity(TaskEditActivity.class,
				new Intent().putExtra("extra.id", id)).setup().get();
		delete.findViewById(R.id.btn_delete).performClick();
		// The negative button cancels and the editor stays open. The positive one marks the row
		// deleted and modified rather than removing it, so tasks() still finds it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(delete.isFinishing());
		delete.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(delete.isFinishing());
		assertEquals("info.pridezo.tasks.updated", lastBroadcast());
		c = tasks();
		assertEquals("1", get(c, "deleted"));
		assertEquals("1", get(c, "modified"));
	}

	@Test
	public void taskGoneFromTheTableClosesTheEditor() {
		// No task has _id 99, so the editor finishes at once.
		TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class,
				new Intent().putExtra("extra.id", 99L)).setup().get();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void refusesEmptyContent() {
		TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.et_name)).setText("   ");
		edit.findViewById(R.id.btn_done).performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(R.string.toast_please_fill_content), shadowOf(message).getMessage().toString());
		assertFalse(edit.isFinishing());
		assertEquals(0, tasks().getCount());
	}
}
