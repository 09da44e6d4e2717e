/*
 * Draws five stars in a row, each grey, then paints the on colour over each star up to the
 * fractional rating, clipping the partly filled star horizontally. Star size defaults to 20 dp, or
 * follows an exact height minus vertical padding, and the spacing is a quarter of the size. While
 * the view is clickable, touches map the x position to a whole-star rating from 1 to 5.
 */
package foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：5 颗星，可显示小数评分；可点击时触摸设置整数评分
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * Kept within 0 to 5 by setStarRating.
     */
    private float mStarRating;
    private int mStarSize;
    private int mStarSpacing;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path reused for every star and rebuilt by buildStar before each star is drawn.
     */
    private Path mStarPath = new Path();

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // 默认可触摸评分，列表里调用 setClickable(false) 只做展示
        setClickable(true);
    }

    public float getStarRating() {
        return mStarRating;
    }

    public void setStarRating(float starRating) {
        mStarRating = Math.max(0, Math.min(STAR_COUNT, starRating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            mStarSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        // With a 40 px star the gap is 10 px, so the content width is 5*40 + 4*10 = 240 px plus
        // horizontal padding.
        mStarSpacing = mStarSize / 4;
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        // resolveSize lets an exact spec, or a smaller at-most spec, override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarSpacing);
            buildStar(left, top);
            mPaint.setColor(COLOR_OFF);
            canvas.drawPath(mStarPath, mPaint);
            // Fraction of star i to fill: with rating 3.4, stars 0 to 2 get 1, star 3 gets about
            // 0.4, and star 4 is negative and skipped.
            float fill = Math.min(1f, mStarRating - i);
            if (fill > 0) {
                // 部分填充：裁剪到评分比例
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(COLOR_ON);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        float r = mStarSize / 2f;
        float cx = left + r;
        float cy = top + r;
        float inner = r * 0.4f;
        mStarPath.reset();
        // Ten vertices alternate between the outer radius and a 40% inner radius, 36 degrees
        // apart, starting at the top point (minus 90 degrees).
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable instance passes touches on so a parent, such as a list row, can handle
        // them.
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star plus its gap is one slot. With 40 px stars and 10 px gaps, x = 120
                // gives ceil(2.4) = 3, and touches past the last star give 6, which setStarRating
                // caps at 5.
                int rating = (int) Math.ceil(x / (mStarSize + mStarSpacing));
                // Touches at or left of the first star's left edge yield 0 or less and are raised
                // to 1.
                setStarRating(Math.max(1, rating));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
