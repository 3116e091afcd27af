/*
 * Tests the activities list against rows written through the content provider: which rows each
 * filter extra lists, which adapter is used, what a row shows and which screen a tap opens. The
 * activity helper is also imported by ActivityEditActivityTest, so its defaults apply there too.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.ActivityAdapter;
import info.pridezo.utils.ActivityIconAdapter;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

	/**
	 * Only ever increased, so each insert is a minute newer than the one before; the newest-first
	 * list turns insert order into the positions the tap tests use.
	 */
	private static long occurred = 1700000000000L;

	/** An activity row with no links (-1 ids and sids, as the app writes them), newest last. */
	static long activity(String type, String content, Object... pairs) {
		// The first call stores 1700000060000, the next 1700000120000.
		occurred += 60000;
		List<Object> all = new ArrayList<Object>(Arrays.asList("type", type, "content", content, "deleted", 0,
				"sid", -1L, "contact_id", -1L, "contact_sid", -1L, "case_sid", -1L, "deal_sid", -1L,
				"parent_id", -1L, "parent_sid", -1L, "author_name", "Alice Admin", "author_sid", 11L,
				"occurred_at", occurred, "created_at", occurred));
		// Pairs go after the defaults, and the tests rely on a later key overriding an earlier
		// one, as with "deleted", 1 or "sid", 23L.
		all.addAll(Arrays.asList(pairs));
		return Fixtures.insert(Provider.ACTIVITY_URI, all.toArray());
	}

	private static ActivitiesActivity open(Intent intent) {
		return Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
	}

	/**
	 * Returns the content column of every listed row as a set, so the checks ignore order.
	 */
	private static Set<String> contents(ActivitiesActivity screen) {
		Set<String> seen = new HashSet<String>();
		ListAdapter adapter = screen.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Cursor c = (Cursor) adapter.getItem(i);
			seen.add(c.getString(c.getColumnIndex("content")));
		}
		return seen;
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	@Test
	public void listShowsLiveActivitiesNewestFirstAndOpensTheViewer() {
		long note = activity("Note", "called Carol");
		activity("Note", "gone", "deleted", 1);
		activity("Comment", "a comment");
		activity("Email", "mail body", "subject", "Quote");
		ActivitiesActivity screen = open(new Intent());

		assertTrue(screen.getListAdapter() instanceof ActivityAdapter);
		// The deleted note and the Comment are left out, leaving only the note and the email.
		assertEquals(set("called Carol", "mail body"), contents(screen));
		ListView list = screen.getListView();
		// Position 0 is the email, the newest row, so its subject is shown instead of its body.
		android.view.View row = screen.getListAdapter().getView(0, null, list);
		assertEquals("Quote", text(row, R.id.activity_content));
		assertEquals("Alice Admin", text(row, R.id.activity_author));

		// Position 1 is the note; the viewer gets its _id in extra.id.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(note, next.getLongExtra("extra.id", -1));

		// A row added after opening appears only once notes.updated is broadcast and the looper
		// idles, taking the count from 2 to 3.
		activity("Note", "later note");
		screen.sendBroadcast(new Intent("info.pridezo.notes.updated"));
		ShadowLooper.idleMainLooper();
		assertEquals(3, screen.getListAdapter().getCount());
	}

	@Test
	public void filtersNarrowByContactCaseDealAndParent() {
		long synced = Fixtures.insert(Provider.CONTACT_URI, "name", "Carol", "sid", 21L, "deleted", 0);
		long local = Fixtures.insert(Provider.CONTACT_URI, "name", "Dan", "sid", -1L, "deleted", 0);
		long kase = Fixtures.insert(Provider.CASES_URI, "name", "Broken pump", "sid", 26L, "deleted", 0);
		long deal = Fixtures.insert(Provider.DEAL_URI, "name", "Big deal", "sid", 25L, "deleted", 0);
		long parent = activity("Note", "parent", "sid", 23L);
		activity("Note", "carol note", "contact_sid", 21L);
		activity("CheckIn", "carol checkin", "contact_sid", 21L);
		activity("Schedule", "carol meeting", "contact_sid", 21L);
		activity("Note", "dan note", "contact_id", local);
		activity("KaseNote", "pump note", "case_sid", 26L);
		activity("ChanceNote", "deal note", "deal_sid", 25L);
		activity("Comment", "reply", "parent_sid", 23L);
		activity("Comment", "other reply", "parent_sid", 99L);

		// Carol has sid 21, so her note, check-in and schedule match by contact_sid.
		ActivitiesActivity screen = open(new Intent().putExtra("extra.contact_id", synced));
		assertEquals(set("carol note", "carol checkin", "carol meeting"), contents(screen));
		// only_list_note_and_email drops the schedule and switches to the icon adapter;
		// custom_title becomes the screen title.
		screen = open(new Intent().putExtra("extra.contact_id", synced).putExtra("extra.only_list_note_and_email", true)
				.putExtra("extra.custom_title", "Carol's notes"));
		assertTrue(screen.getListAdapter() instanceof ActivityIconAdapter);
		assertEquals(set("carol note", "carol checkin"), contents(screen));
		assertEquals("Carol's notes", screen.getTitle().toString());
		// A contact without a server sid is matched by its local _id.
		assertEquals(set("dan note"), contents(open(new Intent().putExtra("extra.contact_id", local))));
		assertEquals(set("pump note"), contents(open(new Intent().putExtra("extra.case_id", kase))));
		assertEquals(set("deal note"), contents(open(new Intent().putExtra("extra.deal_id", deal))));
		// Comments are matched to the parent's sid 23, so the reply to 99 is left out.
		screen = open(new Intent().putExtra("extra.activity_id", parent).putExtra("extra.only_list_comment", true));
		assertTrue(screen.getListAdapter() instanceof ActivityIconAdapter);
		assertEquals(set("reply"), contents(screen));
		// A case id with no row does not narrow the list.
		assertEquals(7, open(new Intent().putExtra("extra.case_id", 999L)).getListAdapter().getCount());
	}

	@Test
	public void caseAndDealNotesOpenTheirRecordElseTheViewerAndSchedulesStay() {
		long kase = Fixtures.insert(Provider.CASES_URI, "name", "Broken pump", "sid", 26L, "deleted", 0);
		long deal = Fixtures.insert(Provider.DEAL_URI, "name", "Big deal", "sid", 25L, "deleted", 0);
		// No case has sid 77, so tapping this note falls back to the viewer.
		long orphan = activity("KaseNote", "orphan", "case_sid", 77L);
		activity("ChanceNote", "deal note", "deal_sid", 25L);
		activity("KaseNote", "pump note", "case_sid", 26L);
		activity("Schedule", "meeting");
		// Newest first, the positions are meeting, pump note, deal note and orphan.
		ActivitiesActivity screen = open(new Intent());
		ListView list = screen.getListView();

		list.performItemClick(null, 0, 0);
		// Tapping a Schedule starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CaseViewActivity.class.getName(), next.getComponent().getClassName());
		// The case screen receives the local _id of the case whose sid is 26.
		assertEquals(kase, next.getLongExtra("extra.id", -1));
		list.performItemClick(null, 2, 0);
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DealViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(deal, next.getLongExtra("extra.id", -1));
		list.performItemClick(null, 3, 0);
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orphan, next.getLongExtra("extra.id", -1));
	}

	/**
	 * Returns the text of the TextView with this id under the given view.
	 */
	static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
