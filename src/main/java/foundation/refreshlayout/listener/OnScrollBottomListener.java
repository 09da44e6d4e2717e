package foundation.refreshlayout.listener;

/**
 * Interface definition for a callback to be invoked when list reaches the
 * last item .
 */
public interface OnScrollBottomListener {
    /**
     * Called when the list reaches the last item the view applies the scrolling motion
     */
    void onScorllBootom();

    /**
     * Counterpart to onScorllBootom, called for the top of the list.
     */
    void onScrolledToTop();
}
