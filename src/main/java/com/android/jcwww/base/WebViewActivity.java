/*
 * Shows a bundled HTML agreement page in a WebView, with the title bar set from the "title" extra.
 */
package com.android.jcwww.base;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.jcwww.R;

/**
 * Shows the agreement page named by the "title" extra ("服务协议" or "隐私政策").
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        findViewById(R.id.left_img_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        WebView web = findViewById(R.id.web);
        // With a WebViewClient set, links open inside this WebView instead of being passed to
        // another app.
        web.setWebViewClient(new WebViewClient());
        // Only the exact title "隐私政策" selects the privacy page; any other title, null included,
        // loads the service agreement.
        web.loadUrl("隐私政策".equals(title) ? "file:///android_asset/privacy_policy.html"
                : "file:///android_asset/service_agreement.html");
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.left_img_btn) {
            finish();
        }
    }
}
