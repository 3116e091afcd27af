/*
 * Dismisses the dialog it is attached to. AddMethodListener uses it as the OK button of its notice
 * dialog, and the stored parent is never read.
 */
package info.pridezo;

import android.content.DialogInterface;

class DismissMethodListener implements DialogInterface.OnClickListener {
    final AddMethodListener parent;

    DismissMethodListener(AddMethodListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
