/*
 * Activity contract exposing a swipe-back layout, its toggle, and scroll-to-finish.
 */
package foundation.swipeback;

/**
 * @Description: 侧滑返回基类(Activity).
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
