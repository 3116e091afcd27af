/*
 * Cursor adapter for contact rows. SimpleCursorAdapter binds the name column, and getView then
 * adds the avatar, a company line and an alphabet section letter. People get the person
 * placeholder avatar and their trimmed company name, while any other contact type gets the company
 * placeholder and no company line. The section letter appears only when it differs from the
 * previous row's name_letter column, so the cursor must be sorted by that letter for sections to
 * group.
 */
package info.pridezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import info.pridezo.R;
import info.pridezo.model.Contact;

import java.io.File;

public class PersonAdapter2 extends SimpleCursorAdapter {

	private Context context;
	private AQuery imageLoader;
	/**
	 * Width in pixels at which local avatar files are decoded. The constructor replaces the
	 * initial 40 with 40 dp converted for the screen density.
	 */
	private int avatarSize = 40;
	
	public PersonAdapter2(Context context, Cursor cursor) {
		super(context, R.layout.list_item_person1, cursor,
			new String[] {"name"}, new int[] {R.id.name}
		);
		this.context = context;
		this.imageLoader = new AQuery(context);
		avatarSize = DisplayUtils.dipToPx(context, 40.0F);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// getItem moves the cursor to this row, and the previous-letter lookup below depends on
		// that position.
		Cursor cursor = (Cursor) getItem(position);
		Contact contact = new Contact(cursor);
		PersonViewHolder2 holder;
		if (row.getTag() == null) {
			holder = new PersonViewHolder2(this);
			holder.nameView = (TextView) row.findViewById(R.id.company);
			holder.avatarView = (ImageView) row.findViewById(R.id.avatar);
			holder.letterView = (TextView) row.findViewById(R.id.list_letter);
		} else {
			holder = (PersonViewHolder2) row.getTag();
		}
		holder.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the exact type string Person counts as a person; any other value, null included,
		// takes the company branch.
		if ("Person".equals(contact.getType())) {
			bindAvatar(position, convertView, parent, row, contact, holder, R.drawable.avatar_default_small);
			String company = contact.getCompanyName();
			if (company == null || "".equals(company.trim())) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(company.trim());
			}
		} else {
			bindAvatar(position, convertView, parent, row, contact, holder, R.drawable.avatar_default_company_small);
			holder.nameView.setVisibility(View.GONE);
		}
		String letter = contact.getNameLetter();
		String previousLetter = "";
		// Looks at the row above, then moves back. At position 0, previousLetter stays empty, so
		// the first row normally shows its letter. A null previous value counts as #, so a # row
		// that follows a row with no letter gets no header.
		if (cursor.moveToPrevious()) {
			previousLetter = cursor.getString(cursor.getColumnIndex("name_letter"));
			cursor.moveToNext();
		}
		if (previousLetter == null) {
			previousLetter = "#";
		}
		if (previousLetter.trim().equals(letter)) {
			holder.letterView.setVisibility(View.GONE);
		} else {
			holder.letterView.setText(letter);
			holder.letterView.setVisibility(View.VISIBLE);
		}
		return row;
	}
	
	private void bindAvatar(int position, View convertView, ViewGroup parent, View row, Contact contact, PersonViewHolder2 holder, int defaultAvatarRes) {
		final AQuery avatarQuery = imageLoader.recycle(row);
		Bitmap defaultAvatar = avatarQuery.getCachedImage(defaultAvatarRes);
		String avatarUrl = contact.getAvatarUrl();
		if (!TextUtils.isEmpty(avatarUrl) && !avatarQuery.shouldDelay(position, row, parent, avatarUrl)) {
			if (avatarUrl.startsWith("file://")) {
				File file = new File(avatarUrl.substring(7));
				avatarQuery.id(R.id.avatar).image(file, avatarSize);
			} else {
				BitmapAjaxCallback req = new BitmapAjaxCallback();
				req.url(avatarUrl);
				req.fallback(defaultAvatarRes);
				req.preset(defaultAvatar);
				avatarQuery.id(R.id.avatar).image(req);
			}
		} else {
			avatarQuery.id(R.id.avatar).image(defaultAvatar, 1.0F);
		}
	}
}
