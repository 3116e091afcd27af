/*
 * Base list screen with a title bar, a row of image buttons and, after setupOverlay, a floating
 * text label shown while the list scrolls. onScroll asks getOverlayText for the label and stores
 * it as both text and tag. onScrollStateChanged shows the overlay while the list moves and posts
 * HideOverlayTask 1500 ms after it stops. setupOverlay reads pullToRefreshList, which onCreate
 * fills, so call it after onCreate to get the right scroll source.
 */
package info.pridezo;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import info.pridezo.utils.DisplayUtils;

public class IndexedListActivity extends ListActivity implements OnScrollListener {
	
	protected AQuery wrapper = new AQuery(this);
	private Handler handler;
	private HideOverlayTask hideTask;
	/**
	 * Null until setupOverlay inflates it. Every scroll callback, onPause, onDestroy and
	 * HideOverlayTask check it, so a subclass without an overlay still works.
	 */
	TextView overlayView;
	/**
	 * Last state passed to onScrollStateChanged; HideOverlayTask reads it to skip hiding if
	 * scrolling has started again.
	 */
	int scrollState;
	private WindowManager windowManager;
	
	/**
	 * Stays null when the layout has no pullToRefreshList view; setupOverlay then attaches to the
	 * plain ListView.
	 */
	private PullToRefreshListView pullToRefreshList = null;

	/**
	 * Sizes the button to 39 by 34 dp with a 2 dp right margin. If the layout has no
	 * buttonsContainer, the button is never added to any layout.
	 */
	private void addButtonToLayout(ImageButton button) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.buttonsContainer);
		if (layout != null) {
			TableLayout.LayoutParams params = (TableLayout.LayoutParams) button.getLayoutParams();
			if (params == null) {
				params = new TableLayout.LayoutParams();
			}
			params.width = DisplayUtils.dipToPx(this, 39.0F);
			params.height = DisplayUtils.dipToPx(this, 34.0F);

			params.rightMargin = DisplayUtils.dipToPx(this, 2.0F);

			button.setLayoutParams(params);
			layout.addView(button);
		}
		
	}
	
	private void updateTitle() {
		TextView text = (TextView) findViewById(R.id.listTitle);
		if (text != null) {
			text.setText(getTitle());
		}
	}
	
	/**
	 * Returns the button already placed in the button row, so the caller only needs to attach
	 * behaviour to it.
	 */
	public ImageButton createButton(int resId) {
		ImageButton button = new ImageButton(this);
		button.setBackgroundResource(R.drawable.button);
		button.setImageResource(resId);
		addButtonToLayout(button);
		return button;
	}
	
	protected PullToRefreshListView getPullToRefreshList() {
		return this.pullToRefreshList;
	}
	
	/**
	 * Returns null by default, which onScroll treats as no label. The overlay text and tag
	 * therefore stay unset, and the overlay stays hidden, unless a subclass overrides this.
	 */
	public String getOverlayText(AbsListView view, int first, int visible, int total) {
		return null;
	}

	/**
	 * Adds the overlay as its own 70 by 70 dp window, flagged not focusable and not touchable so
	 * touches reach the list underneath. Any exception is swallowed, and the screen carries on
	 * without scroll events from this method.
	 */
	protected void setupOverlay() {
		try {
			handler = new Handler();
			hideTask = new HideOverlayTask(this);
			overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
			overlayView.setVisibility(View.INVISIBLE);
			
			int width = DisplayUtils.dipToPx(this, 70.0F);
			int height = width;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					width,
					height,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        windowManager.addView(overlayView, lp);
			
			if (getPullToRefreshList() == null) {
				getListView().setOnScrollListener(this);
			} else {
				getPullToRefreshList().setOnScrollListener(this);
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexed_list);
		
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefreshList);
		
		// Registers this activity, through AQuery, as the list view's scroll listener.
		this.wrapper.id(getListView()).scrolled(this);
	}

	@Override
	protected void onDestroy() {
		// The overlay is a separate window, so it must be removed before the activity goes away or
		// the window would outlive it.
		if (overlayView != null) {
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlayView);
		}
		
		super.onDestroy();
		// Only the task's root activity starts the asynchronous AQuery cache cleanup, with the two
		// size limits shown.
		if (isTaskRoot()) {
			com.androidquery.util.AQUtility.cleanCacheAsync(this, 3000000L, 2000000L);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the overlay when the activity pauses; it stays hidden until scrolling shows it
		// again.
		if (overlayView != null) {
			overlayView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after onCreate, including a subclass's onCreate, so the listTitle view
		// picks up any title set there.
		updateTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (overlayView != null) {
			String text = getOverlayText(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// Null, empty or whitespace-only labels are skipped and the previous label stays.
			// Setting the tag marks that a real label now exists.
			if (text != null && !"".equals(text.trim())) {
				overlayView.setText(text);
				overlayView.setTag(text);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (overlayView != null) {
			this.scrollState = scrollState;
			Log.d("scrollState", "scrollState=" + scrollState);
			// Removing the pending task first restarts the 1500 ms delay on every stop.
			if (scrollState == SCROLL_STATE_IDLE) {
				handler.removeCallbacks(hideTask);
				handler.postDelayed(hideTask, 1500);
			} else {
				// The overlay appears only once onScroll has stored a non-blank label; until then
				// the tag is null and it stays hidden.
				if (overlayView.getTag() != null) {
					overlayView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * The system title bar is turned off in onCreate, so each setTitle variant also copies the
	 * title into the listTitle view.
	 */
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		updateTitle();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		updateTitle();
	}
}
