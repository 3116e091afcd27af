/*
 * Lists activity rows from the content provider, filtered by intent extras. onCreate turns each
 * local contact, parent activity, case and deal id into its server sid, then loadActivities builds
 * a where clause from those values and queries newest first. onCreate also registers
 * ActivitiesReceiver for five update broadcasts, and onDestroy unregisters it. Pull-to-refresh
 * starts an activities sync, and tapping a row opens a screen chosen by the row's type.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import info.pridezo.schema.ActivityColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.CaseColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.DealColumns;
import info.pridezo.service.SyncService;
import info.pridezo.utils.ActivityAdapter;
import info.pridezo.utils.ActivityIconAdapter;
import info.pridezo.utils.AppUtils;

public class ActivitiesActivity extends IndexedListActivity implements AdapterView.OnItemClickListener,
		OnRefreshListener {

	/**
	 * Each id/sid pair follows one rule: the id comes from an extra and defaults to -1, and the
	 * sid stays -1 unless a matching row is found.
	 */
	private long contactId;
	private long contactSid;

	private long caseId;
	private long caseSid;

	private long	dealId;
	private long	dealSid;

	/**
	 * Refers to the activity named by extra.activity_id, so the list narrows to rows whose parent
	 * is that activity.
	 */
	private long parentId;
	private long parentSid;

	private BroadcastReceiver receiver;

	/**
	 * Rebuilds the list adapter from a fresh query. It must run after the sids are resolved in
	 * onCreate.
	 */
	final void loadActivities() {
		// getPullToRefreshList can return null, so it is checked before the running refresh
		// indicator is ended.
		if (getPullToRefreshList() != null) {
			getPullToRefreshList().onRefreshComplete();
		}

		// Note-and-email mode wins when both mode extras are set. Contact and parent prefer the
		// sid and fall back to the local id; case and deal filter by sid only. Example: contactId
		// 7 with no contact row found leaves contactSid -1, so the clause ends with " AND
		// contact_id=7" after the six default types.
		String where = "deleted=0 AND type IN ("
			+ (getIntent().getBooleanExtra("extra.only_list_note_and_email", false) ? "'Note','Email','CheckIn'" : (getIntent().getBooleanExtra("extra.only_list_comment", false) ? "'Comment'" : "'Note','Schedule','Email','ChanceNote','KaseNote','CheckIn'"))
			+ ")"
			+ (contactSid >= 0 ? " AND contact_sid=" + contactSid : (contactId >= 0 ? " AND contact_id=" + contactId : ""))
			+ (parentSid >= 0 ? " AND parent_sid=" + parentSid : (parentId >= 0 ? " AND parent_id=" + parentId : ""))
			+ (caseSid >= 0 ? " AND case_sid=" + caseSid : "")
			+ (dealSid >= 0 ? " AND deal_sid=" + dealSid : "");
		// The query returns the latest occurred_at first.
		Cursor c = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS,
				where,
				null, "occurred_at DESC");
		// A null cursor keeps the current adapter and its cursor unchanged.
		if (c != null) {
			// The replaced adapter's cursor is closed, so refreshes do not pile up open cursors.
			if (getListAdapter() != null) {
				((CursorAdapter) getListAdapter()).getCursor().close();
			}
			// Both filtered modes use the icon adapter; only the default mixed list uses
			// ActivityAdapter.
			if (getIntent().getBooleanExtra("extra.only_list_note_and_email", false)
					|| getIntent().getBooleanExtra("extra.only_list_comment", false)) {
				setListAdapter(new ActivityIconAdapter(this, c));
			} else {
				setListAdapter(new ActivityAdapter(this, c));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each -1 sid left after these lookups is what loadActivities tests to drop a filter or
		// fall back to the id.
		contactId = getIntent().getLongExtra("extra.contact_id", -1);
		contactSid = -1;
		if (contactId >= 0) {
			Cursor c = getContentResolver().query(Provider.CONTACT_URI, CompanyColumns.COLUMNS, "_id=" + contactId, null, null);
			if (c.moveToFirst()) {
				contactSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		parentId = getIntent().getLongExtra("extra.activity_id", -1);
		parentSid = -1;
		if (parentId >= 0) {
			Cursor c = getContentResolver().query(Provider.ACTIVITY_URI, ActivityColumns.COLUMNS, "_id=" + parentId, null, null);
			if (c.moveToFirst()) {
				parentSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		caseId = getIntent().getLongExtra("extra.case_id", -1);
		caseSid = -1;
		if (caseId >= 0) {
			Cursor c = getContentResolver().query(Provider.CASES_URI, CaseColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(caseId) },
					null);
			if (c.moveToFirst()) {
				caseSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		dealId = getIntent().getLongExtra("extra.deal_id", -1);
		dealSid = -1;
		if (dealId >= 0) {
			Cursor c = getContentResolver().query(Provider.DEAL_URI, DealColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(dealId) },
					null);
			if (c.moveToFirst()) {
				dealSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		String customTitle = getIntent().getStringExtra("extra.custom_title");
		if (customTitle != null) {
			setTitle(customTitle);
		}

		getListView().setOnItemClickListener(this);

		// Registration here is paired with the unregister in onDestroy; removing either side
		// breaks the pairing.
		receiver = new ActivitiesReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("info.pridezo.tasks.updated");
		filter.addAction("info.pridezo.contacts.updated");
		filter.addAction("info.pridezo.notes.updated");
		filter.addAction("info.pridezo.cases.updated");
		filter.addAction("info.pridezo.deals.updated");
		registerReceiver(receiver, filter);

		if (getPullToRefreshList() != null) {
			getPullToRefreshList().setOnRefreshListener(this);
		}

		// Runs last so that all four sids are resolved before the where clause is built.
		loadActivities();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// A CursorAdapter item is its cursor already moved to the tapped row, so columns are read
		// straight from it.
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		String type = c.getString(c.getColumnIndex("type"));
		// Note, Comment, Email and CheckIn open ActivityViewActivity by local _id. Schedule rows
		// match none of the branches, so a tap on one does nothing.
		if ("Note".equals(type) || "Comment".equals(type)
			|| "Email".equals(type)
			|| "CheckIn".equals(type)) {
			Intent intent = new Intent(this, ActivityViewActivity.class);
			intent.putExtra("extra.id", c.getLong(c.getColumnIndex("_id")));
			startActivity(intent);
		} else if ("KaseNote".equals(type)) {
			// A KaseNote opens its case, found by matching case_sid to the case sid. If no case
			// row matches, the note itself is shown instead.
			Cursor c2 = getContentResolver().query(Provider.CASES_URI, CaseColumns.COLUMNS, "sid=?",
					new String[] { String.valueOf(c.getLong(c.getColumnIndex("case_sid"))) },
					null);
			if (c2.moveToFirst()) {
				Intent intent = new Intent(this, CaseViewActivity.class);
				intent.putExtra("extra.id", c2.getLong(c2.getColumnIndex("_id")));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ActivityViewActivity.class);
				intent.putExtra("extra.id", c.getLong(c.getColumnIndex("_id")));
				startActivity(intent);
			}
			c2.close();
		} else if ("ChanceNote".equals(type)) {
			// ChanceNote does the same against deals through deal_sid.
			Cursor c2 = getContentResolver().query(Provider.DEAL_URI, DealColumns.COLUMNS, "sid=?",
					new String[] { String.valueOf(c.getLong(c.getColumnIndex("deal_sid"))) },
					null);
			if (c2.moveToFirst()) {
				Intent intent = new Intent(this, DealViewActivity.class);
				intent.putExtra("extra.id", c2.getLong(c2.getColumnIndex("_id")));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ActivityViewActivity.class);
				intent.putExtra("extra.id", c.getLong(c.getColumnIndex("_id")));
				startActivity(intent);
			}
			c2.close();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Only starts an activities sync; in this file the refresh indicator is ended only in
		// loadActivities.
		AppUtils.startSyncWithMethod(this, true, SyncService.METHOD_ACTIVITIES);
	}
}
