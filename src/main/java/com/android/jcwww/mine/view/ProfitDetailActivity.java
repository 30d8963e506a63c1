/*
 * Shows the member's commission income: one request from initData to QrShareModel.getOrderDetail
 * fills the total and current-month figures and refills the detail list behind the adapter. Each
 * row shows who produced the commission, its amount, the ratio and order amount when both are
 * known, whether it has arrived, and the order number when there is one.
 */
package com.android.jcwww.mine.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.DrpOrderDetailBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProfitDetailActivity extends BaseActivity implements BaseView {
    private TextView total, income;
    private RecyclerView rv;
    private CommonRecyclerViewAdapter adapter;
    /**
     * Backing list for the adapter; the response is copied into this same object and the adapter
     * notified.
     */
    public List<DrpOrderDetailBean.DataBean.DetailBean> detail = new ArrayList<>();

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收益明细");
        total = findViewById(R.id.total);
        income = findViewById(R.id.income);
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<DrpOrderDetailBean.DataBean.DetailBean>(context, R.layout.item_profit_detail, detail) {

            @Override
            protected void convert(ViewHolder holder, final DrpOrderDetailBean.DataBean.DetailBean bean, final int position) {
                GlideUtils.LoadCircleImage(ProfitDetailActivity.this.context, bean.face, holder.<ImageView>getView(R.id.iv));
                // The level is appended in parentheses only when present, e.g. "name (level)";
                // otherwise only the name shows.
                holder.setText(R.id.name, bean.uname + (bean.memberLevel == null ? "" : " (" + bean.memberLevel + ")"));
                // The commission is shown as received, prefixed with a plus sign.
                holder.setText(R.id.price, "+" + bean.commission);
                // Ratio and amount are shown only when both are present, and dip is read as a
                // fraction, e.g. 0.05 shows as 5.0% and 0.07 as 7.0%.
                if (bean.orderAmount != null && bean.dip != null) {
                    // BigDecimal.valueOf works from the double's decimal string, so 0.07 becomes
                    // exactly 7.0, where 0.07 * 100 in double arithmetic gives 7.000000000000001.
                    holder.setText(R.id.detail, bean.detailType + "：" + BigDecimal.valueOf(bean.dip).movePointRight(2).doubleValue() + "%\n订单金额：¥" + bean.orderAmount);
                } else {
                    holder.setText(R.id.detail, "" + bean.detailType);
                }

                //佣金到账状态	0 即将到账
                if (bean.commissionStatus == 0) {
                    holder.setText(R.id.status, "即将到账");
                    holder.setTextColorRes(R.id.status, R.color.color_FF6600);
                } else {
                    holder.setText(R.id.status, "已到账");
                    holder.setTextColorRes(R.id.status, R.color.green_txt);
                }

                // Rows without an order number hide the whole number row.
                if (bean.orderSn == null) {
                    holder.setVisible(R.id.ll_no, false);
                } else {
                    holder.setVisible(R.id.ll_no, true);
                    holder.setText(R.id.no, bean.orderSn);
                }
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);


        // Requested only from initData, so the figures are not refreshed while the screen stays
        // open.
        new QrShareModel().getOrderDetail().compose(RxTransformer.transform(this)).subscribe(new BaseObserver<DrpOrderDetailBean>() {
            @Override
            public void onSuccess(DrpOrderDetailBean bean) {
                // A null data leaves both totals and the list as they were.
                if (bean.data != null) {
                    total.setText("" + bean.data.totalIncome);
                    income.setText("" + bean.data.curentMonthIncome);
                    detail.clear();
                    detail.addAll(bean.data.detail);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected void viewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_detail;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
