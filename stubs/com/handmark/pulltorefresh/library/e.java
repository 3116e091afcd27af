// Stand-in for Android-PullToRefresh's base view as the app names it,
// com.handmark.pulltorefresh.library.e (the library is not served by any registry).
// A vertical layout with a small progress bar above its content. A touch that moves down by at
// least 60dp while the content is at its top starts refreshing: the bar shows and the listener is
// called. l() ends refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class e extends LinearLayout {
    private final ProgressBar header;
    private final float threshold;
    private l listener;
    private boolean refreshing;
    private boolean tracking;
    private float startY;

    public e(Context context, AttributeSet attrs) {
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

    public void setOnRefreshListener(l listener) {
        this.listener = listener;
    }

    /** Ends the refreshing state. */
    public void l() {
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
                    listener.a(this);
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
