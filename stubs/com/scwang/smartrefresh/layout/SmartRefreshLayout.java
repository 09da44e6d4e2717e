/* Stand-in for SmartRefreshLayout 1.0.x (not served): a container that lays out its content (a RecyclerView) full-size with a
 * refresh header above it. Pulling down while the list cannot scroll up (or autoRefresh()) starts a refresh; the list
 * reaching its end (or autoLoadmore()) starts a load-more. No footer view and no animation. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private RefreshHeader header;
    private RecyclerView recyclerView;
    private int[] primaryColors;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int dragOffset;

    /** header 由 setDefaultRefreshHeaderCreater 设置的 creater 创建（AppContext 启动时设置） */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In this stub there is no fallback header, so setDefaultRefreshHeaderCreater must run
        // before any layout is built or this line fails. SmartRefreshLayout instead ships its own
        // default header creator.
        header = sHeaderCreater.createRefreshHeader(context, this);
        addView(header.getView(), 0);
        header.setPrimaryColors(primaryColors);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的内容就是一个 RecyclerView，排在 header 之后
        recyclerView = (RecyclerView) getChildAt(1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    autoLoadmore();
                }
            }
        });
    }

    /** 只在创建 header 时调用，颜色随后交给 header */
    @Override
    public RefreshLayout setPrimaryColorsId(int... ids) {
        // In this stub the colours are only stored and never reach an existing header, unlike
        // SmartRefreshLayout, which passes the new colours straight on to its header and footer.
        primaryColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), ids[i]);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        dragOffset = 0;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        refreshing = true;
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!enableLoadmore || loadmoreFinished || loading || refreshing) {
            return false;
        }
        loading = true;
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    //======================================================== 测量与布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec = child == header.getView()
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View headerView = header.getView();
        int headerHeight = headerView.getMeasuredHeight();
        int top = refreshing ? headerHeight : dragOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                child.layout(0, top - headerHeight, r - l, top);
            } else {
                child.layout(0, top, r - l, top + child.getMeasuredHeight());
            }
        }
    }

    //======================================================== 下拉手势

    /** 列表已在顶部(不能再向上滚)时才能下拉 */
    private boolean canStartPull() {
        return enableRefresh && !refreshing && !loading && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && canStartPull()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return enableRefresh;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && canStartPull()) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = (int) Math.max(0, dy / 2);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean pulledEnough = dragOffset >= header.getView().getMeasuredHeight();
                    dragOffset = 0;
                    if (!pulledEnough || !autoRefresh()) {
                        requestLayout();
                    }
                }
                return true;
            default:
                return dragging;
        }
    }
}
