/*
 * Fills list_item_activity_icon rows from an activities cursor: SimpleCursorAdapter copies the
 * content column into the text view, then getView reads the same row as an ActivityEntity to
 * choose the icon, the title and the relative date. All three are set on every call, so recycled
 * rows carry nothing over.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import info.pridezo.R;
import info.pridezo.model.ActivityEntity;

/**
 * Activity rows with a type icon: the filtered lists, the case and contact screens' rows and the
 * comments. The row's root view has id R.id.remark_item, which those screens' click handlers
 * match. getItem returns the cursor moved to the position, as CursorAdapter does.
 */
public class ActivityIconAdapter extends SimpleCursorAdapter {

	public ActivityIconAdapter(Context context, Cursor cursor) {
		super(context, R.layout.list_item_activity_icon, cursor,
			new String[] {"content"}, new int[] {R.id.activity_text}
		);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// getItem moves the adapter's cursor to this position before ActivityEntity reads it.
		ActivityEntity activity = new ActivityEntity((Cursor) getItem(position));
		// The literal-first equals tests below treat a null type like any unknown one: it gets the
		// message icon and the author as title.
		ImageView iconView = (ImageView) row.findViewById(R.id.activity_icon);
		TextView titleView = (TextView) row.findViewById(R.id.activity_title);
		TextView dateView = (TextView) row.findViewById(R.id.activity_date);
		// Email and check-in have their own icons; notes and comments share the message icon.
		if ("Email".equals(activity.getType())) {
			iconView.setImageResource(R.drawable.email);
		} else if ("CheckIn".equals(activity.getType())) {
			iconView.setImageResource(R.drawable.address);
		} else {
			iconView.setImageResource(R.drawable.msg);
		}
		// An email with a subject is titled by it; every other row by its author.
		if ("Email".equals(activity.getType()) && !TextUtils.isEmpty(activity.getSubject())) {
			titleView.setText(activity.getSubject());
		} else {
			titleView.setText(activity.getAuthorName());
		}
		// Same relative-date formatting as ActivityAdapter, so both lists show times alike.
		dateView.setText(AppUtils.formatRelativeDate(activity.getOccurredAt()));
		return row;
	}
}
