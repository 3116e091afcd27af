/*
 * Holds the company, avatar and section-letter views of one contact row, along with the adapter
 * that created it.
 */
package info.pridezo.utils;

import android.widget.ImageView;
import android.widget.TextView;

class PersonViewHolder2 {
	
	final PersonAdapter2 adapter;
	
	TextView nameView;
	ImageView avatarView;
	TextView letterView;
	
	PersonViewHolder2(PersonAdapter2 adapter) {
		this.adapter = adapter;
	}
}
