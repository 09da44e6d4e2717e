/*
 * Banner that stacks a full-size ViewPager and a bottom-aligned row of indicator dots. setPages
 * installs an adapter that builds each page from a new Holder bound to the matching data item.
 * setPageIndicator then creates one dot per current data item, so it must follow setPages. Page
 * changes recolour the dots. startTurning posts a task on the main thread that, while looping is
 * on and there are at least two items, advances one page and wraps from the last page to the
 * first, reposting itself every interval until stopTurning.
 */
package foundation.widget.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的轮播：ViewPager 加底部指示点。
 * 页面由 CBViewHolderCreator 创建的 Holder 生成；可循环时自动翻到最后一页后回到第一页。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    /**
     * Replaced by the caller's list in setPages; the adapter and the dot count read this list
     * directly.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    /**
     * Two drawable resources: index 0 for unselected dots, index 1 for the selected dot.
     */
    private int[] mIndicatorRes;
    private List<ImageView> mIndicators = new ArrayList<>();
    private boolean mCanLoop = true;
    private long mTurningTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (mCanLoop && count > 1) {
                // With 3 items, page 2 moves to (2+1)%3 = 0.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // The jump back to page 0 is made without animation; every other step scrolls
                // smoothly.
                mViewPager.setCurrentItem(next, next != 0);
            }
            // Reposted even when looping is off or there is one page, so the task keeps checking
            // each interval until stopTurning removes it.
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(8);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new BannerPagerAdapter());
        return this;
    }

    /**
     * 指示点，{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        // The dot count comes from the data set at this moment, so calling this before setPages
        // creates no dots.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            mIndicators.add(point);
            mIndicatorLayout.addView(point);
        }
        // Highlights the dot for the page already shown, which is 0 right after setPages.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        // Centres the dot row horizontally, on top of its bottom alignment.
        params.addRule(CENTER_HORIZONTAL);
        mIndicatorLayout.setLayoutParams(params);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    /**
     * 开始自动翻页
     */
    public void startTurning(long turningTime) {
        // Removing any pending task first keeps a single turning chain when this is called
        // repeatedly.
        stopTurning();
        mTurningTime = turningTime;
        mHandler.postDelayed(mTurningTask, turningTime);
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurningTask);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == position ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their root view, which instantiateItem returns as the key.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder and view are created for every instantiation; nothing is reused between
            // pages.
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page the pager drops, for example one more than one step from
            // the current page under the default offscreen limit.
            container.removeView((View) object);
        }
    }
}
