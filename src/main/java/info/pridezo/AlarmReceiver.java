/*
 * Runs when the alarm broadcast arrives and starts an automatic sync only if the current network
 * type is one the user allows in the default shared preferences.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import info.pridezo.utils.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("PrideZoAlarmReceiver", "Request AutoSyncData");
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(PrideZoApplication.getInstance());
		int networktype = AppUtils.getNetworkType(PrideZoApplication
				.getInstance());
		// 1 and 3 are the network type codes returned by AppUtils.getNetworkType
		if ((preferences.getBoolean("sync_auto_sync.gprs", false) && networktype == 1)
				|| (preferences
				.getBoolean("sync_auto_sync.wifi", true) && networktype == 3)) {
			AppUtils.startSync(PrideZoApplication.getInstance(), true);
			Log.i("PrideZoAlarmReceiver", "AutoSyncData...");
		}

	}

}
