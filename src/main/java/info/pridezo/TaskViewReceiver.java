/*
 * Lets TaskViewActivity refresh after any task change: each tasks.updated broadcast re-reads the
 * task, which may also close the screen.
 */
package info.pridezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the task on each broadcast; the intent contents are ignored.
 */
class TaskViewReceiver extends BroadcastReceiver {
	final TaskViewActivity activity;

	TaskViewReceiver(TaskViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadTask();
	}
}
