/*
 * Presents a share screen for an image and title passed in the launching Intent, letting the user
 * save the image, share a mini-program card through WxShareUtils.shareMini, or share a web page
 * through shareWeb. onCreate sets the layout, then initView wires the three buttons to onClick,
 * then initData reads the extras that onClick later depends on. Both share paths first load the
 * image as a Bitmap through Glide and call WxShareUtils only in the load callback, so sharing
 * happens after the image arrives.
 */
package com.android.jcwww.goods.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.utils.DownloadSaveImg;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.WxShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ShareActivity extends Activity implements View.OnClickListener {

    private boolean hasLine;
    private String image, title, webUrl, webTitle, goodsId;
    private TextView tv_title;
    private ImageView iv;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Kept so the download helper in onClick receives the Activity as its Context.
        context = this;
        initView();
        initData();
    }

    protected void initView() {
        findViewById(R.id.ll_title).setBackgroundColor(getResources().getColor(R.color.white));
        iv = findViewById(R.id.iv);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.tv_down).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.time_line).setOnClickListener(this);
    }

    protected void initData() {
        hasLine = getIntent().getBooleanExtra("hasLine", false);
        image = getIntent().getStringExtra("image");
        title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        webTitle = getIntent().getStringExtra("webTitle");
        goodsId = getIntent().getStringExtra("goodsId");
        // The timeline button is made visible only when hasLine is true; otherwise its visibility
        // stays as the layout defines it.
        if (hasLine) {
            findViewById(R.id.time_line).setVisibility(View.VISIBLE);
        }
        // Empty or missing image and title extras leave the ImageView and the title text
        // untouched.
        if (!TextUtils.isEmpty(image)) {
            GlideUtils.LoadImage(this, image, iv);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    /**
     * Closes the screen without a result; its View parameter lets it serve as a click handler.
     */
    public void onClickFinish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_down:
                // Saving is skipped when no image URL was passed.
                if (!TextUtils.isEmpty(image)) {
                    DownloadSaveImg.donwloadImg(context, image);
                }
                break;
            case R.id.tv_wx:
                if (!TextUtils.isEmpty(image)) {
                    // The bitmap arrives asynchronously, so the share values are built inside the
                    // callback rather than here.
                    Glide.with(this).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The title extra selects the card kind: for example, a title equal to
                            // 分享商品 gives type 1 with webTitle as the card title, while a title
                            // matching none of the three keeps type 0 with an empty title and
                            // description.
                            int type = 0;
                            String shareTitle = "", shareDes = "";
                            if (title.equals("分享商品")) {
                                type = 1;
                                shareTitle = webTitle;
                                shareDes = "点击查看会员集采优惠价，申请免费送样。";
                            } else if (title.equals("分享询价")) {
                                type = 2;
                                shareTitle = "【建材互联】产品查价，项目报价，一次拍照2小时报价。";
                                shareDes = "数据智能自动报价系统2.0";
                            } else if (title.equals("发展会员")) {
                                type = 3;
                                shareTitle = webTitle;
                                shareDes = "全品类建材一站式采购，正品保障，立省30%！";
                            }
                            // goodsId and webUrl are passed along unchanged for every type.
                            WxShareUtils.shareMini(type, goodsId, webUrl, shareTitle, shareDes, resource);
                        }
                    });
                }
                break;
            case R.id.time_line:
                Glide.with(this).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        String shareTitle = "", shareDes = "";
                        // Only the goods-share title fills in the text; any other title shares the
                        // page with an empty title and description.
                        if (title.equals("分享商品")) {
                            shareTitle = webTitle;
                            shareDes = "点击查看会员集采优惠价，申请免费送样。";
                        }
                        WxShareUtils.shareWeb(webUrl, shareTitle, shareDes, resource, 1);
                    }
                });
                break;
        }
    }

}
