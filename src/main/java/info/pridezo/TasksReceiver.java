/*
 * Keeps TasksActivity current: each tasks.updated broadcast reruns loadTasks, which queries again,
 * swaps the adapter and ends any pull-to-refresh.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the task list on each broadcast; the intent contents are ignored.
 */
class TasksReceiver extends BroadcastReceiver {
	final TasksActivity activity;

	TasksReceiver(TasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadTasks();
	}
}
