/*
 * Button handler that calls cancel rather than dismiss; the activity reference is kept but not
 * read here.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Cancels the dialog, so any cancel listener also runs.
 */
class TaskEditCancelListener implements DialogInterface.OnClickListener {
	final TaskEditActivity activity;

	TaskEditCancelListener(TaskEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
