/*
 * Shared base for the plain screens. Each subclass gets an AQuery bound to itself, a helper that
 * builds image buttons and places them in the layout's buttonsContainer, and analytics session
 * calls tied to pause and resume. A subclass must set a layout that holds buttonsContainer before
 * calling addActionButton, or the button will not appear.
 */
package info.pridezo;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.androidquery.AQuery;
import com.umeng.analytics.MobclickAgent;

import info.pridezo.utils.DisplayUtils;

/**
 * Parent of the plain screens: one AQuery for the screen's views and images, action buttons in
 * the layout's buttonsContainer, and the analytics calls on resume and pause.
 */
public class BaseActivity extends Activity {

	/**
	 * Created when the screen object is constructed, so it already exists before any subclass's
	 * onCreate runs.
	 */
	protected AQuery aq = new AQuery(this);

	/**
	 * The button goes into buttonsContainer at 39x34 dip with a 2 dip right margin, as
	 * IndexedListActivity places its buttons. Without such a container the button is still
	 * returned but not shown.
	 */
	public ImageButton addActionButton(int drawable) {
		ImageButton button = new ImageButton(this);
		button.setBackgroundResource(R.drawable.button);
		button.setImageResource(drawable);
		LinearLayout layout = (LinearLayout) findViewById(R.id.buttonsContainer);
		if (layout != null) {
			TableLayout.LayoutParams params = new TableLayout.LayoutParams();
			params.width = DisplayUtils.dipToPx(this, 39.0F);
			params.height = DisplayUtils.dipToPx(this, 34.0F);
			params.rightMargin = DisplayUtils.dipToPx(this, 2.0F);
			button.setLayoutParams(params);
			layout.addView(button);
		}
		return button;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pause call pairs with the resume call below, so the analytics session covers only
		// the time the screen is in front.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
