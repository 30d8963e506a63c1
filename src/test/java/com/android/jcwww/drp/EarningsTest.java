/*
 * Tests the earnings screen, DrpMemberActivity opened on a given tab, and the screens it leads to.
 * vipWithFanOrders gives each test a level-2 member whose one fan has three orders: a received
 * 3000, a paid 500 and a refunded 200. As asserted, the first credits 300.00 commission, the
 * second shows 50.00 as coming income, and the third counts for nothing. The tests then add
 * balance and ledger entries, move commission into the balance through ToBalanceActivity, and read
 * the profit detail list.
 */
package com.android.jcwww.drp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.mine.view.BalanceDetailActivity;
import com.android.jcwww.mine.view.DrpMemberActivity;
import com.android.jcwww.mine.view.ProfitDetailActivity;
import com.android.jcwww.mine.view.ToBalanceActivity;
import com.android.jcwww.server.Distribution;
import com.android.jcwww.server.Member;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.android.jcwww.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Commission and balance figures, moving commission into the balance, the profit detail. */
public class EarningsTest extends AppTest {

    /** A VIP (10% on fans' orders) with one received, one pending and one refunded order of a fan. */
    private static Member vipWithFanOrders(String phone, String fanPhone, String sn) {
        Member me = Drp.login(phone, "2");
        Member fan = Drp.member(fanPhone, "1", me);
        Drp.order(fan, sn + "A", 3000, true);
        Drp.order(fan, sn + "B", 500, false);
        Drp.order(fan, sn + "C", 200, false);
        // Only the order ending in C is refunded after payment; the profit detail test checks that
        // it never shows up.
        Distribution.orderRefunded(Drp.server, sn + "C");
        return me;
    }

    /**
     * open is the shared entry point for the tests that start from the earnings screen.
     */
    private static DrpMemberActivity open(int tab) {
        DrpMemberActivity drp = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), DrpMemberActivity.class)
                .putExtra("tabIndex", tab), DrpMemberActivity.class);
        // The total shows "0.00" until the server reply arrives, so waiting for it to change makes
        // the reads below see loaded data.
        AppDriver.waitFor(() -> !"0.00".contentEquals(((TextView) drp.findViewById(R.id.total)).getText()));
        return drp;
    }

    @Test
    public void earningsShowCommissionAndBalanceEntries() {
        Member me = vipWithFanOrders("13957000001", "13957000002", "EA");
        me.advance = 70;
        // This ledger entry of 30 with number EA0 is the one shown below as an expense, "-30.00"
        // and "支出".
        Distribution.ledger(Drp.server, me, 2, "余额支付", 30, "EA0");
        DrpMemberActivity drp = open(0);
        assertEquals("300.00", text(drp, R.id.brokerage));
        assertEquals("300.00", text(drp, R.id.total));
        // The income of 50.00 is 10% of the 500 order, which is paid but not yet received.
        assertEquals("50.00", text(drp, R.id.income));

        // Switching to the balance view shows the advance of 70 in the price field and the ledger
        // in the list.
        drp.findViewById(R.id.ll_offer).performClick();
        assertEquals("70.00", text(drp, R.id.price));
        // firstRow lays the list out first, so that row 0 has a view holder to read.
        RecyclerView.ViewHolder row = firstRow(drp.findViewById(R.id.rv));
        assertEquals("-30.00", ((TextView) row.itemView.findViewById(R.id.price)).getText().toString());
        row.itemView.performClick();
        Activity entry = AppDriver.next();
        assertTrue(entry instanceof BalanceDetailActivity);
        assertEquals("支出", text(entry, R.id.type));
        assertEquals("EA0", text(entry, R.id.no));
    }

    @Test
    public void commissionMovesIntoTheBalance() {
        Member me = vipWithFanOrders("13957000003", "13957000004", "EB");
        DrpMemberActivity drp = open(0);
        drp.findViewById(R.id.balance).performClick();
        Activity to = AppDriver.next();
        assertTrue(to instanceof ToBalanceActivity);
        EditText et = to.findViewById(R.id.et);
        // 300.01 is one cent more than the 300.00 commission, so the move is refused with a toast.
        et.setText("300.01");
        to.findViewById(R.id.submit).performClick();
        assertEquals("佣金金额不足", ShadowToast.getTextOfLatestToast());

        et.setText("120.5");
        to.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(to::isFinishing);
        // 300 − 120.5 leaves 179.5 commission, and the 120.5 goes into the balance.
        assertEquals(179.5, me.brokerage, 0.001);
        assertEquals(120.5, me.advance, 0.001);
        // the earnings screen reloads: less commission, more balance and its ledger entry
        AppDriver.waitFor(() -> "179.50".contentEquals(((TextView) drp.findViewById(R.id.brokerage)).getText()));
        assertEquals("120.50", text(drp, R.id.price));
        RecyclerView rv = drp.findViewById(R.id.rv);
        // The only ledger entry is the move just made.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void profitDetailListsLiveCommissionsNewestFirst() {
        vipWithFanOrders("13957000005", "13957000006", "EC");
        open(0).findViewById(R.id.detail).performClick();
        Activity detail = AppDriver.next();
        assertTrue(detail instanceof ProfitDetailActivity);
        AppDriver.waitFor(() -> "300.00".contentEquals(((TextView) detail.findViewById(R.id.total)).getText()));
        assertEquals("300.00", text(detail, R.id.income));
        List<String> shown = AppDriver.texts(detail.findViewById(R.id.rv));
        // The rows list the newer order B before A. Each row gives the fan with its level, the
        // amount, its state (pending 50.00 "即将到账", received 300.00 "已到账"), the 10% rate with the
        // order amount, and the order number.
        assertEquals("[13957000006 (注册会员), +50.00, 即将到账, 一级分佣：10.0%\n订单金额：¥500.00, 订单编号：, ECB, "
                + "13957000006 (注册会员), +300.00, 已到账, 一级分佣：10.0%\n订单金额：¥3000.00, 订单编号：, ECA]",
                shown.toString());
        // The refunded order C has no row.
        assertFalse(shown.contains("ECC"));
    }

    /** The first row of a list, once it has been laid out. */
    private static RecyclerView.ViewHolder firstRow(RecyclerView rv) {
        return Drp.layout(rv).findViewHolderForAdapterPosition(0);
    }
}
