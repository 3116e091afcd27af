/*
 * Applies a pick from a method-type dialog: the button that opened it shows labels[which], and the
 * contact property's key becomes values[which]. Both arrays are read at the same index, so they
 * must match in length and order, and view must be a Button for the cast.
 */
package info.pridezo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import info.pridezo.model.ContactProperty;

class MethodTypeListener implements DialogInterface.OnClickListener {
	final ContactEditActivity activity;
	private final View view;
	private final String[] labels;
	private final ContactProperty method;
	private final String[] values;
	
	MethodTypeListener(ContactEditActivity activity, View methodBtn, String[] methodTypeLabels, ContactProperty contactMethod, String[] methodTypeValues) {
		this.activity = activity;
		view = methodBtn;
		labels = methodTypeLabels;
		method = contactMethod;
		values = methodTypeValues;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Button btn = (Button)view;
		btn.setText(labels[which]);
		method.setKey(values[which]);
	}
}
