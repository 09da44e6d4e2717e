/*
 * Generic RecyclerView adapter that holds a data list, hands the binding of each row to setUpData
 * with its view type and data item, and reports row clicks with the item at the holder's current
 * position. A boolean map keyed by position tracks selected rows. Toggling or clearing the
 * selection notifies the affected rows so subclasses can redraw them using isSelected.
 */
package foundation.widget.recyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.List;

/**
 * RecyclerView 基础适配器：持有数据列表，行点击回调，按位置记录选中状态。
 * 子类实现 onCreateViewHolder 和 setUpData。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * 数据列表，子类可直接增删后调用 notifyDataSetChanged。
     */
    protected List<T> mDatas;
    /**
     * Maps adapter position to a selected flag; absent positions read as false. Entries are not
     * shifted when items are inserted or removed.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 绑定一行数据
     */
    public abstract void setUpData(RecyclerView.ViewHolder holder, int position, int viewType, T data);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setUpData(holder, position, getItemViewType(position), mDatas.get(position));
        // Set on every bind, replacing the listener a recycled view had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, so a moved row
                // reports its current index; NO_POSITION, as during removal, is ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos, mDatas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 清除所有选中状态
     */
    public void clearSelectedState() {
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            int position = mSelectedPositions.keyAt(i);
            if (mSelectedPositions.valueAt(i)) {
                // Only rows marked true are redrawn; entries toggled back to false are skipped.
                notifyItemChanged(position);
            }
        }
        // Cleared after the loop, which still reads the entries.
        mSelectedPositions.clear();
    }

    /**
     * 切换某个位置的选中状态
     */
    public void switchSelectedState(int position) {
        // Toggles: an unset position becomes true, and a true one becomes false.
        mSelectedPositions.put(position, !mSelectedPositions.get(position));
        notifyItemChanged(position);
    }

    public boolean isSelected(int position) {
        return mSelectedPositions.get(position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View convertView, int position, T data);
    }
}
