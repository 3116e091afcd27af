/*
 * Click handler that does nothing; the CaseViewActivity reference it stores is never read.
 */
package info.pridezo;

import android.content.DialogInterface;

class CaseViewNoOpListener implements DialogInterface.OnClickListener {
	final CaseViewActivity activity;

	CaseViewNoOpListener(CaseViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
