/*
 * Shows the details of one bulk-purchase quote, fetched by `bulkPurchaseId` and `siteId` from the
 * launching Intent, and lets the user act on it according to its status. `getDetail` loads the
 * record through `OfferModel`, fills the text views and hands the status code to `setStatus`.
 * `setStatus` switches panels and sets the `isPost` and `isPay` flags, and `viewClick` reads those
 * flags to choose what the shared buttons do. The disagree and cancel dialogs post to the server
 * and then call `getDetail` again, so the screen redraws from fresh data. Two inner adapters back
 * the grids: one for files that came with the quote, and one for images the user attaches to a
 * disagree request.
 */
package com.android.jcwww.offer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.mine.view.OrderDetailActivity;
import com.android.jcwww.mine.view.RefundDetailActivity;
import com.android.jcwww.offer.bean.OfferDetailBean;
import com.android.jcwww.offer.bean.OfferToCartBean;
import com.android.jcwww.offer.model.OfferModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;
import com.android.jcwww.widget.CommonGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:询价/报价详情
 */

public class OfferDetailActivity extends BaseActivity implements BaseView {
    private OfferModel offerModel;
    /**
     * Whole detail payload, kept so the share action can forward it unchanged to
     * `OfferShareActivity`.
     */
    private OfferDetailBean.DataBean offerDetailBean;
    /**
     * Set only when the response has a `bulkPurchase` section; `setStatus` and several click
     * branches read its fields after that.
     */
    private OfferDetailBean.DataBean.BulkPurchaseBean bulkPurchase;
    /**
     * Files returned with the quote, backing `GridAdapter`. The list object is reused, and
     * `getDetail` clears and refills it on every load.
     */
    private List<OfferDetailBean.DataBean.FilesBean> objects = new ArrayList<>();
    private GridAdapter gridAdapter;
    private ModifyAdapter modifyAdapter;
    /**
     * Images uploaded for a disagree request, backing `ModifyAdapter`. Nothing in this class
     * clears it, so picks from an earlier dialog are still shown and sent the next time.
     */
    private List<UploadFileBean.DataBean> uploadList = new ArrayList<>();
    private CommonGridView gridView;
    private int siteId;
    private TextView name, no, time, city, phone, info, status, record, submit, home, post_time, fail_time, tv_price;
    private ImageView imageUrl;

    private String bulkPurchaseId;
    /**
     * True when the payment panel is shown but no retry is offered, so the submit button just
     * closes the screen instead of opening the cashier.
     */
    private boolean isPay;
    /**
     * True only for the completed-quote status ("4"). Then "modify" opens the disagree dialog and
     * the home button adds the quote to the cart; otherwise they open the editor and finish the
     * screen.
     */
    private boolean isPost;

    /**
     * Binds every view once and routes all listed clicks to this activity, which dispatches them
     * in `viewClick`.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("报价详情");
        no = findViewById(R.id.no);
        time = findViewById(R.id.time);
        city = findViewById(R.id.city);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        info = findViewById(R.id.info);
        status = findViewById(R.id.status);
        record = findViewById(R.id.record);
        home = findViewById(R.id.home);
        submit = findViewById(R.id.submit);
        post_time = findViewById(R.id.post_time);
        fail_time = findViewById(R.id.fail_time);
        tv_price = findViewById(R.id.tv_price);
        imageUrl = findViewById(R.id.imageUrl);
        gridView = findViewById(R.id.grid_view);

        record.setOnClickListener(this);
        findViewById(R.id.modify).setOnClickListener(this);
        home.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.re_offer).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        imageUrl.setOnClickListener(this);
        findViewById(R.id.look).setOnClickListener(this);
    }

    /**
     * Needs `gridView` from `initView` to be bound already. It attaches the adapter while the list
     * is still empty, reads the request keys and starts the first load.
     */
    @Override
    protected void initData() {
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);

        offerModel = new OfferModel();

        Intent intent = getIntent();
        bulkPurchaseId = intent.getStringExtra("bulkPurchaseId");
        // Falls back to 5 when the caller passes no `siteId` extra. The value is forwarded
        // unchanged to every server call and child screen.
        siteId = intent.getIntExtra("siteId", 5);

