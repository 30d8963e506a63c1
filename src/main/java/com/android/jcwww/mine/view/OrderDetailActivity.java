/*
 * Shows one order, named by the "orderSn" intent extra, and offers the actions that fit its
 * status. initView binds the views and sets the activity itself as click listener for the more,
 * cancel and submit views. initData reads the extras, builds the item list adapter over goodsList,
 * and makes the first orderDetails request. Each response redraws the header, address, invoice and
 * amounts, and refills the item lists; it also stores orderStatus, which viewClick reads to decide
 * what the cancel and submit buttons do. Cancelling, reminding delivery and confirming receipt
 * each call orderDetails again on success, so the screen shows the new state.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.OrderDetailBean;
import com.android.jcwww.mine.model.OrderModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements BaseView {


    /**
     * 订单编号
     */
    private String orderSn;
    /**
     * Defaults to 1 when the extra is missing. It is sent with the detail request and to
     * RefundActivity, picks which image field each item row loads, and shows the bulk-purchase
     * section when it is 2.
     */
    private int type;//1普通订单 2 集采订单

    private TextView bulkPurchaseId,projectName;
    private ImageView iv_state;
    private TextView tv_state;
    private TextView no;
    private TextView time;
    private TextView pay_type;
    private TextView name;
    private TextView phone;
    private TextView def;
    private TextView adr;
    private TextView ticket;
    private TextView more;
    private TextView g_price;
    private TextView price;
    private TextView remark;
    private TextView cancel;
    private TextView submit;
    private RecyclerView rv;
    private CommonRecyclerViewAdapter adapterGoods;
    /**
     * This is the adapter's backing list, so it is always refilled in place (clear, then addAll)
     * and never replaced. A new list object would not be seen by the adapter built in initData.
     */
    private List<OrderDetailBean.DataBean.OrderItemsListBean> goodsList=new ArrayList<>();
    /**
     * Every item from the last response; goodsList holds either its first two entries or all of
     * them.
     */
    private List<OrderDetailBean.DataBean.OrderItemsListBean> allList=new ArrayList<>();

    private OrderModel orderModel;
    private LinearLayout ll_bottom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        iv_state = findViewById(R.id.iv_state);
        tv_state = findViewById(R.id.tv_state);
        no = findViewById(R.id.no);
        time = findViewById(R.id.time);
        pay_type = findViewById(R.id.pay_type);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        def = findViewById(R.id.def);
        adr = findViewById(R.id.adr);
        ticket = findViewById(R.id.ticket);
        more = findViewById(R.id.more);
        g_price = findViewById(R.id.g_price);
        price = findViewById(R.id.price);
        remark = findViewById(R.id.remark);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);

        bulkPurchaseId = findViewById(R.id.bulkPurchaseId);
        projectName = findViewById(R.id.projectName);

        ll_bottom = findViewById(R.id.ll_bottom);
        rv = findViewById(R.id.rv);

        // The activity itself is the click listener for these three views, and their clicks are
        // told apart by view id.
        more.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing or empty order number makes the toast and finish run, and the return skips the
        // adapter setup and the request; type falls back to 1.
        orderSn = getIntent().getStringExtra("orderSn");
        type = getIntent().getIntExtra("type",1);
        if (TextUtils.isEmpty(orderSn)){
            toast("订单编号不能为空");
            finish();
            return;
        }

        rv.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the RecyclerView does not scroll on its own apart from its
        // parent.
        rv.setNestedScrollingEnabled(false);
        adapterGoods = new CommonRecyclerViewAdapter<OrderDetailBean.DataBean.OrderItemsListBean>(context,
                R.layout.item_order_detail, goodsList) {

            @Override
            protected void convert(final ViewHolder holder, final OrderDetailBean.DataBean.OrderItemsListBean
                    bean, final int i) {


                holder.setText(R.id.name, bean.goodsName);
                holder.setText(R.id.sku,"已选："+bean.productSpec);
                holder.setText(R.id.price, bean.price + "");
                holder.setText(R.id.num, "x" + bean.buyCount);
                // type 1 loads goodsImage; any other type, such as 2 for bulk orders, loads
                // productImage.
                GlideUtils.LoadImageMemory(OrderDetailActivity.this.context, type==1 ? bean.goodsImage : bean.productImage, holder.getView(R.id.iv));
            }
        };
        rv.setAdapter(adapterGoods);
        orderModel = new OrderModel();
        orderDetails();
    }

    private void orderDetails() {
        // The token comes from SpUtils under "token", or is empty if none is saved, and is sent
        // along with orderSn and type.
        orderModel.orderDetails(SpUtils.getString("token", ""),orderSn,type)
                .compose(RxTransformer.transformWithLoading(OrderDetailActivity.this))
                .subscribe(new BaseObserver<OrderDetailBean>() {

                    @Override
                    public void onSuccess(OrderDetailBean bean) {
                        if (bean.data != null) {
                            if (bean.data.order != null) {

                                String ordertitle = "";
                                // These defaults (the close icon, green text and an empty title)
                                // stay for any status without its own case. Status 6 only changes
                                // the title, while 2 or any unlisted value falls to default, which
                                // turns the text grey.
                                int drawable_state = R.drawable.icon_pay_close;
                                int color = R.color.green_txt;
                                // Kept in a field so viewClick can route the cancel and submit
                                // buttons by the most recently loaded status.
                                orderStatus = bean.data.order.orderStatus;
                                switch (orderStatus){
                                    case 0://新订单
                                        ordertitle = "待支付";
                                        drawable_state = R.drawable.icon_pay_wait;
                                        color = R.color.color_FF6600;
                                        // For a new order the buttons keep the labels they already
                                        // have; the other cases below relabel them.
                                        ll_bottom.setVisibility(View.VISIBLE);

                                        break;
                                    case 1://已付款
                                        ordertitle = "已付款，待发货";
                                        drawable_state = R.drawable.icon_pay_stock;
                                        color = R.color.color_FF6600;
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        cancel.setText("申请退款");
                                        submit.setText("提醒发货");
                                        break;
                                    case 3://商品正在途中
                                        ordertitle = "商品正在途中...";
                                        drawable_state = R.drawable.icon_pay_tanc;
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        cancel.setText("申请退款");
                                        submit.setText("确认收货");
                                        break;
                                    case 4://已签收
                                    case 5:
                                        ordertitle = "已签收";
                                        drawable_state = R.drawable.icon_pay_sign;
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        cancel.setText("售后服务");
                                        // INVISIBLE rather than GONE, so the submit button keeps
                                        // its space in the bottom bar while signed orders only
                                        // offer after-sales.
                                        submit.setVisibility(View.INVISIBLE);
                                        break;
                                    case 6://订单已关闭
                                        ordertitle = "订单已关闭";
                                        ll_bottom.setVisibility(View.GONE);
                                        break;
                                    default:
                                        color=R.color.commo_grey_color;
                                        break;


                                }

                                tv_state.setTextColor(ContextCompat.getColor(context,color));

                                tv_state.setText(ordertitle);

                                iv_state.setImageResource(drawable_state);

                                // The number shown is the one from the intent, not a field of the
                                // response.
                                no.setText(orderSn);
                                time.setText(TimeUtils.getTime(bean.data.order.createTime, "yyyy-MM-dd HH:mm"));
                                pay_type.setText(bean.data.order.paymentName + "");
                                name.setText(bean.data.order.shipName + "");
                                phone.setText(bean.data.order.shipMobile + "");
                                adr.setText(bean.data.order.shipProvinceName + bean.data.order.shipCityName + bean.data.order.shipDistrictName + bean.data.order.shipAddress);
                                // An empty invoice_type means no invoice, "1" a personal invoice,
                                // and "4" a VAT invoice. Any other value leaves the ticket text as
                                // it was.
                                if (TextUtils.isEmpty(bean.data.order.invoice_type)) {
                                    ticket.setText("不开发票");
                                } else {
                                    if (bean.data.order.invoice_type.equals("1")) {
                                        ticket.setText("个人发票");
                                    } else if (bean.data.order.invoice_type.equals("4")) {
                                        ticket.setText("增值税发票");
                                    }
                                }
                                // Both amounts are turned into strings and formatted by
                                // FormatUtil.getNumFormat with the "00" argument before the
                                // currency sign is added.
                                g_price.setText("¥ " + FormatUtil.getNumFormat(bean.data.order.goodsAmount + "","00"));
                                price.setText("实付款 ¥ " + FormatUtil.getNumFormat(bean.data.order.orderAmount + "","00"));

                                if (!TextUtils.isEmpty(bean.data.order.remarks)){
                                    remark.setText(bean.data.order.remarks);
                                }
                                // Only bulk-purchase orders (type 2) make the ll_offer section
                                // visible and fill the bulk purchase id and project name.
                                if (type==2){
                                    findViewById(R.id.ll_offer).setVisibility(View.VISIBLE);

                                    bulkPurchaseId.setText(bean.data.order.bulkPurchaseId+"");
                                    projectName.setText(bean.data.order.projectName+"");

                                }

                            }
                            // Both lists are cleared first, so a reload after an action replaces
                            // the rows instead of appending them. This runs whenever data is
                            // present, even if data.order was null.
                            allList.clear();
                            goodsList.clear();
                            allList.addAll(bean.data.orderItemsList);
                            // For example, with 5 items the more view is shown. If its label still
                            // reads "查看更多", only items 0 and 1 go into goodsList; if it reads
                            // "收起", all 5 do, so an expanded list stays expanded after a reload.
                            // With 2 or fewer items the more view is hidden and every item is
                            // shown.
                            isMore = bean.data.orderItemsList.size() > 2;
                            if (isMore) {
                                more.setVisibility(View.VISIBLE);

                                if (more.getText().toString() .equals("查看更多")){
                                    goodsList.addAll(allList.subList(0, 2));
                                }else{
                                    goodsList.addAll(allList);
                                }

                            } else {
                                more.setVisibility(View.GONE);
                                goodsList.addAll(allList);
                            }


                            // A single full refresh after goodsList has been refilled.
                            adapterGoods.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
    }

    /**
     * The typed text goes to the cancel request as the cancel reason and the chosen preset as the
     * cancel remark; either one may be empty.
     */
    private void cancel(final String orderSn, final String cancelReason, final String cancelRemark) {

        // On success the server's message is shown and orderDetails reloads the order, so the
        // status text and buttons match the cancelled state.
        orderModel.orderCancle(SpUtils.getString("token", ""), orderSn, cancelReason, cancelRemark)
                .compose(RxTransformer.transformWithLoading(OrderDetailActivity.this))
                .subscribe(new BaseObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        toast(bean.msg + "");
                        orderDetails();
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
    }

    private void remindDelivery(final String orderSn) {

        // This asks the server to remind the seller to ship; success shows the returned message
        // and reloads the order.
        orderModel.remindDelivery(SpUtils.getString("token", ""), orderSn)
                .compose(RxTransformer.transformWithLoading(OrderDetailActivity.this))
                .subscribe(new BaseObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        toast(bean.msg + "");
                        orderDetails();
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
    }

    private void receiveConfirm(final String orderSn) {

        // This confirms receipt of the order; success shows the returned message and reloads,
        // which moves the screen to the signed-for state the server returns.
        orderModel.receiveConfirm(SpUtils.getString("token", ""), orderSn)
                .compose(RxTransformer.transformWithLoading(OrderDetailActivity.this))
                .subscribe(new BaseObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        toast(bean.msg + "");
                        orderDetails();
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
    }
    /**
     * Set by each orderDetails response: true when there are more than two items.
     */
    private boolean isMore;
    /**
     * Stays 0 until the first response arrives, then holds the last loaded status.
     */
    private int orderStatus;

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            // The label doubles as the expand state. "查看更多" expands to every item and switches to
            // "收起"; the other label collapses back to the first two. The view is only visible when
            // there are more than two items, so subList(0, 2) is within bounds.
            case R.id.more
                    :
                if (more.getText().toString() .equals("查看更多")){
                    more.setText("收起");
                    goodsList.clear();
                    goodsList.addAll(allList);
                    adapterGoods.notifyDataSetChanged();
                }else{
                    more.setText("查看更多");
                    goodsList.clear();
                    goodsList.addAll(allList.subList(0, 2));
                    adapterGoods.notifyDataSetChanged();
                }

                break;
            case R.id.cancel:
                // For status 0 the cancel button opens the cancel-reason dialog. For 1, 3, 4 and 5
                // it opens RefundActivity with the order number and type. Any other status does
                // nothing.
                switch (orderStatus){
                    case 0://取消订单

                        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_content_cancel_goods, null);
                        final TextView dlg_tv1 = inflate.findViewById(R.id.dlg_tv1);
                        final TextView dlg_tv2 = inflate.findViewById(R.id.dlg_tv2);
                        final TextView dlg_tv3 = inflate.findViewById(R.id.dlg_tv3);
                        final EditText et = inflate.findViewById(R.id.et);

                        // These three preset reasons act as a single choice through their selected
                        // state: tapping one selects it and clears the other two.
                        dlg_tv1.setOnClickListener(v -> {
                            dlg_tv1.setSelected(true);
                            dlg_tv2.setSelected(false);
                            dlg_tv3.setSelected(false);
                        });

                        dlg_tv2.setOnClickListener(v -> {
                            dlg_tv1.setSelected(false);
                            dlg_tv2.setSelected(true);
                            dlg_tv3.setSelected(false);
                        });

                        dlg_tv3.setOnClickListener(v -> {
                            dlg_tv1.setSelected(false);
                            dlg_tv2.setSelected(false);
                            dlg_tv3.setSelected(true);
                        });

                        // The positive button takes the text of the first selected preset,
                        // checking in the order 1, 2, 3. If no preset is chosen and the typed text
                        // is blank after trimming, the toast shows and the return keeps the dialog
                        // open. Otherwise the untrimmed typed text and the preset are sent.
                        new CustomDialog.Builder(context).setView(inflate)
                                .setViewBtn(inflate).setCancelable(true)
                                .setPositiveButton((dialog1, which) -> {
                            String presetReason = "";//原因
                            if (dlg_tv1.isSelected()){
                                presetReason = dlg_tv1.getText().toString();
                            }else if (dlg_tv2.isSelected()){
                                presetReason = dlg_tv2.getText().toString();
                            }else if (dlg_tv3.isSelected()){
                                presetReason = dlg_tv3.getText().toString();
                            }

                            if (presetReason.equals("") && et.getText().toString().trim().equals("")){
                                toast("请填写取消原因");
                                return;
                            }
                            // The dialog is closed before the cancel request starts; the reload on
                            // success then refreshes the status.
                            dialog1.cancel();
                            cancel(orderSn,et.getText().toString(),presetReason);

                        }).create().show();
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        startActivity(new Intent(context,RefundActivity.class).putExtra("orderSn",orderSn).putExtra("type",type));

                        break;
                }

                break;
            case R.id.submit:
                // The submit action depends on the status. For 0, CashierActivity opens with type
                // 3 rather than this order's type; 1 sends a delivery reminder; 3 confirms
                // receipt. Other statuses do nothing, and for 4 and 5 the button is invisible
                // anyway.
                switch (orderStatus){
                    case 0://去付款
                        startActivity(new Intent(context,CashierActivity.class).putExtra("orderSn",orderSn).putExtra("type",3));
                        break;
                    case 1://提醒发货
                        remindDelivery(orderSn);
                        break;
                    case 3://确认收货
                        receiveConfirm(orderSn);
                        break;
                }
                break;
        }
    }

    /**
     * The BaseView loading callbacks are left empty here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
