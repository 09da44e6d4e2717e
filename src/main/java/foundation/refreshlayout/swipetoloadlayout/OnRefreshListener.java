/*
 * Callback invoked with no arguments when a refresh is requested.
 */
package foundation.refreshlayout.swipetoloadlayout;

/**
 * 刷新监听器
 *
 */
public interface OnRefreshListener {

    void onRefresh();

}
