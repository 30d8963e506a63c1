/*
 * Robolectric tests of the after-sales flow: applying for a return or refund on an order's items,
 * then following the case in the orders list and its detail. refundScreen opens the form for an
 * order, and tick selects grid items the way a tap does. The test checks the refund record that
 * Shopping keeps, and after approveRefund and completeRefund it checks the buyer's balance.
 */
package com.android.jcwww.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.OrderActivity;
import com.android.jcwww.mine.view.RefundActivity;
import com.android.jcwww.mine.view.RefundDetailActivity;
import com.android.jcwww.server.Shopping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for after-sales on an order's items, and follow the case. */
public class RefundTest extends AppTest {

    /**
     * type 1 is the extra the form receives; the grid is filled only after the order's items load,
     * so the helper waits for a non-empty adapter.
     */
    private static Activity refundScreen(String sn) {
        Activity a = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("orderSn", sn).putExtra("type", 1), RefundActivity.class);
        GridView gv = a.findViewById(R.id.gv);
        AppDriver.waitFor(() -> gv.getAdapter().getCount() > 0);
        return a;
    }

    /** Ticks an item of the refund grid as a tap on its cell does. */
    private static void tick(Activity a, int position) {
        GridView gv = a.findViewById(R.id.gv);
        // A fresh cell is built from the adapter without a convertView, and clicking its ll runs
        // the same listener a tap on the grid would.
        gv.getAdapter().getView(position, null, gv).findViewById(R.id.ll).performClick();
    }

    /** A return-and-refund of a received order's item, with a preset reason and a description. */
    @Test
    public void applyForARefund() {
        Buyer b = new Buyer("13950000001").withAddress();
        String sn = b.paid(b.order(11, 2));
        Shopping.ship(sn);
        Activity a = refundScreen(sn);
        // Submitting with nothing ticked is refused first.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择售后商品", ShadowToast.getTextOfLatestToast());
        tick(a, 0);
        // One ticked item holding 2 units of goods 11 gives 2 × 199.00 = 398.00.
        assertEquals("已选：1项", text(a, R.id.total));
        assertEquals("¥ 398.00", text(a, R.id.price));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        // The refund button sets applyType "1", and tv1 is the preset reason stored as applyRemark
        // "质量问题".
        a.findViewById(R.id.refund).performClick();
        a.findViewById(R.id.tv1).performClick();
        ((TextView) a.findViewById(R.id.et)).setText("桶身破损");
        a.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        Shopping.Refund f = Shopping.refunds(b.member.memberId).get(0);
        assertEquals("1", f.applyType);
        // A new case starts in state "0".
        assertEquals("0", f.state);
        assertEquals(398.0, f.amount, 0.001);
        // The typed description is stored in applyReason, while the preset reason is stored in
        // applyRemark.
        assertEquals("桶身破损", f.applyReason);
        assertEquals("质量问题", f.applyRemark);
    }

    /**
     * The case shows in the after-sales tab and its detail; once the shop completes it, a
     * balance-paid refund is back in the balance.
     */
    @Test
    public void viewAnAfterSalesCase() {
        Buyer b = new Buyer("13950000002").withAddress();
        // 3 units of goods 21, whose whole amount, 204.00, is the refund.
        String sn = b.paid(b.order(21, 3));
        Activity apply = refundScreen(sn);
        tick(apply, 0);
        apply.findViewById(R.id.refund).performClick();
        apply.findViewById(R.id.tv3).performClick();
        ((TextView) apply.findViewById(R.id.et)).setText("少发一桶");
        apply.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(apply::isFinishing);

        Activity orders = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("tabIndex", 5), OrderActivity.class);
        android.view.View row = Buyer.rows(orders, R.id.rv, 1).getChildAt(0);
        assertEquals("退款退货", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.status2)).getText().toString());
        String refundId = Shopping.refunds(b.member.memberId).get(0).refundId;
        // Approval followed by completion is the order the server needs before the money goes
        // back.
        Shopping.approveRefund(refundId);
        Shopping.completeRefund(refundId);
        // After completion the balance holds the 204.00 refund.
        assertEquals(204.0, b.member.advance, 0.001);

        row.findViewById(R.id.main).performClick();
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof RefundDetailActivity);
        AppDriver.waitFor(() -> "退款成功".equals(text(detail, R.id.tv_state)));
        assertEquals("数量：3件", text(detail, R.id.total));
        assertEquals("¥ 204.00", text(detail, R.id.price));
        // the chosen reason and the typed description, each under its own label
        List<String> shown = AppDriver.texts(detail.getWindow().getDecorView());
        // The texts are read in screen order, so the value follows its label: tv3's preset 发错货 and
        // then the typed 少发一桶.
        assertEquals("发错货", shown.get(shown.indexOf("申请原因") + 1));
        assertEquals("少发一桶", shown.get(shown.indexOf("问题描述") + 1));
    }
}
