package foundation.base.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

    protected abstract ArrayList<Fragment> fragmentClasses();

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.lib_base_nav_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Fragment> fragments = fragmentClasses();
        final String[] titles = getTitles();
        ViewPager viewPager = (ViewPager) findViewById(R.id.lib_nav_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.lib_nav_tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setTabMode(titles.length > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }
}
