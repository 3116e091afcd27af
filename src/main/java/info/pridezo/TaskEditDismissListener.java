/*
 * Button handler whose only step is dismiss; the activity reference is kept but not read here.
 */
package info.pridezo;

import android.content.DialogInterface;

/**
 * Closes the dialog without running a cancel listener.
 */
class TaskEditDismissListener implements DialogInterface.OnClickListener {
	final TaskEditActivity activity;

	TaskEditDismissListener(TaskEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
