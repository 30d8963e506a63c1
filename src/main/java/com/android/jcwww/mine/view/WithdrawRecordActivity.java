/*
 * Lists the user's past withdrawals. initData sets up the adapter over the detail list, then
 * requests the log once; on success detail is replaced and the empty view is shown or hidden from
 * its size. Each row shows serial number, time, amount, account and a status whose text and colour
 * come from statusX.
 */
package com.android.jcwww.mine.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.WithDrawRecordBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements BaseView {
    private RecyclerView rv;
    private CommonRecyclerViewAdapter adapter;
    /**
     * Backing list for the adapter; it is replaced in place so the adapter's reference stays
     * valid.
     */
    public List<WithDrawRecordBean.DataBean> detail = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("提现记录");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void viewClick(View view) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<WithDrawRecordBean.DataBean>(context, R.layout.item_withdraw_record, detail) {
            @Override
            protected void convert(ViewHolder holder, WithDrawRecordBean.DataBean dataBean, int position) {
                holder.setText(R.id.no, dataBean.cashAdvanceSn + "");
                holder.setText(R.id.time, TimeUtils.getTime(dataBean.cashTime, "MM-dd HH:mm"));
                holder.setText(R.id.price, dataBean.cashMoney + "");
                holder.setText(R.id.phone, dataBean.payNo + "");
                // Orange is set on every bind, so a recycled row that was green for a received
                // withdrawal does not keep that colour.
                holder.setTextColorRes(R.id.status, R.color.color_FF6600);
                // statusX 2 means rejected and 1 means received (shown green); any other value
                // shows as in progress.
                if (dataBean.statusX == 2) {
                    holder.setText(R.id.status, "拒绝提现");
                } else if (dataBean.statusX == 1) {
                    holder.setText(R.id.status, "已到账");
                    holder.setTextColorRes(R.id.status, R.color.green_txt);
                } else {
                    holder.setText(R.id.status, "提现中");
                }
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        new QrShareModel().cashAdvanceLog()
                .compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<WithDrawRecordBean>() {
                    @Override
                    public void onSuccess(WithDrawRecordBean bean) {
                        if (bean.data != null) {
                            detail.clear();
                            detail.addAll(bean.data);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even when data is null, so a reply without data still shows the
                        // empty view.
                        findViewById(R.id.empty).setVisibility(detail.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }
}
