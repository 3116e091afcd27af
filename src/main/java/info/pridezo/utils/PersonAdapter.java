/*
 * Fills the shared person row from a cases cursor: SimpleCursorAdapter copies name, then getView
 * reads the row as a CaseEntity, hides the company and letter views and loads the avatar through
 * one AQuery reused for every row.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.androidquery.AQuery;

import info.pridezo.R;
import info.pridezo.model.CaseEntity;

import java.io.File;

/**
 * Case rows: the case name and its avatar, with the user picture as placeholder. The company
 * line and the letter header of the shared person row stay hidden.
 */
public class PersonAdapter extends SimpleCursorAdapter {

	private AQuery imageLoader;
	/**
	 * Replaced in the constructor by 40 dip in pixels, the target width of every avatar load.
	 */
	private int avatarSize = 40;

	public PersonAdapter(Context context, Cursor cursor) {
		super(context, R.layout.list_item_person1, cursor,
			new String[] {"name"}, new int[] {R.id.name}
		);
		this.imageLoader = new AQuery(context);
		avatarSize = DisplayUtils.dipToPx(context, 40.0F);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CaseEntity entity = new CaseEntity((Cursor) getItem(position));
		row.findViewById(R.id.company).setVisibility(View.GONE);
		row.findViewById(R.id.list_letter).setVisibility(View.GONE);
		// recycle(row) points the shared AQuery at the row being returned, so id(R.id.avatar)
		// finds this row's avatar and not an earlier one.
		AQuery avatar = imageLoader.recycle(row).id(R.id.avatar);
		String avatarUrl = entity.getAvatarUrl();
		// Same three cases as CaseViewActivity: no url, a local file, a remote image.
		if (TextUtils.isEmpty(avatarUrl)) {
			avatar.image(R.drawable.user_picture_bg);
		} else if (avatarUrl.startsWith("file://")) {
			avatar.image(new File(avatarUrl.substring("file://".length())), avatarSize);
		} else {
			avatar.image(avatarUrl, true, true, avatarSize, R.drawable.user_picture_bg);
		}
		return row;
	}
}
