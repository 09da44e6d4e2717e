/*
 * Draws a drawable divider below each item of a vertical list except the last, and reserves
 * matching space through the item offsets.
 */
package foundation.widget.recyclerView.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用 drawable 画的纵向列表分割线（画在每项下方，最后一项除外）
 */
public class ResourceItemDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public ResourceItemDivider(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last adapter item gets neither a divider nor bottom space.
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed below the child's bottom margin and shifted by its translation, so the
            // divider follows item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // Spans the parent's width inside its horizontal padding, with the drawable's
            // intrinsic height.
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : mDivider.getIntrinsicHeight());
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares against the state's item count, the count of the data being laid out.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
