/*
 * Lists the signed-in member's orders of type "4" under a strip of six filter tabs, and lets the
 * user act on each order. tabIndex is the shared state: it picks the query loadOrders sends, how
 * the order adapter binds each row (after-sale records with apply type and refund state on tab 5,
 * orders with status text and action buttons elsewhere), and which detail screen a tapped row
 * opens. The starting tab comes from the "tabIndex" argument, and onResume reloads whenever a
 * token is stored. loadOrders uses the adapters and orderModel built in initData, and the cancel,
 * remind and confirm-receipt calls reload the current tab after they succeed.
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
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.SizeUtils;
import com.android.jcwww.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单列表
 */

public class OrderOfferFragment extends BaseFragment implements BaseView {
    private CommonRecyclerViewAdapter adapter;
    private CommonRecyclerViewAdapter adapterTab;
    /**
     * Six tab labels; a label's position is the value tabIndex takes when it is tapped, so index 5
     * (售后) is the after-sale tab that switches both the query and the row layout.
     */
    private List<String> listTab = new ArrayList<>(Arrays.asList("全部", "待付款", "待发货", "待收货", "已完成", "售后"));
    private TextView empty;
    /**
     * Backing list handed to the order adapter; the tab click and loadOrders only clear and refill
     * this same object, then notify the adapter.
     */
    private List<OrderListBean.DataBean.RowsBean> rowsBeanList = new ArrayList<>();
    private RecyclerView rv, rv_tab;
    private int tabIndex = 0;//选中的标签的位置
    private OrderModel orderModel;
    /**
     * Comma-separated order status codes for the current tab, rewritten by loadOrders before each
     * non-after-sale query.
     */
    private String status = "";
    /**
     * Fixed at "4" in this class and sent with both the order query and the after-sale query.
     */
    private String orderType = "4";// 订单类型


    @Override
    protected void initView() {

        // The layout has a submit view that this list does not use.
        mainView.findViewById(R.id.submit).setVisibility(View.GONE);
        rv_tab = mainView.findViewById(R.id.rv_tab);
        rv = mainView.findViewById(R.id.rv);
        empty = mainView.findViewById(R.id.empty);
        empty.setText("无订单信息");
    }

