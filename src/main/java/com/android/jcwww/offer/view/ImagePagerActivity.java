/*
 * Shows a list of image URLs full-screen, one per page, starting at a given index, with a
 * "current/total" indicator updated on each page change. initView must run before initData because
 * showIndicator writes to the indicator view. Each page is a fresh ImageView loaded through Glide,
 * and the activity itself is every page's click listener, so any tap ends the screen.
 */
package com.android.jcwww.offer.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.utils.GlideUtils;

/**
 * Full-screen pager over the "image_urls" extra, starting at "image_index"; a tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {
    private String[] urls;
    private TextView indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initView() {
        indicator = findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        // Callers must put a String array under this key; getCount and showIndicator both read its
        // length.
        urls = getIntent().getStringArrayExtra("image_urls");
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view itself, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(context);
                // A tap on any page reaches viewClick, which closes the screen.
                iv.setOnClickListener(ImagePagerActivity.this);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                GlideUtils.LoadImage(context, urls[position], iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Called for pages that leave ViewPager's window of kept pages; the ImageView is
                // discarded, not reused.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // Needed for index 0: setCurrentItem fires onPageSelected only when the page changes, so
        // without this call the first page would show no indicator.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are 0-based, the text 1-based: position 0 of 3 urls shows "1/3".
        indicator.setText((position + 1) + "/" + urls.length);
    }

    @Override
    protected void viewClick(View v) {
        finish();
    }
}
