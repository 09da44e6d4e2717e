package foundation.refreshlayout;

import android.view.View;

/**
 * Function: 返回一个加载更多的FootView
 */
public interface ILoadMoreView {
    /**
     * 返回 footView
     *
     * @return view
     */
    View getFooterView();

    /**
     * Resets the footer to its idle state.
     */
    void showNormal();

    /**
     * 没有更多view
     */
    void showNoMore();

    /**
     * 设置默认是否显示"没有更多"
     */
    void setIsShowNoMore(boolean isShow);

    /**
     * 加载失败view
     */
    void showFail();

    /**
     * 正在加载view
     */
    void showLoading();

    /**
     * 加载完成
     */
    void onComplete();
}
