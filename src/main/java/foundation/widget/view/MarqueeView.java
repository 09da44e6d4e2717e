/*
 * Shows a list of single-line texts in a ViewFlipper that fades from one text to the next every
 * three seconds. startWithList replaces whatever was shown before, and the cycle starts only when
 * there is more than one text.
 */
package foundation.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 公告轮播：一行文字，按固定间隔依次切换
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * 开始轮播这些文字
     */
    public void startWithList(List<? extends CharSequence> notices) {
        // Stopping and clearing first means the list can be replaced at any time. A null list
        // leaves the view empty and stopped.
        stopFlipping();
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (CharSequence notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one text no flipping starts, so a single notice stays still.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
