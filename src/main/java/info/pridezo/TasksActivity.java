/*
 * Shows a task list that can be narrowed to one contact, case or deal, and refreshes it on every
 * tasks.updated broadcast. onCreate reads the narrowing extras and looks up each record's sid
 * once. loadTasks builds the provider query from them and swaps in a new TaskAdapter.
 * TasksReceiver calls loadTasks, so a sync started by pull-to-refresh ends with a reload that also
 * stops the refresh spinner. A tap opens TaskViewActivity, and the add button opens
 * TaskEditActivity with the same extras.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import info.pridezo.contentprovider.Provider;
import info.pridezo.schema.CaseColumns;
import info.pridezo.schema.CompanyColumns;
import info.pridezo.schema.DealColumns;
import info.pridezo.schema.TaskColumns;
import info.pridezo.service.SyncService;
import info.pridezo.utils.AppUtils;
import info.pridezo.utils.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of non-deleted tasks, pending before done, then by due date. The extras extra.contact_id,
 * extra.case_id and extra.deal_id narrow it to the tasks linked to that record, and
 * extra.custom_title replaces the title. Pull-to-refresh starts a tasks sync.
 */
public class TasksActivity extends IndexedListActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	/**
	 * Each id/sid pair is set once in onCreate: the local _id from the extra or -1, and that
	 * record's sid or -1.
	 */
	private long contactId;
	private long contactSid;

	private long caseId;
	private long caseSid;

	private long dealId;
	private long dealSid;

	private ImageButton addButton;

	private BroadcastReceiver updateReceiver;

	/**
	 * Runs a new query and replaces the list adapter. A contact narrows by its sid when it has
	 * one, else by its local _id; a case or deal narrows by its sid (-1 when no row was found).
	 */
	final void loadTasks() {
		// Called at the start of every reload, so the refresh spinner stops once the sync's
		// tasks.updated broadcast arrives.
		if (getPullToRefreshList() != null) {
			getPullToRefreshList().onRefreshComplete();
		}
		String selection = "deleted=0";
		List<String> args = new ArrayList<String>();
		// For example contact _id 5 with sid 300 gives deleted=0 AND contact_sid=? with argument
		// 300. When the contact row was not found, its sid stays -1 and the query falls back to
		// contact_id=? with 5.
		if (contactId >= 0) {
			selection += contactSid >= 0 ? " AND contact_sid=?" : " AND contact_id=?";
			args.add(String.valueOf(contactSid >= 0 ? contactSid : contactId));
		}
		if (caseId >= 0) {
			// Placeholders and arguments are appended in the same order, so each ? gets its own
			// value.
			selection += " AND case_sid=?";
			args.add(String.valueOf(caseSid));
		}
		if (dealId >= 0) {
			selection += " AND deal_sid=?";
			args.add(String.valueOf(dealSid));
		}
		Cursor cursor = getContentResolver().query(Provider.TASK_URI, TaskColumns.COLUMNS,
				selection, args.toArray(new String[args.size()]), "state DESC, due_at");
		// The old adapter's cursor is closed before the adapter is replaced, so each reload leaves
		// one open cursor.
		if (getListAdapter() != null) {
			((TaskAdapter) getListAdapter()).getCursor().close();
		}
		setListAdapter(new TaskAdapter(this, cursor));
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Only the tasks tables are downloaded. When the run ends with tasks.updated,
		// TasksReceiver reloads the list.
		AppUtils.startSyncWithMethod(this, true, SyncService.METHOD_TASKS);
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			Intent intent = new Intent(this, TaskEditActivity.class);
			// The editor receives the narrowing as local ids, the same extras this screen reads.
			if (contactId >= 0) {
				intent.putExtra("extra.contact_id", contactId);
			}
			if (caseId >= 0) {
				intent.putExtra("extra.case_id", caseId);
			}
			if (dealId >= 0) {
				intent.putExtra("extra.deal_id", dealId);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 marks an absent extra, and a sid stays -1 when no local row has that _id.
		contactId = getIntent().getLongExtra("extra.contact_id", -1);
		contactSid = -1;
		if (contactId >= 0) {
			// The contact is read with CompanyColumns on CONTACT_URI; only its sid column is used.
			Cursor c = getContentResolver().query(Provider.CONTACT_URI, CompanyColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(contactId) }, null);
			if (c.moveToFirst()) {
				contactSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		caseId = getIntent().getLongExtra("extra.case_id", -1);
		caseSid = -1;
		if (caseId >= 0) {
			Cursor c = getContentResolver().query(Provider.CASES_URI, CaseColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(caseId) }, null);
			if (c.moveToFirst()) {
				caseSid = c.getLong(c.getColumnIndex("sid"));
			}
			c.close();
		}

		dealId = getIntent().getLongExtra("extra.deal_id", -1);
		dealSid = -1;
		if (dealId >= 0) {
			Cursor c = getContentResolver().query(Provider.DEAL_URI, DealColumns.COLUMNS, "_id=?",
					new String[] { String.valueOf(dealId) }, null);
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

		addButton = createButton(R.drawable.ic_action_edit);
		addButton.setOnClickListener(this);

		// Registered before the first load and removed in onDestroy, so a sync that finishes while
		// this list is hidden still reloads it.
		updateReceiver = new TasksReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("info.pridezo.tasks.updated");
		registerReceiver(updateReceiver, filter);

		if (getPullToRefreshList() != null) {
			getPullToRefreshList().setOnRefreshListener(this);
		}

		loadTasks();
	}

	@Override
	protected void onDestroy() {
		// Unconditional, because onCreate always registers the receiver before it can return.
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The item is the adapter's cursor positioned at the tapped row, so _id is read from that
		// row.
		final Cursor cursor = (Cursor) parent.getItemAtPosition(pos);
		Intent intent = new Intent(this, TaskViewActivity.class);
		intent.putExtra("extra.id", cursor.getLong(cursor.getColumnIndex("_id")));
		startActivity(intent);
	}
}
