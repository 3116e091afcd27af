/*
 * Shows contacts from the provider in a cursor-backed list and keeps the list current.
 * loadContacts runs at start and again whenever ContactsReceiver gets a contacts-updated
 * broadcast, for instance the one ContactEditActivity sends after a save. Tapping a row opens
 * ContactViewActivity with the row's _id. The add button opens ContactEditActivity with no id,
 * which makes it create a contact. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.PersonAdapter2;

/**
 * List of non-deleted contacts in letter order, with the letter overlay while scrolling.
 * Pull-to-refresh starts a contacts sync, and a receiver listens for contact updates.
 */
public class ContactsActivity extends IndexedListActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	private ImageButton addButton;

	private BroadcastReceiver updateReceiver;

	/**
	 * Runs a new query for non-deleted contacts ordered by name_letter, then name, and replaces
	 * the list adapter with one over the new cursor.
	 */
	final void loadContacts() {
		// Ending the refresh here means a reload triggered by a broadcast also stops the pull
		// indicator.
		if (getPullToRefreshList() != null) {
			getPullToRefreshList().onRefreshComplete();
		}
		Cursor cursor = getContentResolver().query(
				Provider.CONTACT_URI,
				CompanyColumns.COLUMNS,
				"deleted=0", null, "name_letter, name");
		// The previous adapter's cursor is closed before the adapter is replaced, so each reload
		// leaves only one cursor open.
		if (getListAdapter() != null) {
			((PersonAdapter2) getListAdapter()).getCursor().close();
		}
		setListAdapter(new PersonAdapter2(this, cursor));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		AppUtils.startSyncWithMethod(this, true, SyncService.METHOD_CONTACTS);
	}

	/**
	 * The section letter stored on the first visible row.
	 */
	@Override
	public String getOverlayText(AbsListView view, int first, int visible, int total) {
		// With an empty list, first is not below total, so no letter is read and null is returned;
		// any item that is not a cursor also gives null.
		if (first < total && view.getItemAtPosition(first) instanceof Cursor) {
			Cursor cursor = (Cursor) view.getItemAtPosition(first);
			return cursor.getString(cursor.getColumnIndex("name_letter"));
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			startActivity(new Intent(this, ContactEditActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().setOnItemClickListener(this);

		addButton = createButton(R.drawable.ic_action_edit);
		addButton.setOnClickListener(this);

		updateReceiver = new ContactsReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("info.pridezo.contacts.updated");
		registerReceiver(updateReceiver, filter);

		if (getPullToRefreshList() != null) {
			getPullToRefreshList().setOnRefreshListener(this);
		}

		setupOverlay();

		loadContacts();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops broadcasts from reloading a screen that is
		// being torn down.
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		final Cursor cursor = (Cursor) parent.getItemAtPosition(pos);
		Intent intent = new Intent(this, ContactViewActivity.class);
		// The row's local _id, read by column name, goes into extra.id, the key
		// ContactViewActivity is started with.
		intent.putExtra("extra.id", cursor.getLong(cursor.getColumnIndex("_id")));
		startActivity(intent);
	}
}
