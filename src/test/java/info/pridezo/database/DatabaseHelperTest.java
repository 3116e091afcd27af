/*
 * Checks that DatabaseHelper upgrades an old database file to the current schema. The test builds
 * a version 1 file by running today's onCreate, then recreating the activity, contact and task
 * tables from their stored CREATE statements with four link columns removed. It adds one old
 * contact and note and stamps the file as version 1. Opening the file through the provider runs
 * the upgrade; the test then writes and reads the restored columns through the provider. Last, it
 * compares the upgraded file's version and columns with a fresh in-memory database.
 */
package info.pridezo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import info.pridezo.Fixtures;
import info.pridezo.contentprovider.Provider;
import info.pridezo.model.ActivityEntity;
import info.pridezo.model.Note;
import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.TaskColumns;

import java.io.File;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private static TreeSet<String> columns(SQLiteDatabase db, String table) {
		TreeSet<String> names = new TreeSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return names;
	}

	@Test
	public void upgradesAVersionOneDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		// Version 1 is today's schema without the columns that steps 2 and 3 of onUpgrade add.
		File file = context.getDatabasePath("database.db");
		// mkdirs creates the databases directory so that openOrCreateDatabase can create the file
		// at the path the provider will open.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		new DatabaseHelper(context).onCreate(old);
		for (String table : new String[] {"activity", "contact", "task"}) {
			Cursor create = old.rawQuery("SELECT sql FROM sqlite_master WHERE name=?", new String[] {table});
			create.moveToFirst();
			String sql = create.getString(0);
			create.close();
			old.execSQL("DROP TABLE " + table);
			// The pattern removes each column together with its type and trailing comma, so it
			// relies on onCreate writing them as "name INTEGER," and never as the last column.
			old.execSQL(sql.replaceAll("(contact_id|company_id|parent_id|note_id) INTEGER,", ""));
		}
		assertFalse(columns(old, "activity").contains("parent_id"));
		old.execSQL("INSERT INTO contact (name, sid, deleted, modified) VALUES ('Old Contact', 5, 0, 0)");
		// The note links to the contact only by sid, as rows written before the link columns
		// existed would.
		old.execSQL("INSERT INTO activity (content, sid, contact_sid) VALUES ('Old note', 6, 5)");
		// Stamping version 1 and closing the file makes the provider's first open run onUpgrade
		// from version 1.
		old.setVersion(1);
		old.close();

		// The app's provider opens it through DatabaseHelper.
		ContentResolver resolver = context.getContentResolver();
		Cursor contact = resolver.query(Provider.CONTACT_URI, CompanyColumns.COLUMNS, "sid=5", null, null);
		assertTrue(contact.moveToFirst());
		assertEquals("Old Contact", contact.getString(contact.getColumnIndex("name")));
		// company_id exists again after the upgrade and is null for the row that was already
		// there.
		assertTrue(contact.isNull(contact.getColumnIndex("company_id")));
		long contactId = contact.getLong(0);
		contact.close();

		// These inserts write parent_id and note_id, and the reads below check that contact_id and
		// note_id come back as stored.
		long noteId = Fixtures.insert(Provider.ACTIVITY_URI, "content", "New note", "contact_id", contactId,
				"parent_id", 1L);
		long taskId = Fixtures.insert(Provider.TASK_URI, "content", "Call", "contact_id", contactId,
				"note_id", noteId);
		Cursor note = resolver.query(ContentUris.withAppendedId(Provider.ACTIVITY_URI, noteId),
				ActivityColumns.COLUMNS, null, null, null);
		assertTrue(note.moveToFirst());
		assertEquals(contactId, new ActivityEntity(note).getContactId());
		note.close();
		Cursor task = resolver.query(ContentUris.withAppendedId(Provider.TASK_URI, taskId),
				TaskColumns.COLUMNS, null, null, null);
		assertTrue(task.moveToFirst());
		assertEquals(noteId, task.getLong(task.getColumnIndex("note_id")));
		assertEquals(contactId, new Note(task).getContactId());
		task.close();

		SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		SQLiteDatabase fresh = SQLiteDatabase.create(null);
		new DatabaseHelper(context).onCreate(fresh);
		// The upgraded file must reach version 4 with the same columns in each table as a fresh
		// onCreate, so an upgrade step that leaves a column out fails here.
		assertEquals(4, upgraded.getVersion());
		for (String table : new String[] {"activity", "contact", "task"}) {
			assertEquals(columns(fresh, table), columns(upgraded, table));
		}
		upgraded.close();
		fresh.close();
	}
}
