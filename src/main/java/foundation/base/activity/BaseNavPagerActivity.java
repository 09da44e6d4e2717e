/*
 * Builds a screen of tabs over a ViewPager from pages and titles that a subclass supplies, matched
 * by index. onCreate first lets BaseActivity set up, then fills the pager and tabs from the
 * inflated lib_base_nav_pager layout. The static setPageAdapter holds the shared wiring, which
 * BaseNavPagerFragment also calls with its child FragmentManager.
 */
package foundation.base.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.library.R;

import java.util.ArrayList;

/**
 * 标签 + ViewPager 的界面，页面和标题由子类提供（顺序一一对应）
 */
public abstract class BaseNavPagerActivity extends BaseActivity {

    protected abstract String[] getTitles();

    protected abstract ArrayList<Fragment> getFragments();

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.lib_base_nav_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the content layout is in place and both views can be found
        // by id; getFragments and getTitles are each called once here.
        setPageAdapter(getSupportFragmentManager(), findViewById(R.id.lib_nav_view_pager),
                findViewById(R.id.lib_nav_tab_layout), getFragments(), getTitles());
    }

    /**
     * 用 fragmentManager 填充页面和标签，titles 与 pages 按位置对应；BaseNavPagerFragment 共用
     */
    public static void setPageAdapter(FragmentManager fragmentManager, ViewPager viewPager, TabLayout tabLayout,
                                      final ArrayList<Fragment> pages, final String[] titles) {
        // The adapter reads pages and titles by position, so titles needs at least as many entries
        // as pages, or getPageTitle throws for the extra positions.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // More than four titles switch the tabs to scrollable: five tabs scroll, while four share
        // the width in fixed mode.
        tabLayout.setTabMode(titles.length > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
