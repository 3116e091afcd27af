// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView
// (the library is not served by any registry). It creates its ListView itself, with the id
// android:id/list, so a ListActivity whose layout holds this view finds its list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView list;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setId(android.R.id.list);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    protected boolean isReadyForPull() {
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0
                        && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        list.setOnScrollListener(listener);
    }
}
