/*
 * Draws a vertical list of two-digit numbers from a WheelAdapter, lets the user drag or fling it,
 * then snaps to the nearest item. A single float offset drives everything: gestures and the
 * Scroller change it, and onDraw positions the items from it. settle snaps the offset to a
 * multiple of the item height and only then commits mSelectedItem. setAdapter must be called
 * before measuring or drawing, because both read the adapter.
 */
package foundation.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import foundation.pickerview.adapter.WheelAdapter;

import java.util.Locale;

/**
 * 滚轮：竖直排列的选项，拖动或快速滑动后停在某一项，中间两条分割线之间的项为选中项
 */
public class WheelView extends View {

    /**
     * Sets the measured height to seven item heights plus padding; drawing itself fills whatever
     * height the view ends up with.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private String mLabel;
    private boolean mCenterLabel = true;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the text size in pixels; every offset and item position is measured in multiples of
     * it.
     */
    private int mItemHeight;
    /**
     * 滚动距离：等于 i * mItemHeight 时第 i 项在正中
     */
    private float mOffsetY;
    private int mSelectedItem;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mItemHeight = (int) (textSize * 2);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or snap animation, so the finger takes over from the
                // current offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later items to the centre; the clamp keeps the first and last items from
                // passing the centre.
                mOffsetY = Math.max(0, Math.min(maxOffset(), mOffsetY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated for the same reason; the Scroller is bounded to
                // 0..maxOffset, and computeScroll feeds its positions back into mOffsetY.
                mScroller.fling(0, Math.round(mOffsetY), 0, (int) -velocityY, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        // Re-applies the old selection so it is clamped to the new item count, e.g. item 30
        // becomes 27 when a 28-item adapter replaces a 31-item one.
        setCurrentItem(mSelectedItem);
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are clamped, e.g. -3 becomes 0.
        mSelectedItem = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, index));
        mScroller.forceFinished(true);
        // Jumps without animation and commits the selection at once, whereas a gesture commits
        // only in settle.
        mOffsetY = mSelectedItem * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mSelectedItem;
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /**
     * true：只有选中项带单位标签；false：每项都带
     */
    public void isCenterLabel(boolean centerLabel) {
        mCenterLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerPaint.setColor(dividerColor);
        invalidate();
    }

    private int maxOffset() {
        // Offset at which the last item is centred, e.g. 12 items of 96 px give 1056.
        return (mAdapter.getItemsCount() - 1) * mItemHeight;
    }

    private String getContentText(int index) {
        // Pads to two digits, so 5 is drawn as 05 while 123 stays 123; the adapter's items must be
        // Integer for the cast.
        return String.format(Locale.getDefault(), "%02d", (Integer) mAdapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        // Width fits the widest item text across every item, plus the label width and one item
        // height of spare room.
        for (int i = 0; i < mAdapter.getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(getContentText(i)));
        }
        maxTextWidth += mTextPaint.measureText(mLabel);
        int width = (int) maxTextWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mDividerPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mDividerPaint);
        // Only items whose centre lies within half the view height of the middle are drawn, e.g.
        // offset 480, height 672 and item height 96 give items 1 to 9.
        int first = Math.max(0, (int) Math.floor((mOffsetY - centerY) / mItemHeight));
        int last = Math.min(mAdapter.getItemsCount() - 1, (int) Math.ceil((mOffsetY + centerY) / mItemHeight));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = first; i <= last; i++) {
            // Item i sits i item heights below the middle, shifted up by the offset, so the item
            // at offset / item height lands exactly on the middle.
            float y = centerY + i * mItemHeight - mOffsetY;
            // An item counts as the centre item when its middle lies strictly between the two
            // divider lines.
            boolean isCenter = Math.abs(y - centerY) < half;
            String text = getContentText(i);
            if (isCenter || !mCenterLabel) {
                text += mLabel;
            }
            mTextPaint.setColor(isCenter ? mTextColorCenter : mTextColorOut);
            // Subtracting half of ascent plus descent moves the baseline so the glyphs are
            // vertically centred on y.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops an enclosing scrollable parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // If a fling started, the Scroller is still running and computeScroll settles when it
        // ends; otherwise the wheel snaps right away.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while a fling or snap animation is active and pulls the next position
        // into mOffsetY.
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * 停到最近的一项；已对齐时确定选中项
     */
    private void settle() {
        // Nearest item to the current offset, clamped, e.g. offset 250 with item height 96 rounds
        // 2.6 to item 3.
        int target = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, Math.round(mOffsetY / mItemHeight)));
        int current = Math.round(mOffsetY);
        int dy = target * mItemHeight - current;
        if (dy != 0) {
            // In that example this animates 38 px over 200 ms; when it ends, computeScroll calls
            // settle again, which finds dy 0 and commits.
            mScroller.startScroll(0, current, 0, dy, 200);
            invalidate();
            return;
        }
        // The selection is committed only once the offset lies exactly on an item.
        mOffsetY = current;
        mSelectedItem = target;
    }
}
