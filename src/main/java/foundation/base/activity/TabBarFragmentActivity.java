/*
 * Builds an activity layout by hand: a page container filling the space above a tab bar pinned to
 * the bottom. The tab bar comes from the subclass's onCreateTabBar and may be absent. A tab click
 * reaches onClickIndex, which calls selectPage. That hands the index to the base class and then,
 * when asked, calls onTabBarIndexSelected.
 */
package foundation.base.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import foundation.base.TabBar;

public abstract class TabBarFragmentActivity extends BaseFragmentActivity implements TabBar.TabBarClickListener
{
    /**
     * Id given to the tab bar and named by the container's ABOVE rule; subclasses may change it
     * before createView runs.
     */
    protected int _tabBarViewId = 102;

    protected View createView() {
        RelativeLayout _rootView = new RelativeLayout(this);
        _rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        _containerLayout = new RelativeLayout(this);
        // The container sits above the tab bar, which is held at the bottom of the root.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // This rule only places the container if the tab bar later gets the same id, so the two
        // must stay in step.
        containerParams.addRule(RelativeLayout.ABOVE, _tabBarViewId);
        _containerLayout.setLayoutParams(containerParams);
        _containerLayout.setId(_contaninerViewId);
        _rootView.addView(_containerLayout);

        _tabBar = this.onCreateTabBar();
        // With no tab bar, only the container is added to the root.
        if (_tabBar != null) {
            RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            _tabBar.setLayoutParams(tabBarParams);
            _tabBar.setId(_tabBarViewId);
            _tabBar.setTabBarClickListener(this);
            _rootView.addView(_tabBar);
        }
        return _rootView;
    }

    protected int containerViewId() {
        return _contaninerViewId;
    }

    protected abstract TabBar onCreateTabBar();

    protected TabBar _tabBar;

    public void selectPage(int index) {
        selectPage(index, true);
    }

    /**
     * Passing false switches the page without calling onTabBarIndexSelected, so the tab bar is
     * left as it is.
     */
    public void selectPage(int index, boolean updateToolbar) {
        super.selectPage(index);
        if (updateToolbar) {
            this.onTabBarIndexSelected(index);
        }
    }

    /**
     * Clicks on the tab bar always use the two-argument form with true, so the subclass hook runs.
     */
    public void onClickIndex(int i) {
        this.selectPage(i, true);
    }

    protected abstract void onTabBarIndexSelected(int selectedIndex);
}
