/*
 * Shows share materials, each row with a title, content text, a horizontal strip of images and a
 * QR toggle. getList parses the server's JSON into qrList and copies each row's images into
 * oldList. Turning a row's QR toggle on asks QrShareModel for replacement images, and turning it
 * off restores imageList from oldList. The copy button puts the row's content on the clipboard and
 * shares its first image to the WeChat timeline. Tapping an image opens ImagePagerActivity over
 * all of that row's images, starting at the tapped one.
 */
package com.android.jcwww.mine.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.http.OkHttpEngine;
import com.android.jcwww.mine.bean.QrImgBean;
import com.android.jcwww.mine.bean.QrShareBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.offer.view.ImagePagerActivity;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.WxShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class QrShareActivity extends BaseActivity implements BaseView {
    /**
     * Backing list of the outer adapter. It is changed in place with clear and addAll, so the
     * adapter keeps the same list and only needs notifyDataSetChanged.
     */
    private List<QrShareBean.DataBean> qrList = new ArrayList<>();
    private RecyclerView rv;
    private CommonRecyclerViewAdapter adapter;
    private QrShareModel qrShareModel;
    private ClipboardManager cm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrshare;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("分享素材");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // convert runs on every bind, so the listeners below are attached again each time and
        // capture the current row's dataBean and pos.
        adapter = new CommonRecyclerViewAdapter<QrShareBean.DataBean>(context, R.layout.item_qrshare, qrList) {
            @Override
            protected void convert(ViewHolder holder, QrShareBean.DataBean dataBean, final int pos) {
                holder.setText(R.id.name, dataBean.title + "");
                holder.setText(R.id.content, dataBean.content + "");
                TextView qr = holder.getView(R.id.qr);
                holder.setVisible(R.id.qr, dataBean.hasQr);
                // The button's selected state follows check only when the row is bound. After a
                // tap it updates once the success or failure handler calls notifyDataSetChanged.
                qr.setSelected(dataBean.check);
                holder.setOnClickListener(R.id.qr, v -> {
                    dataBean.check = !dataBean.check;

                    if (dataBean.check) {
                        getShareQrImages(pos, dataBean.id);

                    } else {
                        //取消二维码时恢复原始图片
                        qrList.get(pos).imageList.clear();
                        qrList.get(pos).imageList.addAll(qrList.get(pos).oldList);
                        adapter.notifyDataSetChanged();
                    }

                });
                holder.setOnClickListener(R.id.copy, v -> {

                    // A row with no images does nothing on copy: it neither sets the clipboard nor
                    // shares.
                    if (dataBean.imageList.size() > 0) {
                        cm.setPrimaryClip(ClipData.newPlainText("Label", dataBean.content + ""));

                        // asBitmap decodes the first image. The WeChat share runs later, in
                        // onResourceReady, once the bitmap has loaded.
                        Glide.with(context).load(dataBean.imageList.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                WxShareUtils.sharePicture(resource, SendMessageToWX.Req.WXSceneTimeline);
                            }
                        });
                    }
                });


                RecyclerView irv = holder.getView(R.id.irv);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                irv.setLayoutManager(linearLayoutManager);
                // The inner adapter wraps dataBean.imageList itself. When that list's contents are
                // swapped and the outer list is refreshed, the strip rebinds with the new images.
                irv.setAdapter(new CommonRecyclerViewAdapter<String>(context, R.layout.item_qrshare_img, dataBean.imageList) {
                    @Override
                    protected void convert(ViewHolder holder, String url, final int itemPos) {
                        GlideUtils.LoadImage(QrShareActivity.this.context, url, holder.getView(R.id.iv));
                        holder.setOnClickListener(R.id.iv, v -> {
                            // toArray fills the sized array, so three images give a three-element
                            // array. image_index carries the tapped position within it.
                            String[] urls = new String[dataBean.imageList.size()];
                            urls = dataBean.imageList.toArray(urls);
                            Intent intent = new Intent(QrShareActivity.this.context, ImagePagerActivity.class);
                            intent.putExtra("image_urls", urls);
                            intent.putExtra("image_index", itemPos);
                            intent.putExtra("come_from", true);
                            QrShareActivity.this.startActivity(intent);
                        });

                    }
                });

            }

        };
        rv.setAdapter(adapter);

        qrShareModel = new QrShareModel();

        getList();
    }

    /**
     * Goes through OkHttpEngine and Gson, not QrShareModel. Only status 200 replaces the list; any
     * other status leaves it unchanged and shows no message, while onFail toasts the error.
     */
    private void getList() {

        OkHttpEngine httpEngine = new OkHttpEngine(new OkHttpEngine.OnListener() {
            @Override
            public void onSuccess(String result) {
                QrShareBean qrShareBean = new Gson().fromJson(result, QrShareBean.class);

                if (qrShareBean != null && qrShareBean.status == 200) {
                    qrList.clear();
                    qrList.addAll(qrShareBean.data);
                    adapter.notifyDataSetChanged();

                    //保存原始图片列表
                    for (int i = 0; i < qrShareBean.data.size(); i++) {
                        // Indexes i line up only because qrList was just cleared and refilled from
                        // the same data. The copies are what the QR toggle restores when switched
                        // off.
                        qrList.get(i).oldList.addAll(qrShareBean.data.get(i).imageList);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });
        httpEngine.request("http://www.shop.example/bm-shop/anon/getQrShareList");
    }

    /**
     * Loads QR images for the row at pos, showing a loading indicator through
     * transformWithLoading(this). On success the row's images are replaced in place.
     */
    private void getShareQrImages(int pos, String id) {
        qrShareModel.getShareQrImages(id)
                .compose(RxTransformer.<QrImgBean>transformWithLoading(this))
                .subscribe(new BaseObserver<QrImgBean>() {
                    @Override
                    public void onSuccess(QrImgBean baseBean) {
                        // With null data the images stay as they were and check stays true.
                        if (baseBean.data == null) return;

                        qrList.get(pos).imageList.clear();
                        qrList.get(pos).imageList.addAll(baseBean.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The row's QR button goes off again, over its unchanged images.
                        qrList.get(pos).check = false;
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void viewClick(View v) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
