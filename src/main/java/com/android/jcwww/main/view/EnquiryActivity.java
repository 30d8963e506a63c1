/*
 * Collects a purchase enquiry and submits it through EnquireModel: a required project name,
 * optional extra text and phone, a city, and at least one uploaded image. Images come back from
 * TakePhotoActivity under request code 11 and are appended to objects. GridAdapter draws objects
 * plus a trailing "add" cell. siteId and the city label start from SpUtils and are both replaced
 * by any SiteEvent carrying a bean. The share button fetches share data for the current siteId and
 * opens ShareActivity with it.
 */
package com.android.jcwww.main.view;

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
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.view.ShareActivity;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.model.EnquireModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.widget.CommonGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交询价
 */
public class EnquiryActivity extends BaseActivity implements BaseView {
    private EditText et_name;
    private EditText et_other;
    private EditText et_phone;
    private TextView tv_city;

    private CommonGridView gridView;

    /**
     * Uploaded files in upload order. onActivityResult adds to this list, the grid shows it,
     * viewClick checks it is non-empty, and publishBuy joins its file ids in this same order.
     */
    private List<UploadFileBean.DataBean> objects = new ArrayList<>();

    private GridAdapter gridAdapter;
    private EnquireModel enquireModel;
    /**
     * Read once when the activity is created, defaulting to 5 when nothing is stored. onSiteEvent
     * may change it later, and both network calls send its current value.
     */
    private int siteId = (Integer) SpUtils.get("siteId", 5);

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提交询价");
        gridView = findViewById(R.id.grid_view);
        tv_city = findViewById(R.id.tv_city);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_other = findViewById(R.id.et_other);


        findViewById(R.id.ll_city).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        enquireModel = new EnquireModel();

        // The label text itself is sent as the city on submit, so it has to stay in step with
        // siteId.
        tv_city.setText(SpUtils.getString("siteName", "厦门"));
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                startIntent(CityActivity.class);
                break;
            case R.id.tv_share:
                getShareBulkImage();
                break;
            case R.id.submit:
                // Validation stops at the first failure, checking images before the name. Phone
                // and extra text are not checked.
                if (objects.size() <= 0) {
                    toast("请至少上传一张图片");
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入项目名称");
                    return;
                }
                publishBuy();
                break;
        }
    }

    /**
     * Recycled cells can arrive in either state, so each branch below sets the visibility of all
     * three views rather than relying on the inflated defaults.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;

        public GridAdapter(Context context) {
            this.context = context;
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
            // The last position is always the add cell. For example, with 2 images getCount is 3:
            // positions 0 and 1 show images and position 2 shows the add button.
            if (position == getCount() - 1) {
                holder.iv_avatar.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);
                holder.ll.setVisibility(View.VISIBLE);
                // The request code 11 must match the check in onActivityResult, or picked images
                // are ignored.
                holder.ll.setOnClickListener(v -> startActivityForResult(new Intent(context, TakePhotoActivity.class), 11));
            } else {
                holder.iv_avatar.setVisibility(View.VISIBLE);
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.ll.setVisibility(View.GONE);

                UploadFileBean.DataBean bean = objects.get(position);

                GlideUtils.LoadImageMemory(context, bean.url, holder.iv_avatar);
                // Removes the entry at the position captured when the cell was bound. The refresh
                // then rebinds every cell, so later items shift down and get listeners with their
                // new positions.
                holder.iv_del.setOnClickListener(v -> {
                    objects.remove(position);
                    notifyDataSetChanged();
                });
            }

            return convertView;
        }

        @Override
        public int getCount() {
            if (objects != null) {
                // One extra cell for the add button, so an empty list still shows just that
                // button.
                return objects.size() + 1;
            }
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView iv_avatar;
            ImageView iv_del;
            LinearLayout ll;
        }

    }

    /**
     * 发布求购
     */
    private void publishBuy() {
        // Builds a comma-separated id string. For example, fileIds 7 and 9 give "7,9," and the
        // substring below trims it to "7,9". The list must not be empty: viewClick ensures this
        // before calling, and an empty list would make substring(0, -1) throw.
        String joinedIds = "";
        for (UploadFileBean.DataBean bean : objects) {
            joinedIds += bean.fileId + ",";
        }
        String ids = joinedIds.substring(0, joinedIds.length() - 1);

        // The token falls back to an empty string when none is stored. Name, extra text and phone
        // are trimmed, while the city label text is sent as shown.
        enquireModel.publishBuy(SpUtils.getString("token", ""),
                et_name.getText().toString().trim(), 1,
                et_other.getText().toString().trim(),
                et_phone.getText().toString().trim(),
                ids,
                tv_city.getText().toString(),
                siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On success the server's message is shown and the screen closes. The
                        // empty failure callback leaves the form open with its input intact.
                        toast(bean.retmsg + "");
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    private void getShareBulkImage() {
        enquireModel.getShareBulkImage(SpUtils.getString("token", ""), siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean bean) {
                        // Without data nothing is opened.
                        if (bean.data == null) return;
                        startActivity(new Intent(context, ShareActivity.class)
                                .putExtra("webUrl", bean.data.qrCodeContent)
                                .putExtra("image", bean.data.imageUrl)
                                .putExtra("title", "分享询价"));
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the request code must match. The returned list is appended
        // rather than replacing, so several trips to the photo screen add up.
        if (resultCode == RESULT_OK && requestCode == 11) {
            UploadFileBean serializableExtra = (UploadFileBean) data.getSerializableExtra("UploadFileBean");
            objects.addAll(serializableExtra.data);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry;
    }

    @Override
    public boolean useEventBus() {
        // Opting into EventBus is what lets onSiteEvent receive SiteEvent.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvent(SiteEvent event) {
        // Events without a bean are ignored. Otherwise siteId and the label change together, so
        // the next submit and share use the new site.
        if (event.bean != null) {
            siteId = event.bean.siteId;
            tv_city.setText(event.bean.city);
        }
    }
}
