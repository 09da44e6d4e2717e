/*
 * EditText that shows a clear icon as its right compound drawable only while it is focused,
 * enabled and non-empty, and empties the text when a touch ends over that icon. Text and focus
 * changes both re-evaluate the icon, which is sized to the text size.
 */
package foundation.widget.editext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // Square bounds equal to the text size, because setCompoundDrawables uses the bounds
        // already set on the drawable.
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // 父类构造时也会回调 onTextChanged，此时图标还未创建
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && isEnabled() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Changes the drawables only when the shown state differs, keeping the left, top and
        // bottom ones.
        if ((drawables[2] == mClearDrawable) != visible) {
            setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip as wide as the icon, left of the right padding; with width 600,
        // padding 20 and a 40 px icon, x must be at least 540.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // Clearing triggers onTextChanged, which hides the icon because the length becomes 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
