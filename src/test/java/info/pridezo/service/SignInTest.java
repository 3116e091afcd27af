/*
 * End-to-end sign-in tests against a local PrideZoServer started before each test. With no token,
 * the sync that MainActivity starts broadcasts a status with EXTRA_NEED_AUTH, and MainActivity's
 * receiver then shows a WebDialog with the sign-in page. The first test follows the server's
 * redirect by hand, hands its Location to the dialog's WebViewClient, and waits for the token to
 * be stored and a second sync to start, which then loads the current user. The second test shows a
 * token the server refuses being cleared, the account left empty and the sign-in dialog shown
 * again.
 */
package info.pridezo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.androidquery.WebDialog;

import info.pridezo.MainActivity;
import info.pridezo.PrideZoApplication;
import info.pridezo.contentprovider.Provider;
import info.pridezo.utils.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import server.PrideZoServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	PrideZoServer server;
	int port;
	SharedPreferences prefs;
	ShadowApplication app;

	@Before
	public void startServer() throws Exception {
		server = new PrideZoServer();
		port = SyncServiceTest.startServer(server);
		prefs = PreferenceManager.getDefaultSharedPreferences(PrideZoApplication.getInstance());
		app = shadowOf(PrideZoApplication.getInstance());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper while background tasks finish, until the condition gives a value. */
	static <T> T idleUntil(Callable<T> condition) throws Exception {
		// Polls at most 500 times with 10 ms sleeps, about five seconds plus looper time, and
		// returns null on timeout so the caller's assertion fails.
		for (int i = 0; i < 500; i++) {
			// Idling runs results that background threads have posted to the main thread before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(10);
		}
		return null;
	}

	/**
	 * Depth-first search of the view tree that returns the first WebView found, or null when there
	 * is none.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = findWebView(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		return null;
	}

	public static WebDialog signInDialog() throws Exception {
		// Waits until the newest dialog is a WebDialog that is showing; anything else gives null
		// and keeps the wait going.
		return idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog().isShowing()
				? (WebDialog) ShadowDialog.getLatestDialog() : null);
	}

	@Test
	public void firstRunSignsInAndSyncs() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent sync = app.getNextStartedService();
		// The started intent is run by hand on a service created by the test, so the test controls
		// when each sync happens.
		SyncService service = Robolectric.buildService(SyncService.class).create().get();
		service.onHandleIntent(sync);
		Intent last = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
		assertTrue(last.getBooleanExtra(SyncService.EXTRA_NEED_AUTH, false));
		// Without a token the sync stops before any users are downloaded.
		assertEquals(0, SyncServiceTest.count(Provider.USERS_URI, null));

		// MainActivity's receiver opens the sign-in page; the stand-in redirects with a code.
		Dialog dialog = signInDialog();
		WebView web = findWebView(dialog.getWindow().getDecorView());
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302 response and the Location header it carries can
		// be read directly.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		// The redirect target is handed to the WebViewClient as a real WebView would; true means
		// the client handled the URL itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));

		// The token exchange finishes in the background, so the test idles until the follow-up
		// sync service has started.
		Intent again = idleUntil(() -> app.getNextStartedService());
		assertEquals("android.intent.action.SYNC", again.getAction());
		assertNotNull(prefs.getString("aq.pridezo.token", null));
		assertFalse(dialog.isShowing());
		service.onHandleIntent(again);
		assertEquals(11L, AppUtils.getCurrentUser().getSid());
		assertTrue(prefs.getBoolean("sync_inited", false));
	}

	@Test
	public void refusedTokenIsClearedAndSignInAskedAgain() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// A token the server does not know, with an expiry an hour ahead so that the app tries it
		// rather than asking to sign in first.
		prefs.edit().putString("aq.pridezo.token", "unknown")
				.putLong("aq.pridezo.token_expires_at", System.currentTimeMillis() + 3600 * 1000L).commit();
		// sync runs on the calling thread here, so its effects can be checked straight after it
		// returns.
		Robolectric.buildService(SyncService.class).create().get().sync(SyncService.METHOD_ALL);

		assertNull(prefs.getString("aq.pridezo.token", null));
		assertEquals(0, SyncServiceTest.count(Provider.ACCOUNT_URI, null));
		assertFalse(prefs.getBoolean("sync_inited", false));
		assertFalse(SyncService.syncing);
		assertNotNull("sign-in page", signInDialog());
		assertTrue(SyncServiceTest.broadcasts().contains(SyncService.STATUS_CHANGED + "+auth"));
	}
}