    @Override
    protected void initData() {
        // Falls back to tab 0 (全部) when there are no arguments or no "tabIndex" key.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tabIndex", 0);
        }
        // SizeUtils.widthPixels is read below when each tab is bound, after this call.
        SizeUtils.initWidthPixels();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tab.setLayoutManager(manager);
        adapterTab = new CommonRecyclerViewAdapter<String>(context, R.layout.item_center_tab, listTab) {
            @Override
            protected void convert(ViewHolder holder, final String bean, final int i) {
                RelativeLayout rl = holder.getView(R.id.rl);
                ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
                // Each of the six tabs takes a sixth of widthPixels so the whole strip fits
                // across; e.g. 1080 px gives 180 px per tab.
                layoutParams.width = SizeUtils.widthPixels / 6;
                rl.setLayoutParams(layoutParams);
                TextView tv = holder.getView(R.id.tv);
                tv.setText(bean);
                // The selected tab gets the main text color at 17sp and the others grey at 14sp;
                // getDimension returns pixels, hence COMPLEX_UNIT_PX.
                if (i == tabIndex) {
                    tv.setTextColor(getResources().getColor(R.color.commo_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_17));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.commo_grey_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                }

                holder.setOnClickListener(R.id.rl, view -> {
                    // Tapping the tab that is already selected does nothing, so it neither
                    // restyles nor reloads.
                    if (tabIndex != i) {
                        tabIndex = i;
                        // The old tab's rows go at once, so that a failed reload leaves none of
                        // them to be bound by the new tab's rules.
                        rowsBeanList.clear();
                        adapter.notifyDataSetChanged();
                        // The tab strip is notified so the old and new tabs restyle against the
                        // changed tabIndex.
                        adapterTab.notifyDataSetChanged();
                        loadOrders();
                    }
                });
            }
        };
        rv_tab.setAdapter(adapterTab);

        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerViewAdapter<OrderListBean.DataBean.RowsBean>(context, R.layout.item_order_offer, rowsBeanList) {
            @Override
            protected void convert(ViewHolder holder, final OrderListBean.DataBean.RowsBean bean, int i) {
                holder.setText(R.id.no, "订单编号：" + bean.orderSn);
                // Count and total are summed from the row's items rather than read from the order;
                // e.g. items of 2 × 10.5 and 1 × 3 give 3 件 and 24.0. The freight part of the text
                // is always 0.
                double orderPrice = 0;
                int totalNum = 0;
                for (OrderListBean.DataBean.RowsBean.OrderItemsListBean oi : bean.orderItemsList) {
                    totalNum = totalNum + oi.buyCount;
                    orderPrice = orderPrice + (oi.buyCount * oi.price);
                }
                holder.setText(R.id.info, "共" + totalNum + "件商品，合计：¥ " + FormatUtil.getNumFormat(orderPrice + "", "00") + "(含运费¥ 0)");

                holder.setText(R.id.name, bean.projectName);

                TextView status2 = holder.getView(R.id.status2);
                // On tab 5 the status view shows the apply type and status2 the refund state, with
                // both action buttons hidden; on every other tab status2 is hidden and the buttons
                // follow orderStatus.
                if (tabIndex == 5) {
                    // 售后
                    status2.setVisibility(View.VISIBLE);
                    applyTypeText(holder.getView(R.id.status), bean.applyType);
                    refundStateText(status2, bean.state);

                    holder.getView(R.id.btn1).setVisibility(View.GONE);
                    holder.getView(R.id.btn2).setVisibility(View.GONE);
                } else {
                    status2.setVisibility(View.GONE);
                    statusText(holder.getView(R.id.status), bean.orderStatus);
                    btnText(bean, holder.getView(R.id.btn1), holder.getView(R.id.btn2));
                }

                // The target screen depends on tabIndex at click time: after-sale rows open by
                // refundId, orders by orderSn with type 2.
                holder.setOnClickListener(R.id.main, v -> {
                    if (tabIndex == 5) {
                        context.startActivity(new Intent(context, RefundDetailActivity.class).putExtra("refundId", bean.refundId));
                    } else {
                        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderSn", bean.orderSn).putExtra("type", 2));
                    }
                });
            }
        };
        rv.setAdapter(adapter);

