/*
 * Copies the picked category's sid, name and color into the task being edited, reading the row
 * through CategoryEntity, and shows the name on dealButton.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.database.Cursor;

import info.pridezo.model.CategoryEntity;

/**
 * Puts the task in the picked list (category) and shows the list name on the list button.
 * `which` is the picked row of the category cursor.
 */
class TaskListPickListener implements DialogInterface.OnClickListener {
	final TaskEditActivity activity;
	private final Cursor categories;

	TaskListPickListener(TaskEditActivity activity, Cursor categories) {
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing changes when the position is outside the cursor. The listener never closes the
		// cursor, so later picks can still read it.
		if (categories.moveToPosition(which)) {
			CategoryEntity category = new CategoryEntity(categories);
			activity.task.setCategorySid(category.getSid());
			activity.task.setCategoryName(category.getName());
			activity.task.setCategoryColor(category.getColor());
			activity.dealButton.setText(category.getName());
		}
	}
}
