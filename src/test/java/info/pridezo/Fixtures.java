package info.pridezo;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.robolectric.util.ReflectionHelpers;

import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

/** Rows and a signed-in user for the tests, written through the app's own provider. */
public final class Fixtures {

	private Fixtures() {
	}

	/** Inserts a row from key/value pairs and returns its local _id. */
	public static long insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			String key = (String) pairs[i];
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
		return ContentUris.parseId(row);
	}

	/** Stores a user and makes it the current one, as the first sync does. */
	public static void signIn(long sid, String name) {
		insert(Provider.USERS_URI, "sid", sid, "name", name, "email", name.toLowerCase() + "@example.com");
		PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance()).edit()
				.putLong("user_sid", sid).putString("user_name", name).putBoolean("sync_inited", true)
				.putLong("last_sync_time", System.currentTimeMillis()).commit();
		forgetCurrentUser();
	}

	/** AppUtils caches the current user in a static field, which outlives one test's application. */
	public static void forgetCurrentUser() {
		ReflectionHelpers.setStaticField(AppUtils.class, "currentUser", null);
	}
}
