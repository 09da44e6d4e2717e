/*
 * Plain FrameLayout with only the layout constructor; it adds no behaviour of its own.
 */
package foundation.widget.staus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 多状态容器；调用方只把它取出来放进 BaseRefreshFragment.statusView，内容就是布局里的子 View
 */
public class StatusView extends FrameLayout {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
