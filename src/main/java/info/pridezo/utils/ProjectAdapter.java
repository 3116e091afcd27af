/*
 * Cursor adapter for deal rows. SimpleCursorAdapter fills the name view from the name column, and
 * getView gathers the row's views into a ProjectViewHolder and hides the list_letter view, so
 * project lists have no section headers. Each call builds a Deal from the current cursor row.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import info.pridezo.R;
import info.pridezo.model.Deal;

public class ProjectAdapter extends SimpleCursorAdapter {

	private Context context;
	private AQuery imageLoader;
	private int avatarSize = 40;
	
	public ProjectAdapter(Context context, Cursor cursor) {
		super(context, R.layout.list_item_project, cursor,
			new String[] {"name"}, new int[] {R.id.name}
		);
		this.context = context;
		this.imageLoader = new AQuery(context);
		// Converts 40 dp to pixels for the current screen density, replacing the initial value.
		avatarSize = DisplayUtils.dipToPx(context, 40.0F);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Cursor cursor = (Cursor) getItem(position);
		Deal deal = new Deal(cursor);
		ProjectViewHolder holder;
		if (row.getTag() == null) {
			holder = new ProjectViewHolder(this);
			holder.nameView = (TextView) row.findViewById(R.id.name);
			holder.avatarView = (ImageView) row.findViewById(R.id.avatar);
			holder.hiddenView = (TextView) row.findViewById(R.id.list_letter);
		} else {
			holder = (ProjectViewHolder) row.getTag();
		}
		// Hidden on every bind, so reused rows stay hidden as well.
		holder.hiddenView.setVisibility(View.GONE);
		return row;
	}
}