        orderModel = new OrderModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored token no request is made, and the list keeps whatever it last showed.
        if (!TextUtils.isEmpty(SpUtils.getString("token", ""))) {
            loadOrders();
        }
    }

    /**
     * @param applyType 申请类型	0 仅退款   1 退货退款   2 换货
     */
    private void applyTypeText(TextView status, String applyType) {
        // Unknown codes leave the text empty, and the color is the same for every code. A null
        // applyType would throw, as a switch on a null String does.
        String stateTag = "";

        switch (applyType) {
            case "0":
                stateTag = "仅退款";
                break;
            case "1":
                stateTag = "退款退货";
                break;
            case "2":
                stateTag = "换货";
                break;
            default:
                break;
        }

        status.setText(stateTag);
        status.setTextColor(ContextCompat.getColor(context, R.color.commo_text_color));
    }

    /**
     * @param state 订单售后状态	0 审核中  1售后完成 2审核通过  3审核不通过
     */
    private void refundStateText(TextView status, String state) {
        String stateTag = "";
        // Green is the default for codes 1 and 2; 0 turns it orange, 3 red, and an unknown code
        // clears the text and uses the common color.
        int color = R.color.green_txt;

        switch (state) {
            case "0":
                stateTag = "审核中";
                color = R.color.color_FF6600;
                break;
            case "1":
                stateTag = "售后完成";
                break;
            case "2":
                stateTag = "审核通过";
                break;
            case "3":
                stateTag = "审核不通过";
                color = R.color.red_txt;
                break;
            default:
                color = R.color.commo_text_color;
                break;
        }

        status.setText(stateTag);
        status.setTextColor(ContextCompat.getColor(context, color));
    }

    // 订单状态文字和颜色
    private void statusText(TextView status, int orderStatus) {
        // Codes 1 and 2 both read 待发货 and 4 and 5 both 已完成, matching the "1,2" and "4,5" filters
        // in loadOrders; unlisted codes get empty text in the common color.
        String stateTag = "";
        int color = R.color.color_FF6600;

        switch (orderStatus) {
            case 0:
                stateTag = "待付款";
                break;
            case 1:
            case 2:
                stateTag = "待发货";
                break;
            case 3:
                stateTag = "卖家已发货";
                color = R.color.blue_txt;
                break;
            case 4:
            case 5:
                stateTag = "已完成";
                color = R.color.green_txt;
                break;
            case 6:

                // Code 6 shows 已关闭 in red only on tab 0; on any other tab the case falls through
                // to default, so the text is empty.
                if (tabIndex == 0) {
                    stateTag = "已关闭";
                    color = R.color.red_txt;
                    break;
                }
            default:
                color = R.color.commo_text_color;
                break;
        }

        status.setText(stateTag);
        status.setTextColor(ContextCompat.getColor(context, color));
    }

    // 按订单状态设置操作按钮
    private void btnText(OrderListBean.DataBean.RowsBean bean, TextView btn1, TextView btn2) {
        // Sets the two row buttons' visibility, labels and click actions from orderStatus; code 6
        // on tab 0 hides both.
        switch (bean.orderStatus) {

            case 0://待付款
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn1.setText("取消订单");
                btn1.setOnClickListener(view -> {
                    // The dialog content is inflated anew on every tap, so no reason stays
                    // selected from an earlier dialog.
                    View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_content_cancel_goods, null);
                    TextView dlg_tv1 = inflate.findViewById(R.id.dlg_tv1);
                    TextView dlg_tv2 = inflate.findViewById(R.id.dlg_tv2);
                    TextView dlg_tv3 = inflate.findViewById(R.id.dlg_tv3);
                    EditText et = inflate.findViewById(R.id.et);

                    // The three preset reasons act as a single choice: tapping one selects it and
                    // clears the other two.
                    dlg_tv1.setOnClickListener(view1 -> {
                        dlg_tv1.setSelected(true);
                        dlg_tv2.setSelected(false);
                        dlg_tv3.setSelected(false);
                    });
                    dlg_tv2.setOnClickListener(view1 -> {
                        dlg_tv1.setSelected(false);
                        dlg_tv2.setSelected(true);
                        dlg_tv3.setSelected(false);
                    });
                    dlg_tv3.setOnClickListener(view1 -> {
                        dlg_tv1.setSelected(false);
                        dlg_tv2.setSelected(false);
                        dlg_tv3.setSelected(true);
                    });

                    new CustomDialog.Builder(context).setView(inflate)
                            .setViewBtn(inflate).setCancelable(true)
                            .setPositiveButton((dialog, which) -> {
                                // At most one preset can be selected, so the first match is the
                                // only one; with none selected presetReason stays empty.
                                String presetReason = "";
                                if (dlg_tv1.isSelected()) {
                                    presetReason = dlg_tv1.getText().toString();
                                } else if (dlg_tv2.isSelected()) {
                                    presetReason = dlg_tv2.getText().toString();
                                } else if (dlg_tv3.isSelected()) {
                                    presetReason = dlg_tv3.getText().toString();
                                }
                                // Cancelling needs either a chosen reason or non-blank typed text;
                                // otherwise the dialog stays open with a prompt.
                                if (presetReason.equals("") && et.getText().toString().trim().equals("")) {
                                    toast("请填写取消原因");
                                } else {
                                    dialog.cancel();
                                    // The typed text is sent untrimmed as the cancel reason (the
                                    // chosen preset as the remark), though only its trimmed form
                                    // was checked for blankness.
                                    cancel(bean.orderSn, et.getText().toString(), presetReason);
                                }
                            }).create().show();
                });

                // Payment goes through the cashier screen with this orderSn and type 3.
                btn2.setText("去支付");
                btn2.setOnClickListener(view -> startActivity(new Intent(context, CashierActivity.class).putExtra("orderSn", bean.orderSn).putExtra("type", 3)));
                break;
            case 1: //提醒发货
            case 2:
                btn1.setVisibility(View.GONE);
                // Only the remind button shows, and only while isRemind is false; remindDelivery
                // reloads on success, so the button's state comes from the refreshed row.
                btn2.setVisibility(bean.isRemind ? View.GONE : View.VISIBLE);

                btn2.setText("提醒发货");
                btn2.setOnClickListener(view -> remindDelivery(bean.orderSn));
                break;

            case 3://退换货	确认收货
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                // 退换货 here and 售后服务 below both open RefundActivity with orderSn and type 2.
                btn1.setText("退换货");
                btn1.setOnClickListener(v ->
                        context.startActivity(new Intent(context, RefundActivity.class).putExtra("orderSn", bean.orderSn).putExtra("type", 2))
                );
                btn2.setText("确认收货");
                btn2.setOnClickListener(view -> receiveConfirm(bean.orderSn));
                break;

            case 4://售后服务
            case 5:
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.GONE);
                btn1.setText("售后服务");
                btn1.setOnClickListener(v ->
                        context.startActivity(new Intent(context, RefundActivity.class).putExtra("orderSn", bean.orderSn).putExtra("type", 2))
                );
                break;

            case 6:
                // On tab 0 a closed order gets no buttons.
                if (tabIndex == 0) {
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    //取消订单
    private void cancel(String orderSn, String cancelReason, String cancelRemark) {
        // On success the server's msg is shown and the current tab reloaded, so the row shows the
        // order's new status; the failure callback here adds nothing.
        orderModel.orderCancle(SpUtils.getString("token", ""), orderSn, cancelReason, cancelRemark)
                .compose(RxTransformer.transform(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                toast("" + bean.msg);
                loadOrders();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    //提醒发货
    private void remindDelivery(String orderSn) {
        // Same pattern as cancel: show the server msg, then reload the current tab.
        orderModel.remindDelivery(SpUtils.getString("token", ""), orderSn)
                .compose(RxTransformer.transform(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                toast("" + bean.msg);
                loadOrders();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    //确认收货
    private void receiveConfirm(String orderSn) {
        // Confirming receipt reloads the current tab afterwards, as cancel and remindDelivery do.
        orderModel.receiveConfirm(SpUtils.getString("token", ""), orderSn)
                .compose(RxTransformer.transform(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                toast("" + bean.msg);
                loadOrders();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    //根据订单类型查询订单
    private void loadOrders() {
        // Tab 5 queries after-sale records with orderType only; every other tab queries orders
        // with the status filter built below.
        if (tabIndex == 5) {
            orderModel.pageMemberRefundOrder(SpUtils.getString("token", ""), orderType)
                    .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<OrderListBean>() {
                @Override
                public void onSuccess(OrderListBean bean) {
                    // The list is refilled in place; null rows leave it empty, which hides the
                    // list and shows the empty text.
                    rowsBeanList.clear();
                    if (bean.data.rows != null)
                        rowsBeanList.addAll(bean.data.rows);
                    adapter.notifyDataSetChanged();
                    rv.setVisibility(rowsBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                    empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } else {
            // Maps the tab to status codes: 0 → "" for 全部, 1 → "0", 2 → "1,2", 3 → "3", 4 → "4,5".
            switch (tabIndex) {//多个状态用,分割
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
                default:
                    break;
            }

            orderModel.pageOrderByOrderType(SpUtils.getString("token", ""), status, orderType)
                    .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<OrderListBean>() {
                @Override
                public void onSuccess(OrderListBean bean) {
                    // Same refill and empty-view toggle as the after-sale branch.
                    rowsBeanList.clear();
                    if (bean.data.rows != null)
                        rowsBeanList.addAll(bean.data.rows);
                    adapter.notifyDataSetChanged();
                    rv.setVisibility(rowsBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                    empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // The progress dialog is shown with an empty message.
        showProgressDialog("");
    }

    @Override
    public void hideLoading() {
        dissmissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_center;
    }

    @Override
    protected void viewClick(View v) {

    }
}
