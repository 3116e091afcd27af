/*
 * Lists deals from the provider in a ProjectAdapter and keeps the list current: loadDeals runs
 * from onCreate and again whenever DealsReceiver gets a deals-updated broadcast. Tapping a row
 * opens DealViewActivity with the row's _id. Unlike ContactsActivity, it has no add button and
 * sets up no letter overlay.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.DealColumns;
import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.ProjectAdapter;

/**
 * List of non-deleted deals sorted by name. Pull-to-refresh starts a deals sync, and a receiver
 * listens for deal updates.
 */
public class DealsActivity extends IndexedListActivity
		implements AdapterView.OnItemClickListener, OnRefreshListener {

	private BroadcastReceiver updateReceiver;

	/**
	 * Runs a new query for non-deleted deals ordered by name and replaces the list adapter.
	 */
	final void loadDeals() {
		// Ending the refresh at the start of every load also stops the pull indicator when a
		// broadcast triggers the reload.
		if (getPullToRefreshList() != null) {
			getPullToRefreshList().onRefreshComplete();
		}
		Cursor cursor = getContentResolver().query(
				Provider.DEAL_URI,
				DealColumns.COLUMNS,
				"deleted=0", null, "name");
		// The old cursor is closed only after the new query returns, so one cursor stays open per
		// load.
		if (getListAdapter() != null) {
			((ProjectAdapter) getListAdapter()).getCursor().close();
		}
		setListAdapter(new ProjectAdapter(this, cursor));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		AppUtils.startSyncWithMethod(this, true, SyncService.METHOD_DEALS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().setOnItemClickListener(this);

		updateReceiver = new DealsReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("info.pridezo.deals.updated");
		registerReceiver(updateReceiver, filter);

		if (getPullToRefreshList() != null) {
			getPullToRefreshList().setOnRefreshListener(this);
		}

		loadDeals();
	}

	@Override
	protected void onDestroy() {
		// onCreate always registers the receiver, so this unregister has no null check, unlike the
		// one in DealViewActivity.
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		final Cursor cursor = (Cursor) parent.getItemAtPosition(pos);
		Intent intent = new Intent(this, DealViewActivity.class);
		// The row's local _id goes into extra.id, which DealViewActivity needs to be non-negative
		// to stay open.
		intent.putExtra("extra.id", cursor.getLong(cursor.getColumnIndex("_id")));
		startActivity(intent);
	}
}
