/*
 * Interprets the vertical offset an AppBarLayout reports: 0 when fully expanded, falling to minus
 * its total scroll range when fully collapsed.
 */
package foundation.util;

import android.support.design.widget.AppBarLayout;

/**
 * design 库控件的状态判断
 */
public class DesignViewUtils {

    /**
     * AppBarLayout 完全展开（偏移为 0）
     */
    public static boolean isAppBarLayoutOpen(int verticalOffset) {
        return verticalOffset >= 0;
    }

    /**
     * AppBarLayout 完全收起（偏移等于可滚动的全部高度）
     */
    public static boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset) {
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }
}
