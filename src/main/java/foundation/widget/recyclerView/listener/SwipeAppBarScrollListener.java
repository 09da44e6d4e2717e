/*
 * Recomputes whether the refresh layout is enabled each time the app bar offset or the nested
 * scroll view's position changes. The app bar open and closed flags are cached from the latest
 * offset callback. Whether the content can scroll up or down is queried from the scroll view on
 * every call. Both listeners feed into dispatchScroll, so the result depends on the order of the
 * two event streams.
 */
package foundation.widget.recyclerView.listener;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;

import foundation.util.DesignViewUtils;

/**
 * Enables the refresh layout only when the app bar state and the scroll position
 * of the nested scroll view allow a pull gesture.
 */
public class SwipeAppBarScrollListener implements NestedScrollView.OnScrollChangeListener,
		AppBarLayout.OnOffsetChangedListener
{
	private AppBarLayout appBarLayout;
	private ViewGroup    refreshLayout;
	private NestedScrollView  nestedScrollView;
	/**
	 * Starts true so that a scroll event arriving before any offset callback treats the bar as
	 * open.
	 */
	private boolean isAppBarLayoutOpen  = true;
	private boolean isAppBarLayoutClose;

	public SwipeAppBarScrollListener(final AppBarLayout appBarLayout, ViewGroup refreshLayout, final NestedScrollView nestedScrollView) {
		this.appBarLayout = appBarLayout;
		this.refreshLayout = refreshLayout;
		this.nestedScrollView = nestedScrollView;
		registerListeners();
	}

	private void registerListeners() {
		// If any of the three views is null, neither listener is attached.
		if (appBarLayout != null && nestedScrollView != null && refreshLayout != null) {
			appBarLayout.addOnOffsetChangedListener(this);
			// This setter holds a single listener, so it replaces any scroll listener set earlier
			// on this view.
			nestedScrollView.setOnScrollChangeListener(this);
		}
	}

	@Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		isAppBarLayoutOpen = DesignViewUtils.isAppBarLayoutOpen(verticalOffset);
		isAppBarLayoutClose = DesignViewUtils.isAppBarLayoutClose(appBarLayout, verticalOffset);
		dispatchScroll();
	}

	private void dispatchScroll() {
		if (nestedScrollView != null && appBarLayout != null && refreshLayout != null) {
			// Content that cannot scroll in either direction lets the app bar's open state alone
			// decide.
			if (!ViewCompat.canScrollVertically(nestedScrollView, -1) && !ViewCompat.canScrollVertically(nestedScrollView, 1)) {
				refreshLayout.setEnabled(isAppBarLayoutOpen);
			} else if (isAppBarLayoutOpen || isAppBarLayoutClose) {
				// Pulling is allowed at the top of the content with the bar open, or at the bottom
				// with it closed; a closed bar over content that can still scroll down falls
				// through and disables it.
				if (!ViewCompat.canScrollVertically(nestedScrollView, -1) && isAppBarLayoutOpen) {
					refreshLayout.setEnabled(true);
				} else if (isAppBarLayoutClose && !ViewCompat.canScrollVertically(nestedScrollView, 1)) {
					refreshLayout.setEnabled(true);
				} else {
					refreshLayout.setEnabled(false);
				}
			} else {
				refreshLayout.setEnabled(false);
			}
		}
	}

	@Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		dispatchScroll();
	}
}
