/*
 * Tests the note editor through its screens: saving a new note, a comment or an edit writes one
 * activities row and finishes, while deleting only marks the row. Every test first signs in user
 * 11 as Alice Admin, the author the new rows are checked against, and reads results straight from
 * the content provider.
 */
package info.pridezo;

import static info.pridezo.ActivitiesActivityTest.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class ActivityEditActivityTest {

	@Before
	public void signIn() {
		Fixtures.signIn(11, "Alice Admin");
	}

	private static ActivityEditActivity open(Intent intent) {
		return Robolectric.buildActivity(ActivityEditActivity.class, intent).setup().get();
	}

	/** Opens the note's view and taps its edit button, which must show. */
	private static ActivityEditActivity editFromView(long note) {
		// The first child of buttonsContainer is taken to be the edit button; the intent it starts
		// opens the editor.
		ActivityViewActivity view = Robolectric.buildActivity(ActivityViewActivity.class,
				new Intent().putExtra("extra.id", note)).setup().get();
		View edit = ((ViewGroup) view.findViewById(R.id.buttonsContainer)).getChildAt(0);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		return open(shadowOf(view).getNextStartedActivity());
	}

	private static ActivityEditActivity save(ActivityEditActivity screen, String text) {
		((EditText) screen.findViewById(R.id.content)).setText(text);
		screen.findViewById(R.id.save).performClick();
		return screen;
	}

	private static Cursor row(String where) {
		// Exactly one row must match, so each where clause singles out its row; null fits tests
		// that wrote only one.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.ACTIVITY_URI, null, where,
				null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		return c;
	}

	private static long num(Cursor c, String column) {
		return c.getLong(c.getColumnIndex(column));
	}

	private static boolean notesUpdatedSent() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked, so a later broadcast of another kind would hide
		// the notes.updated one.
		return !sent.isEmpty() && "info.pridezo.notes.updated".equals(sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void addsANoteByTheCurrentUserLinkedToItsContact() {
		long contact = Fixtures.insert(Provider.CONTACT_URI, "name", "Carol Customer", "sid", 21L, "deleted", 0);
		// The surrounding spaces show that saved content is trimmed.
		ActivityEditActivity screen = save(open(new Intent().putExtra("extra.contact_id", contact)), "  met Carol  ");

		assertTrue(screen.isFinishing());
		assertTrue(notesUpdatedSent());
		Cursor c = row("type='Note'");
		assertEquals("met Carol", c.getString(c.getColumnIndex("content")));
		assertEquals("Alice Admin", c.getString(c.getColumnIndex("author_name")));
		assertEquals(11, num(c, "author_sid"));
		// New rows are marked modified, get sid -1 and copy the contact's sid 21, local _id and
		// name.
		assertEquals(1, num(c, "modified"));
		assertEquals(0, num(c, "deleted"));
		assertEquals(-1, num(c, "sid"));
		assertEquals(21, num(c, "contact_sid"));
		assertEquals(contact, num(c, "contact_id"));
		assertEquals("Carol Customer", c.getString(c.getColumnIndex("contact_name")));
	}

	@Test
	public void editsAndDeletesAnExistingNoteInPlace() {
		// sid 23 and modified 0 make the row look synced, so the modified 1 checked later comes
		// from the edit.
		long note = activity("Note", "draft", "sid", 23L, "modified", 0);
		ActivityEditActivity screen = editFromView(note);
		assertEquals(screen.getString(R.string.title_note_edit), screen.getTitle().toString());
		assertEquals("draft", ((EditText) screen.findViewById(R.id.content)).getText().toString());
		save(screen, "final text");
		assertTrue(screen.isFinishing());
		Cursor c = row(null);
		// The same _id shows the edit updated the row instead of inserting one.
		assertEquals(note, num(c, "_id"));
		assertEquals("final text", c.getString(c.getColumnIndex("content")));
		assertEquals(1, num(c, "modified"));

		// Cancelling the delete keeps the note; confirming marks it deleted and modified.
		screen = editFromView(note);
		screen.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(screen.isFinishing());
		assertEquals(0, num(row(null), "deleted"));
		screen.findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the confirm posted run before the checks.
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertTrue(notesUpdatedSent());
		c = row(null);
		assertEquals(1, num(c, "deleted"));
		assertEquals(1, num(c, "modified"));
		// The content is still the last saved text; deleting only sets the flags.
		assertEquals("final text", c.getString(c.getColumnIndex("content")));
	}

	@Test
	public void addsACommentLinkedToItsNote() {
		long note = activity("Note", "parent", "sid", 23L);
		// comment_for_note_id sets the add-comment title and the parent links saved below.
		ActivityEditActivity screen = open(new Intent().putExtra("extra.comment_for_note_id", note));
		assertEquals(screen.getString(R.string.title_comment_add), screen.getTitle().toString());
		save(screen, "a reply");
		Cursor c = row("type='Comment'");
		assertEquals("a reply", c.getString(c.getColumnIndex("content")));
		// The comment takes both the parent's sid 23 and its local _id.
		assertEquals(23, num(c, "parent_sid"));
		assertEquals(note, num(c, "parent_id"));
	}

	@Test
	public void refusesEmptyContent() {
		// Whitespace-only content counts as empty: the screen stays open with the
		// note_empty_content alert and no row is written.
		ActivityEditActivity screen = save(open(new Intent()), "   ");
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.note_empty_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
				.query(Provider.ACTIVITY_URI, null, null, null, null).getCount());
	}
}
