// Stand-in for MZBannerView (com.zhouwei.mzbanner): only the members this app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager banner with a row of indicator dots at the bottom. Each page gets its own holder
 * from the creator. When looping, the pager runs over many copies of the pages, starting in the
 * middle, so it can be swiped both ways without end; start() turns the page every delayed time.
 */
public class MZBannerView<T> extends RelativeLayout {
    private static final int LOOP_COPIES = 1000;
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<T> mData = new ArrayList<>();
    private boolean mCanLoop = true;
    private int mDelayedTime = 3000;
    private int mUnselectedRes;
    private int mSelectedRes;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0);
            }
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub uses a plain full-width ViewPager without the Meizu-style effect of
        // MZBannerView, in which neighbouring pages stay partly visible beside the current one.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setPages(List<T> data, MZHolderCreator creator) {
        // new pages stop the old ones' auto-scroll; start() begins it again
        pause();
        mData = new ArrayList<>(data);
        boolean loop = mCanLoop;
        mViewPager.setAdapter(new BannerAdapter(mData, creator, loop));
        mViewPager.setCurrentItem(loop ? mData.size() * (LOOP_COPIES / 2) : 0, false);
        mIndicator.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        mUnselectedRes = unSelectRes;
        mSelectedRes = selectRes;
        // Both resources start at 0 here, so the dots show no image until this is called;
        // MZBannerView has default indicator drawables of its own.
        updateIndicator();
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void start() {
        pause();
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    public void pause() {
        mHandler.removeCallbacks(mLoopRunnable);
    }

    private void updateIndicator() {
        int count = mIndicator.getChildCount();
        for (int i = 0; i < count; i++) {
            boolean selected = i == mViewPager.getCurrentItem() % count;
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(selected ? mSelectedRes : mUnselectedRes);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static class BannerAdapter extends PagerAdapter {
        private final List<?> mPages;
        private final MZHolderCreator mCreator;
        private final boolean mLoop;

        BannerAdapter(List<?> pages, MZHolderCreator creator, boolean loop) {
            mPages = pages;
            mCreator = creator;
            mLoop = loop;
        }

        @Override
        public int getCount() {
            return mLoop ? mPages.size() * LOOP_COPIES : mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mPages.size();
            MZViewHolder holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), index, mPages.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
