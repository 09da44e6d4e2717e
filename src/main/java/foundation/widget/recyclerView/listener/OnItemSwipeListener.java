/*
 * Callbacks for swiping a RecyclerView item: start, per-frame movement drawn on a canvas with the
 * horizontal and vertical offsets, completion, and clearing the view afterwards.
 */
package foundation.widget.recyclerView.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {

    void onItemSwipeStart(final RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(final RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(final RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(final Canvas canvas, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final boolean isCurrentlyActive);

}
