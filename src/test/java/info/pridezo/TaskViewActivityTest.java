/*
 * Robolectric tests for the task detail screen. Each test stores a task row through the content
 * provider with Fixtures.insert, opens TaskViewActivity with that row's id under "extra.id", and
 * checks the text views filled from the row. The first test then drives the done button, which
 * writes the new state back through the provider, sets modified to 1 and broadcasts the
 * tasks-updated action. The button label changes only after the main looper is idled, so the test
 * idles before each label check. The second test shows the screen closing when its row becomes
 * deleted or never existed.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class TaskViewActivityTest {

	/**
	 * Reads the shown text of the view with this id; it throws ClassCastException if that view is
	 * not a TextView.
	 */
	private static String text(TaskViewActivity view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Queries the provider for the single task row with this _id and moves to it, so callers can
	 * read columns at once; the cursor is left open, and the result of moveToFirst is not checked.
	 */
	private static Cursor row(long id) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.TASK_URI, null,
				"_id=?", new String[] {String.valueOf(id)}, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * setup takes the activity through create, start and resume, so its views are already filled
	 * from the row when the test reads them.
	 */
	private static TaskViewActivity open(long id) {
		return Robolectric.buildActivity(TaskViewActivity.class, new Intent().putExtra("extra.id", id)).setup().get();
	}

	@Test
	public void showsTaskAndMarksItDoneAndBack() {
		// The due time is the end of period 6, which the screen is expected to render as
		// "Tomorrow"; every link has a name except the case, which is stored empty.
		long id = Fixtures.insert(Provider.TASK_URI, "content", "Send offer", "state", "pending", "deleted", 0,
				"modified", 0, "due_at", AppUtils.getPeriodEndMillis(6), "assigned_to_name", "Bob",
				"category_name", "Sales", "contact_name", "Ann", "case_name", "", "deal_name", "Big deal");
		TaskViewActivity view = open(id);
		assertEquals("Send offer", text(view, R.id.task_view_content));
		assertEquals("Tomorrow", text(view, R.id.task_view_due));
		assertEquals("Bob", text(view, R.id.task_view_assignee));
		assertEquals("Sales", text(view, R.id.task_view_list));
		assertEquals("Ann", text(view, R.id.task_view_contact));
		assertEquals("Big deal", text(view, R.id.task_view_deal));
		// The case link has no name, so its whole row is hidden rather than shown blank.
		assertEquals(View.GONE, view.findViewById(R.id.task_view_case_row).getVisibility());

		// The click writes to the provider at once, so the row can be read back before the looper
		// is idled; modified 1 marks the row for the next upload.
		view.findViewById(R.id.task_view_done).performClick();
		Cursor c = row(id);
		assertEquals("done", c.getString(c.getColumnIndex("state")));
		assertEquals(1, c.getInt(c.getColumnIndex("modified")));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("info.pridezo.tasks.updated", sent.get(sent.size() - 1).getAction());
		// The label is refreshed by work queued on the main thread, so the looper must be idled
		// before the new text can be seen.
		ShadowLooper.idleMainLooper();
		assertEquals(view.getString(R.string.task_view_mark_pending), text(view, R.id.task_view_done));

		// A second click sets the state back to pending, which shows that the button toggles in
		// both directions.
		view.findViewById(R.id.task_view_done).performClick();
		c = row(id);
		assertEquals("pending", c.getString(c.getColumnIndex("state")));
		ShadowLooper.idleMainLooper();
		assertEquals(view.getString(R.string.task_view_mark_done), text(view, R.id.task_view_done));

		// The edit action is found as the last child of the button container, so adding a button
		// after it would break this lookup.
		ViewGroup buttons = (ViewGroup) view.findViewById(R.id.buttonsContainer);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		Intent edit = shadowOf(view).getNextStartedActivity();
		assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("extra.id", -1));
	}

	@Test
	public void taskWithoutListShowsDefaultListAndDeletedTaskCloses() {
		// contact_name holds the literal text "null", which the screen treats as no contact; no
		// category name is set, so the default list label is shown.
		long id = Fixtures.insert(Provider.TASK_URI, "content", "x", "state", "pending", "deleted", 0,
				"due_at", 1000L, "contact_name", "null");
		TaskViewActivity view = open(id);
		assertEquals(view.getString(R.string.label_task_list), text(view, R.id.task_view_list));
		assertEquals(View.GONE, view.findViewById(R.id.task_view_contact_row).getVisibility());

		// The screen learns of the change only through the tasks-updated broadcast; once the
		// looper is idled it reloads the row, sees it is deleted and finishes.
		ContentValues gone = new ContentValues();
		gone.put("deleted", 1);
		RuntimeEnvironment.getApplication().getContentResolver().update(Provider.TASK_URI, gone, "_id=?",
				new String[] {String.valueOf(id)});
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.tasks.updated"));
		ShadowLooper.idleMainLooper();
		assertTrue(view.isFinishing());
		// Only one task exists, so id + 1 names no row, and the activity finishes as soon as it
		// opens.
		assertTrue(open(id + 1).isFinishing());
	}
}
