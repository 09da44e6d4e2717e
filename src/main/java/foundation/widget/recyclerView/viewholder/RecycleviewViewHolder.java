/*
 * ViewHolder with a generic view lookup inside its item view and a shortcut to set a TextView's
 * text by id.
 */
package foundation.widget.recyclerView.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 查找 itemView 里的控件
 */
public class RecycleviewViewHolder extends RecyclerView.ViewHolder {

    public RecycleviewViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 查找控件，找不到时返回 null
     */
    public <V extends View> V findViewById(int id) {
        // The type parameter lets a caller assign the result to a subtype without a cast.
        return itemView.findViewById(id);
    }

    public void setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        textView.setText(text);
    }
}
