/*
 * Shows the about screen: onCreate fills a version line from the package manager and wires three
 * link views to onClick, which opens the matching URL string resource with an ACTION_VIEW intent.
 */
package info.pridezo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    TextView versionText;

    @Override
	public void onClick(View v) {
		Intent browse;
		switch (v.getId()) {
		case R.id.help:
			browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.help_url)));
			startActivity(browse);
			break;
		case R.id.privacy:
			browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.privacy_url)));
			startActivity(browse);
			break;
		case R.id.tos:
			browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.tos_url)));
			startActivity(browse);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		versionText = (TextView) findViewById(R.id.app_version);
		// Blanked first so that if the package lookup below throws, the view is left empty.
		versionText.setText("");

		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.privacy).setOnClickListener(this);
		findViewById(R.id.tos).setOnClickListener(this);

		try {
			// Flags 0 asks only for the basic package record; its versionName is formatted into
			// the about_app_version string.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionText.setText(getString(R.string.about_app_version, info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
