/*
 * Callback invoked with no arguments when more content should load.
 */
package foundation.refreshlayout.listener;

public interface OnLoadMoreListener {
    void loadMore();
}