        getDetail();
    }

    /**
     * Fetches the record with the saved token and redraws the screen. It is also the refresh path
     * after a disagree or cancel succeeds, so it must be safe to run repeatedly.
     */
    private void getDetail() {
        offerModel.queryBulkPurchaseDetails(SpUtils.getString("token", ""), bulkPurchaseId, siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<OfferDetailBean>() {
                    @Override
                    public void onSuccess(OfferDetailBean bean) {
                        // A response without data leaves the screen as it was. Failures are
                        // ignored the same way, since `onFailure` does nothing.
                        if (bean.data != null) {
                            offerDetailBean = bean.data;
                            if (bean.data.bulkPurchase != null) {
                                // `bulkPurchase` is assigned before `setStatus` runs because the
                                // status branches read `quotedTime`, `quotedValidTime`, `imageUrl`
                                // and `payStatus` from this field.
                                bulkPurchase = bean.data.bulkPurchase;
                                no.setText(bulkPurchaseId);
                                time.setText(TimeUtils.getTime(bean.data.bulkPurchase.createdTime, "yyyy-MM-dd HH:mm"));
                                city.setText(bean.data.bulkPurchase.siteName);
                                name.setText(bean.data.bulkPurchase.projectName);
                                phone.setText(bean.data.bulkPurchase.chargeMobile);
                                info.setText(bean.data.bulkPurchase.carryInfo);
                                setStatus(bean.data.bulkPurchase.statusX);//设置状态
                                tv_price.setText(bean.data.totalPrice);
                            }
                            // The file grid is rebuilt from the response each time. A null `files`
                            // list empties the grid rather than keeping old entries.
                            objects.clear();
                            if (bean.data.files != null)
                                objects.addAll(bean.data.files);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Maps a status code to the visible panels, button labels and the two flags. A null code
     * leaves the layout as inflated.
     */
    private void setStatus(String statusCode) {
        if (statusCode == null)
            return;
        // Every panel is reset first because this runs again after each refresh. Without the
        // reset, a panel shown for an earlier status would stay visible.
        record.setVisibility(View.VISIBLE);
        findViewById(R.id.rl).setVisibility(View.VISIBLE);
        findViewById(R.id.iv).setVisibility(View.GONE);
        findViewById(R.id.ll_post).setVisibility(View.GONE);
        findViewById(R.id.ll_finish).setVisibility(View.GONE);
        findViewById(R.id.ll_pay).setVisibility(View.GONE);
        findViewById(R.id.ll_cancel).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.GONE);
        // Each test is a substring check on a literal list, so "3" matches here. The branches are
        // tried in order, and a code that matches none keeps only the reset layout.
        if ("0,1,2,3,7".contains(statusCode)) {//询价
            isPost = false;
            findViewById(R.id.iv).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_finish).setVisibility(View.VISIBLE);
            home.setText("回到首页");
            this.status.setText("正在为您报价,请稍后...");
            this.status.setTextColor(ContextCompat.getColor(context, R.color.color_FF6600));
        } else if ("4".contains(statusCode)) {//已完成
            isPost = true;
            home.setText("确认报价单");
            this.status.setText("报价完成");
            findViewById(R.id.share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_post).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_finish).setVisibility(View.VISIBLE);

            post_time.setText("报价时间：" + TimeUtils.getTime(bulkPurchase.quotedTime, "yyyy-MM-dd HH:mm"));
            // `quotedValidTime` is read as epoch milliseconds. If it is empty, `endTime` stays 0
            // and the quote shows as expired. For example, a value two hours past now gives the
            // difference text followed by " 后失效".
            long endTime = 0;
            if (!TextUtils.isEmpty(bulkPurchase.quotedValidTime))
                endTime = Long.parseLong(bulkPurchase.quotedValidTime);
            if (endTime - System.currentTimeMillis() > 0) {
                fail_time.setText(TimeUtils.getTimeDifference(System.currentTimeMillis(), endTime) + " 后失效");
            } else {
                fail_time.setText("已失效");
            }
            GlideUtils.LoadImage(context, bulkPurchase.imageUrl, imageUrl);
        } else if ("5".contains(statusCode)) {//待支付
            this.status.setText("报价完成");
            findViewById(R.id.ll_post).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);

            post_time.setText("报价时间：" + TimeUtils.getTime(bulkPurchase.quotedTime, "yyyy-MM-dd HH:mm"));
            long endTime = 0;
            if (!TextUtils.isEmpty(bulkPurchase.quotedValidTime))
                endTime = Long.parseLong(bulkPurchase.quotedValidTime);
            if (endTime - System.currentTimeMillis() > 0) {
                fail_time.setText(TimeUtils.getTimeDifference(System.currentTimeMillis(), endTime) + " 失效");
            } else {
                fail_time.setText("已失效");
            }
            GlideUtils.LoadImage(context, bulkPurchase.imageUrl, imageUrl);

            TextView tv_pay = findViewById(R.id.tv_pay);
            // A `payStatus` of "0" or "4" means the user can still pay: `isPay` is false and the
            // submit label becomes "去支付" or "重新支付". Any other value, including empty, sets `isPay`
            // so submit only closes the screen.
            if (!TextUtils.isEmpty(bulkPurchase.payStatus)
                    && (bulkPurchase.payStatus.equals("0") || bulkPurchase.payStatus.equals("4"))) {
                isPay = false;
                ((ImageView) findViewById(R.id.iv_pay)).setImageResource(R.drawable.icon_pay_wait);
                if (bulkPurchase.payStatus.equals("0")) {
                    submit.setText("去支付");
                    tv_pay.setText(Html.fromHtml(String.format(getResources().getString(R.string.pay_wait))));
                } else {
                    submit.setText("重新支付");
                    tv_pay.setText(Html.fromHtml(String.format(getResources().getString(R.string.pay_fail))));
                }
            } else {
                isPay = true;
                // Within the non-retry path, only "2" changes the payment text; other values keep
                // whatever `tv_pay` showed before.
                if (!TextUtils.isEmpty(bulkPurchase.payStatus) && bulkPurchase.payStatus.equals("2")) {
                    tv_pay.setText(Html.fromHtml(String.format(getResources().getString(R.string.pay_fail))));
                }
            }
        } else if ("9,8,6".contains(statusCode)) {//取消
            findViewById(R.id.rl).setVisibility(View.GONE);
            findViewById(R.id.iv).setVisibility(View.GONE);
            findViewById(R.id.ll_post).setVisibility(View.GONE);
            findViewById(R.id.ll_finish).setVisibility(View.GONE);
            findViewById(R.id.ll_pay).setVisibility(View.GONE);
            findViewById(R.id.ll_cancel).setVisibility(View.VISIBLE);
            // Code "9" hides the reason block, keeping its space with INVISIBLE. The other codes
            // in this group show `userAdvice` as the reason.
            if ("9".contains(statusCode)) {//已取消
                findViewById(R.id.ll_con).setVisibility(View.INVISIBLE);
            } else {//否决
                ((TextView) findViewById(R.id.reason)).setText(bulkPurchase.userAdvice + "");
            }
        }
    }

    /**
     * Single click dispatcher for the views registered in `initView`. Several branches depend on
     * `isPost`, `isPay` and `bulkPurchase` from the last completed load.
     */
    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.record:
                startActivity(new Intent(context, OfferRecordActivity.class)
                        .putExtra("bulkPurchaseId", bulkPurchaseId));
                break;
            case R.id.modify:
                // With a completed quote, "modify" asks for a reason and optional images. In any
                // other status it opens the quote editor directly.
                if (isPost) {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_content_modify, null);
                    EditText editText = view1.findViewById(R.id.et);
                    CommonGridView gridView = view1.findViewById(R.id.gv);
                    // The adapter is created once and reused, so each new dialog grid shows the
                    // same `uploadList` contents.
                    if (modifyAdapter == null)
                        modifyAdapter = new ModifyAdapter(context);
                    gridView.setAdapter(modifyAdapter);

                    new CustomDialog.Builder(context)
                            .setView(view1)
                            .setViewBtn(view1)
                            .setCancelable(true)
                            .setPositiveButton((dialog, which) -> {
                                // A blank or whitespace-only reason keeps the dialog open with a
                                // toast. Otherwise the dialog closes and the untrimmed text is
                                // sent.
                                if (editText.getText().toString().trim().equals("")) {
                                    toast("请填写修改原因");
                                } else {
                                    dialog.cancel();
                                    disAgree(editText.getText().toString());
                                }
                            }).create().show();
                } else {
                    startActivity(new Intent(context, OfferEditActivity.class)
                            .putExtra("bulkPurchaseId", bulkPurchaseId)
                            .putExtra("siteId", siteId)
                    );
                }
                break;
            case R.id.cancel:
                // Same blank-reason check as the modify dialog, but the text goes to
                // `cancelPurchase`, and the dialog has no image grid.
                View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_content_cancel, null);
                EditText editText = view1.findViewById(R.id.et);

                new CustomDialog.Builder(context)
                        .setView(view1)
                        .setViewBtn(view1)
                        .setCancelable(true)
                        .setPositiveButton((dialog, which) -> {
                            if (editText.getText().toString().trim().equals("")) {
                                toast("请填写取消原因");
                            } else {
                                dialog.cancel();
                                cancel(editText.getText().toString());
                            }
                        }).create().show();
                break;
            case R.id.imageUrl:
                if (bulkPurchase != null) {
                    // The viewer takes an array, so the single quote image is wrapped in a
                    // one-element array and opened at index 0.
                    String[] imageUrls = {bulkPurchase.imageUrl};
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", 0);
                    intent.putExtra("come_from", true);
                    startActivity(intent);
                }
                break;
            case R.id.look:
                if (bulkPurchase.orderStatus != null) {
                    // a "-" in the order status marks a refund
                    if (bulkPurchase.orderStatus.contains("-"))
                        startActivity(new Intent(context, RefundDetailActivity.class)
                                .putExtra("refundId", bulkPurchase.refundId));
                    else
                        startActivity(new Intent(context, OrderDetailActivity.class)
                                .putExtra("orderSn", bulkPurchase.orderSn)
                                .putExtra("type", 2));
                }
                break;
            // `isPay` decides between closing the screen and opening the cashier for `orderSn`
            // with type 3. Until `setStatus` handles status "5", it is false, so the cashier path
            // is taken.
            case R.id.submit:
                if (isPay)
                    finish();
                else {
                    startActivity(new Intent(context, CashierActivity.class)
                            .putExtra("orderSn", bulkPurchase.orderSn)
                            .putExtra("type", 3));
                }
                break;
            case R.id.re_offer:
                if (bulkPurchase != null)
                    startActivity(new Intent(context, OfferEditActivity.class)
                            .putExtra("bulkPurchaseId", bulkPurchaseId)
                            .putExtra("siteId", siteId)
                    );
                break;
            // Confirms the quote into the cart only for a completed quote; in every other status
            // this button simply leaves the screen.
            case R.id.home:
                if (isPost) {
                    placePurchaseToCart();
                } else
                    finish();
                break;
            case R.id.share:
                startActivity(new Intent(context, OfferShareActivity.class)
                        .putExtra("offerDetailBean", offerDetailBean)
                );
                break;
        }
    }

    /**
     * Sends the disagree reason with the uploaded file ids and reloads the detail on success.
     */
    private void disAgree(String remark) {
        // Joins the ids with commas and then drops the trailing one. For example, ids 12 and 15
        // build "12,15," and send "12,15"; no uploads sends an empty string.
        String fileIds = "";
        for (UploadFileBean.DataBean dataBean : uploadList)
            fileIds += dataBean.fileId + ",";
        if (fileIds.length() > 0)
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        offerModel.disAgree(SpUtils.getString("token", ""), bulkPurchaseId, remark, fileIds)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        getDetail();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Cancels the quote with the given reason; on success `getDetail` redraws the screen, which
     * then takes the cancelled branch if the server reports that status.
     */
    private void cancel(String remark) {
        offerModel.cancelPurchase(SpUtils.getString("token", ""), bulkPurchaseId, remark, siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        getDetail();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Asks the server to put the quoted items into the cart, then opens order confirmation with
     * one `OrderIntent` per returned cart entry.
     */
    private void placePurchaseToCart() {
        offerModel.placePurchaseToCart(SpUtils.getString("token", ""), bulkPurchaseId, siteId)
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<OfferToCartBean>() {
                    @Override
                    public void onSuccess(OfferToCartBean bean) {
                        if (bean.data != null) {
                            // Both lists must be present, and an empty `cartIds` list opens
                            // nothing.
                            if (bean.data.cartIds != null && bean.data.buyCountList != null) {
                                if (bean.data.cartIds.size() > 0) {
                                    List<OrderIntent> intentList = new ArrayList<>();
                                    // Pairs the lists by index, so `buyCountList` must have at
                                    // least as many entries as `cartIds`. For example, cartIds [a,
                                    // b] and counts [3, 1] give a×3 and b×1.
                                    for (int i = 0; i < bean.data.cartIds.size(); i++) {
                                        OrderIntent intent = new OrderIntent();
                                        intent.buyCount = bean.data.buyCountList.get(i);
                                        intent.cartId = bean.data.cartIds.get(i);
                                        intentList.add(intent);
                                    }
                                    // The list is sent as Serializable with `siteId` and
                                    // `bulkPurchaseId`, so the confirmation screen can tie the
                                    // order back to this quote.
                                    startActivity(new Intent(context, OrderSureActivity.class)
                                            .putExtra("list", (Serializable) intentList)
                                            .putExtra("siteId", siteId)
                                            .putExtra("bulkPurchaseId", bulkPurchaseId)
                                    );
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one `ModifyAdapter` uses to start `TakePhotoActivity`. The
        // returned files are appended, and the dialog grid is refreshed.
        if (resultCode == RESULT_OK && requestCode == 11) {
            UploadFileBean uploadBean = (UploadFileBean) data.getSerializableExtra("UploadFileBean");
            uploadList.addAll(uploadBean.data);
            modifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offer_detail;
    }

    /**
     * Left empty; loading feedback comes from `RxTransformer.transformWithLoading(this)` on each
     * request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Read-only grid of the quote's files from `objects`: one image cell per file, with no delete
     * or add cell.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;

        class ViewHolder {
            ImageView iv_avatar, iv_del;
            LinearLayout ll;
        }

        public GridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Visibility is set only when a cell is created, because every cell in this grid looks
            // the same and recycled cells keep those settings.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_enquire, null);
                viewHolder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                viewHolder.ll = convertView.findViewById(R.id.ll);
                viewHolder.iv_del = convertView.findViewById(R.id.iv_del);

                viewHolder.iv_avatar.setVisibility(View.VISIBLE);//图片
                viewHolder.iv_del.setVisibility(View.GONE);//删除
                viewHolder.ll.setVisibility(View.GONE);//最后一个

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OfferDetailBean.DataBean.FilesBean filesBean = objects.get(position);
            // Loads each file URL into the image view and passes the `ic_excel` drawable along
            // with it.
            GlideUtils.LoadImage(context, filesBean.fileUrl, viewHolder.iv_avatar, R.drawable.ic_excel);

            return convertView;
        }

        @Override
        public int getCount() {
            return objects != null ? objects.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Grid for the disagree dialog: one cell per uploaded image plus a final add cell that opens
     * the photo picker.
     */
    private class ModifyAdapter extends BaseAdapter {
        Context context;

        class ViewHolder {
            ImageView iv_avatar, iv_del;
            LinearLayout ll;
        }

        public ModifyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_enquire, null);
                viewHolder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                viewHolder.ll = convertView.findViewById(R.id.ll);
                viewHolder.iv_del = convertView.findViewById(R.id.iv_del);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The last position is always the add cell. For example, two uploads give a count of
            // 3: positions 0 and 1 show images and position 2 shows the add button.
            if (position == getCount() - 1) {//最后一个
                // Visibility is set on every bind, not only on creation, because a recycled view
                // may have been an image cell before and now be the add cell, or the reverse.
                viewHolder.iv_avatar.setVisibility(View.GONE);
                viewHolder.iv_del.setVisibility(View.GONE);
                viewHolder.ll.setVisibility(View.VISIBLE);
                viewHolder.ll.setOnClickListener(v -> {
                    startActivityForResult(new Intent(context, TakePhotoActivity.class), 11);
                });
            } else {
                viewHolder.iv_avatar.setVisibility(View.VISIBLE);//图片
                viewHolder.iv_del.setVisibility(View.VISIBLE);//删除
                viewHolder.ll.setVisibility(View.GONE);//最后一个

                UploadFileBean.DataBean dataBean = uploadList.get(position);

                GlideUtils.LoadImageMemory(context, dataBean.url, viewHolder.iv_avatar);
                // The delete listener removes the entry at the position captured when the cell was
                // bound, then redraws. The next bind gives each cell its new position.
                viewHolder.iv_del.setOnClickListener(view -> {
                    uploadList.remove(position);
                    notifyDataSetChanged();
                });
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Reserves one extra slot for the add cell, so the grid always has at least one cell,
            // even with no uploads.
            return uploadList != null ? uploadList.size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return uploadList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
