/*
 * Covers the deals list and the deal detail screen, using rows inserted through the provider.
 * Every deal carries sid 51 and every note carries deal_sid 51, which links notes to the deal the
 * detail screen shows. Each test builds screens with Robolectric, clicks views, and reads the
 * intents they start through ContactViewActivityTest's next helper. The list test reuses
 * ContactsActivityTest's pull gesture to check the sync it starts.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.text.NumberFormat;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	/**
	 * Each deal is fixed-price at 1200.0, with duration 0 and an empty category name; the detail
	 * test relies on these to see the price text and the hidden duration and category rows. All
	 * deals share sid 51, so notes attach to whichever one is opened.
	 */
	private static long deal(String name, int deleted) {
		return Fixtures.insert(Provider.DEAL_URI, "name", name, "state", "pending", "price", 1200.0,
				"price_type", "fixed", "duration", 0, "expected_contact_amount", 3.0, "description", "desc",
				"category_name", "", "deleted", deleted, "sid", 51L);
	}

	/**
	 * occurred_at and created_at both take the given value, and the content is "n" followed by it,
	 * so a larger argument gives a newer note.
	 */
	private static long note(long occurredAt) {
		return Fixtures.insert(Provider.ACTIVITY_URI, "type", "Note", "content", "n" + occurredAt, "deleted", 0,
				"deal_sid", 51L, "occurred_at", occurredAt, "created_at", occurredAt);
	}

	/**
	 * Passes the same activity and expected class straight to ContactViewActivityTest.next and
	 * returns its intent.
	 */
	private static Intent next(android.app.Activity activity, Class<?> expected) {
		return ContactViewActivityTest.next(activity, expected);
	}

	private static String text(DealViewActivity view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The deal's local _id is sent as extra.id, the key the detail screen reads.
	 */
	private static DealViewActivity open(long id) {
		return Robolectric.buildActivity(DealViewActivity.class, new Intent().putExtra("extra.id", id)).setup().get();
	}

	@Test
	public void listsDealsByNameAndOpensThem() {
		deal("Zinc", 0);
		long apple = deal("Apple", 0);
		deal("Gone", 1);
		// Zinc and Apple are listed and the deleted Gone is not. Apple comes first although it was
		// inserted second, so the list is sorted by name.
		DealsActivity list = Robolectric.buildActivity(DealsActivity.class).setup().get();
		assertEquals(2, list.getListAdapter().getCount());
		Cursor first = (Cursor) list.getListAdapter().getItem(0);
		assertEquals("Apple", first.getString(first.getColumnIndex("name")));
		list.getListView().performItemClick(null, 0, 0);
		assertEquals(apple, next(list, DealViewActivity.class).getLongExtra("extra.id", -1));

		// On the deals list the pull starts a sync with method 5, where the contacts list uses 2.
		ContactsActivityTest.pull(list.findViewById(R.id.pullToRefreshList));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(5, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));
		deal("Mango", 0);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.deals.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getListAdapter().getCount());
	}

	@Test
	public void dealViewShowsFieldsThreeNotesAndLinks() {
		long id = deal("Big deal", 0);
		// Four notes at times 1 to 4, then one at time 9, give five notes in all; the screen is
		// expected to show only part of them.
		for (int i = 1; i <= 4; i++) {
			note(i);
		}
		long newest = note(9);
		DealViewActivity view = open(id);
		assertEquals("Big deal", text(view, R.id.deal_view_name));
		assertEquals("pending", text(view, R.id.deal_view_state));
		assertEquals(NumberFormat.getInstance().format(1200.0) + " (fixed)", text(view, R.id.deal_view_price));
		assertEquals("desc", text(view, R.id.deal_view_description));
		assertEquals(View.GONE, view.findViewById(R.id.deal_view_duration_row).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.deal_view_category_row).getVisibility());

		ViewGroup notes = (ViewGroup) view.findViewById(R.id.deal_view_notes_container);
		// Four children are expected for five notes. Child 0 opens the note with time 9, so the
		// notes are shown newest first.
		assertEquals(4, notes.getChildCount());
		notes.getChildAt(0).performClick();
		assertEquals(newest, next(view, ActivityViewActivity.class).getLongExtra("extra.id", -1));
		// Child 3 opens the full activity list for this deal, passing the deal's _id as
		// extra.deal_id.
		notes.getChildAt(3).performClick();
		assertEquals(id, next(view, ActivitiesActivity.class).getLongExtra("extra.deal_id", -1));

		// Both add buttons pass the deal's _id as extra.deal_id to their editor.
		view.findViewById(R.id.deal_view_add_note).performClick();
		assertEquals(id, next(view, ActivityEditActivity.class).getLongExtra("extra.deal_id", -1));
		view.findViewById(R.id.deal_view_add_task).performClick();
		assertEquals(id, next(view, TaskEditActivity.class).getLongExtra("extra.deal_id", -1));
	}

	@Test
	public void dealWithoutNotesHidesThemAndReloadsOnNotesUpdated() {
		long id = deal("Big deal", 0);
		DealViewActivity view = open(id);
		// With no notes for the deal, the whole notes section is hidden.
		assertEquals(View.GONE, view.findViewById(R.id.deal_view_notes_section).getVisibility());
		note(1);
		// One note plus the notes broadcast and an idle looper make the section visible again, now
		// with two children.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.notes.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, view.findViewById(R.id.deal_view_notes_section).getVisibility());
		assertEquals(2, ((ViewGroup) view.findViewById(R.id.deal_view_notes_container)).getChildCount());
		// A deal marked deleted makes the detail screen finish right after setup.
		assertTrue(open(deal("Gone", 1)).isFinishing());
	}
}
