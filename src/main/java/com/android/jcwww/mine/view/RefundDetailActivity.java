/*
 * Shows one after-sales refund. The refund id comes from the intent extra "refundId", and initData
 * sends it with the stored token to OrderModel. The response fills both the header fields and the
 * shared datas list. The inner GVAdapter reads that same list, so each change to datas is followed
 * by notifyDataSetChanged on the grid. Pressing submit opens MainActivity on tab 1 and closes this
 * screen.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.adapter.GVAdapter.BaseViewHolder;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.bean.RefundDetailBean;
import com.android.jcwww.mine.model.OrderModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;
import com.android.jcwww.widget.CommonGridView;

import java.util.ArrayList;
import java.util.List;

// 售后详情
public class RefundDetailActivity extends BaseActivity implements BaseView {

    /**
     * Backing list for GVAdapter. It is changed only inside onSuccess, which clears it first so a
     * second response replaces the first instead of appending to it.
     */
    private List<RefundDetailBean.DataBean.MapListBean> datas = new ArrayList<>();
    private GVAdapter gvAdapter;
    private TextView tv_state, total, price, remark, reason, time, no;
    private CommonGridView gv;

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("售后详情");

        tv_state = findViewById(R.id.tv_state);
        total = findViewById(R.id.total);
        price = findViewById(R.id.price);
        remark = findViewById(R.id.remark);
        reason = findViewById(R.id.reason);
        time = findViewById(R.id.time);
        no = findViewById(R.id.no);
        gv = findViewById(R.id.gv);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the request starts, so the grid stays empty (getCount
        // returns 0) until onSuccess fills datas.
        gvAdapter = new GVAdapter();
        gv.setAdapter(gvAdapter);
        String refundId = getIntent().getStringExtra("refundId");
        // An empty token is sent when none is stored. transformWithLoading is given this activity,
        // whose showLoading and hideLoading below are empty.
        new OrderModel().queryRefundDetails(SpUtils.getString("token", ""), refundId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<RefundDetailBean>() {
                    @Override
                    public void onSuccess(RefundDetailBean bean) {
                        // Each block is guarded separately, so a response with only mapList or
                        // only refundMap still fills its own part and leaves the other views as
                        // laid out.
                        if (bean.data != null) {
                            if (bean.data.mapList != null) {
                                datas.clear();
                                datas.addAll(bean.data.mapList);
                                gvAdapter.notifyDataSetChanged();
                                // Totals are summed from the returned lines rather than read from
                                // the server: pieces counts the pieces, sum adds buyCount times
                                // unit price, e.g. 2 at 9.5 plus 1 at 3 gives 4 pieces and 22.0.
                                int pieces = 0; double sum = 0;
                                for (RefundDetailBean.DataBean.MapListBean item : datas) {
                                    pieces += item.buyCount;
                                    sum+= item.buyCount * item.price;
                                }
                                total.setText("数量：" + pieces + "件");
                                // sum is turned into a string first because the formatter takes
                                // text, with "00" as the fraction pattern.
                                price.setText("¥ " + FormatUtil.getNumFormat(sum + "", "00"));
                            }
                            if (bean.data.refundMap != null) {
                                remark.setText(bean.data.refundMap.applyReason + "");
                                reason.setText(bean.data.refundMap.applyRemark + "");
                                time.setText(TimeUtils.getTime(bean.data.refundMap.applyTime, "yyyy-MM-dd HH:mm"));
                                no.setText(bean.data.refundMap.refundSn + "");
                                // State codes map to four labels, and any other code leaves
                                // tv_state unchanged. Only "3" also switches the text colour to
                                // red.
                                switch (bean.data.refundMap.state) {
                                    case "0":
                                        tv_state.setText("审核中");
                                        break;
                                    case "1":
                                        tv_state.setText("退款成功");
                                        break;
                                    case "2":
                                        tv_state.setText("审核通过");
                                        break;
                                    case "3":
                                        tv_state.setText("未通过");
                                        tv_state.setTextColor(getResources().getColor(R.color.red_txt));
                                        break;
                                }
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
        // Opens MainActivity with the extra tab set to 1, then finishes so this detail screen is
        // removed from the back stack.
        startActivity(new Intent(context, MainActivity.class).putExtra("tab", 1));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Grid adapter over the activity's datas list, with count and ids taken straight from list
     * positions.
     */
    class GVAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when the grid offers no recycled view. A recycled cell
            // has its text and image set again below, so nothing from its old row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_refund_detail, parent, false);
            }
            TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
            ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
            RefundDetailBean.DataBean.MapListBean bean = datas.get(position);
            tv.setText(bean.goodsName);
            // goodsImage is used when present, and productImage only when goodsImage is null.
            String imgUrl = bean.goodsImage == null ? bean.productImage : bean.goodsImage;
            GlideUtils.LoadImage(context, imgUrl, iv);
            return convertView;
        }
    }
}
