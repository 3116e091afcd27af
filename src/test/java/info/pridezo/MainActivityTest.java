/*
 * Exercises three things MainActivity does at launch: the tab host driven by radio buttons, the
 * decision whether to start a sync, and the repeating sync alarm it schedules. Each test builds
 * the activity with Robolectric and then inspects the tab host, the shadow application's started
 * services or the shadow alarm manager. The sync test changes preferences between builds to steer
 * that decision.
 */
package info.pridezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TabHost;

import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void radioButtonsSwitchTheSixTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = activity.getTabHost();
		assertEquals("tabHome", tabHost.getCurrentTabTag());
		int[] buttons = {R.id.rb_contact, R.id.rb_task, R.id.rb_case, R.id.rb_deal, R.id.rb_more, R.id.rb_home};
		String[] tags = {"tabContacts", "tabTasks", "tabCases", "tabDeals", "tabMore", "tabHome"};
		for (int i = 0; i < buttons.length; i++) {
			assertNotNull(tags[i], shadowOf(tabHost).getSpecByTag(tags[i]));
			((RadioButton) activity.findViewById(buttons[i])).performClick();
			assertEquals(tags[i], tabHost.getCurrentTabTag());
		}
	}

	@Test
	public void firstRunSyncsAndLaterRunsOnlyWhenTheLastSyncIsOld() {
		PrideZoApplication app = PrideZoApplication.getInstance();
		ShadowApplication shadow = shadowOf(app);
		// With fresh preferences and no sync_inited, the first launch starts SyncService with
		// method 999.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent sync = shadow.getNextStartedService();
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		assertEquals("android.intent.action.SYNC", sync.getAction());
		assertEquals(999, sync.getIntExtra("info.pridezo.extra.SYNC_METHOD", -1));

		// Wi-Fi is set through AppUtilsTest.network before the later launches, whose sync decision
		// is then steered by last_sync_time.
		AppUtilsTest.network(ConnectivityManager.TYPE_WIFI, true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sync_inited", true)
				.putLong("last_sync_time", System.currentTimeMillis() - 60 * 1000).commit();
		// A last sync one minute old starts no service, while one six minutes old starts a sync,
		// so the cutoff lies between one and six minutes.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadow.getNextStartedService());

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong("last_sync_time", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("android.intent.action.SYNC", shadow.getNextStartedService().getAction());
	}

	@Test
	public void schedulesTheAutoSyncAlarm() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm counts in elapsed real time without waking the device, repeats every half
		// hour, and its pending intent targets AlarmReceiver.
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
