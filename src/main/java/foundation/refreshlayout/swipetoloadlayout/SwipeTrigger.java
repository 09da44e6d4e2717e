package foundation.refreshlayout.swipetoloadlayout;

/**
 * SwipeRefreshLayout下拉刷新自定义头部;
 *
 */
public interface SwipeTrigger {

    /**
     * 准备下拉.
     */
    void onPrepare();

    /**
     * 下拉过程中高度变化回调;
     *
     * @param y      Y轴
     * @param isComplete  加载完成;
     * @param automatic   是否是自动加载;
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 下拉释放(达到可以刷新的条件并松手时).
     */
    void onRelease();

    /**
     * 刷新完毕.
     */
    void onComplete();

    /**
     * 复位;
     */
    void onReset();

}
