/*
 * Cancels the dialog whose button was pressed; the click never reads the stored CaseViewActivity.
 */
package info.pridezo;

import android.content.DialogInterface;

class CaseViewCancelListener implements DialogInterface.OnClickListener {
	final CaseViewActivity activity;

	CaseViewCancelListener(CaseViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
