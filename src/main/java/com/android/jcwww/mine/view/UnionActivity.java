/*
 * Shows the union-initiator screen: summary totals at the top and a RecyclerView with two tabs,
 * members and income details. initData builds the adapter and loads everything in one request,
 * copying the two server lists into the caches unionList and detail. Tab clicks never hit the
 * network; they refill the shared backing list from one cache and notify the adapter. The tab
 * field is read both by viewClick and by convert, so it must be set before notifyDataSetChanged
 * runs. The submit button needs memberName from that first load before it fetches a share image
 * and opens ShareActivity.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.view.ShareActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.UnionBean;
import com.android.jcwww.mine.model.QrShareModel;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class UnionActivity extends BaseActivity implements BaseView {
    private TextView price, vip_count, purchase_count, member, income;

    private RecyclerView rv;
    /**
     * Backing list handed to the adapter; it is only ever refilled in place (clear then addAll),
     * because the adapter keeps this same reference.
     */
    private List<UnionBean.DataBean.DetailBean> list = new ArrayList<>();
    /**
     * Member rows cached from the server so switching back to the member tab needs no new request.
     */
    private List<UnionBean.DataBean.DetailBean> unionList = new ArrayList<>();
    private List<UnionBean.DataBean.DetailBean> detail = new ArrayList<>();
    private CommonRecyclerViewAdapter adapter;

    /**
     * 0 means the member tab, 1 the income tab; convert picks the row layout from this value.
     */
    private int tab = 0;

    private QrShareModel model;
    /**
     * Stays null until the union request succeeds with data, and the submit click does nothing
     * while it is null.
     */
    private String memberName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("联合发起人");
        price = findViewById(R.id.price);
        vip_count = findViewById(R.id.vip_count);
        purchase_count = findViewById(R.id.purchase_count);
        member = findViewById(R.id.member);
        income = findViewById(R.id.income);
        rv = findViewById(R.id.rv);
        findViewById(R.id.submit).setOnClickListener(this);

        member.setOnClickListener(this);
        income.setOnClickListener(this);

        // Marks the member tab as selected so the UI matches the starting value tab = 0.
        member.setSelected(true);
    }

    @Override
    protected void initData() {
        model = new QrShareModel();
        adapter = new CommonRecyclerViewAdapter<UnionBean.DataBean.DetailBean>(context, R.layout.item_union, list) {
            @Override
            protected void convert(ViewHolder holder, UnionBean.DataBean.DetailBean detailBean, int position) {
                // Member rows hide the order block (ll) and show level, registration date and
                // sales amount; income rows show it with order number, amount and commission.
                if (tab == 0) {
                    holder.setVisible(R.id.ll, false);
                    GlideUtils.LoadCircleImage(UnionActivity.this.context, detailBean.face, holder.getView(R.id.iv));
                    holder.setText(R.id.name, detailBean.uname + "");
                    holder.setText(R.id.lv, detailBean.lvName + "");
                    holder.setTextColorRes(R.id.lv, R.color.color_FF6600);
                    holder.setText(R.id.price, TimeUtils.getTime(detailBean.regTime, "yyyy-MM-dd"));
                    holder.setText(R.id.status, "销售额¥" + FormatUtil.getNumFormat(detailBean.salesMoney, "00"));
                    holder.setTextColorRes(R.id.status, R.color.commo_grey_color);
                } else {
                    holder.setVisible(R.id.ll, true);
                    GlideUtils.LoadCircleImage(UnionActivity.this.context, detailBean.face, holder.getView(R.id.iv));
                    holder.setText(R.id.name, detailBean.uname + "(" + detailBean.memberLevel + ")");
                    holder.setText(R.id.lv, detailBean.memberLevel + "差价");
                    holder.setTextColorRes(R.id.lv, R.color.commo_grey_color);
                    holder.setText(R.id.price, "订单金额: ¥ " + detailBean.orderAmount);
                    // A commissionStatus of 0 shows as about to arrive; any other value shows as
                    // already received.
                    holder.setText(R.id.status, detailBean.commissionStatus == 0 ? "即将到帐" : "已到账");
                    holder.setTextColorRes(R.id.status, R.color.color_FF6600);
                    holder.setText(R.id.no, detailBean.orderSn + "");
                    holder.setText(R.id.com, "+" + FormatUtil.getNumFormat(detailBean.commission + "", "00"));
                }
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        // A single request fills both the summary fields and the two row caches; nothing is shown
        // if data is null and failures are ignored.
        new SettingModel().getUnion()
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<UnionBean>() {
                    @Override
                    public void onSuccess(UnionBean bean) {
                        if (bean.data != null) {
                            memberName = bean.data.memberName;
                            price.setText(bean.data.totalIncome + "");
                            vip_count.setText(bean.data.vipCount + "");
                            purchase_count.setText(bean.data.strategicPurchaserCount + "");
                            // Each list is null-checked separately, so a missing list leaves its
                            // cache empty and that tab simply shows no rows.
                            if (bean.data.unionList != null) {
                                unionList.addAll(bean.data.unionList);
                            }
                            if (bean.data.detail != null) {
                                detail.addAll(bean.data.detail);
                            }
                            // Shows the member cache first, because the screen starts on tab 0.
                            list.clear();
                            list.addAll(unionList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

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
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.member:
                // Re-clicking the active tab is ignored, so the list is not rebuilt for no change.
                if (tab != 0) {
                    tab = 0;
                    // This ll is looked up on the activity layout, not inside a row, and is shown
                    // only on the member tab.
                    findViewById(R.id.ll).setVisibility(View.VISIBLE);
                    member.setSelected(true);
                    income.setSelected(false);
                    list.clear();
                    list.addAll(unionList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.income:
                if (tab != 1) {
                    tab = 1;
                    findViewById(R.id.ll).setVisibility(View.GONE);
                    member.setSelected(false);
                    income.setSelected(true);
                    list.clear();
                    list.addAll(detail);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.submit:
                // Requires memberName, because it is part of the share title passed on to
                // ShareActivity.
                if (memberName != null) {
                    model.getShareUpMemberImage().compose(RxTransformer.transformWithLoading(UnionActivity.this))
                            .subscribe(new BaseObserver<ShareBean>() {
                                @Override
                                public void onSuccess(ShareBean bean) {
                                    if (bean.data != null) {
                                        // Builds the share title from the member name; the image,
                                        // page title and QR code content go to ShareActivity as
                                        // extras.
                                        String s = memberName + "邀请你成为建材互联VIP会员。";
                                        startActivity(new Intent(context, ShareActivity.class)
                                                .putExtra("image", bean.data.imageUrl)
                                                .putExtra("title", "发展会员")
                                                .putExtra("webUrl", bean.data.qrCodeContent)
                                                .putExtra("webTitle", s)
                                        );
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                }
                break;
        }
    }

}
