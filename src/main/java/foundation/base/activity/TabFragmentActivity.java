/*
 * Sets up a FragmentTabHost in onCreate, adding one tab per fragment class. Each tab uses the
 * title at the same index as its tag and the subclass's view as its indicator.
 */
package foundation.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.common.library.R;

import foundation.base.fragment.BaseFragment;

import java.util.ArrayList;

public abstract class TabFragmentActivity extends BaseActivity
{
    protected FragmentTabHost mTabHost;
    protected LayoutInflater mLayoutInflater;

    protected abstract ArrayList<Class<? extends BaseFragment>> fragmentClasses();

    protected abstract String[] tabTitles();

    protected abstract int[] tabIcons();

    protected abstract View getTabItemView(int index);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold android.R.id.tabhost and R.id.realtabcontent, which initView looks
        // up.
        this.setContentView(R.layout.activity_tabfragment);
        initView();
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);

        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, since it gives the host its fragment manager and
        // content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // tabTitles must have at least this many entries, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        int count = fragmentClasses().size();
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabTitles()[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentClasses().get(i), null);
        }
    }
}
