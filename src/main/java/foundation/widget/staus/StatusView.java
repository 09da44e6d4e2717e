package foundation.widget.staus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 多状态容器：内容（布局里的子 View）、空视图、加载中，同一时间只显示一种
 */
public class StatusView extends FrameLayout {

    private View mEmptyView;
    private View mLoadingView;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示内容
     */
    public void showContent() {
        switchTo(null);
    }

    /**
     * 显示空视图
     */
    public void showEmpty(View emptyView) {
        if (emptyView != mEmptyView) {
            if (mEmptyView != null) {
                removeView(mEmptyView);
            }
            mEmptyView = emptyView;
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        switchTo(mEmptyView);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(getContext());
            addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        switchTo(mLoadingView);
    }

    private void switchTo(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mEmptyView || child == mLoadingView;
            boolean visible = isState ? child == shown : shown == null;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
