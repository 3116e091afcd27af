// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase and
// its OnRefreshListener (the library is not served by any registry).
// A vertical layout with a small progress bar above its content. A touch that moves down by at
// least 60dp while the content is at its top starts refreshing: the bar shows and the listener is
// called. onRefreshComplete() ends refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        /** The user pulled the list down at its top. */
        void onRefresh(PullToRefreshBase refreshView);
    }

    private final ProgressBar header;
    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(header, params);
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    /** Whether the content shows its top, so a downward move is a pull. */
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends the refreshing state. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isReadyForPull()) {
                    // The pull is measured from where the content reached its top.
                    startY = event.getY();
                } else if (tracking && !refreshing && listener != null
                        && event.getY() - startY >= threshold) {
                    tracking = false;
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    listener.onRefresh(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
