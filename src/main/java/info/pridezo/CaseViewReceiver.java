/*
 * Receiver that calls loadCase on its CaseViewActivity for every broadcast it gets, whatever the
 * intent holds.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CaseViewReceiver extends BroadcastReceiver {
	final CaseViewActivity activity;
	
	CaseViewReceiver(CaseViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadCase();
	}
}
