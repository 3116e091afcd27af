/*
 * Robolectric tests for the screen that shows one activity row. Each test seeds the provider
 * through shared fixture helpers, opens the screen with the row's local id, then reads view text
 * and clicks views, checking the Intent each click starts. The header links to a contact, deal or
 * case, and the tests check which row it opens. They also cover attachments, the capped comment
 * list with its footer, the map that only check-ins show, and the inputs that make the screen
 * finish at once.
 */
package info.pridezo;

import static info.pridezo.ActivitiesActivityTest.activity;
import static info.pridezo.ActivitiesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.pridezo.contentprovider.Provider;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewActivityTest {

	/**
	 * Runs the full create-start-resume lifecycle with the row id in "extra.id", so the returned
	 * screen has already loaded its row or called finish.
	 */
	private static ActivityViewActivity open(long id) {
		return Robolectric.buildActivity(ActivityViewActivity.class, new Intent().putExtra("extra.id", id)).setup().get();
	}

	/**
	 * Searches from the decor view, so any text view in the window can be read, not only those
	 * inside the content layout.
	 */
	private static String shown(ActivityViewActivity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * performClick returns false when the view has no click listener, so the assertion catches a
	 * row that was never wired. The next started activity is taken off the shadow's queue, so each
	 * call sees only the intent from its own click.
	 */
	private static Intent clickAndNext(ActivityViewActivity screen, View view) {
		assertTrue(view.performClick());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void noteShowsItsContactAttachmentsAndComments() {
		// The contact's sid 21 matches the note's contact_sid, and the header later shows this
		// row's name rather than the shorter contact_name copied onto the note.
		long contact = Fixtures.insert(Provider.CONTACT_URI, "name", "Carol Customer", "sid", 21L, "deleted", 0);
		long note = activity("Note", "called Carol", "sid", 23L, "contact_sid", 21L, "contact_name", "Carol");
		Fixtures.insert(Provider.ATTACHMENT_URI, "name", "quote.pdf", "url", "https://files.example/q.pdf",
				"activity_sid", 23L, "deleted", 0);
		// This attachment is flagged deleted; the later child count of one proves that deleted
		// attachments are not listed.
		Fixtures.insert(Provider.ATTACHMENT_URI, "name", "old.pdf", "url", "https://files.example/o.pdf",
				"activity_sid", 23L, "deleted", 1);
		activity("Comment", "first", "parent_sid", 23L);
		activity("Comment", "second", "parent_sid", 23L);
		activity("Comment", "third", "parent_sid", 23L);
		// Four comments are seeded so that the cap of three is exercised; the last one inserted is
		// kept to check that it is listed first.
		long newest = activity("Comment", "fourth", "parent_sid", 23L);
		ActivityViewActivity screen = open(note);

		assertEquals("Carol Customer", shown(screen, R.id.title_view));
		assertEquals("called Carol", shown(screen, R.id.content_view));
		// The header link carries the contact's local row id, not its sid.
		Intent next = clickAndNext(screen, screen.findViewById(R.id.url_view));
		assertEquals(ContactViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(contact, next.getLongExtra("extra.id", -1));

		ViewGroup attachments = (ViewGroup) screen.findViewById(R.id.attachment_container);
		assertEquals(1, attachments.getChildCount());
		assertEquals("quote.pdf", text(attachments.getChildAt(0), R.id.row_title));
		// Clicking an attachment row opens its url with ACTION_VIEW.
		next = clickAndNext(screen, attachments.getChildAt(0));
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("https://files.example/q.pdf", next.getDataString());

		// Three comments, newest first, then the "all comments" footer.
		ViewGroup comments = (ViewGroup) screen.findViewById(R.id.comments_container);
		assertEquals(4, comments.getChildCount());
		assertEquals("fourth", text(comments.getChildAt(0), R.id.activity_text));
		next = clickAndNext(screen, comments.getChildAt(0));
		assertEquals(ActivityViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest, next.getLongExtra("extra.id", -1));
		// Child 3 is the footer. It opens the activity list restricted to comments of this note,
		// keyed by the note's local id.
		next = clickAndNext(screen, comments.getChildAt(3));
		assertEquals(ActivitiesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(note, next.getLongExtra("extra.activity_id", -1));
		assertTrue(next.getBooleanExtra("extra.only_list_comment", false));

		// The comment input does not take text in place; clicking it opens the editor set to
		// comment on this note.
		next = clickAndNext(screen, screen.findViewById(R.id.comment_input));
		assertEquals(ActivityEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(note, next.getLongExtra("extra.comment_for_note_id", -1));
	}

	@Test
	public void dealAndCaseLinksOpenTheirLocalRowsAndUnlinkedOrMissingRowsDoNot() {
		long deal = Fixtures.insert(Provider.DEAL_URI, "name", "Big deal", "sid", 25L, "deleted", 0);
		long kase = Fixtures.insert(Provider.CASES_URI, "name", "Broken pump", "sid", 26L, "deleted", 0);
		ActivityViewActivity screen = open(activity("Note", "on deal", "deal_sid", 25L, "deal_name", "Big deal"));
		assertEquals("Big deal", shown(screen, R.id.title_view));
		Intent next = clickAndNext(screen, screen.findViewById(R.id.url_view));
		assertEquals(DealViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(deal, next.getLongExtra("extra.id", -1));

		// The note carries a stale case_name. The title shows the case row's current name, so the
		// case row itself is read.
		screen = open(activity("Note", "on case", "case_sid", 26L, "case_name", "old name"));
		assertEquals("Broken pump", shown(screen, R.id.title_view));
		next = clickAndNext(screen, screen.findViewById(R.id.url_view));
		assertEquals(CaseViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(kase, next.getLongExtra("extra.id", -1));

		// A note with no deal, case or contact hides the pointer with INVISIBLE, which keeps its
		// space, and leaves the header without a click listener.
		screen = open(activity("Note", "alone"));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.pointer_img).getVisibility());
		assertFalse(screen.findViewById(R.id.url_view).hasOnClickListeners());
		// An id that matches no row and an intent with no id at all both make the screen finish
		// during setup.
		assertTrue(open(98765L).isFinishing());
		assertTrue(Robolectric.buildActivity(ActivityViewActivity.class).setup().get().isFinishing());
	}

	@Test
	public void checkInCentresTheMapOnItsPlaceAndOtherRowsHideIt() {
		ActivityViewActivity screen = open(activity("CheckIn", "visited", "latitude", 31.2, "longitude", 121.5));
		MapView map = (MapView) screen.findViewById(R.id.bmapsView);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.map_container).getVisibility());
		// The expected centre adds the float offsets 0.006f and 0.0065f, scales to micro-degrees
		// and truncates. Latitude 31.2 becomes 31206000 and longitude 121.5 becomes 121506500.
		assertEquals((int) ((31.2 + 0.006f) * 1e6), map.getMapCenter().getLatitudeE6());
		assertEquals((int) ((121.5 + 0.0065f) * 1e6), map.getMapCenter().getLongitudeE6());
		assertEquals(16, map.getZoomLevel());
		// Exactly one overlay is expected on the map for the check-in.
		assertEquals(1, map.getOverlays().size());
		// Only notes and comments, which the editor writes, can be edited.
		assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.buttonsContainer)).getChildAt(0).getVisibility());

		// A row without coordinates hides the whole map container with GONE.
		screen = open(activity("Note", "no place"));
		assertEquals(View.GONE, screen.findViewById(R.id.map_container).getVisibility());
	}
}
