/*
 * Shows the signed-in user's orders under a horizontal strip of six tabs and builds one row per
 * order with per-status action buttons. tabIndex is the state all of it shares. Tab clicks change
 * it, the row binder reads it to pick labels and buttons, and loadOrders reads it to choose the
 * request and its filter. Index 5 swaps the order listing for after-sales (refund) records: a
 * separate endpoint, separate labels, and no action buttons. A successful cancel, delivery
 * reminder or receipt confirmation reloads the current tab, and onResume reloads it whenever a
 * token is stored.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseFragment;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.OrderListBean;
import com.android.jcwww.mine.model.OrderModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.MultiItemTypeAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SizeUtils;
import com.android.jcwww.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderGoodsFragment extends BaseFragment implements BaseView {

    /**
     * rv_tab is the tab strip and rv is the order list. Inside the row binder a local variable
     * also named rv shadows this field and refers to the per-row thumbnail strip instead.
     */
    private RecyclerView rv_tab, rv;
    /**
     * The position of each label is the tabIndex it selects. Tab widths are the screen width
     * divided by 6, so the count of labels and that divisor must change together.
     */
    private List<String> listTab = new ArrayList<>(Arrays.asList("全部", "待付款", "待发货", "待收货", "已完成", "售后"));
    private CommonRecyclerViewAdapter adapterTab, adapter;
    private TextView empty;
    /**
     * Backs the order adapter directly. loadOrders clears and refills this same list object rather
     * than replacing it, so the adapter keeps seeing it.
     */
    private List<OrderListBean.DataBean.RowsBean> rowsBeanList = new ArrayList<>();
    /**
     * Read at bind time by the tab highlight, the row binder, statusText and btnText. After
     * changing it, call notifyDataSetChanged so existing rows pick up the new rules.
     */
    private int tabIndex = 0;
    /**
     * Filter string that loadOrders derives from tabIndex for the order-list request. It is not
     * sent on the after-sales tab.
     */
    private String status = "";
    private OrderModel orderModel;

    @Override
    protected void initView() {
        // The shared layout carries a submit button that this screen does not use.
        mainView.findViewById(R.id.submit).setVisibility(View.GONE);
        rv_tab = mainView.findViewById(R.id.rv_tab);
        rv = mainView.findViewById(R.id.rv);
        empty = mainView.findViewById(R.id.empty);
        empty.setText("无订单信息");
    }

    @Override
    protected void initData() {
        // Absent arguments or a missing key leave the first tab (index 0) selected.
        if (getArguments() != null)
            tabIndex = getArguments().getInt("tabIndex", 0);
        // Fills SizeUtils.widthPixels, which the tab binder divides below. It has to run before
        // the tab adapter binds.
        SizeUtils.initWidthPixels();
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tab.setLayoutManager(mManager);
        adapterTab = new CommonRecyclerViewAdapter<String>(context, R.layout.item_center_tab, listTab) {
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                RelativeLayout rl = holder.getView(R.id.rl);
                ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
                // Six equal tabs fill the screen width, for example 1080 / 6 = 180 px each.
                // Integer division drops any remainder, so 1081 also gives 180.
                layoutParams.width = SizeUtils.widthPixels / 6;
                rl.setLayoutParams(layoutParams);
                TextView tv = holder.getView(R.id.tv);
                tv.setText(data);
                // The selected tab gets the main text colour and a 17sp size, the others grey at
                // 14sp.
                if (position == tabIndex) {
                    tv.setTextColor(getResources().getColor(R.color.commo_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_17));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.commo_grey_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                }
                holder.setOnClickListener(R.id.rl, v -> {
                    // Tapping the tab that is already selected does nothing, so it never triggers
                    // a reload.
                    if (tabIndex != position) {
                        tabIndex = position;
                        // The old tab's rows go at once, so that a failed reload leaves none of
                        // them to be bound by the new tab's rules.
                        rowsBeanList.clear();
                        adapter.notifyDataSetChanged();
                        // The tab adapter is rebound only to move the highlight to the new
                        // position.
                        adapterTab.notifyDataSetChanged();
                        loadOrders();
                    }
                });
            }
        };
        rv_tab.setAdapter(adapterTab);

        rv.setLayoutManager(new LinearLayoutManager(context));
        // Binds one order per row: a summary line, either a thumbnail strip or a single-item
        // block, a status label, and two action buttons.
        adapter = new CommonRecyclerViewAdapter<OrderListBean.DataBean.RowsBean>(context, R.layout.item_order_good, rowsBeanList) {
            @Override
            protected void convert(ViewHolder holder, OrderListBean.DataBean.RowsBean data, int position) {
                holder.setText(R.id.no, "订单编号：" + data.orderSn);
                // Quantity and total are summed over every item in the order. For example, 2 units
                // at 9.5 plus 1 unit at 3 gives num 3 and money 22.0. The total is then passed
                // through FormatUtil as a string.
                int num = 0;
                double money = 0;
                for (OrderListBean.DataBean.RowsBean.OrderItemsListBean bean : data.orderItemsList) {
                    num += bean.buyCount;
                    money += bean.buyCount * bean.price;
                }
                // The shipping part of the text is a fixed zero, not read from the order.
                holder.setText(R.id.info, "共" + num + "件商品，合计：¥ " + FormatUtil.getNumFormat(money + "", "00") + "(含运费¥ 0)");
                RecyclerView rv = holder.getView(R.id.rv);
                LinearLayout main = holder.getView(R.id.ll);
                // More than one item shows a horizontal strip of thumbnails only. Exactly one item
                // shows the name, image and count block instead.
                if (data.orderItemsList.size() > 1) {
                    rv.setVisibility(View.VISIBLE);
                    main.setVisibility(View.GONE);
                    LinearLayoutManager mManager = new LinearLayoutManager(context);
                    mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv.setLayoutManager(mManager);
                    // A new inner adapter is built on each bind, over this row's own item list.
                    // Its data parameter shadows the outer order.
                    CommonRecyclerViewAdapter<OrderListBean.DataBean.RowsBean.OrderItemsListBean> adapter = new CommonRecyclerViewAdapter<OrderListBean.DataBean.RowsBean.OrderItemsListBean>(context, R.layout.item_order_good_iv, data.orderItemsList) {
                        @Override
                        protected void convert(ViewHolder holder, OrderListBean.DataBean.RowsBean.OrderItemsListBean data, int position) {
                            // The goods image is preferred, and the product image is used only
                            // when the goods image is null.
                            GlideUtils.LoadImage(context, data.goodsImage == null ? data.productImage : data.goodsImage
                                    , holder.getView(R.id.iv_child), R.drawable.drawable_default);
                        }
                    };
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // A tap on a thumbnail goes to the same place as a tap on the row
                            // itself: refund detail by refundId on tab 5, otherwise order detail
                            // by orderSn with type 1.
                            if (tabIndex == 5) {
                                context.startActivity(new Intent(context, RefundDetailActivity.class)
                                        .putExtra("refundId", data.refundId));
                            } else
                                context.startActivity(new Intent(context, OrderDetailActivity.class)
                                        .putExtra("orderSn", data.orderSn)
                                        .putExtra("type", 1));
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                    rv.setAdapter(adapter);
                } else if (data.orderItemsList.size() == 1) {
                    rv.setVisibility(View.GONE);
                    main.setVisibility(View.VISIBLE);
                    holder.setText(R.id.name, data.orderItemsList.get(0).goodsName);
                    GlideUtils.LoadImage(context, data.orderItemsList.get(0).goodsImage == null ? data.orderItemsList.get(0).productImage : data.orderItemsList.get(0).goodsImage
                            , holder.getView(R.id.iv), R.drawable.drawable_default);
                    TextView countView = holder.getView(R.id.num);
                    // The quantity badge appears only for 2 or more units and is hidden for 1 or
                    // fewer.
                    if (data.orderItemsList.get(0).buyCount > 1) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText("x" + data.orderItemsList.get(0).buyCount);
                    } else
                        countView.setVisibility(View.GONE);
                }
                TextView status2 = holder.getView(R.id.status2);
                // On the after-sales tab the status view shows the apply type, status2 shows the
                // review state, and both buttons are hidden. On other tabs status2 is hidden and
                // the buttons come from btnText.
                if (tabIndex == 5) {
                    status2.setVisibility(View.VISIBLE);
                    applyTypeText(holder.getView(R.id.status), data.applyType);
                    refundStateText(status2, data.state);
                    holder.getView(R.id.btn1).setVisibility(View.GONE);
                    holder.getView(R.id.btn2).setVisibility(View.GONE);
                } else {
                    status2.setVisibility(View.GONE);
                    statusText(holder.getView(R.id.status), data.orderStatus);
                    btnText(data, holder.getView(R.id.btn1), holder.getView(R.id.btn2));
                }
                // A tap anywhere on the row uses the same tabIndex rule as the thumbnail taps
                // above. tabIndex is read at click time, not at bind time.
                holder.setOnClickListener(R.id.main, v -> {
                    if (tabIndex == 5) {
                        context.startActivity(new Intent(context, RefundDetailActivity.class)
                                .putExtra("refundId", data.refundId));
                    } else
                        context.startActivity(new Intent(context, OrderDetailActivity.class)
                                .putExtra("orderSn", data.orderSn)
                                .putExtra("type", 1));
                });
            }
        };
        rv.setAdapter(adapter);

        // loadOrders and every action method call through orderModel, so none of them may run
        // before this line.
        orderModel = new OrderModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list loads only while a token is stored. Because this runs on every resume,
        // returning from detail, payment or refund screens also refreshes the current tab.
        if (!TextUtils.isEmpty(SpUtils.getString("token", "")))
            loadOrders();
    }

    /**
     * Sent unchanged with both list requests. Nothing shown in this class assigns it again.
     */
    private String orderType = "0,1,2";

    /**
     * An unmatched applyType leaves the text empty. A null applyType throws NullPointerException,
     * because Java's String switch dereferences its argument.
     */
    private void applyTypeText(TextView tv, String applyType) {
        String status = "";
        switch (applyType) {//申请类型 0 仅退款 1退款退货 2 换货
            case "0":
                status = "仅退款";
                break;
            case "1":
                status = "退款退货";
                break;
            case "2":
                status = "换货";
                break;
        }
        tv.setText(status);
        tv.setTextColor(ContextCompat.getColor(context, R.color.commo_text_color));
    }

    /**
     * The colour starts green, which states 1 and 2 keep. State 0 turns orange and state 3 turns
     * red. An unknown state gets empty text in the default colour. A null state throws, as in the
     * String switch above.
     */
    private void refundStateText(TextView tv, String state) {//状态:0 待审核 1 售后完成 2 审核通过 3 审核不通过
        String status = "";
        int color = R.color.green_txt;
        switch (state) {
            case "0":
                status = "审核中";
                color = R.color.color_FF6600;
                break;
            case "1":
                status = "售后完成";
                break;
            case "2":
                status = "审核通过";
                break;
            case "3":
                status = "审核不通过";
                color = R.color.red_txt;
                break;
            default:
                color = R.color.commo_text_color;
        }
        tv.setText(status);
        tv.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Maps the numeric order status to a label and colour. Statuses 1 and 2 share one label, and
     * so do 4 and 5, matching the "1,2" and "4,5" filters in loadOrders. Status 6 is labelled in
     * red only on the first tab. On any other tab it gets empty text in the default colour, as
     * does any status outside 0 to 6.
     */
    private void statusText(TextView tv, int status) {
        String text = "";
        int color = R.color.color_FF6600;
        switch (status) {
            case 0:
                text = "待付款";
                break;
            case 2:
            case 1:
                text = "待发货";
                break;
            case 3:
                text = "卖家已发货";
                color = R.color.blue_txt;
                break;
            case 4:
            case 5:
                text = "已完成";
                color = R.color.green_txt;
                break;
            case 6:
                if (tabIndex == 0) {
                    text = "已关闭";
                    color = R.color.red_txt;
                } else
                    color = R.color.commo_text_color;
                break;
            default:
                color = R.color.commo_text_color;
                break;
        }
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Sets the text, visibility and click handler of both buttons from the order status. Status 0
     * offers cancel and pay, 1 and 2 offer a delivery reminder, 3 offers return/exchange and
     * confirm receipt, and 4 and 5 offer after-sales service.
     */
    private void btnText(OrderListBean.DataBean.RowsBean data, TextView btn1, TextView btn2) {
        switch (data.orderStatus) {
            case 0:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("取消订单");
                // Builds a fresh cancel dialog on each click. Its three preset reasons act as a
                // single choice, because each click selects its own view and deselects the other
                // two.
                btn1.setOnClickListener(v -> {
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_cancel_goods, null);
                    TextView dlg_tv1 = view.findViewById(R.id.dlg_tv1);
                    TextView dlg_tv2 = view.findViewById(R.id.dlg_tv2);
                    TextView dlg_tv3 = view.findViewById(R.id.dlg_tv3);
                    EditText et = view.findViewById(R.id.et);
                    dlg_tv1.setOnClickListener(v1 -> {
                        dlg_tv1.setSelected(true);
                        dlg_tv2.setSelected(false);
                        dlg_tv3.setSelected(false);
                    });
                    dlg_tv2.setOnClickListener(v1 -> {
                        dlg_tv1.setSelected(false);
                        dlg_tv2.setSelected(true);
                        dlg_tv3.setSelected(false);
                    });
                    dlg_tv3.setOnClickListener(v1 -> {
                        dlg_tv1.setSelected(false);
                        dlg_tv2.setSelected(false);
                        dlg_tv3.setSelected(true);
                    });
                    new CustomDialog.Builder(context)
                            .setView(view)
                            .setViewBtn(view)
                            .setCancelable(true)
                            .setPositiveButton((di, which) -> {
                                // Takes the text of whichever preset is selected, checking in
                                // order 1, 2, 3. With none selected it stays empty.
                                String presetReason = "";
                                if (dlg_tv1.isSelected()) {
                                    presetReason = dlg_tv1.getText().toString();
                                } else if (dlg_tv2.isSelected()) {
                                    presetReason = dlg_tv2.getText().toString();
                                } else if (dlg_tv3.isSelected()) {
                                    presetReason = dlg_tv3.getText().toString();
                                }
                                // Needs either a preset or non-blank typed text. Whitespace-only
                                // typing counts as blank. The early return comes before
                                // di.cancel() and before any request is made.
                                if (presetReason.equals("") && et.getText().toString().trim().equals("")) {
                                    toast("请填写取消原因");
                                    return;
                                }
                                di.cancel();
                                // The typed text is sent as the reason and the selected preset as
                                // the remark. Either one may be empty.
                                cancel(data.orderSn, et.getText().toString(), presetReason);
                            }).create().show();
                });
                btn2.setText("去支付");
                // Payment opens the cashier screen for this orderSn with type 3.
                btn2.setOnClickListener(v -> startActivity(new Intent(context, CashierActivity.class)
                        .putExtra("orderSn", data.orderSn)
                        .putExtra("type", 3)));
                break;
            case 1:
            case 2:
                btn1.setVisibility(View.GONE);
                // The reminder button stays hidden once the order reports isRemind as true, so
                // each order can be reminded until the server sets that flag.
                btn2.setVisibility(data.isRemind ? View.GONE : View.VISIBLE);
                btn2.setText("提醒发货");
                btn2.setOnClickListener(v -> remindDelivery(data.orderSn));
                break;
            case 3:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("退换货");
                // Return/exchange and, further down, after-sales service both open RefundActivity
                // with the orderSn and type 1.
                btn1.setOnClickListener(v -> {
                    context.startActivity(new Intent(context, RefundActivity.class)
                            .putExtra("orderSn", data.orderSn)
                            .putExtra("type", 1));
                });
                btn2.setText("确认收货");
                // Confirming receipt posts at once, with no confirmation dialog.
                btn2.setOnClickListener(v -> receiveConfirm(data.orderSn));
                break;
            case 4:
            case 5:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.GONE);
                btn1.setText("售后服务");
                btn1.setOnClickListener(v -> context.startActivity(new Intent(context, RefundActivity.class)
                        .putExtra("orderSn", data.orderSn)
                        .putExtra("type", 1)));
                break;
            case 6:
                // Closed orders hide both buttons only on the first tab. Elsewhere this case
                // changes neither button.
                if (tabIndex == 0) {
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Sends the cancel request with the stored token. On success it shows the server's message and
     * reloads the current tab. The failure callback is empty, so a failed cancel leaves the list
     * as it was.
     */
    private void cancel(String orderSn, String cancelReason, String cancelRemark) {
        orderModel.orderCancle(SpUtils.getString("token", ""), orderSn
                , cancelReason, cancelRemark).compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        toast("" + baseBean.msg);
                        loadOrders();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * On success it shows the server message and reloads, so the rebound row reflects the server's
     * isRemind flag for the order.
     */
    private void remindDelivery(String orderSn) {
        orderModel.remindDelivery(SpUtils.getString("token", ""), orderSn
        ).compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        toast("" + baseBean.msg);
                        loadOrders();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * On success it shows the server message and reloads, and the confirmed order then falls under
     * whatever status the server now reports.
     */
    private void receiveConfirm(String orderSn) {
        orderModel.receiveConfirm(SpUtils.getString("token", ""), orderSn
        ).compose(RxTransformer.transform(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        toast("" + baseBean.msg);
                        loadOrders();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * Chooses the request from tabIndex, then replaces the list contents with the returned rows.
     */
    private void loadOrders() {
        // The after-sales tab calls the refund endpoint with only the token and orderType, so the
        // status field is not used here.
        if (tabIndex == 5) {
            orderModel.pageMemberRefundOrder(SpUtils.getString("token", "")
                    , orderType).compose(RxTransformer.transformWithLoading(OrderGoodsFragment.this))
                    .subscribe(new BaseObserver<OrderListBean>() {
                        @Override
                        public void onSuccess(OrderListBean baseBean) {
                            // Clearing before adding replaces rows rather than appending them.
                            // baseBean.data must be non-null, while null rows simply leave the
                            // list empty.
                            rowsBeanList.clear();
                            if (baseBean.data.rows != null)
                                rowsBeanList.addAll(baseBean.data.rows);
                            adapter.notifyDataSetChanged();
                            // The list and the empty-state text swap visibility, so exactly one of
                            // them shows after each successful load.
                            rv.setVisibility(rowsBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                            empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
        } else {
            // Tab to filter mapping: 0 sends an empty filter, 1 sends "0", 2 sends "1,2", 3 sends
            // "3" and 4 sends "4,5". For example, choosing the third tab (index 2) requests
            // statuses 1 and 2.
            switch (tabIndex) {
                case 0:
                    status = "";
                    break;
                case 1:
                    status = "0";
                    break;
                case 2:
                    status = "1,2";
                    break;
                case 3:
                    status = "3";
                    break;
                case 4:
                    status = "4,5";
                    break;
                case 5:
                    status = "6";
                    break;
            }
            orderModel.pageOrderByOrderType(SpUtils.getString("token", ""), status
                    , orderType).compose(RxTransformer.transformWithLoading(OrderGoodsFragment.this))
                    .subscribe(new BaseObserver<OrderListBean>() {
                        @Override
                        public void onSuccess(OrderListBean baseBean) {
                            rowsBeanList.clear();
                            if (baseBean.data.rows != null)
                                rowsBeanList.addAll(baseBean.data.rows);
                            adapter.notifyDataSetChanged();
                            rv.setVisibility(rowsBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                            empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
        }
    }

    /**
     * Clicks are handled by the adapters' listeners, so this hook has nothing to do.
     */
    @Override
    protected void viewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // This layout also contains the submit button that initView hides.
        return R.layout.fragment_main_center;
    }

    @Override
    public void showLoading() {
        // Shows the progress dialog with an empty message, called through the BaseView contract
        // during list loads.
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }
}
