/*
 * Enables a refresh container only while its NestedScrollView sits at an edge or cannot scroll at
 * all. The constructor registers this object as the scroll view's change listener. Each scroll
 * change then checks whether the view can still move up or down and sets the container's enabled
 * flag to match.
 */
package foundation.refreshlayout.listener;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;

public class SwipeRefreshScrollListener implements NestedScrollView.OnScrollChangeListener {
    private ViewGroup refreshLayout;
    private NestedScrollView nestedScrollView;

    public SwipeRefreshScrollListener (ViewGroup refreshLayout, NestedScrollView nestedScrollView){
        this.refreshLayout = refreshLayout;
        this.nestedScrollView = nestedScrollView;
        // Registration happens here, so constructing the object is enough to start tracking
        // scrolls.
        registerListener();
    }

    private void registerListener(){
        if(nestedScrollView == null || refreshLayout == null)
            return;
        nestedScrollView.setOnScrollChangeListener(this);
    }

    private void dispatchScroll(){
        if(nestedScrollView == null || refreshLayout == null)
            return;
        // Direction -1 tests upward scrolling and 1 tests downward scrolling.
        if(!ViewCompat.canScrollVertically(nestedScrollView, -1) && !ViewCompat.canScrollVertically(nestedScrollView, 1)) {
            refreshLayout.setEnabled(true);
        } else if(!ViewCompat.canScrollVertically(nestedScrollView, -1)) {
            refreshLayout.setEnabled(true);
        } else if(!ViewCompat.canScrollVertically(nestedScrollView, 1)) {
            refreshLayout.setEnabled(true);
        } else {
            // This is the only branch that disables the container: the view can still scroll both
            // ways, so it is mid-content.
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        dispatchScroll();
    }
}
