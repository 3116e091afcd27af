/*
 * Connects deal and note update broadcasts to DealViewActivity: each one makes the screen rerun
 * loadDeal, which may also close it.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the deal and its notes on each broadcast; the intent contents are ignored.
 */
class DealViewReceiver extends BroadcastReceiver {
	final DealViewActivity activity;

	DealViewReceiver(DealViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadDeal();
	}
}
