/*
 * Checks the contacts list against rows written through the app's own provider. The test seeds
 * four contacts, builds the activity, and then checks the sort order and that deleted rows are
 * left out. It also checks the overlay letter, the intents started by tapping a row and the last
 * button, the reload after the update broadcast, and the sync started by a pull. The static pull
 * gesture is also used by DealsTest, so a change to it affects both list screens.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/**
	 * Every contact is a "Person" with sid -1, and the deleted flag decides whether the list shows
	 * it. The returned local _id is what the view intent must carry.
	 */
	private static long contact(String name, String letter, int deleted) {
		return Fixtures.insert(Provider.CONTACT_URI, "name", name, "name_letter", letter, "type", "Person",
				"deleted", deleted, "sid", -1);
	}

	/**
	 * Adapter items are cursors already moved to the given position, so the name is read from the
	 * cursor's current row.
	 */
	private static String name(ListAdapter adapter, int position) {
		Cursor c = (Cursor) adapter.getItem(position);
		return c.getString(c.getColumnIndex("name"));
	}

	/** Drags down on a view, as a finger pulling the list at its top. */
	static void pull(View view) {
		// All three events share one down time, so they form one gesture. The finger moves from y
		// 10 to y 600, a drag of 590 pixels downward, and lifts 60 ms after going down.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void listsContactsInLetterOrderAndOpensThem() {
		// Bob has deleted 1, so three of the four rows are expected. Amy is inserted before Al,
		// yet Al comes first, so rows within one letter are ordered by name.
		long zed = contact("Zed", "Z", 0);
		contact("Amy", "A", 0);
		contact("Bob", "B", 1);
		contact("Al", "A", 0);

		ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListAdapter adapter = list.getListAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("Al", name(adapter, 0));
		assertEquals("Amy", name(adapter, 1));
		assertEquals("Zed", name(adapter, 2));
		// The main looper is idled so that queued main-thread work has run before the overlay is
		// read; it should show "A", the letter of the first row.
		ShadowLooper.idleMainLooper();
		assertEquals("A", list.overlayView.getText().toString());

		// After sorting, position 2 is Zed, so the view intent must carry Zed's _id.
		list.getListView().performItemClick(null, 2, 0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(ContactViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(zed, view.getLongExtra("extra.id", -1));

		ViewGroup buttons = (ViewGroup) list.findViewById(R.id.buttonsContainer);
		// The last child of the buttons container opens the editor; an extra.id that reads as -1
		// means a new contact.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(ContactEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(-1, edit.getLongExtra("extra.id", -1));

		contact("Cy", "C", 0);
		// A row added after setup shows only once the update broadcast is delivered and the looper
		// idled. Cy sorts between Amy and Zed, at position 2.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("info.pridezo.contacts.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(4, list.getListAdapter().getCount());
		assertEquals("Cy", name(list.getListAdapter(), 2));

		// A pull on the list starts the sync service with method 2.
		pull(list.findViewById(R.id.pullToRefreshList));
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("android.intent.action.SYNC", sync.getAction());
		assertEquals(2, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));
	}
}
