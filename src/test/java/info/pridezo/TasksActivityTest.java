/*
 * Robolectric tests for the task list. Tasks are inserted with links to a contact, case or deal by
 * sid, then TasksActivity is opened, either unfiltered or with a filter extra, and its adapter
 * rows are read back in order as a string of contents. The checks cover the sort order and the
 * waiting-date header, opening a row in TaskViewActivity, and the add button passing the current
 * filter on to TaskEditActivity. They also cover pull-to-refresh starting the sync service and the
 * list reloading on the tasks-updated broadcast. The last two tests cover filtering by local row
 * id when a contact has no sid, and the category label closing the cursors it opens for its
 * lookup.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {

	/**
	 * Inserts a live task with category_sid -1 and one link column chosen by name, so one helper
	 * can tie a task to a contact, case or deal by sid, or to a contact by contact_id.
	 */
	private static long task(String content, String state, long due, String link, long sid) {
		return Fixtures.insert(Provider.TASK_URI, "content", content, "state", state, "due_at", due, "deleted", 0,
				"category_sid", -1, link, sid);
	}

	private static TasksActivity open(Intent intent) {
		return Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
	}

	/**
	 * Each adapter item is a cursor positioned at its row; joining the content values with commas
	 * lets one string check both which tasks are listed and their order, for example "mail,call".
	 */
	private static String contents(ListAdapter adapter) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			Cursor c = (Cursor) adapter.getItem(i);
			out.append(i == 0 ? "" : ",").append(c.getString(c.getColumnIndex("content")));
		}
		return out.toString();
	}

	/**
	 * Clicks the last button in the container, taken to be the add action, and returns the edit
	 * intent it started so callers can check which filter extra it carries.
	 */
	private static Intent add(TasksActivity list) {
		ViewGroup buttons = (ViewGroup) list.findViewById(R.id.buttonsContainer);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(TaskEditActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsTasksPendingFirstThenByDueAndOpensThem() {
		long today = AppUtils.getPeriodEndMillis(5);
		long tomorrow = AppUtils.getPeriodEndMillis(6);
		long contact = Fixtures.insert(Provider.CONTACT_URI, "name", "Ann", "sid", 31L, "deleted", 0);
		long kase = Fixtures.insert(Provider.CASES_URI, "name", "Case", "sid", 41L, "deleted", 0);
		long deal = Fixtures.insert(Provider.DEAL_URI, "name", "Deal", "sid", 51L, "deleted", 0);
		// Only call links to the contact, mail to the deal and file to the case; plan and someday
		// have case_sid -1 and belong to none of the filtered lists below.
		long call = task("call", "pending", tomorrow, "contact_sid", 31);
		task("file", "done", today, "case_sid", 41);
		task("mail", "pending", today, "deal_sid", 51);
		task("plan", "pending", AppUtils.getPeriodEndMillis(2), "case_sid", -1);
		task("someday", "pending", AppUtils.getPeriodEndMillis(0), "case_sid", -1);
		// A deleted row that must not appear in any list.
		Fixtures.insert(Provider.TASK_URI, "content", "gone", "state", "pending", "due_at", today, "deleted", 1);

		TasksActivity list = open(new Intent());
		// Pending tasks come first in due order, so today's mail precedes tomorrow's call, while
		// the done task sorts last even though it is due today.
		assertEquals("mail,call,plan,someday,file", contents(list.getListAdapter()));
		// The waiting date comes after next week's tasks, under its own header.
		View waiting = list.getListAdapter().getView(3, null, list.getListView()).findViewById(R.id.list_letter);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		assertEquals(list.getString(R.string.list_date_waiting), ((TextView) waiting).getText().toString());
		// Position 1 is call, so the started intent must carry that task's row id.
		list.getListView().performItemClick(null, 1, 0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(TaskViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(call, view.getLongExtra("extra.id", -1));
		// An unfiltered list passes no link extra to the edit screen.
		assertFalse(add(list).hasExtra("extra.deal_id"));

		// The pull gesture reuses ContactsActivityTest's helper; refreshing is expected to start
		// the sync service, not just reload from the database.
		ContactsActivityTest.pull(list.findViewById(R.id.pullToRefreshList));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(3, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));

		// The new row shows only after the broadcast has been delivered and the looper idled,
		// which takes the count from 5 to 6.
		task("post", "pending", tomorrow, "deal_sid", 51);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.tasks.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(6, list.getListAdapter().getCount());

		// Filters take the local row id of the contact, case or deal, yet the tasks are matched
		// through that row's sid, so contact sid 31 selects call alone; extra.custom_title
		// replaces the list title.
		TasksActivity ofContact = open(new Intent().putExtra("extra.contact_id", contact)
				.putExtra("extra.custom_title", "Tasks of Ann"));
		assertEquals("call", contents(ofContact.getListAdapter()));
		assertEquals("Tasks of Ann", ((TextView) ofContact.findViewById(R.id.listTitle)).getText().toString());
		assertEquals(contact, add(ofContact).getLongExtra("extra.contact_id", -1));
		TasksActivity ofCase = open(new Intent().putExtra("extra.case_id", kase));
		assertEquals("file", contents(ofCase.getListAdapter()));
		assertEquals(kase, add(ofCase).getLongExtra("extra.case_id", -1));
		TasksActivity ofDeal = open(new Intent().putExtra("extra.deal_id", deal));
		// The deal list now holds mail, due today, and the later post, due tomorrow, in due order.
		assertEquals("mail,post", contents(ofDeal.getListAdapter()));
		assertEquals(deal, add(ofDeal).getLongExtra("extra.deal_id", -1));
	}

	@Test
	public void contactWithoutSidNarrowsByRowId() {
		// With sid -1 the contact has no server id, so the filter falls back to the tasks'
		// contact_id column, and the task on local + 1 must stay out.
		long local = Fixtures.insert(Provider.CONTACT_URI, "name", "New", "sid", -1L, "deleted", 0);
		task("mine", "pending", 1000, "contact_id", local);
		task("other", "pending", 1000, "contact_id", local + 1);
		TasksActivity list = open(new Intent().putExtra("extra.contact_id", local));
		assertEquals("mine", contents(list.getListAdapter()));
	}

	@Test
	public void categoryLabelShowsListNameAndClosesItsLookup() {
		// Cursors queried on the category URI from here on are collected into this list, and the
		// test checks at the end that each one was closed.
		List<Cursor> lookups = Fixtures.recordCursors(Provider.CATEGORY_URI);
		Fixtures.insert(Provider.CATEGORY_URI, "sid", 7L, "name", "Sales", "color", "#ff0000", "deleted", 0);
		task("call", "pending", 1000, "category_sid", 7);
		TasksActivity list = open(new Intent());
		// getView binds the row, which looks up category sid 7 to fill the label with its name.
		View row = list.getListAdapter().getView(0, null, list.getListView());
		TextView label = (TextView) row.findViewById(R.id.project_label);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("Sales", label.getText().toString());
		// Without this check an empty list would let the closed-cursor loop pass without testing
		// anything.
		assertFalse(lookups.isEmpty());
		for (Cursor lookup : lookups) {
			assertTrue(lookup.isClosed());
		}
	}
}
