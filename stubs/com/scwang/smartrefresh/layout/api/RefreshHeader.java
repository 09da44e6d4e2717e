/* Stand-in for SmartRefreshLayout 1.0.x (not served): the header view shown above the content while pulling or refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** 颜色值(非资源 id)，[0] 为主色 */
    void setPrimaryColors(int... colors);
}
