/*
 * Shows the user's bulk-purchase quote requests in a list filtered by a row of six status tabs.
 * Tapping a tab stores its index in tabIndex, empties the list and calls pageBulkPurchase, which
 * turns the index into a backend status filter and asks OfferModel for rows using the stored token
 * and siteId; onResume makes the same call whenever a token is stored. Each row's raw statusX is
 * folded by realStatus into a display state from 0 to 4, which statusText and btnText combine with
 * payStatus to pick the label, colour and action button. initData must run before any load,
 * because it creates the adapters and the offerModel that pageBulkPurchase uses.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseFragment;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.OfferBean;
import com.android.jcwww.main.model.OfferModel;
import com.android.jcwww.offer.view.OfferDetailActivity;
import com.android.jcwww.offer.view.OfferEditActivity;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SizeUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CenterFragment extends BaseFragment implements BaseView {

    private RecyclerView rv_tab;
    /**
     * The order of these six labels fixes the tab indexes that pageBulkPurchase switches on, and
     * their count matches the divide-by-six tab width.
     */
    private List<String> listTab = new ArrayList<>(Arrays.asList(new String[]{"全部", "待报价", "已报价", "已下单", "已过期", "已取消"}));
    CommonRecyclerViewAdapter adapterTab;

    /**
     * Index of the selected tab, read both when binding tab highlights and when choosing the
     * status filter to send.
     */
    private int tabIndex = 0;

    private RecyclerView rv;
    CommonRecyclerViewAdapter adapter;
    /**
     * Backing list given to the row adapter; it is only cleared and refilled in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<OfferBean.DataBean.RowsBean> rowsBeanList = new ArrayList<>();
    private TextView empty;

    private OfferModel offerModel;
    /**
     * Read once when the fragment is created, with 5 as the fallback, and read again on every
     * onResume so a newly stored site is used for the next load.
     */
    private int siteId = (int) SpUtils.get("siteId", 5);
    /**
     * Comma-separated backend status codes for the current tab, rewritten on every load; tab 0
     * sends an empty string.
     */
    private String status = "";

    @Override
    protected void initView() {
        rv_tab = mainView.findViewById(R.id.rv_tab);

        rv = mainView.findViewById(R.id.rv);

        empty = mainView.findViewById(R.id.empty);

        // The submit button is the only view registered with this fragment as its click listener,
        // so its clicks reach viewClick.
        mainView.findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        SizeUtils.initWidthPixels();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tab.setLayoutManager(linearLayoutManager);

        adapterTab = new CommonRecyclerViewAdapter<String>(context, R.layout.item_center_tab, listTab) {
            @Override
            protected void convert(ViewHolder viewHolder, String title, int pos) {

                RelativeLayout rl = viewHolder.getView(R.id.rl);
                ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
                // Each tab gets a sixth of the screen width so all six labels fit on one row, e.g.
                // 1080 px wide gives 180 px per tab; this depends on SizeUtils.initWidthPixels() having
                // filled widthPixels in initData.
                layoutParams.width = SizeUtils.widthPixels / 6;
                rl.setLayoutParams(layoutParams);

                TextView tv = viewHolder.getView(R.id.tv);
                tv.setText(title);
                // The selected tab uses the main text colour and the larger sp_17 size; every
                // other tab is grey at sp_14.
                if (pos == tabIndex) {

                    tv.setTextColor(getResources().getColor(R.color.commo_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_17));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.commo_grey_color));

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                }

                // The listener is set again on each bind so it captures that holder's position; a
                // click on the tab that is already selected does nothing.
                viewHolder.setOnClickListener(R.id.rl, v -> {
                    if (tabIndex != pos) {
                        tabIndex = pos;
                        // The old tab's rows go at once, so that a failed reload leaves none of
                        // them to be bound by the new tab's rules.
                        rowsBeanList.clear();
                        adapter.notifyDataSetChanged();

                        // Rebinding the tabs moves the highlight, since convert compares each
                        // position with the new tabIndex.
                        adapterTab.notifyDataSetChanged();

                        pageBulkPurchase();
                    }
                });
            }
        };
        rv_tab.setAdapter(adapterTab);

        rv.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CommonRecyclerViewAdapter<OfferBean.DataBean.RowsBean>(context, R.layout.item_my_offer, rowsBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, OfferBean.DataBean.RowsBean rowsBean, int position) {

                viewHolder.setText(R.id.name, rowsBean.projectName + "");

                viewHolder.setText(R.id.time, TimeUtils.getTime(rowsBean.createdTime, "yyyy-MM-dd HH:mm"));

                viewHolder.setText(R.id.info, rowsBean.carryInfo + "");

                TextView pic_size = viewHolder.getView(R.id.pic_size);
                // The badge appears only when there are two or more files and shows the total
                // count, so three files give "+3".
                if (rowsBean.files != null && rowsBean.files.size() > 1) {
                    pic_size.setVisibility(View.VISIBLE);

                    pic_size.setText("+" + rowsBean.files.size());
                } else {
                    pic_size.setVisibility(View.GONE);
                }

                GlideUtils.LoadImage(context, rowsBean.files != null && rowsBean.files.size() > 0 ? rowsBean.files.get(0).fileUrl : "", viewHolder.getView(R.id.iv), R.drawable.ic_excel);

                // Both helpers receive the folded state from realStatus rather than the raw
                // statusX.
                statusText(viewHolder.getView(R.id.status), realStatus(rowsBean.statusX), rowsBean.payStatus);

                btnText(rowsBean, viewHolder.getView(R.id.tv_btn), realStatus(rowsBean.statusX), rowsBean.payStatus);

                // The detail screen gets the row's own siteId, which may differ from the
                // fragment's siteId field.
                viewHolder.setOnClickListener(R.id.main, v -> {
                    context.startActivity(new Intent(context, OfferDetailActivity.class)
                            .putExtra("bulkPurchaseId", rowsBean.bulkPurchaseId)
                            .putExtra("siteId", rowsBean.siteId));
                });
            }
        };
        rv.setAdapter(adapter);

        offerModel = new OfferModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is skipped while no token is stored; the first load of the default tab 0 also
        // comes through here.
        if (!TextUtils.isEmpty(SpUtils.getString("token", ""))) {

            siteId = (int) SpUtils.get("siteId", 5);

            pageBulkPurchase();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_center;
    }

    //显示状态文字
    private void statusText(TextView tv, int status, String payStatus) {

        // The status is passed in already folded to 0–4; any other value leaves the text blank. In
        // state 2, payStatus "0" or "4" gives the orange awaiting-payment label, any other
        // non-empty value gives the green ordered label, and an empty payStatus leaves the text
        // blank.
        String text = "";
        int color = R.color.color_FF6600;
        switch (status) {
            case 0:
                text = "报价中";

                color = R.color.color_FF6600;
                break;
            case 1:
                text = "已报价";

                color = R.color.blue_txt;
                break;
            case 2:
                if (!TextUtils.isEmpty(payStatus)) {
                    if (payStatus.equals("0") || payStatus.equals("4")) {
                        text = "待支付";

                        color = R.color.color_FF6600;
                    } else {
                        text = "已下单";

                        color = R.color.green_txt;
                    }
                } else {

                    color = R.color.commo_text_color;
                }
                break;
            case 3:
                text = "已过期";

                color = R.color.commo_text_color;
                break;
            case 4:
                text = "已取消";

                color = R.color.commo_text_color;
                break;

            default:
                color = R.color.commo_text_color;
                break;
        }

        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(context, color));
    }

    //显示按钮文字
    private void btnText(OfferBean.DataBean.RowsBean rowsBean, TextView btn, int status, String payStatus) {

        int color = R.color.commo_text_color;
        int backgroundRes = R.drawable.shape_stroke_cccccc_r100;

        // The button is hidden first because row views are reused: a holder that showed a button
        // for an earlier row must not keep it. State 1 and any value outside 0–4 fall to default
        // and stay hidden.
        btn.setVisibility(View.GONE);

        switch (status) {
            case 0:
                btn.setVisibility(View.VISIBLE);
                btn.setText("编辑");

                btn.setOnClickListener(v -> {
                    context.startActivity(new Intent(context, OfferEditActivity.class)
                            .putExtra("bulkPurchaseId", rowsBean.bulkPurchaseId)
                            .putExtra("siteId", rowsBean.siteId));
                });

                color = R.color.commo_text_color;
                backgroundRes = R.drawable.shape_stroke_cccccc_r100;
                break;

            case 2:
                // With a non-empty payStatus, the cashier listener and orange styling are set for
                // every value, but the button becomes visible only for "0" or "4". For example,
                // "1" leaves it hidden.
                if (!TextUtils.isEmpty(payStatus)) {
                    if (payStatus.equals("0")) {
                        btn.setVisibility(View.VISIBLE);
                        btn.setText("去支付");
                    } else if (payStatus.equals("4")) {
                        btn.setVisibility(View.VISIBLE);
                        btn.setText("重新支付");
                    }

                    btn.setOnClickListener(v -> {
                        startActivity(new Intent(context, CashierActivity.class)
                                .putExtra("orderSn", rowsBean.orderSn)
                                .putExtra("type", 3));
                    });

                    color = R.color.color_FF6600;
                    backgroundRes = R.drawable.shape_stroke_orange_r100;
                } else {
                    color = R.color.commo_text_color;
                    backgroundRes = R.drawable.shape_stroke_cccccc_r100;
                }

                break;

            case 3:
            case 4:
                btn.setVisibility(View.VISIBLE);
                btn.setText("重新询价");

                btn.setOnClickListener(v -> {
                    context.startActivity(new Intent(context, OfferEditActivity.class)
                            .putExtra("bulkPurchaseId", rowsBean.bulkPurchaseId)
                            .putExtra("siteId", rowsBean.siteId));
                });

                color = R.color.commo_text_color;
                backgroundRes = R.drawable.shape_stroke_cccccc_r100;
                break;

            default:
                color = R.color.commo_text_color;
                backgroundRes = R.drawable.shape_stroke_cccccc_r100;
                break;
        }

        btn.setTextColor(ContextCompat.getColor(context, color));
        btn.setBackground(ContextCompat.getDrawable(context, backgroundRes));
    }

    /**
     * 将后台返回的状态归并为 0~4 的显示状态
     */
    private int realStatus(String statusX) {

        // Matching tests whether the code list contains statusX as a substring, checked in order,
        // so the first list that contains it wins. An empty statusX matches the first list and
        // gives 0, and a value found in no list also stays 0. For example, "5" skips the first two
        // checks and yields 2.
        int status = 0;

        if ("0,1,2,3,7".contains(statusX)) {
            status = 0;
        } else if ("4".contains(statusX)) {
            status = 1;
        } else if ("5".contains(statusX)) {
            status = 2;
        } else if ("9".contains(statusX)) {
            status = 3;
        } else if ("8，6".contains(statusX)) {
            status = 4;
        }

        return status;
    }

    /**
     * The codes sent for each tab line up with realStatus's groups, shifted by one. For example,
     * tab 2 sends "4", which realStatus maps to 1, and tab 5 sends "8,6", which maps to 4.
     */
    private void pageBulkPurchase() {
        //按选中的标签确定查询的状态
        switch (tabIndex) {
            case 0:
                status = "";
                break;
            case 1:
                status = "0,1,2,3,7";
                break;
            case 2:
                status = "4";
                break;
            case 3:
                status = "5";
                break;
            case 4:
                status = "9";
                break;
            case 5:
                status = "8,6";
                break;
        }

        // The fragment is passed as the BaseView for the loading transformer; the request uses the
        // token read at call time and the siteId field.
        offerModel.pageBulkPurchase(SpUtils.getString("token", ""), status, siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<OfferBean>() {
                    @Override
                    public void onSuccess(OfferBean bean) {
                        // The list is replaced rather than appended to, so each call shows only
                        // the rows from its own response. A null data or rows leaves the list
                        // empty, which swaps the RecyclerView for the empty view.
                        rowsBeanList.clear();

                        if (bean.data != null && bean.data.rows != null) {
                            rowsBeanList.addAll(bean.data.rows);
                        }

                        adapter.notifyDataSetChanged();

                        rv.setVisibility(rowsBeanList.size() > 0 ? View.VISIBLE : View.GONE);

                        empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void viewClick(View v) {
        // Every click routed here opens EnquiryActivity without checking which view was tapped.
        context.startActivity(new Intent(context, EnquiryActivity.class));
    }
}
