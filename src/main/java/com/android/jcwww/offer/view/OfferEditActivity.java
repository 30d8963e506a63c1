/*
 * Edits an existing inquiry: initData reads the inquiry id and site from the intent, then
 * getDetail loads the saved record into the form and the grid of attached files. The objects list
 * holds the files currently in the form and feeds the grid, while originals is a snapshot of the
 * files as loaded. Files are added through TakePhotoActivity (request code 11) and removed with
 * each cell's delete icon. On submit, update compares objects with originals to send both the kept
 * or added file ids and the ids to delete. It also sends the edited texts and the site chosen
 * through a SiteEvent.
 */
package com.android.jcwww.offer.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.city.view.CityActivity;
import com.android.jcwww.event.SiteEvent;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.offer.bean.OfferDetailBean;
import com.android.jcwww.offer.model.OfferModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;
import com.android.jcwww.widget.CommonGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改询价
 */
public class OfferEditActivity extends BaseActivity implements BaseView {
    /**
     * Shows objects plus one trailing "add" cell.
     */
    private GridAdapter gridAdapter;
    /**
     * Files currently attached in the form, both loaded and newly uploaded; the grid and update
     * both read this list.
     */
    private List<UploadFileBean.DataBean> objects = new ArrayList<>();
    /**
     * Snapshot of objects right after the detail loads; update uses it to find which loaded files
     * the user removed.
     */
    private List<UploadFileBean.DataBean> originals = new ArrayList<>();
    private OfferModel offerModel;
    private CommonGridView gridView;
    private EditText name;
    private EditText info;
    private EditText phone;
    /**
     * Set only once the detail response carries a bulkPurchase, so submit does nothing before the
     * form has been filled.
     */
    private boolean isDetailLoaded;
    private TextView time, no, tv_city;
    private String bulkPurchaseId;
    /**
     * Sent with the update request; replaced when a SiteEvent arrives.
     */
    private int siteId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_edit;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑询价");
        no = findViewById(R.id.no);
        time = findViewById(R.id.time);
        tv_city = findViewById(R.id.tv_city);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        info = findViewById(R.id.info);
        gridView = findViewById(R.id.grid_view);
        findViewById(R.id.submit).setOnClickListener(this);
        tv_city.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);

        offerModel = new OfferModel();

        bulkPurchaseId = getIntent().getStringExtra("bulkPurchaseId");
        // Defaults to 5 when the caller passes no siteId.
        siteId = getIntent().getIntExtra("siteId", 5);
        getDetail();
    }

    private void getDetail() {
        offerModel.queryBulkPurchaseDetails(SpUtils.getString("token", ""), bulkPurchaseId, siteId)
                .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<OfferDetailBean>() {
            @Override
            public void onSuccess(OfferDetailBean bean) {
                // Text fields are filled only when the record exists, but the file list below is
                // rebuilt either way.
                if (bean.data.bulkPurchase != null) {
                    isDetailLoaded = true;
                    no.setText(bulkPurchaseId);
                    time.setText(TimeUtils.getTime(bean.data.bulkPurchase.createdTime, "yyyy-MM-dd HH:mm"));
                    tv_city.setText(bean.data.bulkPurchase.siteName);
                    name.setText(bean.data.bulkPurchase.projectName);
                    phone.setText(bean.data.bulkPurchase.chargeMobile);
                    info.setText(bean.data.bulkPurchase.carryInfo);
                }

                // Existing files are mapped into UploadFileBean.DataBean so they share one type
                // with files returned by TakePhotoActivity.
                objects.clear();
                if (bean.data.files != null) {
                    for (OfferDetailBean.DataBean.FilesBean filesBean : bean.data.files) {
                        UploadFileBean.DataBean dataBean = new UploadFileBean.DataBean();
                        dataBean.fileId = filesBean.fileId;
                        dataBean.filetype = filesBean.fileExtension;
                        dataBean.url = filesBean.fileUrl;
                        dataBean.originalFilename = filesBean.fileOriginalName;
                        objects.add(dataBean);
                    }
                }
                // Holds the same instances as objects, so the later contains check matches loaded
                // files until they are removed.
                originals.clear();
                originals.addAll(objects);
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private class GridAdapter extends BaseAdapter {
        Context context;

        public GridAdapter(Context c) {
            this.context = c;
        }

        @Override
        public int getCount() {
            // One more than the file count: the last position is the add button, so with 3 files
            // there are 4 cells.
            return objects != null ? (objects.size() + 1) : 1;
        }

        @Override
        public Object getItem(int position) {
            // Only called for file positions; getView never asks for the trailing add cell.
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_enquire, null);
                holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                holder.ll = convertView.findViewById(R.id.ll);
                holder.iv_del = convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last cell hides the image and delete icon and shows the add layout, which starts
            // TakePhotoActivity for request code 11.
            if (position == getCount() - 1) {
                holder.iv_avatar.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);
                holder.ll.setVisibility(View.VISIBLE);
                holder.ll.setOnClickListener(v -> startActivityForResult(new Intent(context, TakePhotoActivity.class), 11));
            } else {
                holder.iv_avatar.setVisibility(View.VISIBLE);
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.GONE);

                UploadFileBean.DataBean dataBean = (UploadFileBean.DataBean) getItem(position);
                GlideUtils.LoadImage(context, dataBean.url, holder.iv_avatar, R.drawable.ic_excel);

                // Removes the file at the position captured at bind time; notifyDataSetChanged
                // rebinds every cell, so later cells pick up their shifted positions.
                holder.iv_del.setOnClickListener(v -> {
                    objects.remove(position);
                    notifyDataSetChanged();
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_avatar;
            ImageView iv_del;
            LinearLayout ll;
        }
    }

    private void update() {
        // At least one file is required. This also guarantees fileIds below ends with a comma to
        // trim.
        if (objects.size() <= 0) {
            toast("请至少上传一张图片");
            return;
        }

        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            toast("请输入项目名称");
            return;
        }

        // Joins the ids of all current files, e.g. ids 3 and 8 give "3,8," and then "3,8" once the
        // trailing comma is cut.
        String fileIds = "";
        for (UploadFileBean.DataBean bean : objects) {
            fileIds += (bean.fileId + ",");
        }
        fileIds = fileIds.substring(0, fileIds.length() - 1);

        // Lists loaded files no longer in objects. If originals held A(3) and B(4), and the user
        // deleted B and added C(8), this gives "4".
        String fileIdsDelete = "";
        for (UploadFileBean.DataBean bean : originals) {
            if (!objects.contains(bean)) {
                fileIdsDelete += (bean.fileId + ",");
            }
        }
        // The delete list may be empty when nothing was removed, so the comma is trimmed only if
        // something was added.
        if (fileIdsDelete.length() > 0) {
            fileIdsDelete = fileIdsDelete.substring(0, fileIdsDelete.length() - 1);
        }

        offerModel.updateBulkPurchase(SpUtils.getString("token", ""), bulkPurchaseId, name.getText().toString(), info.getText().toString(), fileIdsDelete, fileIds
                , tv_city.getText().toString(), siteId)
                .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                toast(bean.retmsg + "");
                finish();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Runs on the main thread; the new siteId and city name are used by the next update call, and
     * events without a bean are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvent(SiteEvent event) {
        if (event.bean != null) {
            siteId = event.bean.siteId;
            tv_city.setText(event.bean.city);
        }
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                startIntent(CityActivity.class);
                break;
            case R.id.submit:
                // Ignores submit until getDetail has loaded a record.
                if (isDetailLoaded) {
                    update();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Appends every file returned by TakePhotoActivity and redraws the grid, whose add
                // cell moves to the new end.
                case 11:
                    UploadFileBean uploadFileBean = (UploadFileBean) data.getSerializableExtra("UploadFileBean");
                    objects.addAll(uploadFileBean.data);
                    gridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
