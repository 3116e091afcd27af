/*
 * Handles the confirm button of a delete dialog. It writes the flagged task back to the provider
 * and tells open task screens to reload.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.pridezo.contentprovider.Provider;

/**
 * Confirms the delete: marks the task deleted and modified rather than removing the row, so the
 * next sync sends the delete. Matched by local _id.
 */
class TaskSaveListener implements DialogInterface.OnClickListener {
	final TaskEditActivity activity;

	TaskSaveListener(TaskEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.task.setDeleted(true);
		activity.task.setModified(true);
		try {
			activity.getContentResolver().update(Provider.TASK_URI, activity.task.toContentValues(), "_id=?",
					new String[] { String.valueOf(activity.taskId) });
			// tasks.updated makes TasksReceiver and TaskViewReceiver reload, and
			// TaskViewActivity's loadTask then finishes because the row is marked deleted.
			activity.sendBroadcast(new Intent("info.pridezo.tasks.updated"));
			activity.finish();
		} catch (Exception e) {
			// On failure the screen stays open, but the in-memory task keeps its deleted and
			// modified flags.
			Toast.makeText(activity, activity.getString(R.string.error_message), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
