/*
 * Cursor adapter for task rows. SimpleCursorAdapter binds each Note's content as the title, and
 * getView adds a coloured category label, a by-author line for tasks by other users, a
 * strike-through for done tasks, a red title once the due time has passed, and a section header.
 * The header text is the done string or the result of formatDueDate. It appears only when it
 * differs from the header computed for the previous cursor row, so the query's sort order decides
 * how sections group. Each bound row with a category runs its own category query.
 */
package info.pridezo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import info.pridezo.R;
import info.pridezo.schema.CategoryColumns;
import info.pridezo.contentprovider.Provider;
import info.pridezo.model.CategoryEntity;
import info.pridezo.model.Note;
import info.pridezo.model.User;

import java.util.Calendar;
import java.util.Date;

public class TaskAdapter extends SimpleCursorAdapter {
	private final Calendar calendar;
	private Context context;
	
	public TaskAdapter(Context context, Cursor cursor) {
		super(context, R.layout.list_item_task, cursor,
				new String[] { "content" }, new int[] { R.id.task_title });
		this.context = context;
		this.calendar = Calendar.getInstance();
		this.calendar.setTime(new Date());
		this.calendar.set(Calendar.MILLISECOND, 0);
		this.calendar.set(Calendar.HOUR_OF_DAY, 23);
		this.calendar.set(Calendar.MINUTE, 59);
		this.calendar.set(Calendar.SECOND, 59);
		this.calendar.add(Calendar.DAY_OF_MONTH, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// getItem moves the shared cursor to this row, and the moveToPrevious and moveToNext pair
		// further down must leave it here.
		Cursor cursor = (Cursor) getItem(position);
		Note note = new Note(cursor);
		TaskViewHolder holder;
		if (row.getTag() == null) {
			holder = new TaskViewHolder(this);
			holder.titleView = (TextView) row.findViewById(R.id.task_title);
			holder.dueView = (TextView) row.findViewById(R.id.task_due);
			holder.projectLabel = (TextView) row.findViewById(R.id.project_label);
			holder.ownerView = (TextView) row.findViewById(R.id.task_owner);
			holder.sectionHeader = (TextView) row.findViewById(R.id.list_letter);
		} else {
			holder = (TaskViewHolder) row.getTag();
		}
		holder.dueView.setText(AppUtils.formatRelativeDate(note.getCreatedAt()));
		String header;
		if ("done".equals(note.getState())) {
			header = context.getString(R.string.list_filter_done);
		} else {
			header = AppUtils.formatDueDate(note.getDueAt());
		}
		// The due line appears only when the due time's seconds field is 0. End-of-day values
		// ending in :59, such as those from getPeriodEndMillis, keep it hidden. Example: a task
		// due at 14:30:00 shows its formatDueDate label, while one due at 23:59:59 does not.
		holder.dueView.setVisibility(View.GONE);
		Calendar calNow = Calendar.getInstance();
		calNow.setTimeInMillis(note.getDueAt());
		if (calNow.get(Calendar.SECOND) == 0) {
			holder.dueView.setVisibility(View.VISIBLE);
			holder.dueView.setText(AppUtils.formatDueDate(note.getDueAt()));
		}
		// The check uses the exact current instant, so every task whose due time has passed turns
		// red, done tasks included.
		if(System.currentTimeMillis() >= note.getDueAt()) {
			holder.titleView.setTextColor(Color.RED);
		} else {
			holder.titleView.setTextColor(Color.BLACK);
		}
		holder.projectLabel.setVisibility(View.GONE);
		// A category sid of -1 marks a task without a category.
		if(note.getCategorySid() == -1) {
			holder.projectLabel.setText("");
			holder.projectLabel.setVisibility(View.GONE);
		} else {
			CategoryEntity category = null;
			try {
				// The category is looked up by sid for each bound row. A failed query is printed,
				// category stays null, and the label is hidden.
				Cursor categoryCursor = context.getContentResolver().query(
					Provider.CATEGORY_URI,
					CategoryColumns.COLUMNS, "sid="+note.getCategorySid(), null, null
				);
				if (categoryCursor.moveToFirst()) {
					category = new CategoryEntity(categoryCursor);
				}
				categoryCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (category != null) {
				holder.projectLabel.setText(category.getName());
				holder.projectLabel.setVisibility(View.VISIBLE);
				// set label color
				Resources res = context.getResources();
				Drawable drawable = res.getDrawable(R.drawable.label_bg);
				// Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name, and throws
				// IllegalArgumentException for anything else.
				int categoryColor = Color.parseColor(category.getColor());
		    	drawable.setColorFilter(categoryColor, PorterDuff.Mode.SRC);
			    holder.projectLabel.setBackgroundDrawable(drawable);
		    	// calc luminance
			    double lum = Color.red(categoryColor) * .299 + Color.green(categoryColor) * .587 + Color.blue(categoryColor) * .114;
			    if (lum >= 192) {
			    	holder.projectLabel.setTextColor(Color.BLACK);
			    } else {
			    	holder.projectLabel.setTextColor(Color.WHITE);
			    }
			} else {
				holder.projectLabel.setText("");
				holder.projectLabel.setVisibility(View.GONE);
			}
		}
		// Only done tasks get a span; all other tasks keep the plain text that SimpleCursorAdapter
		// bound from the content column.
		if ("done".equals(note.getState())) {
			String content = note.getContent();
			SpannableString spannable = new SpannableString(content);
			spannable.setSpan(new StrikethroughSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.titleView.setText(spannable);
		}
		// The author line is hidden only when the current user wrote the task. With no signed-in
		// user, every row shows it.
		User user = AppUtils.getCurrentUser();
		if (user != null && user.getSid() == note.getAuthorSid()) {
			holder.ownerView.setVisibility(View.GONE);
		} else {
			holder.ownerView.setText(context.getString(R.string.list_by_author, note.getAuthorName()));
			holder.ownerView.setVisibility(View.VISIBLE);
		}
		// The previous row's header is rebuilt with the same rule as this row's, and then the
		// cursor moves back. At position 0, moveToPrevious fails, the empty string differs from
		// any non-empty header, and the header is shown.
		String previousLetter = "";
		if (cursor.moveToPrevious()) {
			Note previousNote = new Note(cursor);
			if ("done".equals(previousNote.getState())) {
				previousLetter = context.getString(R.string.list_filter_done);
			} else {
				previousLetter = AppUtils.formatDueDate(previousNote.getDueAt());
			}
			cursor.moveToNext();
		}
		if (previousLetter.equals(header)) {
			holder.sectionHeader.setVisibility(View.GONE);
		} else {
			holder.sectionHeader.setText(header);
			holder.sectionHeader.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
