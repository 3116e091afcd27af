/*
 * Fills list_item_activity rows from an activities cursor in two passes: SimpleCursorAdapter's
 * binding copies author_name into the author view, then getView reads the same row as an
 * ActivityEntity and sets the date, link and content. Each call sets the date and content and
 * either shows or hides the link, so a recycled row keeps nothing from its earlier position.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import info.pridezo.R;
import info.pridezo.model.ActivityEntity;

/**
 * The full activities list. Each row shows the author, the relative date and the text for its
 * type: an email's subject (its content when there is none), and for case and deal notes the
 * case or deal name above the content.
 */
public class ActivityAdapter extends SimpleCursorAdapter {

	public ActivityAdapter(Context context, Cursor cursor) {
		super(context, R.layout.list_item_activity, cursor,
			new String[] {"author_name"}, new int[] {R.id.activity_author}
		);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ActivityEntity activity = new ActivityEntity((Cursor) getItem(position));
		TextView dateView = (TextView) row.findViewById(R.id.activity_date);
		TextView linkView = (TextView) row.findViewById(R.id.activity_link);
		TextView contentView = (TextView) row.findViewById(R.id.activity_content);
		dateView.setText(AppUtils.formatRelativeDate(activity.getOccurredAt()));
		// Only KaseNote and ChanceNote rows can show a link; every other type, and a note whose
		// case or deal name is empty, hides the line.
		String link = null;
		if ("KaseNote".equals(activity.getType())) {
			link = activity.getCaseName();
		} else if ("ChanceNote".equals(activity.getType())) {
			link = activity.getDealName();
		}
		if (TextUtils.isEmpty(link)) {
			linkView.setVisibility(View.GONE);
		} else {
			linkView.setText(link);
			linkView.setVisibility(View.VISIBLE);
		}
		if ("Email".equals(activity.getType()) && !TextUtils.isEmpty(activity.getSubject())) {
			contentView.setText(activity.getSubject());
		} else {
			contentView.setText(activity.getContent());
		}
		return row;
	}
}
