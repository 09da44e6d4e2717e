/*
 * Hook invoked on an implementer when a load-more begins.
 */
package foundation.refreshlayout.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();

}
