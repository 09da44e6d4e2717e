/*
 * Callback receiving an integer scroll state whenever scrolling is reported.
 */
package foundation.refreshlayout.listener;

public interface OnScrollListener {

    void onScorll(int state);
}
