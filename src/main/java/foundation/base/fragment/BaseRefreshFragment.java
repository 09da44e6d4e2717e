/*
 * Runs a pull-to-refresh list with page loading, where the subclass fetches pages and creates and
 * binds rows. onCreateView builds the view, then initList attaches one long-lived RefreshAdapter
 * backed by mListData and routes refresh and load-more gestures to loadListData with kPage set.
 * The subclass hands each result to setListData, which replaces or appends rows, ends the refresh
 * indicators and stops load-more on a short page. A single placeholder row replaces the data when
 * an empty view exists, a result has arrived and the list is empty.
 */
package foundation.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.staus.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 + 分页加载的列表 Fragment。
 * 默认布局 fragment_base_refresh（refresh_layout / recyclerview / multiplestatusview）；子类重写
 * onCreateContentView 时自己给 refreshLayout、mRecyclerView、statusView 赋值。
 * onCreateView 之后 _adapter 已经建好并接到 mRecyclerView 上；onActivityCreated 时第一次加载（只一次）。
 * 列表为空且 emptyView() 不为 null 时，加载后列表中显示这一个空视图。
 */
public abstract class BaseRefreshFragment<T> extends BaseFragment {

    /** 每页条数，返回不足一页时不再加载更多 */
    private static final int PAGE_SIZE = 10;
    /** 空视图行的 viewType */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE;

    protected RefreshLayout refreshLayout;
    protected RecyclerView mRecyclerView;
    protected StatusView statusView;
    /**
     * Created once per fragment instance and kept when the view is rebuilt, so the rows in
     * mListData carry over to the new RecyclerView.
     */
    protected BaseRecyclerViewAdapter<T> _adapter;
    /** 要请求的页码，从 1 开始 */
    protected int kPage = 1;
    /**
     * Filled from getSpacingInPixels before the view is built, so a subclass can read it while
     * creating its content.
     */
    protected int spacingInPixels;

    private final ArrayList<T> mListData = new ArrayList<>();
    /**
     * Fixed when the adapter is first made, so a later change in what emptyView() returns does not
     * switch the placeholder on or off.
     */
    private boolean hasEmptyView;
    /** 已经收到过数据（之后列表为空才显示空视图） */
    private boolean isLoaded;
    /**
     * Guards the first load so that onActivityCreated after a view rebuild does not reload from
     * page one.
     */
    private boolean isFirstLoadDone;

    /**
     * 请求第 kPage 页，结果交给 setListData
     */
    public abstract void loadListData();

    public abstract RecyclerView.ViewHolder getViewHolder(int viewType);

    public abstract void BindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, Object item);

    /**
     * Subclass view types must not equal Integer.MIN_VALUE, which is reserved for the empty row.
     */
    public int ItemViewType(int position) {
        return 0;
    }

    protected int getSpacingInPixels() {
        return 0;
    }

    /**
     * 列表为空时显示的视图，默认没有
     */
    protected View emptyView() {
        return null;
    }

    /**
     * addDefaultItemDecoration 是否画分割线
     */
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_base_refresh);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = view.findViewById(R.id.multiplestatusview);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Read before super.onCreateView because that call runs onCreateContentView.
        spacingInPixels = getSpacingInPixels();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, because the list and refresh views are assigned inside
        // onCreateContentView.
        initList();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isFirstLoadDone) {
            isFirstLoadDone = true;
            onRefresh();
        }
    }

    private void initList() {
        if (_adapter == null) {
            hasEmptyView = emptyView() != null;
            _adapter = new RefreshAdapter(mContext, mListData);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(_adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                BaseRefreshFragment.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // The page number is raised before the request so loadListData asks for the next
                // page; setListData then appends because kPage is no longer 1.
                kPage++;
                loadListData();
            }
        });
    }

    /**
     * 回到第一页重新加载
     */
    public void onRefresh() {
        kPage = 1;
        loadListData();
    }

    /**
     * 收到一页数据：第一页替换，之后追加；结束刷新/加载更多，不足一页时不再加载更多
     */
    public void setListData(ArrayList<T> list) {
        // Any page other than 1 is appended; a refresh resets kPage to 1 first, so its result
        // replaces the old rows.
        if (kPage == 1) {
            mListData.clear();
        }
        mListData.addAll(list);
        // From here on an empty list shows the placeholder row, so the empty view does not appear
        // before the first response.
        isLoaded = true;
        // A full refresh is needed because the row count can switch between one placeholder and
        // the data size.
        _adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // With PAGE_SIZE 10, a page of 7 rows ends paging, while exactly 10 allows one more
        // request, and an empty page after it ends paging.
        refreshLayout.setLoadmoreFinished(list.size() < PAGE_SIZE);
    }

    /**
     * 结束刷新和加载更多的状态
     */
    public void resetState() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * showDivider() 为 true 时给列表加默认分割线
     */
    public void addDefaultItemDecoration() {
        if (showDivider()) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Before the first result, or without an empty view, an empty list simply has zero rows.
     */
    private boolean isShowEmpty() {
        return hasEmptyView && isLoaded && mListData.isEmpty();
    }

    private static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 列表适配器：数据是 mListData，创建/绑定交给 getViewHolder、BindViewHolder、ItemViewType
     */
    private class RefreshAdapter extends BaseRecyclerViewAdapter<T> {

        RefreshAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public int getItemCount() {
            // While the placeholder shows, the count is 1 and position 0 maps to TYPE_EMPTY, so
            // mListData is not read for it.
            return isShowEmpty() ? 1 : mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            return isShowEmpty() ? TYPE_EMPTY : ItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                // emptyView() is called again here, so it must still return a view whenever
                // hasEmptyView was set.
                View view = emptyView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The view gets RecyclerView params that span the full width and keep its own
                // height, or WRAP_CONTENT when it had no params.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
                return new EmptyHolder(view);
            }
            return getViewHolder(viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The placeholder has no data item, so neither the base binding nor BindViewHolder
            // runs for it.
            if (holder instanceof EmptyHolder) {
                return;
            }
            // 先让基类接好行点击，再绑定数据，BindViewHolder 里设置的点击不会被覆盖
            super.onBindViewHolder(holder, position);
            // The view type comes from the holder, and the item comes from mListData at the same
            // position.
            BindViewHolder(holder, holder.getItemViewType(), position, mListData.get(position));
        }

        @Override
        public void setUpData(RecyclerView.ViewHolder holder, int position, int viewType, T data) {
            // 绑定在 onBindViewHolder 中完成
        }
    }
}
