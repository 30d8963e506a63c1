/*
 * Lets the user pick items from one order and apply for a refund or an exchange. initData loads
 * the order details for the orderSn and type passed in the intent, and GVAdapter shows the items.
 * Tapping an item toggles its check and recounts checkedCount and the total price. GridAdapter
 * shows proof images that onActivityResult appends after TakePhotoActivity returns. Submit checks
 * that an item and a reason are given, joins the checked items' ids, images and names into
 * comma-separated strings, and sends everything through doApplyRefund, finishing the activity on
 * success.
 */
package com.android.jcwww.mine.view;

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
import com.android.jcwww.adapter.GVAdapter.BaseViewHolder;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.mine.bean.OrderDetailBean;
import com.android.jcwww.mine.model.OrderModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.widget.CommonGridView;

import java.util.ArrayList;
import java.util.List;

public class RefundActivity extends BaseActivity implements BaseView {
    /**
     * Order type read from the intent, defaulting to 1, and passed on to orderDetails.
     */
    private int type;
    private TextView refund;
    private TextView change;
    private CommonGridView gv, gridView;
    /**
     * Backing list of GVAdapter. Each bean's check flag marks it as selected for the application.
     */
    private List<OrderDetailBean.DataBean.OrderItemsListBean> datas = new ArrayList<>();
    private TextView total;
    private TextView price;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView clear;
    private EditText et;
    private GVAdapter gvAdapter;
    /**
     * Stays null until the order details arrive, and submit does nothing while it is null.
     */
    private OrderDetailBean.DataBean dataBean;
    private OrderModel orderModel;
    private String orderSn;
    /**
     * Uploaded proof files. GridAdapter displays them, and submit joins their fileIds into
     * certificateAppendix.
     */
    private List<UploadFileBean.DataBean> proofFiles = new ArrayList<>();
    private GridAdapter gridAdapter;
    /**
     * Recounted in full on every item tap and read by submit. It starts at 0, so submit is refused
     * until an item is chosen.
     */
    private int checkedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择需要退换货的商品");
        total = findViewById(R.id.total);
        price = findViewById(R.id.price);
        refund = findViewById(R.id.refund);
        change = findViewById(R.id.change);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        clear = findViewById(R.id.clear);
        et = findViewById(R.id.et);
        gv = findViewById(R.id.gv);
        gridView = findViewById(R.id.grid_view);

        // refund and change work as two exclusive options, with exchange selected at start, so
        // refundType is 2 unless refund is tapped.
        change.setSelected(true);

        refund.setOnClickListener(this);
        change.setOnClickListener(this);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        clear.setOnClickListener(this);

        findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        gvAdapter = new GVAdapter();
        gv.setAdapter(gvAdapter);

        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);

        type = getIntent().getIntExtra("type", 1);
        orderSn = getIntent().getStringExtra("orderSn");

        orderModel = new OrderModel();


        // Failure is ignored here, so the item grid stays empty and dataBean stays null, and
        // submit does nothing.
        orderModel.orderDetails(SpUtils.getString("token", ""), orderSn, type)
                .compose(RxTransformer.<OrderDetailBean>transform())
                .subscribe(new BaseObserver<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean baseBean) {
                        if (baseBean.data != null) {

                            RefundActivity.this.dataBean = baseBean.data;

                            if (baseBean.data.orderItemsList != null) {
                                datas.clear();
                                datas.addAll(baseBean.data.orderItemsList);
                                gvAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });


    }


    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.refund:
                refund.setSelected(true);
                change.setSelected(false);
                break;
            case R.id.change:
                refund.setSelected(false);
                change.setSelected(true);
                break;
            // tv1 to tv3 are preset reasons with at most one selected at a time; clear deselects
            // all three.
            case R.id.tv1:

                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                break;
            case R.id.tv2:
                tv1.setSelected(false);
                tv2.setSelected(true);
                tv3.setSelected(false);
                break;
            case R.id.tv3:
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                break;
            case R.id.clear:
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(false);
                break;
            case R.id.submit:

                if (dataBean != null) {


                    // This check runs before the joins below, which rely on at least one item
                    // being checked.
                    if (checkedCount == 0) {
                        toast("请选择售后商品");
                        return;
                    }

                    // A reason can be typed or picked from the presets. For example, blank text
                    // with tv2 selected passes.
                    if (TextUtils.isEmpty(et.getText().toString().trim()) && !tv1.isSelected() && !tv2.isSelected() && !tv3.isSelected()) {
                        toast("请填写退款原因");
                        return;
                    }

                    String skuNo = "";
                    String orderSn = dataBean.order.orderSn;
                    // 1 for refund, 2 for exchange, read from whichever option is selected.
                    int refundType = refund.isSelected() ? 1 : 2;
                    String orderState = dataBean.order.shipStatus;
                    double money = 0;
                    String descri = et.getText().toString();
                    String images = "";
                    String goodsName = "";
                    // Only checked items count. money adds price × buyCount, so items at 10.5 × 2
                    // and 3 × 1 give 24.0. The image uses goodsImage when it is not null and falls
                    // back to productImage.
                    for (OrderDetailBean.DataBean.OrderItemsListBean bean : datas) {
                        if (bean.check) {
                            skuNo += bean.itemId + ",";
                            money += bean.price * bean.buyCount;
                            images += (bean.goodsImage == null ? bean.productImage : bean.goodsImage) + ",";
                            goodsName += bean.goodsName + ",";
                        }
                    }

                    String reason = "";
                    // The selected preset's text, or empty when none is selected. In that case the
                    // typed descri is what carries the reason.
                    reason = tv1.isSelected() ? tv1.getText().toString() :
                            tv2.isSelected() ? tv2.getText().toString() :
                                    tv3.isSelected() ? tv3.getText().toString() : "";

                    // Drop the trailing comma. Safe only because checkedCount > 0 guaranteed at least
                    // one appended value.
                    skuNo = skuNo.substring(0, skuNo.length() - 1);
                    images = images.substring(0, images.length() - 1);
                    goodsName = goodsName.substring(0, goodsName.length() - 1);

                    // Joins the proof file ids with commas. With no proof files it stays empty,
                    // which is why the trim below checks the length first.
                    String certificateAppendix = "";
                    for (UploadFileBean.DataBean file : proofFiles) {
                        certificateAppendix += file.fileId + ",";
                    }

                    if (certificateAppendix.length() > 0) {
                        certificateAppendix = certificateAppendix.substring(0, certificateAppendix.length() - 1);
                    }

                    // money is formatted by FormatUtil with the "00" pattern, and checkedCount is
                    // sent as the item count. On success the server's msg is toasted and the
                    // screen closes; failure is ignored.
                    orderModel.doApplyRefund(SpUtils.getString("token", ""), skuNo, orderSn, refundType, orderState,
                            checkedCount, FormatUtil.getNumFormat("" + money, "00"), descri, reason, images, goodsName, certificateAppendix)
                            .compose(RxTransformer.<BaseBean>transformWithLoading(this))
                            .subscribe(new BaseObserver<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    RefundActivity.this.toast(baseBean.msg + "");
                                    RefundActivity.this.finish();
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                }


                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 matches the add-image cell in GridAdapter. New uploads are appended to
        // proofFiles, not replacing them.
        if (resultCode == RESULT_OK && requestCode == 11) {
            // The result carries an UploadFileBean whose data list holds the files just uploaded.
            UploadFileBean upload = (UploadFileBean) data.getSerializableExtra("UploadFileBean");
            proofFiles.addAll(upload.data);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Backs transformWithLoading(this) used on submit with a progress dialog.
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    /**
     * Grid of order items; a tick marks each checked item. getItem returns the position, not the
     * bean.
     */
    private class GVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Views are recycled, so everything below is set on every call and the old
                // listener is replaced.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_refund_detail, parent, false);
            }


            LinearLayout ll = BaseViewHolder.get(convertView, R.id.ll);
            TextView tv_item = BaseViewHolder.get(convertView, R.id.tv_item);
            ImageView iv_item = BaseViewHolder.get(convertView, R.id.iv_item);
            ImageView iv_tick = BaseViewHolder.get(convertView, R.id.iv_tick);


            OrderDetailBean.DataBean.OrderItemsListBean bean = datas.get(position);

            // Flips the item, then recounts the whole list instead of adjusting the totals, so
            // checkedCount and the sum always match the flags.
            ll.setOnClickListener(
                    v -> {
                        bean.check = !bean.check;
                        notifyDataSetChanged();
                        checkedCount = 0;
                        double sum = 0;
                        for (OrderDetailBean.DataBean.OrderItemsListBean queryOrderItemBean : datas) {
                            if (queryOrderItemBean.check) {
                                ++checkedCount;
                                sum += queryOrderItemBean.price * queryOrderItemBean.buyCount;
                            }
                        }

                        // Shows the number of checked items and their summed price as recounted
                        // above.
                        RefundActivity.this.total.setText("已选：" + checkedCount + "项");
                        RefundActivity.this.price.setText("¥ " + FormatUtil.getNumFormat("" + sum, "00"));

                    }
            );

            tv_item.setText(bean.goodsName);
            // Same image fallback as on submit: goodsImage when present, otherwise productImage.
            GlideUtils.LoadImageMemory(context, (bean.goodsImage == null ? bean.productImage : bean.goodsImage), iv_item);
            iv_tick.setVisibility(bean.check ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Shows uploaded proof images plus one trailing add button. It always has
     * proofFiles.size() + 1 cells.
     */
    private class GridAdapter extends BaseAdapter {

        /**
         * Context used to inflate the cells and to build the TakePhotoActivity intent.
         */
        Context context;

        public GridAdapter(Context ct) {
            this.context = ct;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            ViewHolder holder = null;

            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_enquire, null);

                holder.iv_avatar = view.findViewById(R.id.iv_avatar);
                holder.ll = view.findViewById(R.id.ll);
                holder.iv_del = view.findViewById(R.id.iv_del);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //最后一格为添加图片按钮
            if (position == getCount() - 1) {
                // The add cell hides the image and delete icon and shows only the add layout.
                holder.iv_avatar.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);

                holder.ll.setVisibility(View.VISIBLE);

                // Request code 11 is what onActivityResult checks before appending uploads.
                holder.ll.setOnClickListener(v -> startActivityForResult(new Intent(context, TakePhotoActivity.class), 11));

            }  //显示已上传图片
            else {
                // Image cells reverse the add cell's visibility, because a recycled view may have
                // been the add cell before.
                holder.iv_avatar.setVisibility(View.VISIBLE);
                holder.iv_del.setVisibility(View.VISIBLE);

                holder.ll.setVisibility(View.GONE);

                // Position is below proofFiles.size() here, because the last position is taken by
                // the add cell.
                UploadFileBean.DataBean imageBean = proofFiles.get(position);
                GlideUtils.LoadImageMemory(context, imageBean.url, holder.iv_avatar);

                // Removes the file at this cell's position. The refresh then redraws the grid with
                // one cell fewer and the add cell last.
                holder.iv_del.setOnClickListener(v -> {
                    //删除图片
                    proofFiles.remove(position);
                    notifyDataSetChanged();
                });
            }
            return view;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return proofFiles.get(position);
        }

        @Override
        public int getCount() {
            // One more than the number of proof files, e.g. two files give three cells, with the
            // add cell at position 2.
            return proofFiles != null ? proofFiles.size() + 1 : 1;
        }

        /**
         * Holds the three child views of one cell so a recycled view can be rebound without
         * looking them up again.
         */
        class ViewHolder {

            ImageView iv_avatar;
            LinearLayout ll;
            ImageView iv_del;
        }


    }
}
