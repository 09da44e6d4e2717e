/*
 * A plain View with only the inflation constructor, so it can be declared in XML but draws nothing
 * of its own.
 */
package foundation.imageloder.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片加载进度视图（占位，不绘制内容）
 */
public class CircleProgressView extends View {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
