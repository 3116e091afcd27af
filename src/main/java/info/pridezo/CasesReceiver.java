package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the case list on each broadcast; the intent contents are ignored.
 */
class CasesReceiver extends BroadcastReceiver {
	final CasesActivity activity;

	CasesReceiver(CasesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadCases();
	}
}
