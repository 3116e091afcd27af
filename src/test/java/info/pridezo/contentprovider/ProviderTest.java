/*
 * Tests Provider through the application's ContentResolver, using the deal table as the sample.
 * Table URIs address every row, and row URIs, which are the table URI with an id appended, address
 * one row. The tests cover insert, query, update, delete and MIME types on both kinds of URI, the
 * failures on an unknown path and a non-numeric id, how a row URI combines with the caller's
 * selection, and which change notifications reach a registered observer. Row counts are compared
 * exactly, so each test relies on starting from an empty table.
 */
package info.pridezo.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static ContentValues values(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		return values;
	}

	/**
	 * Inserts a live deal and returns the row URI the provider gives back.
	 */
	private Uri insertDeal(String name) {
		ContentValues values = values("name", name);
		values.put("deleted", 0);
		return resolver.insert(Provider.DEAL_URI, values);
	}

	/**
	 * Reads only the name column, sorted by name, so the results compare as fixed strings such as
	 * [Alpha, Beta]; the cursor is closed before returning.
	 */
	private List<String> names(Uri uri, String selection, String... args) {
		List<String> names = new ArrayList<String>();
		Cursor c = resolver.query(uri, new String[] {"name"}, selection, args, "name");
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void tableAndRowUris() {
		Uri first = insertDeal("Alpha");
		Uri second = insertDeal("Beta");
		// The returned URI is the table URI with the new row's id appended.
		assertEquals(ContentUris.withAppendedId(Provider.DEAL_URI, ContentUris.parseId(first)), first);
		assertEquals("[Alpha, Beta]", names(Provider.DEAL_URI, null).toString());
		assertEquals("[Beta]", names(second, null).toString());
		// Table URIs report the dir MIME type and row URIs the item type, both under the same
		// subtype.
		assertEquals("vnd.android.cursor.dir/vnd.mdsdacp.deal", resolver.getType(Provider.DEAL_URI));
		assertEquals("vnd.android.cursor.item/vnd.mdsdacp.deal", resolver.getType(second));

		ContentValues values = new ContentValues();
		values.put("name", "Beta 2");
		assertEquals(1, resolver.update(second, values, null, null));
		values.put("state", "won");
		// A table update applies to every row matching the selection, so both deals, including the
		// one just renamed, become won.
		assertEquals(2, resolver.update(Provider.DEAL_URI, values, "deleted=?", new String[] {"0"}));
		assertEquals("[Beta 2, Beta 2]", names(Provider.DEAL_URI, "state=?", "won").toString());

		assertEquals(1, resolver.delete(first, null, null));
		assertEquals("[Beta 2]", names(Provider.DEAL_URI, null).toString());
		// With no selection, a table delete removes every remaining row and returns how many it
		// removed, here 1.
		assertEquals(1, resolver.delete(Provider.DEAL_URI, null, null));
		assertEquals(0, names(Provider.DEAL_URI, null).size());
	}

	@Test
	public void unknownUris() {
		// One path the provider does not route, and one deal URI whose id segment is not a number.
		Uri unknown = Uri.withAppendedPath(Provider.CONTENT_URI, "nothing");
		Uri badRow = Uri.withAppendedPath(Provider.DEAL_URI, "abc");
		ContentValues values = new ContentValues();
		values.put("name", "x");
		// insert swallows the failure and returns null; the rest throw.
		assertNull(resolver.insert(unknown, values));
		// A column the table lacks also gives null rather than an exception.
		assertNull(resolver.insert(Provider.DEAL_URI, values("no_such_column", "1")));
		// The fail call runs only when no IllegalArgumentException is thrown, so each operation
		// must reject both URIs.
		for (Uri uri : new Uri[] {unknown, badRow}) {
			try {
				resolver.query(uri, null, null, null, null);
				fail("query " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.update(uri, values, null, null);
				fail("update " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.delete(uri, null, null);
				fail("delete " + uri);
			} catch (IllegalArgumentException expected) {
			}
			try {
				resolver.getType(uri);
				fail("getType " + uri);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void rowUrisAndTheCallersSelection() {
		Uri alpha = insertDeal("Alpha");
		insertDeal("Beta");
		// query and update AND the caller's selection with the row id ...
		assertEquals(0, names(alpha, "name=?", "Beta").size());
		assertEquals("[Alpha]", names(alpha, "name=? OR name=?", "Beta", "Alpha").toString());
		ContentValues values = new ContentValues();
		values.put("state", "won");
		// Alpha's id is ANDed with the whole caller clause, so name=Beta matches nothing, while
		// the OR clause matches Alpha alone; it never reaches Beta, which shows that the OR is
		// grouped before the id is added.
		assertEquals(0, resolver.update(alpha, values, "name=?", new String[] {"Beta"}));
		assertEquals(1, resolver.update(alpha, values, "name=? OR name=?", new String[] {"Beta", "Alpha"}));
		assertEquals("[Alpha]", names(Provider.DEAL_URI, "state=?", "won").toString());
		// ... while delete ignores it and removes the row named by the URI.
		assertEquals(1, resolver.delete(alpha, "name=?", new String[] {"Beta"}));
		assertEquals("[Beta]", names(Provider.DEAL_URI, null).toString());
		// an insert through a row URI goes to the table and gets a new id.
		Uri inserted = resolver.insert(alpha, values("name", "Gamma"));
		// The new id is larger than Alpha's, so the insert went to the table as a new row.
		assertTrue(ContentUris.parseId(inserted) > ContentUris.parseId(alpha));
	}

	@Test
	public void observersAreToldOfChanges() {
		final List<Uri> changes = new ArrayList<Uri>();
		// A null Handler makes onChange run on the notifying thread, so each change is already
		// recorded when the call that caused it returns.
		ContentObserver observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changes.add(uri);
			}
		};
		// notifyForDescendants is true, so row URIs under the deal table are reported as well.
		resolver.registerContentObserver(Provider.DEAL_URI, true, observer);
		Cursor cursor = resolver.query(Provider.DEAL_URI, null, null, null, null);
		// Query cursors watch the table URI, so a list built on one hears of any change in the
		// table.
		assertEquals(Provider.DEAL_URI, cursor.getNotificationUri());
		cursor.close();

		Uri row = insertDeal("Alpha");
		assertEquals(row, changes.get(0));
		ContentValues values = new ContentValues();
		values.put("name", "Beta");
		resolver.update(row, values, null, null);
		assertEquals(row, changes.get(1));
		// An update or delete that matches no row sends no notification, so the count stays at 2.
		resolver.update(Provider.DEAL_URI, values, "name=?", new String[] {"none"});
		resolver.delete(Provider.DEAL_URI, "name=?", new String[] {"none"});
		assertEquals(2, changes.size());
		// A table delete is reported once, with the table URI rather than each row's URI.
		resolver.delete(Provider.DEAL_URI, null, null);
		assertEquals("[" + row + ", " + row + ", " + Provider.DEAL_URI + "]", changes.toString());
		resolver.unregisterContentObserver(observer);
	}
}
