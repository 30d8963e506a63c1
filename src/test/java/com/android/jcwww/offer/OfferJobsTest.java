/*
 * Checks the enquiry and quote screens against the ShopServer that AppDriver holds. Each test logs
 * in its own member, creates enquiries with the helpers shared with EnquiryJobsTest, and moves
 * them through states from the test side by quoting, cancelling or disagreeing. It then drives the
 * activities and asserts two things: what the views show, and the fields of the Offers.Offer
 * objects returned by enquire. Those fields change as the app's requests reach the server, so an
 * action on screen can be checked on both sides. Screens load asynchronously, so every read of
 * loaded content waits through AppDriver.waitFor first.
 */
package com.android.jcwww.offer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.view.CashierActivity;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.RefundDetailActivity;
import com.android.jcwww.offer.model.OfferModel;
import com.android.jcwww.offer.view.OfferDetailActivity;
import com.android.jcwww.offer.view.OfferEditActivity;
import com.android.jcwww.offer.view.OfferRecordActivity;
import com.android.jcwww.offer.view.OfferShareActivity;
import com.android.jcwww.server.Member;
import com.android.jcwww.server.Offers;
import com.android.jcwww.server.ShopServer;
import com.android.jcwww.server.Shopping;
import com.android.jcwww.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.android.jcwww.AppDriver.login;
import static com.android.jcwww.AppDriver.text;
import static com.android.jcwww.offer.EnquiryJobsTest.addCell;
import static com.android.jcwww.offer.EnquiryJobsTest.addPhoto;
import static com.android.jcwww.offer.EnquiryJobsTest.enquire;
import static com.android.jcwww.offer.EnquiryJobsTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Follow my enquiries and act on their quotes.
 */
@Config(qualifiers = "h1600dp")
public class OfferJobsTest extends AppTest {
    /**
     * This is the same server instance as AppDriver's, so a quote written here is what the app's
     * later requests read.
     */
    private static final ShopServer server = AppDriver.server;

    /** The back office quotes 20 white paint buckets at 185 and 100 plasterboards at 26.5. */
    private static void quote(Offers.Offer o, int validDays) {
        // The two lines total 20 × 185 + 100 × 26.5 = 3700 + 2650 = 6350, which is the "6350.00"
        // the detail and order screens must show. A validDays of 0 makes a quote that is already
        // out of date, and the status and expiry checks rely on that.
        Offers.quote(server, o.bulkPurchaseId, Arrays.asList(new Offers.Item(11, 20, 185), new Offers.Item(51, 100, 26.5)), validDays);
    }

