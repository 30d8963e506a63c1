/*
 * Shows an About screen: a bundled image is displayed in a WebView, and two links open
 * WebViewActivity, each with only a title extra. Clicks reach viewClick because both links
 * register the activity itself as their listener. The BaseView loading hooks and initData are
 * empty, so nothing is fetched from the network.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.base.WebViewActivity;

public class AboutUsActivity extends BaseActivity implements BaseView{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        WebView web = findViewById(R.id.web);
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        // A wide viewport together with overview mode scales the image to fit the screen width.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        // Loads the drawable through the android_res file URL rather than through an ImageView.
        web.loadUrl("file:///android_res/drawable/icon_about_us.png");
        findViewById(R.id.sla).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()){
            case R.id.privacy:
                // Only a title is passed; no URL is sent to WebViewActivity from here.
                startActivity(new Intent(context, WebViewActivity.class).putExtra("title","隐私政策"));
                break;
            case R.id.sla:
                startActivity(new Intent(context, WebViewActivity.class).putExtra("title","服务协议"));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
