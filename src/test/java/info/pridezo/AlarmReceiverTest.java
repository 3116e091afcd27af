/*
 * These tests pin when the alarm receiver starts a background sync. The helper sets a fake network
 * state and the two auto-sync preferences, empties the started-service queue, fires the receiver
 * once and returns whatever it started. On Wi-Fi it syncs unless the Wi-Fi flag is off. On mobile
 * data it syncs only when the mobile flag is on. Without a connection it never syncs.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	/** Runs the alarm on the given network and flags; returns the sync it started, or null. */
	private static Intent alarm(int networkType, boolean connected, Boolean gprs, Boolean wifi) {
		PrideZoApplication app = PrideZoApplication.getInstance();
		AppUtilsTest.network(networkType, connected);
		// clear() drops flags left by earlier calls, so a null argument really means the
		// preference is absent and the default applies.
		android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit().clear();
		if (gprs != null) {
			prefs.putBoolean("sync_auto_sync.gprs", gprs);
		}
		if (wifi != null) {
			prefs.putBoolean("sync_auto_sync.wifi", wifi);
		}
		prefs.commit();
		ShadowApplication shadow = shadowOf(app);
		// Drains services started before this alarm, so the returned intent can only come from
		// this onReceive call.
		while (shadow.getNextStartedService() != null) {
		}
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		return shadow.getNextStartedService();
	}

	@Test
	public void syncsOnWifiByDefaultAndOnMobileOnlyWhenAllowed() {
		Intent sync = alarm(ConnectivityManager.TYPE_WIFI, true, null, null);
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		assertEquals("android.intent.action.SYNC", sync.getAction());
		// An alarm-started sync is pinned to carry 999 as its method extra.
		assertEquals(999, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));

		assertNull(alarm(ConnectivityManager.TYPE_WIFI, true, true, false));
		assertNull(alarm(ConnectivityManager.TYPE_MOBILE, true, null, null));
		assertEquals("android.intent.action.SYNC",
				alarm(ConnectivityManager.TYPE_MOBILE, true, true, false).getAction());
		// Even with both flags on, a disconnected network, or one with no known type, starts
		// nothing.
		assertNull(alarm(ConnectivityManager.TYPE_WIFI, false, true, true));
		assertNull(alarm(-1, false, true, true));
	}
}
