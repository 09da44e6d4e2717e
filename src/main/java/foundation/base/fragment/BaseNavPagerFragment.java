/*
 * Fragment version of the tab and ViewPager screen: it inflates the same lib_base_nav_pager layout
 * and hands its views to BaseNavPagerActivity.setPageAdapter.
 */
package foundation.base.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.library.R;

import foundation.base.activity.BaseNavPagerActivity;

import java.util.ArrayList;

/**
 * 标签 + ViewPager 的 Fragment；子类在 onActivityCreated 中调用 setPageAdapter 填充页面
 */
public abstract class BaseNavPagerFragment extends BaseFragment {

    protected abstract String[] getTitles();

    protected abstract ArrayList<Fragment> getFragments();

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.lib_base_nav_pager);
    }

    /**
     * 用子 FragmentManager 填充页面和标签，titles 与 pages 按位置对应
     */
    public void setPageAdapter(ArrayList<Fragment> pages, String[] titles) {
        // Uses the child FragmentManager so the pages are nested in this fragment; findView needs
        // the root view, so call this only after onCreateView.
        BaseNavPagerActivity.setPageAdapter(getChildFragmentManager(), (ViewPager) findView(R.id.lib_nav_view_pager),
                (TabLayout) findView(R.id.lib_nav_tab_layout), pages, titles);
    }
}
