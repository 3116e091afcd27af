/*
 * Shows one task read from the task provider and lets the user flip its state or open the editor.
 * loadTask reads the row and binds the views. onCreate calls it once, and TaskViewReceiver calls
 * it again on every tasks.updated broadcast, including the one this screen sends after its own
 * change. The Note in task is the copy the done button edits and writes back, so it must come from
 * the latest load.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import info.pridezo.contentprovider.Provider;
import info.pridezo.model.Note;
import info.pridezo.schema.TaskColumns;
import info.pridezo.utils.AppUtils;

/**
 * Detail screen for one task (extra.id): content, due label, assignee, list and the linked
 * contact, case and deal. The done button switches the state between "done" and "pending".
 */
public class TaskViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Local _id taken from extra.id; every query and update here matches on it.
	 */
	private long taskId;
	private Note task;

	private TextView contentView;
	private TextView dueView;
	private TextView assigneeView;
	private TextView listView;
	private Button doneButton;
	private ImageButton editButton;

	private BroadcastReceiver updateReceiver;

	/**
	 * Reads the task again and rebinds every view. The screen finishes when the row is missing or
	 * marked deleted.
	 */
	final void loadTask() {
		Cursor c = getContentResolver().query(Provider.TASK_URI, TaskColumns.COLUMNS, "_id=?",
				new String[] { String.valueOf(taskId) }, null);
		// With no row for this id the screen closes; the cursor is closed on every return path.
		if (!c.moveToFirst()) {
			c.close();
			finish();
			return;
		}
		task = new Note(c);
		// A task marked deleted, as TaskSaveListener leaves it, counts as gone, so the screen
		// closes after the delete broadcast.
		if (task.isDeleted()) {
			c.close();
			finish();
			return;
		}
		contentView.setText(task.getContent());
		dueView.setText(AppUtils.formatDueLabel(task.getDueAt()));
		assigneeView.setText(task.getAssignedToName());
		// An empty category name shows the generic label_task_list string instead of a blank line.
		listView.setText(TextUtils.isEmpty(task.getCategoryName()) ? getString(R.string.label_task_list) : task.getCategoryName());
		// The model keeps the linked names without getters, so they are read from the row.
		showLink(R.id.task_view_contact_row, R.id.task_view_contact, c.getString(c.getColumnIndex("contact_name")));
		showLink(R.id.task_view_case_row, R.id.task_view_case, c.getString(c.getColumnIndex("case_name")));
		showLink(R.id.task_view_deal_row, R.id.task_view_deal, c.getString(c.getColumnIndex("deal_name")));
		// The button names the opposite state: a done task offers pending, and any other state
		// offers done.
		doneButton.setText("done".equals(task.getState()) ? R.string.task_view_mark_pending : R.string.task_view_mark_done);
		c.close();
	}

	/**
	 * An empty or "null" name hides the row.
	 */
	private void showLink(int rowId, int textId, String name) {
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			findViewById(rowId).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(textId)).setText(name);
			findViewById(rowId).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the editor for the same local id; this screen stays underneath it.
		if (v == editButton) {
			Intent intent = new Intent(this, TaskEditActivity.class);
			intent.putExtra("extra.id", taskId);
			startActivity(intent);
		} else if (v == doneButton) {
			// Any state other than done becomes done. modified marks the row so
			// SyncService.uploadRows sends it on the next run.
			task.setState("done".equals(task.getState()) ? "pending" : "done");
			task.setModified(true);
			try {
				getContentResolver().update(Provider.TASK_URI, task.toContentValues(), "_id=?",
						new String[] { String.valueOf(taskId) });
				// The broadcast reaches this screen's own receiver, so loadTask re-reads the row
				// and the button text flips.
				sendBroadcast(new Intent("info.pridezo.tasks.updated"));
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_view);

		// A negative id, the default when extra.id is absent, closes the screen.
		taskId = getIntent().getLongExtra("extra.id", -1);
		if (taskId < 0) {
			finish();
			return;
		}

		contentView = (TextView) findViewById(R.id.task_view_content);
		dueView = (TextView) findViewById(R.id.task_view_due);
		assigneeView = (TextView) findViewById(R.id.task_view_assignee);
		listView = (TextView) findViewById(R.id.task_view_list);
		doneButton = (Button) findViewById(R.id.task_view_done);
		doneButton.setOnClickListener(this);
		editButton = addActionButton(R.drawable.ic_action_edit);
		editButton.setOnClickListener(this);

		updateReceiver = new TaskViewReceiver(this);
		// Registered before the first loadTask and kept until onDestroy, so updates also arrive
		// while the screen is in the background.
		registerReceiver(updateReceiver, new IntentFilter("info.pridezo.tasks.updated"));

		loadTask();
	}

	@Override
	protected void onDestroy() {
		// updateReceiver is null when onCreate returned early for a missing id, and unregistering
		// a receiver that was never registered would throw.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}
}
