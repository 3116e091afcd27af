/*
 * Tests SyncService against a local PrideZoServer loaded from a seed file. The first test signs in
 * and runs a full sync, then checks the preferences, local tables and broadcasts it produced. It
 * then adds local rows linked only by local ids, marks a seeded task deleted, and syncs again to
 * check that the server received the rows with sids resolved and that the local rows took back
 * their sids. Finally it adds rows on the server and shows that each one is fetched only by the
 * sync method for its own list. The second test shows that without a network a sync only
 * broadcasts its status and changes nothing. The static helpers are shared with SignInTest.
 */
package info.pridezo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import info.pridezo.Fixtures;
import info.pridezo.PrideZoApplication;
import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.AppUtilsTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PrideZoServer;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
	PrideZoServer server;
	int port;
	SharedPreferences prefs;

	@Before
	public void startServer() throws Exception {
		server = new PrideZoServer();
		port = startServer(server);
		prefs = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
	}

	/** A fresh start on Wi-Fi, with the app's server setting pointed at the stand-in. */
	static int startServer(PrideZoServer server) throws Exception {
		// SyncService.syncing is static and outlives each test, so it is reset here along with the
		// remembered current user before Wi-Fi is switched on.
		SyncService.syncing = false;
		Fixtures.forgetCurrentUser();
		AppUtilsTest.network(ConnectivityManager.TYPE_WIFI, true);
		// Port 0 lets the server pick a free port, which is then written to server_url so the app
		// talks to this server.
		int port = server.start(0, "stubs/server/seed.json");
		PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance()).edit()
				.putString("server_url", "http://127.0.0.1:" + port).commit();
		return port;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in at the stand-in as a browser would and stores the token as TokenTask does. */
	static void storeToken(int port, SharedPreferences prefs) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/oauth/authorize?redirect_uri=pridezo://oauth").openConnection();
		// Not following the redirect keeps the Location header, whose code query parameter is
		// exchanged for a token next.
		page.setInstanceFollowRedirects(false);
		String code = Uri.parse(page.getHeaderField("Location")).getQueryParameter("code");
		HttpURLConnection token = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/oauth/token").openConnection();
		token.setDoOutput(true);
		OutputStream out = token.getOutputStream();
		// The code is posted form-encoded, and the access_token from the JSON reply is stored with
		// an expiry an hour ahead.
		out.write(("grant_type=authorization_code&code=" + code).getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes next() return the whole response as one token.
		String answer = new Scanner(token.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		prefs.edit().putString("aq.pridezo.token", new JSONObject(answer).getString("access_token"))
				.putLong("aq.pridezo.token_expires_at", System.currentTimeMillis() + 3600 * 1000L).commit();
	}

	/**
	 * Counts the rows that match a selection through the provider, closing the cursor before
	 * returning.
	 */
	static int count(Uri uri, String selection, String... args) {
		Cursor c = PrideZoApplication.getInstance().getContentResolver().query(uri, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(PrideZoApplication.getInstance()).getBroadcastIntents()) {
			// Appending "+auth" when EXTRA_NEED_AUTH is set lets both the order of broadcasts and
			// any sign-in request be compared as strings.
			actions.add(intent.getAction() + (intent.getBooleanExtra(SyncService.EXTRA_NEED_AUTH, false) ? "+auth" : ""));
		}
		return actions;
	}

	static long idOf(Uri uri, long sid) {
		Cursor c = PrideZoApplication.getInstance().getContentResolver().query(uri, new String[] {"_id"}, "sid=?",
				new String[] {String.valueOf(sid)}, null);
		// Gives -1 when no row has that sid.
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		return id;
	}

	@Test
	public void downloadsUploadsAndTakesServerRowsOnTheNextSync() throws Exception {
		storeToken(port, prefs);
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		service.sync(SyncService.METHOD_ALL);

		// A full sync stores the signed-in user and account in preferences, marks sync_inited and
		// records a sync time.
		assertEquals(11L, prefs.getLong("user_sid", -1));
		assertEquals("Alice Admin", prefs.getString("user_name", null));
		assertEquals("example", prefs.getString("current_account_domain", null));
		assertTrue(prefs.getBoolean("sync_inited", false));
		assertTrue(prefs.getLong("last_sync_time", 0) > 0);
		assertEquals("Alice Admin", AppUtils.getCurrentUser().getName());
		assertEquals(1, count(Provider.ACCOUNT_URI, "domain='example'"));
		assertEquals(2, count(Provider.USERS_URI, null));
		long carol = idOf(Provider.CONTACT_URI, 21);
		String id = String.valueOf(carol);
		// A downloaded contact is stored clean with modified 0, and name_letter is taken from the
		// first letter of its name.
		assertEquals(1, count(Provider.CONTACT_URI, "_id=? AND name_letter='C' AND modified=0", id));
		// Child rows downloaded with only the contact's sid get the local contact_id filled in.
		assertEquals(1, count(Provider.CONTACT_METHOD_URI, "sid=22 AND contact_id=?", id));
		// Links the server leaves out are -1, as the app writes them.
		assertEquals(1, count(Provider.ACTIVITY_URI, "sid=23 AND contact_id=? AND case_sid=-1 AND deal_sid=-1", id));
		assertEquals(1, count(Provider.TASK_URI, "sid=24 AND contact_id=?", id));
		assertEquals(1, count(Provider.DEAL_URI, "sid=25"));
		assertEquals(1, count(Provider.CASES_URI, "sid=26"));
		List<String> actions = broadcasts();
		// The status broadcast opens and closes the sync; the per-list updated actions are checked
		// only for being present, not for their order.
		assertEquals(SyncService.STATUS_CHANGED, actions.get(0));
		assertEquals(SyncService.STATUS_CHANGED, actions.get(actions.size() - 1));
		assertTrue(actions.toString(), actions.containsAll(java.util.Arrays.asList("info.pridezo.contacts.updated",
				"info.pridezo.notes.updated", "info.pridezo.tasks.updated", "info.pridezo.deals.updated",
				"info.pridezo.cases.updated")));
		assertFalse(SyncService.syncing);

		// Rows made in the app reach the server and take back their sids.
		long zed = Fixtures.insert(Provider.CONTACT_URI, "name", "Zed Person", "deleted", 0, "modified", 1);
		Fixtures.insert(Provider.CONTACT_METHOD_URI, "type", "ContactPhone", "key", "mobile", "value", "555-0199",
				"contact_id", zed);
		Fixtures.insert(Provider.ACTIVITY_URI, "type", "Note", "content", "Hello Zed", "contact_id", zed,
				"deleted", 0, "modified", 1);
		Fixtures.insert(Provider.TASK_URI, "content", "Call Zed", "contact_id", zed, "state", "pending",
				"due_at", System.currentTimeMillis(), "deleted", 0, "modified", 1);
		ContentValues deleted = new ContentValues();
		deleted.put("deleted", 1);
		deleted.put("modified", 1);
		// Marking the seeded task deleted and modified makes the next sync send the deletion to
		// the server.
		PrideZoApplication.getInstance().getContentResolver().update(Provider.TASK_URI, deleted, "sid=?", new String[] {"24"});
		service.sync(SyncService.METHOD_ALL);

		// Index 1 is the row after the first one on the server; its new sid must also appear on
		// each child row, which shows that local ids were translated to sids before upload.
		JSONObject contact = server.rows("contact").getJSONObject(1);
		assertEquals("Zed Person", contact.getString("name"));
		long zedSid = contact.getLong("sid");
		JSONObject method = server.rows("contactmethod").getJSONObject(1);
		assertEquals("555-0199", method.getString("value"));
		assertEquals(zedSid, method.getLong("contact_sid"));
		assertEquals(zedSid, server.rows("activity").getJSONObject(1).getLong("contact_sid"));
		JSONArray tasks = server.rows("task");
		assertTrue(tasks.getJSONObject(0).getBoolean("deleted"));
		assertEquals("Call Zed", tasks.getJSONObject(1).getString("content"));
		assertEquals(zedSid, tasks.getJSONObject(1).getLong("contact_sid"));
		String z = String.valueOf(zed);
		// After the upload the local rows carry the server sids and are clean again, and no task
		// remains marked modified.
		assertEquals(1, count(Provider.CONTACT_URI, "_id=? AND sid=? AND modified=0 AND name_letter='Z'", z,
				String.valueOf(zedSid)));
		assertEquals(1, count(Provider.CONTACT_METHOD_URI, "contact_id=? AND sid=?", z,
				String.valueOf(method.getLong("sid"))));
		assertEquals(1, count(Provider.ACTIVITY_URI, "contact_id=? AND sid>0 AND modified=0", z));
		assertEquals(1, count(Provider.TASK_URI, "contact_id=? AND sid>0 AND modified=0", z));
		assertEquals(0, count(Provider.TASK_URI, "modified=1"));

		// Rows added on the server show after the next sync of their list, linked to local rows.
		server.store("task", new JSONObject().put("content", "From server").put("contact_sid", 21)
				.put("deleted", false).put("due_at", "2030-01-01T10:00:00+0000"));
		server.store("deal", new JSONObject().put("name", "Autumn order").put("deleted", false));
		// A tasks-only sync fetches the new task but not the deal, which arrives only with
		// METHOD_DEALS.
		service.sync(SyncService.METHOD_TASKS);
		assertEquals(1, count(Provider.TASK_URI, "content='From server' AND contact_id=? AND due_at=?", id,
				String.valueOf(AppUtils.parseIsoDate("2030-01-01T10:00:00+0000"))));
		assertEquals(0, count(Provider.DEAL_URI, "name='Autumn order'"));
		service.sync(SyncService.METHOD_DEALS);
		assertEquals(1, count(Provider.DEAL_URI, "name='Autumn order'"));
	}

	@Test
	public void withoutNetworkOnlyReportsTheStatus() throws Exception {
		storeToken(port, prefs);
		// Connectivity is switched off after the token is stored, so only the missing network
		// stops the sync.
		AppUtilsTest.network(-1, false);
		Fixtures.insert(Provider.TASK_URI, "content", "Offline", "deleted", 0, "modified", 1);
		Robolectric.buildService(SyncService.class).create().get().sync(SyncService.METHOD_ALL);

		// Only the status broadcast is sent: the offline task stays modified, the server keeps one
		// task row, no users are stored and no current user is set.
		assertEquals("[" + SyncService.STATUS_CHANGED + "]", broadcasts().toString());
		assertEquals(1, server.rows("task").length());
		assertEquals(1, count(Provider.TASK_URI, "modified=1"));
		assertEquals(0, count(Provider.USERS_URI, null));
		assertFalse(prefs.getBoolean("sync_inited", false));
		assertNull(AppUtils.getCurrentUser());
		assertFalse(SyncService.syncing);
	}
}
