/*
 * Shows the order confirmation screen for the goods passed in the "list" extra. initData asks the
 * presenter for checkout data, and getSuccess fills the address, the goods list and the totals.
 * Quantities edited in the rows change allList, and updateUI recomputes the total from it. The
 * address and invoice are picked in AddressActivity (request 1) and InvoiceActivity (request 2),
 * and onActivityResult applies what they return. Submitting checks the data and calls orderCreate.
 * createSuccess then shows a dialog and, one second later through the handler, opens
 * CashierActivity with the order number.
 */
package com.android.jcwww.goods.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseMvpActivity;
import com.android.jcwww.goods.bean.InvoiceIntent;
import com.android.jcwww.goods.bean.OrderCreateBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.contract.OrderSureContract;
import com.android.jcwww.goods.presenter.OrderSurePresenter;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderSureActivity extends BaseMvpActivity<OrderSurePresenter> implements OrderSureContract.OrderSureView {

    private RelativeLayout rl_adr;
    private TextView add_adr,more,def,g_price,price;
    private TextView name,phone,adr;
    private TextView ticket,coupon;
    private RecyclerView rv;
    private EditText et;
    private CommonRecyclerViewAdapter adapterGoods;
    /**
     * The adapter shows goodsList, which is only ever filled with all of allList or its first two
     * entries. Adapter positions therefore index allList directly.
     */
    private List<OrderSureBean.DataBean.GoodsListBean> goodsList = new ArrayList<>();
    private List<OrderSureBean.DataBean.GoodsListBean> allList = new ArrayList<>();
    private List<OrderSureBean.DataBean.MemberAddressListBean> adrList = new ArrayList<>();
    /**
     * The current invoice choice: it is sent to InvoiceActivity, replaced by that screen's result,
     * and passed field by field to orderCreate.
     */
    private InvoiceIntent invoiceIntent = new InvoiceIntent();
    private String bulkPurchaseId;
    private OrderSureBean.DataBean dataBean;
    private Dialog dialog;
    private String orderSn;
    /**
     * Passed unchanged to the cashier screen as the "type" extra.
     */
    private int type = 3;
    /**
     * siteId is replaced in initData by the intent's siteId extra, which defaults to 5.
     */
    private int tax_id,siteId = (int)SpUtils.get("siteId",5);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_sure;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");

        rl_adr =findViewById(R.id.rl_adr);
        add_adr =findViewById(R.id.add_adr);
        name =findViewById(R.id.name);
        phone =findViewById(R.id.phone);
        def =findViewById(R.id.def);
        adr =findViewById(R.id.adr);
        ticket =findViewById(R.id.ticket);
        more =findViewById(R.id.more);
        g_price =findViewById(R.id.g_price);
        coupon =findViewById(R.id.coupon);
        price =findViewById(R.id.price);
        et =findViewById(R.id.et);
        rv =findViewById(R.id.rv);

        more.setOnClickListener(this);
        findViewById(R.id.rl).setOnClickListener(this);
        findViewById(R.id.rl_ticket).setOnClickListener(this);
        findViewById(R.id.rl_coupon).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * True when checkout returned more than two goods; only then does updateUI respect the folded
     * state of the more button.
     */
    private boolean isMore;
    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);// 禁止滑动
        adapterGoods = new CommonRecyclerViewAdapter<OrderSureBean.DataBean.GoodsListBean>(context,R.layout.item_order_cart,goodsList) {

            @Override
            protected void convert(ViewHolder holder, OrderSureBean.DataBean.GoodsListBean bean, int position) {
                holder.setText(R.id.name,bean.name);
                holder.setText(R.id.sku,"已选："+bean.specs);
                holder.setText(R.id.price,""+bean.price);

                GlideUtils.LoadImageMemory(OrderSureActivity.this.context,bean.proImg, holder.getView(R.id.iv));

                // Decrements only while the count is above 1 and above lowNum; at or below lowNum
                // it shows a toast instead. For example, with lowNum 3 a count of 4 becomes 3, and
                // a count of 3 stays at 3.
                holder.setOnClickListener(R.id.reduce, v -> {
                    if(allList.get(position).buyCount>1){
                        if(allList.get(position).buyCount>allList.get(position).lowNum){
                            allList.get(position).buyCount--;
                            updateUI();
                        }else{
                            toast("数量不能低于最少起批量");
                        }

                    }
                });
                // Increments only while the count is below store; at store the click does nothing.
                holder.setOnClickListener(R.id.add, v -> {
                    if(allList.get(position).buyCount<allList.get(position).store){
                        allList.get(position).buyCount++;
                        updateUI();
                    }
                });

                // The previous watcher is kept in the view tag and removed before setText. Without
                // this, a recycled row would write the new text into the old row's item, and the
                // rebind that updateUI triggers from inside the watcher would fire it again.
                EditText et = holder.getView(R.id.et_num);
                if (et.getTag() instanceof TextWatcher) {
                    et.removeTextChangedListener((TextWatcher)et.getTag());
                }

                et.setText(""+bean.buyCount);
                // Places the cursor after the digits, so typing continues at the end.
                et.setSelection(String.valueOf(bean.buyCount).length());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text leaves buyCount unchanged. Otherwise the value is capped at
                        // store, then raised to lowNum. For example, with store 10 and lowNum 2,
                        // typing 15 gives 10 and typing 1 gives 2.
                        if(!TextUtils.isEmpty(s.toString())){
                            Integer val = Integer.valueOf(s.toString());
                            if(val > allList.get(position).store){
                                toast("数量超过库存");
                                allList.get(position).buyCount = allList.get(position).store;
                            }else{
                                allList.get(position).buyCount = val;
                            }

                            if(val < allList.get(position).lowNum){
                                toast(allList.get(position).lowNum+"件起订");
                                allList.get(position).buyCount = allList.get(position).lowNum;
                            }
                            updateUI();
                        }
                    }
                };
                et.addTextChangedListener(watcher);
                et.setTag(watcher);
            }
        };
        rv.setAdapter(adapterGoods);

        bulkPurchaseId = getIntent().getStringExtra("bulkPurchaseId");
        siteId = getIntent().getIntExtra("siteId",5);

        List list = (List) getIntent().getSerializableExtra("list");
        // Without a bulk purchase id, checkout is sent "-1", while orderCreate is later sent an
        // empty string.
        mPresenter.orderCheckout((String)SpUtils.get("token",""),list,bulkPurchaseId==null?"-1":bulkPurchaseId,siteId);
    }

    private void updateUI() {
        goodsList.clear();
        // While folded, the more button keeps its initial label and only the first two goods are
        // shown.
        if(isMore){
            if(more.getText().toString().equals("查看更多")){
                goodsList.addAll(allList.subList(0,2));
            }else{
                goodsList.addAll(allList);
            }
        }else{
            goodsList.addAll(allList);
        }

        adapterGoods.notifyDataSetChanged();

        // The total covers all goods, not only the visible rows. For example, 3 × 12.5 plus 2 × 4
        // gives 45.5. Only g_price gets the ¥ prefix.
        double total = 0.00;
        for (OrderSureBean.DataBean.GoodsListBean bean : allList) {
            total += bean.buyCount * bean.price;
        }
        g_price.setText("¥"+ FormatUtil.getNumFormat(""+(total) , "00"));
        price.setText(""+ FormatUtil.getNumFormat(""+(total) , "00"));
    }

    @Override
    protected OrderSurePresenter createPresenter() {
        return new OrderSurePresenter(this);
    }

    @Override
    public void getSuccess(OrderSureBean baseBean) {
        // A response without data leaves the screen as it was.
        if(baseBean.data==null){
            return;
        }
        dataBean = baseBean.data;
        // Kept as a string for orderCreate.
        tax_id = baseBean.data.memberAddTax.id;
        adrList.clear();
        adrList.addAll(baseBean.data.memberAddressList);
        // The first address is the one shown and the one submitted; def is visible when it is the
        // default address.
        if(adrList.size()>0){
            add_adr.setVisibility(View.GONE);
            rl_adr.setVisibility(View.VISIBLE);

            name.setText(adrList.get(0).name);
            phone.setText(adrList.get(0).mobile);
            adr.setText((adrList.get(0).provinceName)+""+ (adrList.get(0).cityName)+""+ (adrList.get(0).districtName)+""+ (adrList.get(0).addressDetail));
            def.setVisibility(adrList.get(0).defAddr == 1? View.VISIBLE:View.GONE);
        }else{
            add_adr.setVisibility(View.VISIBLE);
            rl_adr.setVisibility(View.GONE);
        }

        allList.clear();
        goodsList.clear();
        allList.addAll(baseBean.data.goodsList);
        // More than two goods shows the more button; updateUI then shows the folded or full list
        // according to its label.
        isMore = baseBean.data.goodsList.size() > 2;

        if(isMore){
            more.setVisibility(View.VISIBLE);
        }else{
            more.setVisibility(View.GONE);
        }

        updateUI();
    }

    @Override
    public void createSuccess(OrderCreateBean baseBean) {
        // A response without an order number does nothing, so the screen stays open.
        if(baseBean.data!= null && baseBean.data.orderSn!=null){
            orderSn = baseBean.data.orderSn;
            showDlg();
            // Message 1 is handled by mHandler after 1000 ms.
            mHandler.sendEmptyMessageDelayed(1,1000);
        }
    }

    private void showDlg() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_created, null);
        dialog = new CustomDialog.Builder(context)
                .setWrapLp()
                .setView(v)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Closes the dialog, opens the cashier with orderSn and type, and finishes this screen, so
     * returning from the cashier does not come back here.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                dialog.cancel();
                startActivity(new Intent(context,CashierActivity.class)
                        .putExtra("orderSn",orderSn).putExtra("type",type));
                finish();
            }
            return false;
        }
    });

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()){
            case R.id.more:
                // The initial label means folded: a click expands to all goods, and a second click
                // folds back to the first two.
                if(more.getText().toString().equals("查看更多")){
                    more.setText("收起");
                    goodsList.clear();
                    goodsList.addAll(allList);
                    adapterGoods.notifyDataSetChanged();
                }else{
                    more.setText("查看更多");

                    goodsList.clear();
                    goodsList.addAll(allList.subList(0,2));
                    adapterGoods.notifyDataSetChanged();
                }
                break;
            case R.id.rl:
                startActivityForResult(new Intent(context,AddressActivity.class),1);
                break;
            case R.id.rl_ticket:
                startActivityForResult(new Intent(context, InvoiceActivity.class).putExtra("invoice", invoiceIntent),2);
                break;
            case R.id.rl_coupon:
                startIntent(CouponActivity.class);
                break;
            case R.id.submit:
                // Without goods, the submit click is ignored silently; without an address, a toast
                // asks for one.
                if(allList.size()<=0){
                    return;
                }
                if(adrList.size()<=0){
                    toast("请添加收货地址");
                    return;
                }

                // The first address must match both the province and the city of the site in the
                // checkout data; otherwise a toast names the site's city.
                if(!(adrList.get(0).provinceName.equals(dataBean.site.province)&&
                        adrList.get(0).cityName.equals(dataBean.site.city))){
                    toast("您挑选的商品仅限"+dataBean.site.city+"地区下单");
                    return;
                }

                // Builds comma-joined ids and counts in allList order, and stops at the first item
                // below its lowNum.
                String cartIds="";
                String buyCounts = "";
                for (OrderSureBean.DataBean.GoodsListBean bean : allList) {
                    if(bean.buyCount<bean.lowNum){
                        toast(bean.name+bean.lowNum+"件起订");
                        return;
                    }
                    cartIds += bean.cartId+",";
                    buyCounts += bean.buyCount+",";
                }
                // Drops the trailing comma; allList is non-empty here, so each string has at least
                // one. For example, cart ids 11 and 12 with counts 2 and 5 give "11,12" and "2,5".
                cartIds = cartIds.substring(0,cartIds.length()-1);
                buyCounts = buyCounts.substring(0,buyCounts.length()-1);

                // Sends the first address, the note typed in et, the invoice fields and tax_id;
                // the empty string and the 0 are fixed arguments.
                mPresenter.orderCreate((String)SpUtils.get("token",""),
                        cartIds,buyCounts,
                        adrList.get(0).addrId,"",et.getText().toString(),
                        bulkPurchaseId==null?"":bulkPurchaseId,
                        invoiceIntent.invoiceType,invoiceIntent.headType,
                        invoiceIntent.invoiceHead,invoiceIntent.taxpayerCode,
                        invoiceIntent.comAddress,invoiceIntent.comMobile,
                        invoiceIntent.bankAccount,invoiceIntent.openBank,
                        ""+tax_id,0,siteId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result replaces adrList with the returned list and refreshes the address
        // panel the same way getSuccess does.
        if(requestCode == 1 && resultCode == RESULT_OK){
            List list = (List) data.getSerializableExtra("list");
            adrList.clear();
            adrList.addAll(list);
            if(adrList.size()>0){
                add_adr.setVisibility(View.GONE);
                rl_adr.setVisibility(View.VISIBLE);

                name.setText(adrList.get(0).name);
                phone.setText(adrList.get(0).mobile);
                adr.setText((adrList.get(0).provinceName)+""+ (adrList.get(0).cityName)+""+ (adrList.get(0).districtName)+""+ (adrList.get(0).addressDetail));
                def.setVisibility(adrList.get(0).defAddr == 1? View.VISIBLE:View.GONE);
            }else{
                add_adr.setVisibility(View.VISIBLE);
                rl_adr.setVisibility(View.GONE);
            }

        }else if(requestCode == 2 && resultCode == RESULT_OK) {
            invoiceIntent = (InvoiceIntent) data.getSerializableExtra("invoice");
            if(invoiceIntent!=null){
                // The invoice row is marked selected whenever the returned invoiceType is not 0.
                ticket.setSelected(!(invoiceIntent.invoiceType ==0));
            }
        }
    }
}
