/*
 * Shows a quoted inquiry for sharing, built from an OfferDetailBean.DataBean passed in the intent.
 * initData fills the texts and images, works out how long the quote stays valid, and composes the
 * share title and description. viewClick needs showUrl, set in initData. Tapping the image opens a
 * one-image pager; the other click loads that image as a bitmap and passes it with the title,
 * description, id and QR content to WxShareUtils.shareMini.
 */
package com.android.jcwww.offer.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.offer.bean.OfferDetailBean;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.TimeUtils;
import com.android.jcwww.utils.WxShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 询价分享
 */
public class OfferShareActivity extends BaseActivity {
    /**
     * Filled by initData and read when sharing; all stay null if the intent carries no
     * bulkPurchase.
     */
    private String title, content, showUrl, qrCodeContent, shareImageUrl, bulkPurchaseId;
    private TextView name, info, post_time, fail_time;
    private ImageView imageUrl, iv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_share;
    }

    @Override
    protected void initView() {
        name = findViewById(R.id.name);
        info = findViewById(R.id.info);
        post_time = findViewById(R.id.post_time);
        fail_time = findViewById(R.id.fail_time);
        imageUrl = findViewById(R.id.imageUrl);
        iv = findViewById(R.id.iv);

        imageUrl.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        OfferDetailBean.DataBean bean = (OfferDetailBean.DataBean) getIntent().getSerializableExtra("offerDetailBean");

        if (bean != null && bean.bulkPurchase != null) {
            bulkPurchaseId = bean.bulkPurchase.bulkPurchaseId;
            shareImageUrl = bean.shareImageUrl;
            qrCodeContent = bean.qrCodeContent;

            GlideUtils.LoadImage(context, shareImageUrl, iv);

            name.setText(bean.bulkPurchase.projectName);
            info.setText(bean.bulkPurchase.carryInfo);
            post_time.setText("报价时间：" + TimeUtils.getTime(bean.bulkPurchase.quotedTime, "yyyy-MM-dd HH:mm"));

            // quotedValidTime is compared with System.currentTimeMillis, so it is treated as an
            // epoch time in milliseconds. An empty value leaves 0, which always shows as expired.
            long endTime = 0;
            if (!TextUtils.isEmpty(bean.bulkPurchase.quotedValidTime)) {
                endTime = Long.parseLong(bean.bulkPurchase.quotedValidTime);
            }
            if (endTime - System.currentTimeMillis() > 0) {
                fail_time.setText(TimeUtils.getTimeDifference(System.currentTimeMillis(), endTime) + " 后失效");
            } else {
                fail_time.setText("已失效");
            }

            showUrl = bean.bulkPurchase.imageUrl;
            GlideUtils.LoadImage(context, showUrl, imageUrl);
            title = "【建材互联】来自" + bean.bulkPurchase.nickname + "产品清单推荐";
            content = "向您推荐商品，立即查看";
            // With items the text names the first product and the total, e.g. "向您推荐钢筋等3个商品，立即查看";
            // otherwise the generic text stays.
            if (bean.bulkPurchaseItemsList.size() > 0) {
                content = "向您推荐" + bean.bulkPurchaseItemsList.get(0).productName + "等" + bean.bulkPurchaseItemsList.size() + "个商品，立即查看";
            }
        }
    }


    @Override
    protected void viewClick(View view) {
        // Without an image URL neither preview nor sharing can proceed, so every click is ignored.
        if (showUrl == null) {
            return;
        }

        if (view.getId() == R.id.imageUrl) {
            String[] imageUrls = {showUrl};
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", 0);
            intent.putExtra("come_from", true);
            startActivity(intent);
        } else {
            // Sharing waits for Glide to deliver the bitmap; nothing is shared if the image never
            // loads.
            Glide.with(this).load(showUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    WxShareUtils.shareMini(4, bulkPurchaseId, qrCodeContent, title, content, bitmap);
                }
            });
        }
    }
}
