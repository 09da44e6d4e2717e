/*
 * Hook invoked on an implementer when a refresh begins.
 */
package foundation.refreshlayout.swipetoloadlayout;

public interface SwipeRefreshTrigger {

    void onRefresh();

}
