/*
 * Connects the deals-updated broadcast to DealsActivity, whose loadDeals requeries and swaps the
 * adapter on every delivery.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the deal list on each broadcast; the intent contents are ignored.
 */
class DealsReceiver extends BroadcastReceiver {
	final DealsActivity activity;

	DealsReceiver(DealsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadDeals();
	}
}
