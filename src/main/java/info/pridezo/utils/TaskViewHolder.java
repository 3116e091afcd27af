/*
 * Holds the title, due, category label, owner and section header views of one task row, along with
 * the adapter that created it.
 */
package info.pridezo.utils;

import android.widget.TextView;

class TaskViewHolder {
	
	final TaskAdapter adapter;
	
	TextView titleView;
	TextView dueView;
	TextView projectLabel;
	TextView ownerView;
	TextView sectionHeader;
	
	TaskViewHolder(TaskAdapter adapter) {
		this.adapter = adapter;
	}
}
