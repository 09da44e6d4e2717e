/*
 * Callback invoked with no arguments to load further content.
 */
package foundation.refreshlayout.swipetoloadlayout;

/**
 * 加载更多
 *
 */
public interface OnLoadMoreListener {

    void onLoadMore();

}
