/*
 * Holds the name, avatar and hidden letter views of one project row, along with the adapter that
 * created it.
 */
package info.pridezo.utils;

import android.widget.ImageView;
import android.widget.TextView;

class ProjectViewHolder {
	
	final ProjectAdapter adapter;
	
	TextView nameView;
	ImageView avatarView;
	TextView hiddenView;
	
	ProjectViewHolder(ProjectAdapter adapter) {
		this.adapter = adapter;
	}
}
