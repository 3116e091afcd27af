/*
 * Inflates list_item_row once per addRow call and appends it to whatever container was last set,
 * so setContainer must come first and can be called again to fill another container.
 */
package info.pridezo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.pridezo.R;

/**
 * Adds clickable title/text rows to a container, one per addRow call, in call order.
 */
public class RowListBuilder {

	private final Context context;
	private ViewGroup container;

	public RowListBuilder(Context context) {
		this.context = context;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	/**
	 * The text line is hidden when it repeats the title.
	 */
	public void addRow(String title, String text, View.OnClickListener listener) {
		// attachToRoot false gives the row the container's layout params without attaching it;
		// addView below attaches it once.
		View row = LayoutInflater.from(context).inflate(R.layout.list_item_row, container, false);
		((TextView) row.findViewById(R.id.row_title)).setText(title);
		TextView textView = (TextView) row.findViewById(R.id.row_text);
		// TextUtils.equals also counts two nulls as equal, which hides the text line too.
		if (TextUtils.equals(title, text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
		}
		row.setOnClickListener(listener);
		container.addView(row);
	}
}
