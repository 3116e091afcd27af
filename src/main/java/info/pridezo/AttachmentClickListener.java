/*
 * Click handler for one attachment row on ActivityViewActivity. It keeps that row's url and, on a
 * click, starts an ACTION_VIEW intent for it from the screen.
 */
package info.pridezo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the attachment's url in whatever app views it.
 */
class AttachmentClickListener implements View.OnClickListener {
	final ActivityViewActivity activity;
	private final String url;

	AttachmentClickListener(ActivityViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
