/*
 * Bottom tab bar whose tabs each show an icon above a title and switch fragments inside a
 * container of the host FragmentActivity. addTab builds the tab view and, for the default index,
 * shows its fragment at once; a click on a real tab shows its fragment and calls the select
 * listener. Fragments are found or added by their tab title as tag, and every other tab's visible
 * fragment is hidden in the same transaction, restored ones included. The selected index is saved
 * to a Bundle and must be read back with onRestoreInstanceState before tabs are added.
 */
package foundation.widget.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个 tab 是图标加文字，点击后在 setFrameLayoutId 指定的容器里切换 Fragment。
 * Fragment 以 tab 标题作为 tag 加入宿主 FragmentActivity 的 support FragmentManager。
 * addTab 传 null 的 tab 只占位（只显示文字），不能被选中。
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {

    private static final String KEY_CURRENT_INDEX = "MainNavigateTabBar.currentIndex";
    private static final int DEFAULT_TEXT_COLOR = 0xFF999999;

    private List<ViewHolder> mViewHolders = new ArrayList<>();
    private OnTabSelectedListener mTabSelectListener;
    private int mMainContentLayoutId;
    private int mSelectedTextColor = DEFAULT_TEXT_COLOR;
    /**
     * 恢复时要显示的 tab，默认第一个
     */
    private int mDefaultSelectedIndex = 0;
    /**
     * Stays -1 until the first fragment is shown, so the first selection has no previous tab to
     * reset.
     */
    private int mCurrentSelectedIndex = -1;

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFrameLayoutId(int frameLayoutId) {
        mMainContentLayoutId = frameLayoutId;
    }

    public void setSelectedTabTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setTabSelectListener(OnTabSelectedListener tabSelectListener) {
        mTabSelectListener = tabSelectListener;
    }

    /**
     * 添加 tab；cls 为 null 时是占位 tab
     */
    public void addTab(Class<? extends Fragment> cls, TabParam param) {
        Context context = getContext();
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        int padding = dp(4);
        tabView.setPadding(0, padding, 0, padding);

        ViewHolder holder = new ViewHolder();
        // The index equals the insertion order, matching the holder's position in mViewHolders.
        holder.tabIndex = mViewHolders.size();
        holder.fragmentClass = cls;
        // The title serves as the fragment tag, so each tab's title identifies its fragment in the
        // FragmentManager.
        holder.tag = param.title;
        holder.pageParam = param;
        holder.tabIcon = new ImageView(context);
        // A resource id of 0 leaves the icon empty.
        if (param.iconResId != 0) {
            holder.tabIcon.setImageResource(param.iconResId);
        }
        tabView.addView(holder.tabIcon, new LayoutParams(dp(24), dp(24)));
        holder.tabTitle = new TextView(context);
        holder.tabTitle.setText(param.title);
        holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.tabTitle.setTextColor(DEFAULT_TEXT_COLOR);
        tabView.addView(holder.tabTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tabView.setTag(holder);
        tabView.setOnClickListener(this);
        mViewHolders.add(holder);
        // Zero width with weight 1 gives all tabs the same width.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // 默认（或恢复的）tab 加入时立即显示
        if (holder.tabIndex == mDefaultSelectedIndex && cls != null) {
            showFragment(holder);
        }
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Placeholder tabs ignore clicks, so neither the fragment nor the listener changes.
        if (holder.fragmentClass == null) {
            return;
        }
        showFragment(holder);
        mTabSelectListener.onTabSelected(holder);
    }

    private void showFragment(ViewHolder holder) {
        // Reselecting the current tab does nothing.
        if (holder.tabIndex == mCurrentSelectedIndex) {
            return;
        }
        // The context must be a FragmentActivity, since the cast takes its support
        // FragmentManager.
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 隐藏其他 tab 的 Fragment（含系统恢复出来的）
        for (ViewHolder other : mViewHolders) {
            if (other != holder && other.fragmentClass != null) {
                Fragment fragment = manager.findFragmentByTag(other.tag);
                if (fragment != null && !fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = manager.findFragmentByTag(holder.tag);
        // The fragment is created on the first selection only; later selections show the existing
        // instance, which keeps its state.
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), holder.fragmentClass.getName());
            transaction.add(mMainContentLayoutId, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        // Allows a commit after state has been saved, at the cost of losing this change if the
        // activity is then recreated.
        transaction.commitAllowingStateLoss();

        // Resets the colour and icon of the previous tab before marking the new one.
        if (mCurrentSelectedIndex >= 0) {
            updateTab(mViewHolders.get(mCurrentSelectedIndex), false);
        }
        mCurrentSelectedIndex = holder.tabIndex;
        updateTab(holder, true);
    }

    private void updateTab(ViewHolder holder, boolean selected) {
        holder.tabTitle.setTextColor(selected ? mSelectedTextColor : DEFAULT_TEXT_COLOR);
        holder.tabIcon.setImageResource(selected ? holder.pageParam.selectIconResId : holder.pageParam.iconResId);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 在 addTab 之前调用，恢复上次选中的 tab
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key falls back to the first tab.
            mDefaultSelectedIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved as 0 when nothing has been selected yet, so a restore shows the first tab.
        outState.putInt(KEY_CURRENT_INDEX, Math.max(mCurrentSelectedIndex, 0));
    }

    public static class TabParam {
        public int iconResId;
        public int selectIconResId;
        public String title;

        public TabParam(int iconResId, int selectIconResId, String title) {
            this.iconResId = iconResId;
            this.selectIconResId = selectIconResId;
            this.title = title;
        }
    }

    public static class ViewHolder {
        public String tag;
        public TabParam pageParam;
        public ImageView tabIcon;
        public TextView tabTitle;
        public Class<? extends Fragment> fragmentClass;
        public int tabIndex;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }
}
