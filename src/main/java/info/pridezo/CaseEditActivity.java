/*
 * An empty case edit screen: onCreate only calls the base class, and clicks do nothing.
 */
package info.pridezo;

import android.os.Bundle;
import android.view.View;

public class CaseEditActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
	}
}
