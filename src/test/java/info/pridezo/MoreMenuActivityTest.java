/*
 * Tests the More tab. It covers the auto-sync toggles stored in preferences and the sync and
 * logout buttons that follow SyncService.syncing. It also covers logout with its confirm dialog,
 * the update check, and the about and feedback buttons. Every test starts signed in as user 11,
 * "Alice Admin", with SyncService.syncing false. That flag is static and outlives one test, so it
 * is also reset after each test.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import info.pridezo.contentprovider.Provider;
import info.pridezo.service.SignInTest;
import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuActivityTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// syncing is read when the screen is built, so it is reset before anything is created.
		SyncService.syncing = false;
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Fixtures.signIn(11, "Alice Admin");
	}

	@After
	public void tearDown() {
		SyncService.syncing = false;
	}

	private static MoreMenuActivity open(Intent intent) {
		return Robolectric.buildActivity(MoreMenuActivity.class, intent).setup().get();
	}

	/**
	 * Sync and logout must always share one enabled state; the helper asserts this and returns
	 * that state.
	 */
	private static boolean buttonsEnabled(MoreMenuActivity screen) {
		boolean sync = screen.findViewById(R.id.btn_sync).isEnabled();
		assertEquals(sync, screen.findViewById(R.id.btn_logout).isEnabled());
		return sync;
	}

	@Test
	public void togglesStoreWhichNetworksAutoSync() {
		MoreMenuActivity screen = open(new Intent());
		// The title is formatted with the name that Fixtures.signIn stored.
		assertEquals(screen.getString(R.string.title_text, "Alice Admin"),
				((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		// By default gprs is off and wifi is on. One click on each flips both and writes
		// sync_auto_sync.gprs and sync_auto_sync.wifi, and a newly built screen reads those values
		// back.
		assertFalse(screen.gprsToggle.isChecked());
		assertTrue(screen.wifiToggle.isChecked());
		screen.gprsToggle.performClick();
		screen.wifiToggle.performClick();
		assertTrue(prefs.getBoolean("sync_auto_sync.gprs", false));
		assertFalse(prefs.getBoolean("sync_auto_sync.wifi", true));
		screen = open(new Intent());
		assertTrue(screen.gprsToggle.isChecked());
		assertFalse(screen.wifiToggle.isChecked());
	}

	@Test
	public void syncStartsTheServiceAndButtonsWaitWhileItRuns() {
		MoreMenuActivity screen = open(new Intent());
		assertTrue(buttonsEnabled(screen));
		screen.findViewById(R.id.btn_sync).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
		assertEquals("android.intent.action.SYNC", started.getAction());
		assertEquals(999, started.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));

		// The buttons check SyncService.syncing when the status broadcast arrives, so the flag is
		// set before sending it and the looper is idled after. A screen opened while the flag is
		// true starts with both buttons disabled.
		SyncService.syncing = true;
		app.sendBroadcast(new Intent("info.pridezo.sync.statuc_changed"));
		ShadowLooper.idleMainLooper();
		assertFalse(buttonsEnabled(screen));
		assertFalse(buttonsEnabled(open(new Intent())));
		SyncService.syncing = false;
		app.sendBroadcast(new Intent("info.pridezo.sync.statuc_changed"));
		ShadowLooper.idleMainLooper();
		assertTrue(buttonsEnabled(screen));

		// Opened with TYPE 1 the tab only starts a sync and closes.
		shadowOf(app).clearStartedServices();
		screen = open(new Intent().putExtra("info.pridezo.extra.TYPE", 1));
		assertTrue(screen.isFinishing());
		assertEquals(999, shadowOf(app).getNextStartedService().getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));
	}

	@Test
	public void logoutAfterConfirmClearsAllDataAndStartsAfresh() throws Exception {
		Fixtures.insert(Provider.CONTACT_URI, "name", "Carol Customer", "sid", 21L, "deleted", 0);
		// The stored token shows whether logout kept or cleared the account data.
		prefs.edit().putString("aq.pridezo.token", "secret").commit();
		MoreMenuActivity screen = open(new Intent());
		assertEquals("Alice Admin", AppUtils.getCurrentUser().getName());

		screen.findViewById(R.id.btn_logout).performClick();
		// The neutral button cancels, so the screen stays open and the token remains.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertFalse(screen.isFinishing());
		assertEquals("secret", prefs.getString("aq.pridezo.token", null));

		screen.findViewById(R.id.btn_logout).performClick();
		// Confirming clears the token, user_sid, sync_inited, the contact and user tables and the
		// cached current user. It then finishes the screen and starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertNull(prefs.getString("aq.pridezo.token", null));
		assertFalse(prefs.contains("user_sid"));
		assertFalse(prefs.getBoolean("sync_inited", false));
		assertEquals(0, app.getContentResolver().query(Provider.CONTACT_URI, null, null, null, null).getCount());
		assertEquals(0, app.getContentResolver().query(Provider.USERS_URI, null, null, null, null).getCount());
		assertNull(AppUtils.getCurrentUser());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The fresh start's sync asks for sign-in again.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		// The new MainActivity starts a sync. Running that service's start command with no
		// signed-in user brings up the dialog that SignInTest.signInDialog finds.
		Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertNotNull("sign-in page", SignInTest.signInDialog());
	}

	@Test
	public void aboutFeedbackAndUpdateButtons() {
		MoreMenuActivity screen = open(new Intent());
		// The tab runs inside MainActivity, whose window shows its toasts and dialogs.
		shadowOf(screen).setParent(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The about button opens AboutUsActivity.
		screen.findViewById(R.id.btn_about).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The feedback stand-in asks FeedbackSubmitter for the sender before it sends.
		screen.findViewById(R.id.btn_feedback).performClick();
		// Confirming the feedback dialog and idling the looper logs a message that holds user_name
		// with the signed-in user's name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("UmengFeedback").get(0).msg.contains("user_name=Alice Admin"));

		screen.findViewById(R.id.btn_update).performClick();
		// The update button is disabled at once and enabled again only after the check's queued
		// work runs; it ends with a toast saying no update is available.
		assertFalse(screen.updateButton.isEnabled());
		ShadowLooper.idleMainLooper();
		assertTrue(screen.updateButton.isEnabled());
		assertEquals(screen.getString(R.string.update_none), ShadowToast.getTextOfLatestToast());
	}
}
