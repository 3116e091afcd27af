/*
 * Dialog callback that copies the picked user row's sid, name and avatar_url into the task being
 * edited and shows the name on caseButton.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.database.Cursor;

/**
 * Makes the picked user the task's assignee and shows the name on the assignee button. `which`
 * is the picked row of the users cursor.
 */
class TaskContactPickListener implements DialogInterface.OnClickListener {
	final TaskEditActivity activity;
	private final Cursor users;

	TaskContactPickListener(TaskEditActivity activity, Cursor users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// moveToPosition fails for a position outside the cursor, and then nothing changes. The
		// listener only reads the cursor and never closes it.
		if (users.moveToPosition(which)) {
			String name = users.getString(users.getColumnIndex("name"));
			activity.task.setAssignedToSid(users.getLong(users.getColumnIndex("sid")));
			activity.task.setAssignedToName(name);
			activity.task.setAssignedToAvatarUrl(users.getString(users.getColumnIndex("avatar_url")));
			activity.caseButton.setText(name);
		}
	}
}
