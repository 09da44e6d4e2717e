/*
 * One banner page: createView builds its view, then UpdateUI binds the position and data item.
 */
package foundation.widget.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：创建视图并绑定数据
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
