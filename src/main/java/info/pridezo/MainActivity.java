/*
 * Runs the main screen as a tab container of six tabs, each hosting a separate activity, and
 * switches between them from a radio group instead of the tab widget's own indicators. On creation
 * it also schedules a repeating alarm broadcast and registers a receiver for sync-status and
 * data-updated broadcasts. It then uses stored preferences and the current network type to decide
 * whether to start a sync. The receiver registered in onCreate is unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package info.pridezo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import info.pridezo.utils.AppUtils;

import java.util.Calendar;

public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

    PendingIntent alarmPendingIntent;
    ViewGroup loadingContainer;
    TextView statusText;
    private BroadcastReceiver syncReceiver;

    private RadioGroup tabSwitcher;
    private TabHost tabHost;
    private Intent alarmIntent;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to a tag that must match a tag given to newTabSpec in onCreate
        // exactly, or setCurrentTabByTag finds no tab; ids not listed leave the current tab
        // unchanged.
        switch (checkedId) {
            case R.id.rb_home:
                tabHost.setCurrentTabByTag("tabHome");
                break;
            case R.id.rb_contact:
                tabHost.setCurrentTabByTag("tabContacts");
                break;
            case R.id.rb_task:
                tabHost.setCurrentTabByTag("tabTasks");
                break;
            case R.id.rb_case:
                tabHost.setCurrentTabByTag("tabCases");
                break;
            case R.id.rb_deal:
                tabHost.setCurrentTabByTag("tabDeals");
                break;
            case R.id.rb_more:
                tabHost.setCurrentTabByTag("tabMore");
                break;
        }
    }

    @Override
    public void onCreate(Bundle b) {
        // requestWindowFeature must run before any content is set, or Android throws, so it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);
        this.setContentView(R.layout.tab_main);

        tabSwitcher = (RadioGroup) findViewById(R.id.rg_tab);
        tabHost = getTabHost();

        // Home is added first, so it is the tab shown at start; the text indicators are not what
        // the user taps, since switching goes through tabSwitcher.
        tabHost.addTab(tabHost
                .newTabSpec("tabHome")
                .setIndicator("tabHome")
                .setContent(
                        new Intent(this, ActivitiesActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tabContacts").setIndicator(
                "tabContacts").setContent(
                new Intent(this, ContactsActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("tabTasks")
                .setIndicator("tabTasks")
                .setContent(
                        new Intent(this, TasksActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("tabMore")
                .setIndicator("tabMore")
                .setContent(
                        new Intent(this, MoreMenuActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tabCases").setIndicator("tabCases")
                .setContent(new Intent(this, CasesActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tabDeals")
                .setIndicator("tabDeals")
                .setContent(new Intent(this, DealsActivity.class)));

        // Checking rb_home before the listener is attached means this first check never reaches
        // onCheckedChanged, and the home tab is already current anyway.
        tabSwitcher.check(R.id.rb_home);
        tabSwitcher.setOnCheckedChangeListener(this);

        statusText = (TextView) findViewById(R.id.tv_loading);
        loadingContainer = (ViewGroup)findViewById(R.id.rl_loading);
        loadingContainer.setVisibility(View.GONE);

        alarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 1 with no flags returns the existing PendingIntent when one matches, so
        // AlarmManager replaces the earlier alarm when the activity is recreated. ELAPSED_REALTIME
        // does not wake the device, and the first broadcast comes about half an hour from now and
        // then roughly every half hour after that.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, alarmPendingIntent);

        syncReceiver = new SyncStatusReceiver(this);

        // One receiver serves all four actions, so SyncStatusReceiver must tell them apart by the
        // intent's action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("info.pridezo.sync.statuc_changed");
        filter.addAction("info.pridezo.contacts.updated");
        filter.addAction("info.pridezo.notes.updated");
        filter.addAction("info.pridezo.tasks.updated");

        registerReceiver(syncReceiver, filter);

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(PrideZoApplication.getInstance());

        int networkType = AppUtils.getNetworkType(this);
        // A sync starts whenever sync_inited was never set. After that, auto-sync needs the
        // preference for the current network: gprs defaults to false with type 1, and wifi
        // defaults to true with type 3. Any other network type never triggers a sync here.
        if (!settings.getBoolean("sync_inited", false)) {
            AppUtils.startSync(this, true);
        } else if ((settings.getBoolean("sync_auto_sync.gprs",
                false) && networkType == 1)
                || (settings.getBoolean("sync_auto_sync.wifi",
                true) && networkType == 3)) {
            long lastSyncTime = settings.getLong("last_sync_time",
                    0);

            // sync again only if the last sync is more than five minutes old
            Calendar calendar = Calendar.getInstance();
            // Example: at 10:00 the threshold is 9:55, so a last sync at 9:52 starts a new one and
            // a last sync at 9:57 does not. A missing last_sync_time reads as 0 and always counts
            // as old. The stored value must be in wall-clock epoch milliseconds to compare with
            // Calendar.
            calendar.add(Calendar.MINUTE, -5);

            if (calendar.getTimeInMillis() > lastSyncTime) {
                AppUtils.startSync(this, true);
            }
        }

        // These SDK calls run on every creation of the activity, including after a configuration
        // change.
        MobclickAgent.updateOnlineConfig(this);
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate.
        // Skipping it would leak the receiver, and Android would report the leak.
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }
}
