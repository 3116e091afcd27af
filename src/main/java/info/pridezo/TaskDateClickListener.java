/*
 * Maps the picked row of the date dialog to a period type and stores that period's end as the
 * task's due time.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import info.pridezo.utils.AppUtils;

/**
 * Sets the task's due time to the end of the period picked from R.array.date_list and shows the
 * picked label on the date button.
 */
class TaskDateClickListener implements DialogInterface.OnClickListener {
	/**
	 * AppUtils.getPeriodEndMillis types by date_list index: today, tomorrow, this week, next week,
	 * this year, next year, waiting.
	 */
	private static final int[] PERIOD_TYPES = { 5, 6, 4, 2, 3, 1, 0 };

	final TaskEditActivity activity;
	private final String[] labels;
	private final View view;

	TaskDateClickListener(TaskEditActivity activity, String[] listArray, View dateButton) {
		this.activity = activity;
		this.labels = listArray;
		this.view = dateButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes both PERIOD_TYPES and labels, so both must follow date_list's order. For
		// example which 1 gives type 6, the end of tomorrow, and the label at index 1; an index of
		// 7 or more would throw.
		activity.task.setDueAt(AppUtils.getPeriodEndMillis(PERIOD_TYPES[which]));
		((Button) view).setText(labels[which]);
	}
}
