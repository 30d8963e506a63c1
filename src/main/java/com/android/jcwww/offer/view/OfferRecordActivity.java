/*
 * Shows the quote history of one inquiry, whose id comes from the intent, as a vertical list. Each
 * row shows an image and a creation time split into month, day and hour. When the row has a remark
 * or file URLs, it also shows a feedback block with a read-only image grid. The list is filled
 * once, from getBulkPurchaseRecord, and an empty view is shown when no records remain.
 */
package com.android.jcwww.offer.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.offer.bean.OfferRecordBean;
import com.android.jcwww.offer.model.OfferModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;
import com.android.jcwww.widget.CommonGridView;

import java.util.ArrayList;
import java.util.List;

public class OfferRecordActivity extends BaseActivity {
    private RecyclerView rv;
    /**
     * Backing list of the recycler adapter; replaced as a whole when the response arrives.
     */
    private List<OfferRecordBean.DataBean> data = new ArrayList<>();
    private CommonRecyclerViewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_record;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("报价记录");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerViewAdapter<OfferRecordBean.DataBean>(context, R.layout.item_offer_record, data) {
            @Override
            protected void convert(com.android.jcwww.rv.base.ViewHolder holder, OfferRecordBean.DataBean dataBean, int position) {
                GlideUtils.LoadImage(OfferRecordActivity.this.context, dataBean.imgUrl, holder.getView(R.id.iv), R.drawable.drawable_default);
                // Slices the formatted time by fixed offsets: "03-15 14:30" gives "03月", "15" and
                // "14:30".
                String time = TimeUtils.getTime(dataBean.createdTime, "MM-dd HH:mm");
                if (time.length() > 1) {
                    holder.setText(R.id.month, time.substring(0, 2) + "月");
                    holder.setText(R.id.day, time.substring(3, 5));
                    holder.setText(R.id.hour, time.substring(6, 11));
                }

                // The feedback block appears when either files or a remark exist. A null remark
                // shows an empty text after the label, and the grid is hidden when there are no
                // files.
                if (dataBean.fileUrls.size() > 0 || dataBean.remark != null) {
                    holder.setVisible(R.id.ll, true);
                    holder.setText(R.id.remark, "反馈：" + (dataBean.remark == null ? "" : dataBean.remark));
                    CommonGridView gridView = holder.getView(R.id.grid_view);
                    if (dataBean.fileUrls.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        gridView.setAdapter(new GridAdapter(OfferRecordActivity.this.context, dataBean.fileUrls));
                    } else {
                        gridView.setVisibility(View.GONE);
                    }
                } else {
                    holder.setVisible(R.id.ll, false);
                }
            }
        };
        rv.setAdapter(adapter);


        String bulkPurchaseId = getIntent().getStringExtra("bulkPurchaseId");
        new OfferModel().getBulkPurchaseRecord(SpUtils.getString("token", ""), bulkPurchaseId).compose(RxTransformer.transform()).subscribe(new BaseObserver<OfferRecordBean>() {
            @Override
            public void onSuccess(OfferRecordBean bean) {
                // A null data keeps the previous list. The empty view is still updated from
                // whatever the list holds.
                if (bean.data != null) {
                    data.clear();
                    data.addAll(bean.data);
                    adapter.notifyDataSetChanged();
                }

                findViewById(R.id.empty).setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected void viewClick(View view) {

    }

    /**
     * Read-only image grid: unlike the edit screen it has no add cell, so the count is just the
     * URL count.
     */
    private class GridAdapter extends BaseAdapter {
        private Context context;
        private List<String> objects = new ArrayList<>();

        public GridAdapter(Context c, List<String> list) {
            this.context = c;
            this.objects = list;
        }

        @Override
        public int getCount() {
            return objects != null ? (objects.size()) : 0;
        }

        @Override
        public Object getItem(int position) {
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
                // Every cell is an image, so the delete icon and add layout are hidden once at
                // inflation and stay hidden on reuse.
                holder.iv_avatar.setVisibility(View.VISIBLE);
                holder.iv_del.setVisibility(View.GONE);
                holder.ll.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = (String) getItem(position);
            GlideUtils.LoadImage(context, url, holder.iv_avatar, R.drawable.ic_excel);

            return convertView;
        }

        class ViewHolder {
            ImageView iv_avatar;
            ImageView iv_del;
            LinearLayout ll;
        }
    }
}
