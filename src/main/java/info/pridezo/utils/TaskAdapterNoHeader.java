/*
 * Variant of the task adapter that keeps all of TaskAdapter's binding and then hides the
 * list_letter section header, for flat task lists.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import info.pridezo.R;

public class TaskAdapterNoHeader extends TaskAdapter {

	public TaskAdapterNoHeader(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The full TaskAdapter bind runs first, including its header computation, so hiding the
		// view afterwards overrides whatever visibility it set. The null check allows layouts that
		// lack the view.
		View row = super.getView(position, convertView, parent);
		View letterView = row.findViewById(R.id.list_letter);
		if (letterView != null) {
			letterView.setVisibility(View.GONE);
		}
		return row;
	}

}
