/*
 * Builds test data through the app's real content resolver and default preferences, so tests see
 * rows and the signed-in user as the app's screens do. insert turns alternating key and value
 * arguments into ContentValues and returns the new _id. signIn uses insert for the user row,
 * writes the preferences the app reads for the current user, and then clears AppUtils' static user
 * cache. recordCursors places a forwarding provider in front of the real one to collect the
 * cursors that queries on one table return.
 */
package info.pridezo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

/** Rows and a signed-in user for the tests, written through the app's own provider. */
public final class Fixtures {

	private Fixtures() {
	}

	/** Inserts a row from key/value pairs and returns its local _id. */
	public static long insert(Uri uri, Object... pairs) {
		// Pairs are read two at a time, with keys at even indexes and values at odd ones. An odd
		// number of arguments fails on the last key, and a key that is not a String throws
		// ClassCastException.
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			String key = (String) pairs[i];
			// The value's runtime type picks the put overload, so 51L is stored as a long and 3.0
			// as a double. Any other value is cast to String: null is put as null, while a Boolean
			// throws.
			if (value instanceof Long) {
				values.put(key, (Long) value);
			} else if (value instanceof Integer) {
				values.put(key, (Integer) value);
			} else if (value instanceof Double) {
				values.put(key, (Double) value);
			} else {
				values.put(key, (String) value);
			}
		}
		Uri row = PrideZoApplication.getInstance().getContentResolver().insert(uri, values);
		// insert returns the new row's URI, and parseId reads the trailing _id from it.
		return ContentUris.parseId(row);
	}

	/** Stores a user and makes it the current one, as the first sync does. */
	public static void signIn(long sid, String name) {
		insert(Provider.USERS_URI, "sid", sid, "name", name, "email", name.toLowerCase() + "@example.com");
		// commit writes synchronously, so user_sid, user_name, sync_inited and a current
		// last_sync_time can all be read as soon as signIn returns.
		PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance()).edit()
				.putLong("user_sid", sid).putString("user_name", name).putBoolean("sync_inited", true)
				.putLong("last_sync_time", System.currentTimeMillis()).commit();
		// The cache is cleared after the preferences are written, so the next lookup reads the new
		// user_sid.
		forgetCurrentUser();
	}

	/** AppUtils caches the current user in a static field, which outlives one test's application. */
	public static void forgetCurrentUser() {
		ReflectionHelpers.setStaticField(AppUtils.class, "currentUser", null);
	}

	/**
	 * Puts a recorder in front of the app's provider: every cursor that a query on the table hands
	 * out is kept in the returned list, so a test can see which ones were left open.
	 */
	public static List<Cursor> recordCursors(final Uri table) {
		// The real provider is created first and kept here; the wrapper below forwards every call
		// to it.
		final Provider provider = Robolectric.setupContentProvider(Provider.class);
		final List<Cursor> cursors = new ArrayList<>();
		ContentProviderController.of(new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				Cursor c = provider.query(uri, projection, selection, args, order);
				// Only queries on exactly the given URI are recorded; a row URI under that table
				// does not equal it and is not kept.
				if (uri.equals(table)) {
					cursors.add(c);
				}
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return provider.getType(uri);
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return provider.insert(uri, values);
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return provider.delete(uri, selection, args);
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return provider.update(uri, values, selection, args);
			}
		}).create(Provider.CONTENT_URI.getAuthority());
		return cursors;
	}
}