    /** Opens the detail as a row of the enquiry list does. */
    private static OfferDetailActivity open(Offers.Offer o) {
        // These are the extras a list row sends: the enquiry's bulkPurchaseId and site 5, the same
        // site used by the test's direct API calls.
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("bulkPurchaseId", o.bulkPurchaseId).putExtra("siteId", 5), OfferDetailActivity.class);
    }

    /**
     * Returns only once the status view shows the expected text, so the caller reads views filled
     * from the server's response rather than before it arrives.
     */
    private static OfferDetailActivity detail(Offers.Offer o, String status) {
        OfferDetailActivity detail = open(o);
        // contentEquals is used because getText returns a CharSequence that may not be a String,
        // so equals could fail on equal text.
        AppDriver.waitFor(() -> status.contentEquals(((TextView) detail.findViewById(R.id.status)).getText()));
        return detail;
    }

    /**
     * Only the tab rows currently attached as children are searched, and the click goes to each
     * matching row's R.id.rl child; a label with no matching row does nothing.
     */
    private static void tab(RecyclerView tabs, String name) {
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (name.contentEquals(((TextView) tabs.getChildAt(i).findViewById(R.id.tv)).getText()))
                tabs.getChildAt(i).findViewById(R.id.rl).performClick();
    }

    /**
     * A new OfferModel sends requests the way the app does; callers pass the token that login
     * stored under "token".
     */
    private static OfferModel model() {
        return new OfferModel();
    }

    @Test
    public void trackEnquiriesByStatus() throws Exception {
        // There is one enquiry per state: waiting, quoted for 7 days, quoted with 0 days so
        // already expired, and cancelled with a reason.
        Member m = login("13700000011");
        Offers.Offer waiting = enquire(m, "集美公寓");
        Offers.Offer quoted = enquire(m, "翔安学校");
        quote(quoted, 7);
        Offers.Offer expired = enquire(m, "同安仓库");
        quote(expired, 0);
        Offers.Offer cancelled = enquire(m, "思明商铺");
        // blockingFirst waits for the cancellation to reach the server before the list is opened.
        model().cancelPurchase(SpUtils.getString("token", ""), cancelled.bulkPurchaseId, "预算取消", 5).blockingFirst();

        // Tab 5 of MainActivity is the enquiry list these rows are read from.
        MainActivity main = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 5), MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.rv);
        AppDriver.waitFor(() -> rv.getChildCount() == 4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(shown(rv.getChildAt(i), R.id.name) + " " + shown(rv.getChildAt(i), R.id.status));
        // Rows come newest first, so the creation order is reversed, and each status text follows
        // the enquiry's state.
        assertEquals(Arrays.asList("思明商铺 已取消", "同安仓库 已过期", "翔安学校 已报价", "集美公寓 报价中"), rows);
        // The row's button depends on the state: a cancelled enquiry offers 重新询价 and a waiting one
        // offers 编辑.
        assertEquals("重新询价", shown(rv.getChildAt(0), R.id.tv_btn));
        assertEquals("编辑", shown(rv.getChildAt(3), R.id.tv_btn));
        // The 0-day quote is stored with status "9", the state the list shows as 已过期.
        assertEquals("9", expired.status);

        // 待报价 keeps only the waiting enquiry, and 已报价 keeps only the live quote, not the expired
        // one.
        tab(main.findViewById(R.id.rv_tab), "待报价");
        AppDriver.waitFor(() -> rv.getChildCount() == 1 && "集美公寓".equals(shown(rv.getChildAt(0), R.id.name)));
        tab(main.findViewById(R.id.rv_tab), "已报价");
        AppDriver.waitFor(() -> rv.getChildCount() == 1 && "翔安学校".equals(shown(rv.getChildAt(0), R.id.name)));

        // The row's R.id.main view opens the detail with that row's bulkPurchaseId.
        rv.getChildAt(0).findViewById(R.id.main).performClick();
        Activity next = AppDriver.next();
        assertTrue(next instanceof OfferDetailActivity);
        assertEquals(quoted.bulkPurchaseId, next.getIntent().getStringExtra("bulkPurchaseId"));
    }

    /**
     * This reads the text of a row's child view by its id.
     */
    private static String shown(View v, int id) {
        return text(v.findViewById(id));
    }

    @Test
    public void viewQuoteDetail() throws Exception {
        Member m = login("13700000012");
        Offers.Offer o = enquire(m, "湖里办公楼");
        quote(o, 7);
        OfferDetailActivity detail = detail(o, "报价完成");
        assertEquals("湖里办公楼", text(detail, R.id.name));
        // The price is the 6350 total from quote, formatted with two decimals.
        assertEquals("6350.00", text(detail, R.id.tv_price));
        assertTrue(text(detail, R.id.post_time).startsWith("报价时间："));
        // The countdown is from 7 days; the pattern accepts 50 to 59 minutes in the last place, so
        // a few minutes may pass between quoting and reading.
        assertTrue(text(detail, R.id.fail_time).matches("6天23小时5\\d分 后失效"));
        assertEquals("确认报价单", text(detail, R.id.home));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share).getVisibility());

        // a quote read after its validity has expired
        Offers.Offer old = enquire(m, "海沧码头");
        quote(old, 0);
        OfferDetailActivity closed = open(old);
        // The wait is on ll_cancel because the expired layout appears only after loading; ll_con
        // is then INVISIBLE, not GONE.
        AppDriver.waitFor(() -> closed.findViewById(R.id.ll_cancel).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.ll_con).getVisibility());
    }

    @Test
    public void editAndResubmitEnquiry() throws Exception {
        Member m = login("13700000013");
        Offers.Offer o = enquire(m, "旧项目");
        // Only a cancelled enquiry is edited here, and its reason "写错了" is checked as cleared
        // after resubmitting.
        model().cancelPurchase(SpUtils.getString("token", ""), o.bulkPurchaseId, "写错了", 5).blockingFirst();
        OfferEditActivity edit = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OfferEditActivity.class)
                .putExtra("bulkPurchaseId", o.bulkPurchaseId).putExtra("siteId", 5), OfferEditActivity.class);
        EditText name = edit.findViewById(R.id.name);
        AppDriver.waitFor(() -> "旧项目".contentEquals(name.getText()));
        GridView grid = edit.findViewById(R.id.grid_view);
        // This waits for the enquiry's photo cells to load. Deleting the first cell and submitting
        // must be refused with the toast, which shows that no photo is left.
        AppDriver.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());

        UploadFileBean.DataBean file = addPhoto(edit, addCell(grid), png());
        name.setText("新项目");
        edit.findViewById(R.id.submit).performClick();
        // The screen finishes only once the resubmission succeeds.
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("询价已重新提交", ShadowToast.getTextOfLatestToast());
        // Resubmitting takes the new name, resets the status to "0", clears the cancellation
        // reason, and replaces the files with the one new upload.
        assertEquals("新项目", o.projectName);
        assertEquals("0", o.status);
        assertEquals("", o.userAdvice);
        assertEquals(Collections.singletonList(file.fileId), o.fileIds);
    }

    @Test
    public void cancelEnquiry() throws Exception {
        Member m = login("13700000014");
        Offers.Offer o = enquire(m, "软件园");
        // The waiting text is checked first so that 取消询价 is clicked on a loaded screen.
        OfferDetailActivity detail = detail(o, "正在为您报价,请稍后...");
        AppDriver.click(detail.getWindow().getDecorView(), "取消询价");
        Dialog dialog = AppDriver.dialog();
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
        // An empty reason is refused and the dialog stays open, so the same dialog's field is
        // filled next.
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et)).setText("项目延期");
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> "项目延期".equals(text(detail, R.id.reason)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancel).getVisibility());
        // Status "8" is the cancelled state, and the reason is stored as userAdvice and shown in
        // R.id.reason.
        assertEquals("8", o.status);
        assertEquals("项目延期", o.userAdvice);
    }

    @Test
    public void askToReviseQuote() throws Exception {
        Member m = login("13700000015");
        Offers.Offer o = enquire(m, "五缘湾");
        quote(o, 7);
        OfferDetailActivity detail = detail(o, "报价完成");
        AppDriver.click(detail.getWindow().getDecorView(), "修改");
        Dialog dialog = AppDriver.dialog();
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
        // A revision without a reason is refused before anything is sent.
        assertEquals("请填写修改原因", ShadowToast.getTextOfLatestToast());
        // The photo goes into the dialog's own grid, not the detail screen's.
        UploadFileBean.DataBean file = addPhoto(detail, addCell(dialog.findViewById(R.id.gv)), png());
        ((EditText) dialog.findViewById(R.id.et)).setText("乳胶漆改米黄");
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
        // Asking for a revision returns the enquiry to the waiting text and status "7".
        AppDriver.waitFor(() -> "正在为您报价,请稍后...".equals(text(detail, R.id.status)));
        assertEquals("7", o.status);
        // The request is kept as the offer's first record, which holds the remark and the uploaded
        // file's url rather than its fileId.
        Map<String, Object> record = o.records.get(0);
        assertEquals("乳胶漆改米黄", record.get("remark"));
        assertEquals(Collections.singletonList(file.url), record.get("fileUrls"));
    }

    /** Needs the shopping and address domains (Shopping.placeQuote, orderCheckout, orderCreate, addMemberAddress). */
    @Test
    public void acceptQuoteAndOrderIt() throws Exception {
        Member m = login("13700000016");
        // The member gets an address through the API before ordering, so the order flow has one to
        // use.
        ApiEngine.getInstance().getApiService().addMemberAddress(SpUtils.getString("token", ""), "李四", 1, m.mobile,
                "350000", "福建省", "350200", "厦门市", "350203", "思明区", "观音山商务区8号", 1, 5).blockingFirst();
        Offers.Offer o = enquire(m, "观音山");
        quote(o, 7);
        OfferDetailActivity detail = detail(o, "报价完成");
        // Accepting opens OrderSureActivity with the enquiry's id and one OrderIntent per quoted
        // line. The quantities 20 and 100 arrive as strings.
        AppDriver.click(detail.getWindow().getDecorView(), "确认报价单");
        Activity sure = AppDriver.awaitNext();
        assertTrue(sure instanceof OrderSureActivity);
        assertEquals(o.bulkPurchaseId, sure.getIntent().getStringExtra("bulkPurchaseId"));
        @SuppressWarnings("unchecked")
        List<OrderIntent> list = (List<OrderIntent>) sure.getIntent().getSerializableExtra("list");
        assertEquals(Arrays.asList("20", "100"), Arrays.asList(list.get(0).buyCount, list.get(1).buyCount));
        // The total is the price view next to the submit button, and it must match the quote's
        // 6350.
        TextView total = ((View) sure.findViewById(R.id.submit).getParent()).findViewById(R.id.price);
        AppDriver.waitFor(() -> "6350.00".contentEquals(total.getText()));

        AppDriver.click(sure.getWindow().getDecorView(), "提交订单");
        // the order is made: a notice shows a moment before the cashier opens
        AppDriver.waitFor(() -> AppDriver.dialog() != null);
        // The cashier opens a moment after the notice, so the test idles before taking the next
        // activity.
        AppDriver.idle(1000);
        Activity cashier = AppDriver.next();
        assertTrue(cashier instanceof CashierActivity);
        assertEquals(o.orderSn, cashier.getIntent().getStringExtra("orderSn"));
        // Once the order exists, the offer carries its orderSn and status "5", the order is unpaid
        // with payStatus 0, and the detail's button reads 去支付.
        assertEquals("5", o.status);
        assertEquals(0, Shopping.order(o.orderSn).payStatus);
        assertEquals("去支付", text(detail(o, "报价完成"), R.id.submit));

        // paid, then an after-sales case is opened: the quote's 查看订单 leads to that case
        String token = SpUtils.getString("token", "");
        m.payPassword = "135790";
        // A balance of 6350 exactly covers the order paid on the next line.
        m.advance = 6350;
        ApiEngine.getInstance().getApiService().orderPay(token, o.orderSn, 3, "135790", "-1", 1, 5).blockingFirst();
        Shopping.Item item = Shopping.order(o.orderSn).items.get(0);
        // The refund of 3700.00 is the first quoted line, 20 × 185.
        ApiEngine.getInstance().getApiService().doApplyRefund(token, item.itemId, o.orderSn, 1, "0", item.buyCount,
                "3700.00", "质量问题", "", "", item.goodsName, "").blockingFirst();
        OfferDetailActivity paid = detail(o, "报价完成");
        // R.id.look appears only after loading. Clicking it opens the refund detail for the
        // member's first refund.
        AppDriver.waitFor(() -> paid.findViewById(R.id.look).isShown());
        paid.findViewById(R.id.look).performClick();
        Activity refund = AppDriver.next();
        assertTrue(refund instanceof RefundDetailActivity);
        assertEquals(Shopping.refunds(m.memberId).get(0).refundId, refund.getIntent().getStringExtra("refundId"));
    }

    @Test
    public void viewQuoteRecords() throws Exception {
        Member m = login("13700000018");
        Offers.Offer o = enquire(m, "杏林湾");
        quote(o, 7);
        // The disagreement between the two quotes is what the records list shows as the 反馈 row.
        model().disAgree(SpUtils.getString("token", ""), o.bulkPurchaseId, "数量改为30桶", "").blockingFirst();
        quote(o, 7);
        OfferRecordActivity records = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OfferRecordActivity.class)
                .putExtra("bulkPurchaseId", o.bulkPurchaseId), OfferRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.rv);
        AppDriver.waitFor(() -> rv.getChildCount() == 2);
        // The first row shows the feedback with its prefix and a visible R.id.ll; the second row
        // has that view GONE.
        assertEquals("反馈：数量改为30桶", shown(rv.getChildAt(0), R.id.remark));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.ll).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.ll).getVisibility());
        assertTrue(shown(rv.getChildAt(0), R.id.month).endsWith("月"));
    }

    @Test
    public void shareQuoteListToWechat() throws Exception {
        Member m = login("13700000019");
        Offers.Offer o = enquire(m, "软件园三期");
        quote(o, 7);
        OfferDetailActivity detail = detail(o, "报价完成");
        AppDriver.click(detail.getWindow().getDecorView(), "分享");
        Activity share = AppDriver.next();
        assertTrue(share instanceof OfferShareActivity);
        assertEquals("软件园三期", text(share, R.id.name));
        assertTrue(text(share, R.id.fail_time).endsWith("后失效"));
        // Sharing fails with the toast because no WeChat client is installed in the test
        // environment.
        AppDriver.click(share.getWindow().getDecorView(), "分享给微信好友");
        AppDriver.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }
}
