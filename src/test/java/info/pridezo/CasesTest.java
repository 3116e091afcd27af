/*
 * Robolectric tests for the case list and the single-case screen. Every fixture case gets sid 41
 * and every note gets case_sid 41, so notes and tasks attach to whichever case a test opens
 * through that shared sid. The list test drives item clicks, the menu, pull-to-refresh and an
 * update broadcast to check reloading. The view test checks the description block, the capped
 * notes list, the tasks list and the buttons that start editors. The last test covers empty
 * sections and a deleted case.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class CasesTest {

	/**
	 * All cases share sid 41, so a test that seeds more than one case cannot tell their notes or
	 * tasks apart by sid.
	 */
	private static long kase(String name, String description, int deleted) {
		return Fixtures.insert(Provider.CASES_URI, "name", name, "description", description, "deleted", deleted,
				"sid", 41L);
	}

	/**
	 * occurred_at and created_at both take the argument, and the content is "n" followed by it.
	 * Ordering by either time therefore gives the same newest row, and each note's text is
	 * distinct.
	 */
	private static long note(long occurredAt) {
		return Fixtures.insert(Provider.ACTIVITY_URI, "type", "Note", "content", "n" + occurredAt, "deleted", 0,
				"case_sid", 41L, "occurred_at", occurredAt, "created_at", occurredAt);
	}

	/**
	 * Delegates to ContactViewActivityTest.next, which asserts the started class and returns the
	 * intent.
	 */
	private static Intent next(android.app.Activity activity, Class<?> expected) {
		return ContactViewActivityTest.next(activity, expected);
	}

	private static CaseViewActivity open(long id) {
		return Robolectric.buildActivity(CaseViewActivity.class, new Intent().putExtra("extra.id", id)).setup().get();
	}

	@Test
	public void listsCasesByNameAndOpensThem() {
		kase("Beta", "", 0);
		long alpha = kase("Alpha", "", 0);
		// The deleted case is not listed, so the count is 2, and the list is sorted by name, so
		// Alpha comes before Beta.
		kase("Gone", "", 1);
		CasesActivity list = Robolectric.buildActivity(CasesActivity.class).setup().get();
		assertEquals(2, list.getListAdapter().getCount());
		Cursor first = (Cursor) list.getListAdapter().getItem(0);
		assertEquals("Alpha", first.getString(first.getColumnIndex("name")));
		// Position 0 is Alpha, so the started view must receive alpha's local id.
		list.getListView().performItemClick(null, 0, 0);
		assertEquals(alpha, next(list, CaseViewActivity.class).getLongExtra("extra.id", -1));
		shadowOf(list).clickMenuItem(R.id.new_case);
		next(list, CaseEditActivity.class);

		// Pull-to-refresh starts a sync service, and the case list pins method extra 4 on it.
		ContactsActivityTest.pull(list.findViewById(R.id.pullToRefreshList));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(4, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));
		kase("Gamma", "", 0);
		// The adapter's current cursor is kept before the broadcast, so that after the list swaps
		// in a new one the old cursor can be checked.
		Cursor shown = ((CursorAdapter) list.getListAdapter()).getCursor();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.cases.updated"));
		// Broadcast delivery is queued on the main looper, so it is idled before the count is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getListAdapter().getCount());
		// The replaced list's cursor is closed, so refreshes leave no cursors open.
		assertTrue(shown.isClosed());
	}

	@Test
	public void caseViewShowsDescriptionThreeNotesTasksAndLinks() {
		// The spaces around the description are trimmed in the shown text.
		long id = kase("Alpha", "  the brief  ", 0);
		// Five notes in all, at times 1 to 4 and 9, so both the cap of three and newest-first
		// order are tested.
		for (int i = 1; i <= 4; i++) {
			note(i);
		}
		long newest = note(9);
		long task = Fixtures.insert(Provider.TASK_URI, "content", "t", "state", "pending", "deleted", 0,
				"case_sid", 41L, "due_at", 1000L, "category_sid", -1);

		CaseViewActivity view = open(id);
		assertEquals("Alpha", ((TextView) view.findViewById(R.id.titleView)).getText().toString());
		ViewGroup description = (ViewGroup) view.findViewById(R.id.remarks);
		assertEquals(1, description.getChildCount());
		assertEquals("the brief", ((TextView) description.getChildAt(0).findViewById(R.id.descriptionView))
				.getText().toString());
		// Clicking the description row starts no activity.
		description.getChildAt(0).performClick();
		assertNull(shadowOf(view).getNextStartedActivity());

		ViewGroup notes = (ViewGroup) view.findViewById(R.id.remarks_container);
		// Three notes and one more row; index 0 is the note at time 9 and index 3 opens all notes
		// of the case.
		assertEquals(4, notes.getChildCount());
		notes.getChildAt(0).performClick();
		assertEquals(newest, next(view, ActivityViewActivity.class).getLongExtra("extra.id", -1));
		notes.getChildAt(3).performClick();
		assertEquals(id, next(view, ActivitiesActivity.class).getLongExtra("extra.case_id", -1));

		ViewGroup tasks = (ViewGroup) view.findViewById(R.id.tasks_container);
		// The one task and a trailing row that opens the full task list, titled from the case
		// name.
		assertEquals(2, tasks.getChildCount());
		tasks.getChildAt(0).performClick();
		assertEquals(task, next(view, TaskViewActivity.class).getLongExtra("extra.id", -1));
		tasks.getChildAt(1).performClick();
		Intent more = next(view, TasksActivity.class);
		assertEquals(id, more.getLongExtra("extra.case_id", -1));
		assertEquals("Tasks of Alpha", more.getStringExtra("extra.custom_title"));

		view.findViewById(R.id.buttonAddNote).performClick();
		assertEquals(id, next(view, ActivityEditActivity.class).getLongExtra("extra.case_id", -1));
		view.findViewById(R.id.buttonAddTask).performClick();
		assertEquals(id, next(view, TaskEditActivity.class).getLongExtra("extra.case_id", -1));
	}

	@Test
	public void caseWithoutDescriptionOrNotesHidesThemAndDeletedCaseCloses() {
		// A description stored as the literal text "null" produces no description row. With no
		// notes or tasks, both sections are set to GONE.
		long id = kase("Alpha", "null", 0);
		CaseViewActivity view = open(id);
		assertEquals(0, ((ViewGroup) view.findViewById(R.id.remarks)).getChildCount());
		assertEquals(View.GONE, view.findViewById(R.id.remarks_section).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.tasks_section).getVisibility());
		// A case flagged deleted makes its screen finish during setup.
		assertTrue(open(kase("Gone", "", 1)).isFinishing());
	}
}
